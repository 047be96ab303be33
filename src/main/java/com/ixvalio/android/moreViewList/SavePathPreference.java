/*
 * Manages the save path mode list, where "0" picks the default folder and "1" a custom folder. The
 * constructor applies the stored mode and installs SavePathChangeListener; applyPathMode passes
 * the mode to CameraSettings and sets the summary to the resulting folder. oldValue keeps the
 * previous mode, and applyValueIfUnchanged overwrites the list only while it is "0".
 */
package com.ixvalio.android.moreViewList;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.PicturePathUtil;
import com.ixvalio.android.settings2.CameraSettings;

public final class SavePathPreference extends PreferenceBase implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private String logTag = "mcCameraMoreSavePath";

	mcCameraMoreViewlist viewlist = null;
	
	private int keyResId = 0;
	
	// 之前选择的路径模式
	String oldValue = "0";
	
	// 成员变量
	private Preference.OnPreferenceChangeListener savePathChangeListener = new SavePathChangeListener(this);

	// 构造函数
	SavePathPreference(mcCameraMoreViewlist view)
    {
		super(view, R.string.savepath_key);
		
		viewlist = view;
		keyResId = R.string.savepath_key;
		
		// A null entry means the stored value is unset or matches no list item, so neither
		// oldValue nor the summary is taken from it.
		if (listPreference.getEntry() == null)
        {
        	Log.v(logTag, "setSummryValue value=null");
        }
        else
        {
        	oldValue = listPreference.getValue();
        	applyPathMode(oldValue);
        }
		
		listPreference.setOnPreferenceChangeListener(savePathChangeListener);
		viewlist.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }
	
	/**
	 * 用指定的值更新存储路径模式
	 * @param value 存储路径模式设定值
	 */
	final void applyPathMode(String value)
	{
		CameraSettings.setSavePathSelect(value);
		
		// Mode "0" also writes the default folder into the custom folder key, so both keys hold
		// the same path.
		if(value.equalsIgnoreCase("0"))
    	{
    		Log.v(logTag, "setSummryValue 0");
    		
    		// 如果设置的是默认路径的话，将自定义路径设置为默认路径
    		SharedPreferences.Editor editor = viewlist.sharedPreferences.edit();
    		editor.putString(CameraSettings.folderPathKey, PicturePathUtil.getDefaultSaveDir());
    		// commit writes synchronously, before the summary is updated.
    		editor.commit();
    		
    		// 设置ListPreference项目的概要部分内容
    		updateSummary(PicturePathUtil.getDefaultSaveDir());
    	}
    	else if(value.equalsIgnoreCase("1"))
    	{
    		Log.v(logTag, "setSummryValue 1");
    		
    		// Mode "1" shows the folder returned by ensureSaveDir; any other value only reaches
    		// CameraSettings.
    		String ensureSaveDir = PicturePathUtil.ensureSaveDir();
    		// 更新ListPreference项目的概要部分内容
    		updateSummary(ensureSaveDir);  		
    	}
	}
	
	/**
	 * 设置存储路径模式之前的值
	 * @param value 指定的值
	 */
	public void setOldValue(String value)
	{
		Log.v(logTag, "setOldValue value=" + value);
		oldValue = value;
	}
	
	/**
	 * 如果之前的路径模式为"0"，则应用指定的路径模式
	 * @param value 指定的存储路径模式，"0"：默认保存路径，"1"：自定义保存路径
	 */
	public void applyValueIfUnchanged(String value)
	{
		Log.v(logTag, "setValue mOldValue=" + oldValue);
		
		// 之前的路径模式为"0"时，重设路径模式列表的当前值
		if(oldValue.equals("0"))
		{
			listPreference.setValue(value);
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
	} 
}
