/*
 * Wraps the time scale format list, whose choices depend on the 24-hour checkbox. The constructor
 * loads the 24-hour or 12-hour entries to match the box, shows the current entry as summary, and
 * installs TimeScaleClickListener on the checkbox so later toggles swap the lists.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;
import android.util.Log;

import com.ixvalio.android.R;

public final class TimeScaleFormatPreference extends PreferenceBase
{
	// 成员变量
	private String logTag = "mcCameraMoreTimeScaleFormatLP";
	
	mcCameraMoreViewlist viewlist = null;
	
	private int keyResId = 0;
	
	public Preference.OnPreferenceChangeListener formatChangeListener = new TimeScaleChangeListener(this);
	
	private Preference.OnPreferenceClickListener time24HourClickListener = new TimeScaleClickListener(this);

	// 构造函数
	TimeScaleFormatPreference(mcCameraMoreViewlist view)
    {
		super(view, R.string.timescales_key);
		
		viewlist = view;
		keyResId = R.string.timescales_key;
		
		// 根据时间显示格式更改显示选项内容
        if (viewlist.time24HourPref.checkBox.isChecked())
        {
        	// 24小时制
        	listPreference.setEntries(R.array.more_time_watermark_timescales_24hour_list_name);
    	    listPreference.setEntryValues(R.array.more_time_watermark_timescales_24hour_list_value);
        }
        else
        {
        	// 12小时制
        	listPreference.setEntries(R.array.more_time_watermark_timescales_12hour_list_name);
    	    listPreference.setEntryValues(R.array.more_time_watermark_timescales_12hour_list_value);
        }
        
        // 更新选定的选项
        refreshSummary();
        
        // Replaces any click listener already set on the checkbox.
        viewlist.time24HourPref.checkBox.setOnPreferenceClickListener(time24HourClickListener);
    }
	
	/**
	 * 用当前选定的时间显示格式选项更新概要
	 */
	final void refreshSummary()
	{
		// getEntry is null when the stored value is absent from the loaded entry values; the
		// summary then keeps its earlier text.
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
