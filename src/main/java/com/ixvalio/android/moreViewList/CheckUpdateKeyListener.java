/*
 * Handles keys on the update progress dialog: releasing back marks the check cancelled, releases
 * the AppChecker requester and dismisses the dialog.
 */
package com.ixvalio.android.moreViewList;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.evlanix.AppChecker;

final class CheckUpdateKeyListener implements DialogInterface.OnKeyListener
{

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		switch(keyCode) 
      	{ 
	      	case KeyEvent.KEYCODE_BACK:      
	          
	          //按下返回键，终止检测
	      		if (event.getAction() == KeyEvent.ACTION_UP)
	      		{
	      			Log.v("UpdateDebug", "onKey KEYCODE_BACK");
	      			
		      		owner.cancelled = true;
		      		
		      		AppChecker.releaseRequester();
		      		
		      		owner.progressDialog.dismiss();
	      		}
	          return true;
      	}
		// Every key, back or not, is consumed, so none reaches the dialog's default handling.
		return true;
	}

	final CheckUpdatePreference owner;
	
	// 构造函数
	CheckUpdateKeyListener(CheckUpdatePreference checkUpdatePreference)
	{
		super();
		
		owner = checkUpdatePreference;
	}
}
