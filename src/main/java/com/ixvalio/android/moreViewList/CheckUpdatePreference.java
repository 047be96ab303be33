/*
 * Holds the state of one update check, shared with its click and key listeners: the progress
 * dialog, the fetched update info, a cancel flag and a check state. reportError turns a failure
 * code into a handler message; clearCheckState resets the state.
 */
package com.ixvalio.android.moreViewList;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.preference.Preference;

import com.evlanix.AppInfo;
import com.ixvalio.android.R;

public final class CheckUpdatePreference extends PreferenceHolder
{
	// 成员变量
	String logTag = "mcCameraMoreCheckUpdateP";
	
	mcCameraMoreViewlist viewlist = null;

	private int keyResId = 0;
		
	// 显示等待对话框      
	public ProgressDialog progressDialog = null;
	
	public AppInfo updateInfo = null;
	
	Handler handler = null;
	
	/**
	 * Set to true by CheckUpdateKeyListener when back is released on the progress dialog.
	 */
	boolean cancelled = false;
	
	int checkState = 0;
	
	private Preference.OnPreferenceClickListener clickListener = new CheckUpdateClickListener(this);
	
	DialogInterface.OnKeyListener keyListener = new CheckUpdateKeyListener(this);

	// 构造函数
	CheckUpdatePreference(mcCameraMoreViewlist view, Handler aHandler)
	{
		super(view, R.string.update_key);
		
		viewlist = view;
		keyResId = R.string.update_key;
		
		handler = aHandler;
		
		preference.setOnPreferenceClickListener(clickListener);
	}
	
	/**
	 * 根据检测失败的错误码向处理器发送消息
	 * @param errorCode 错误码
	 */
	void reportError(int errorCode)
	{
		// State 1 means a message was posted; an unknown code takes the default branch and sets 2
		// instead. For example, code 101 posts 8003 and leaves state 1.
		checkState = 1;
		
		switch(errorCode)
		{
			case 100:
				handler.sendEmptyMessage(8002);
				break;
				
			case 101:
			case 102:
				handler.sendEmptyMessage(8003);
				break;
				
			case 500:
				handler.sendEmptyMessage(8005);
				break;
				
			default:
				// 未知错误码，不发送消息
				checkState = 2;
				break;
		}
	}
	
	/**
	 * 将检测状态重置为0
	 */
	void clearCheckState()
	{
		checkState = 0;
	}
}
