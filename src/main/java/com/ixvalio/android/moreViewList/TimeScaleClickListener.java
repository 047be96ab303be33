/*
 * Runs when the 24-hour checkbox is clicked: it loads the 24-hour or 12-hour entries to match the
 * box, maps the chosen value to its counterpart in the new list, and refreshes the summary.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

import com.ixvalio.android.R;

final class TimeScaleClickListener implements Preference.OnPreferenceClickListener
{

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Read before the entries change, so the old choice can still be mapped.
		String value = owner.listPreference.getValue();
        if(owner.viewlist.time24HourPref.checkBox.isChecked())
        {
        	owner.listPreference.setEntries(R.array.more_time_watermark_timescales_24hour_list_name);
        	owner.listPreference.setEntryValues(R.array.more_time_watermark_timescales_24hour_list_value);
        	
        	// 切换到24小时制时，恢复时间格式设定值
        	if(value.equalsIgnoreCase("2"))
        	{
        		owner.listPreference.setValue("0");
        	}
        	else if(value.equalsIgnoreCase("3"))
        	{
        		owner.listPreference.setValue("1");
        	}
        }
        else
        {
        	owner.listPreference.setEntries(R.array.more_time_watermark_timescales_12hour_list_name);
        	owner.listPreference.setEntryValues(R.array.more_time_watermark_timescales_12hour_list_value);
        	
        	// In 12-hour mode "0" becomes "2" and "1" becomes "3", the reverse of the branch
        	// above.
        	if(value.equalsIgnoreCase("0"))
        	{
        		owner.listPreference.setValue("2");
        	}
        	else if(value.equalsIgnoreCase("1"))
        	{
        		owner.listPreference.setValue("3");
        	}
    	}
        owner.refreshSummary();
		
		return true;
	}

	final TimeScaleFormatPreference owner;
	
	// 构造函数
	TimeScaleClickListener(TimeScaleFormatPreference timeScaleFormatPreference)
	{
		super();
		
		owner = timeScaleFormatPreference;
	}
}
