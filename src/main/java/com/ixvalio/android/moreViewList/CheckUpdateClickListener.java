/*
 * Starts an update check when the update entry is clicked: it shows an indeterminate progress
 * dialog, routes that dialog's key events to the preference's key listener, reads the package name
 * and version code, and hands them to a VersionCheckThread.
 */
package com.ixvalio.android.moreViewList;

import android.app.ProgressDialog;
import android.preference.Preference;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.AppVersionHelper;

final class CheckUpdateClickListener implements Preference.OnPreferenceClickListener
{

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
        owner.viewlist.getString(R.string.waiting);
        String strCheckingMsg = owner.viewlist.getString(R.string.checking);
        // Stored in owner so CheckUpdateKeyListener can dismiss the same dialog when back is
        // released.
        owner.progressDialog = ProgressDialog.show(owner.viewlist, null, strCheckingMsg, true);
          
        owner.progressDialog.setOnKeyListener(owner.keyListener);
        
        String packageName = owner.viewlist.getPackageName();
        int versionCode = AppVersionHelper.getVersionCode(owner.viewlist);
        
        int clientType = 5;
        
        Log.v("UpdateDebug", "packageName:" + packageName + "," + "versionCode:" + versionCode + "," + "clientType" + clientType);
        
        
        // The check runs on its own thread, so the click returns at once.
        Thread thread = new VersionCheckThread(owner, versionCode, packageName);
        thread.start();
		
		return true;
	}
	
	final CheckUpdatePreference owner;
	
	// 构造函数
	CheckUpdateClickListener(CheckUpdatePreference checkUpdatePreference)
	{
		super();
		
		owner = checkUpdatePreference;
	}
}
