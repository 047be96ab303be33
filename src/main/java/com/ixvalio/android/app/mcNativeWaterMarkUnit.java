/*
 * Holds a watermark bitmap with its start position and maximum size, for use through
 * mcNativeParamStruct.markUnits.
 */
package com.ixvalio.android.app;

import android.graphics.Bitmap;

public class mcNativeWaterMarkUnit {
    public Bitmap mBitmap;
    public int lStartX;
    public int lStartY;
    public int lMaxWidth;
    public int lMaxHeight;
    
    public mcNativeWaterMarkUnit() {
    	
    }
}
