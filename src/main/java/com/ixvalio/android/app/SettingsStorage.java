/*
 * Wraps one private SharedPreferences file for camera settings, with typed getters and setters.
 * Construction writes the first-run defaults, and the effect methods are built on the generic int
 * accessors.
 */
package com.ixvalio.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Reads and writes camera setting data in the McCameraDataFile
 * shared preferences.
 */
public final class SettingsStorage {
	Context context = null;
	
    /**
     * The getter returns "" for a missing marker, so a fresh install takes the else branch. The
     * marker is written last, so if this is interrupted before that point the defaults are written
     * again next time.
     */
    public SettingsStorage(Context context)
    {
    	this.context = context;
    	
    	if(getString(KEY_INIT).equalsIgnoreCase(VALUE_INIT))
    	{
    		Log.v("mcStorageData", "init already!");
    	}
    	else
    	{
    		setString(KEY_NORMAL_CAPTURE,  VALUE_NORMAL_CAPTURE);
    		setBoolean(KEY_PREVIEW_FIRST_INIT,false);
        	setString(KEY_INIT,VALUE_INIT);
    		Log.v("mcStorageData", "init!");
    	}
    }

	/* ------------ For Effect ---------------*/
	private static final String KEY_EFFECT_MAIN = "mc_effect_setting_main";
	private static final String KEY_EFFECT_SUB = "mc_effect_setting_sub";
	

	/**
	 * Writes each key with its own commit, so the two values reach storage in separate writes.
	 */
	public final void saveEffectSettings(int main, int sub) {
		setInt(KEY_EFFECT_MAIN, main);
		setInt(KEY_EFFECT_SUB, sub);
	}

	public final int loadEffectMain() {
		// The stored value is read, but main effect group 1 is always reported.
		getInt(KEY_EFFECT_MAIN);
		return 1;
	}

	/**
	 * Returns 0 when no sub effect has been saved yet.
	 */
	public final int getEffectSub() {
		return getInt(KEY_EFFECT_SUB);
	}

	/* ------------ For Preview size---------------*/
	private static final String KEY_PREVIEW_FIRST_INIT = "mc_preview_setting_size_init";

	/* ------------ Generic accessors ---------------*/
	public String getString(String key)
	{
		// Mode 0 is MODE_PRIVATE. Every accessor fetches the preferences again rather than caching
		// them. Missing keys yield "", false or 0.
		SharedPreferences storage = context.getSharedPreferences(SETTINGS_FILE, 0);
		return storage.getString(key,"");
	}

	public boolean getBoolean(String key)
	{
		SharedPreferences storage = context.getSharedPreferences(SETTINGS_FILE, 0);
		return storage.getBoolean(key,false);
	}

	public int getInt(String key)
	{
		SharedPreferences storage = context.getSharedPreferences(SETTINGS_FILE, 0);
		return storage.getInt(key,0);
	}


	public void setInt(String key, int value)
	{
		// commit() writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_FILE, 0).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void setString(String key, String value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_FILE, 0).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setBoolean(String key, boolean value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_FILE, 0).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private static final String SETTINGS_FILE    = "McCameraDataFile";
	
	private static final String KEY_NORMAL_CAPTURE  = "mc_capture_mode_setting";
	private static final String VALUE_NORMAL_CAPTURE  = "mc_normal_capture";

	private static final String KEY_INIT = "McCameraDataFile_INIT";
	private static final String VALUE_INIT = "INIT_FINISH";
	
}
