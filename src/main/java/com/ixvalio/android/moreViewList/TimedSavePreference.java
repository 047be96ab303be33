/*
 * Wraps the timed save list preference and, once built, shows the label of the chosen entry as its
 * summary.
 */
package com.ixvalio.android.moreViewList;

import android.util.Log;

import com.ixvalio.android.R;

public final class TimedSavePreference extends PreferenceBase
{
	// 成员变量
	private String logTag = "mcCameraMoreAutoCountDownSaveLP";
	
	private mcCameraMoreViewlist viewlist = null;
	
	private int keyResId = 0;
	
	// 构造函数
	TimedSavePreference(mcCameraMoreViewlist view)
	{
		super(view, R.string.timedsave_key);
		
		viewlist = view;
		keyResId = R.string.timedsave_key;
		
		// With no matching entry for the stored value, the summary stays unchanged and only a log
		// line is written.
		if (listPreference.getEntry() == null)
        {
        	Log.v(logTag, "setEntriesListSizePref Entries value=null");
        }
        else
        {
        	updateSummary(listPreference.getEntry().toString());
        }
	}
}
