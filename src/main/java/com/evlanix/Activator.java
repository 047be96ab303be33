/*
 * Stores the Context and target app id, then posts a message to ActivateHandler so that the report
 * runs on a worker thread. Also reads the channel config text from an asset. When the config's
 * first underscore-separated field is "1", the text is rebuilt from vendor fields read
 * reflectively from Build.
 */
package com.evlanix;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public final class Activator {

	private Handler handler = new ActivateHandler(this);
	
	int appId = -1;
	
	int activationVersion = 1;
	
	Context context;

	/**
	 * Reads an optional static String field on Build by reflection. It returns null when the field
	 * is absent, is not a String, or cannot be read; getBuildProject below works the same way.
	 */
	private static String getBuildValue()
	{
		String result = null;
		
		try
		{
			Field buildField = Build.class.getField("SKYMOBI_A");
			result = (String) buildField.get(null);
		}
		catch (Exception e)
		{}
		
		return result;
	}
	
	private static String getBuildProject()
	{
		String result = null;
		
		try
		{
			Field projectField = Build.class.getField("SKYMOBI_PROJECT");
			result = (String) projectField.get(null);
		}
		catch (Exception e)
		{}
		
		return result;
	}
	
	/**
	 * Returns null when the asset is empty, while an absent asset throws IOException to the
	 * caller. The whole asset is decoded with the platform default charset.
	 */
	public static String readConfig(Context c) throws IOException
	{
		AssetManager assetMgr = c.getAssets();
		InputStream is = assetMgr.open("skymobi_a");
		String config = null;

		if (is.available() == 0)
			return null;

		byte[] b = new byte[is.available()];

		is.read(b);

		config = new String(b);
		
		// indexOf returns -1 when the text has no underscore, and subSequence then throws, so the
		// text must contain one. In mode "1" the result becomes "1_" + value + "_", with "!" +
		// project + "_" appended when a project value exists.
		if (config.subSequence(0, config.indexOf("_")).toString().equals("1"))
		{
			String buildValue = getBuildValue();
			if (buildValue == null || buildValue.equals(""))
			{
				return null;
			}
			
			String project = getBuildProject();
			if (project == null || project.equals(""))
				config = "1_" + buildValue + "_";
			else
				config = "1_" + buildValue + "_" + "!" + project + "_";
		}
		
		return config;	
	}
	
	/**
	 * The handler was created on the thread that constructed this Activator and uses that thread's
	 * Looper. The message is handled there, and the handler only spawns the worker thread.
	 */
	public final void start(Context context) {
		this.context = context;
		appId = 147545;
		// 开始激活
		Message msg = new Message();
		msg.arg1 = 1;
		handler.sendMessage(msg);
	}
}
