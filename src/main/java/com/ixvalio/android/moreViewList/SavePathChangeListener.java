/*
 * Reacts to a new save path mode: "1" asks the activity for the directory chooser, "0" records "0"
 * as the previous mode, and every value is then applied through owner.applyPathMode.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class SavePathChangeListener implements Preference.OnPreferenceChangeListener
{
	/**
	 * 监听过程中调用此方法
	 * @param preference 正在监听的Preference
	 * @param newValue 发生更改后的值
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		String strSavePath = newValue.toString(); 
		
		if(strSavePath.equalsIgnoreCase("1"))//点击更改存储路径，进入目录选择界面
		{
			owner.viewlist.startManualChoosePath();
		}
		else if(strSavePath.equalsIgnoreCase("0"))
		{
			owner.oldValue = "0";
		}
		
		// Runs for any value, after the chooser request.
		owner.applyPathMode(newValue.toString());
		
		return true;
	}
	
	final SavePathPreference owner;
	
	// 构造函数
	SavePathChangeListener(SavePathPreference preference)
	{
		super();
		
		owner = preference;
	}
}
