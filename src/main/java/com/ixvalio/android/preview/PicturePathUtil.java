package com.ixvalio.android.preview;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * This class holds the picture save dir and temp dir.
 */
public final class PicturePathUtil
{
    public static String saveDir = "/mnt/sdcard/Pictures/MyCameraApp";
    
    /** Sets the save dir to DCIM/Camera.
     * 
     * @return the save dir, or null if storage is not available.
     */
    public static String getDefaultSaveDir()
    {
    	// Also stores the result in saveDir. When storage is not mounted or the folder cannot be
    	// created, saveDir is cleared and null is returned.
    	String path = null;
    	if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) 
    	{
    		saveDir = "";
        } 
    	else 
        {
    		File DIR = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    		
    		// mkdirs also creates any missing parent folders.
    		if (!DIR.exists() && !DIR.mkdirs()) 
            {
                Log.e("MyCameraApp","failed to create fail");

                saveDir = "";
            }
    		else
    		{
    			saveDir = DIR.getPath();
    			Log.v("Tobin", "getDefault pic path="+saveDir);
    			path = saveDir;
    		}
    		
        }
    	
    	return path;
    }
    
    /** Set the save dir.
     */
    public static void setSaveDir(String storedDir)
    {
    	saveDir = storedDir;
    }
    
    /** Get current save dir. If it does not exist, this function creates it.
     * 
     * @return the save dir string value, or null if it cannot be created.
     */
    public static String ensureSaveDir()
    {
    	File DIR = new File(saveDir);
    	
    	// On failure saveDir is also cleared.
    	if (!DIR.exists() && !DIR.mkdirs()) 
        {
            Log.e("MyCameraApp","failed to create fail");

            saveDir = "";
            return null;
        }
    	
    	return saveDir;
    }
    
    /** Get the temp dir.
     * 
     * @return the temp dir name.
     */
    public static String getTempDir()
    {
        // A fixed path, independent of saveDir; null means the folder could not be created.
        String path = "/mnt/sdcard/Pictures/.MyCameraAppTemp";
        File DIR = new File(path);
        
        if (!DIR.exists() && !DIR.mkdirs()) 
        {
            Log.e("SYSTEM_PIC_SAVE_PATH","failed to create fail");
            path = null;
        }
        
        
        return path;
    }
}
