/*
 * Wraps the display position list preference and, once built, shows the label of the chosen entry
 * as its summary.
 */
package com.ixvalio.android.moreViewList;

import android.util.Log;

import com.ixvalio.android.R;

public final class DisplayPosPreference extends PreferenceBase
{
	// 成员变量
	private String logTag = "mcCameraMoreTimeScaleDisplaySiteLP";
	
	private mcCameraMoreViewlist viewlist = null;
	
	private int keyResId = 0;
	
	// 构造函数
	DisplayPosPreference(mcCameraMoreViewlist view)
	{
		super(view, R.string.displaypos_key);
		
		viewlist = view;
		keyResId = R.string.displaypos_key;
		
		// getEntry is null when the stored value matches no entry, so the summary is left alone
		// and only a log line is written.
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
