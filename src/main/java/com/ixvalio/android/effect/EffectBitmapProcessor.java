/*
 * Decodes captured image files into downsampled, EXIF-rotated bitmaps and derives thumbnails from
 * them. decodeScaled fits a file to the fixed size from setScreenSize and keeps the result for
 * createThumbnail; decodePreview fits a file to a caller-given thumbnail size and keeps it for
 * rotateThumb. Each decode reads the image bounds first to pick a sample size, then decodes,
 * rotates by the EXIF orientation and scales, returning null when decoding fails. The instance
 * therefore holds state between calls, and the thumbnail methods return null until the matching
 * decode has produced a bitmap.
 */
package com.ixvalio.android.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public final class EffectBitmapProcessor {

	/**
	 * Maps an EXIF orientation to clockwise degrees; normal, flipped and any other values give 0.
	 */
	private static int exifToDegrees(int exif){
		switch(exif){
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}

	
	  /**
	   * Rotates the last preview bitmap about its centre, then sizes it with the thumb_width and
	   * thumb_height stored by decodePreview. Returns null when decodePreview has not produced a
	   * bitmap.
	   */
	  public Bitmap rotateThumb(int degree)
	   {
		   Bitmap b = null;
		   
	     if(mPreviewBitmap!=null){
			   Matrix matrix = new Matrix();
			   matrix.setRotate(degree, (float) mPreviewBitmap.getWidth() / 2,
					   (float) mPreviewBitmap.getHeight() / 2);
				Bitmap	dstBitmap1 = Bitmap.createBitmap(mPreviewBitmap, 0, 0, mPreviewBitmap.getWidth(),
						mPreviewBitmap.getHeight(), matrix, true);	
				if(dstBitmap1==null){
					Log.v(TAG, "getThumbBitmap 1 null");
					return b;
				}
				// A result narrower than thumb_width is stretched to the full thumbnail size; a
				// wider one gets the halved height used for landscape previews; an exact match
				// keeps its rotated size.
				if (dstBitmap1.getWidth() < thumb_width) {					
					dstBitmap1 = Bitmap.createScaledBitmap(dstBitmap1, thumb_width, thumb_height, true);					
				} else if (dstBitmap1.getWidth() > thumb_width) {
					
					// Simplifies to thumb_height - thumb_height / 2, half the height rounded up;
					// with 120 by 160 thumbnails this is 120 - (80 - 40) = 80.
					int newHeight =
							 thumb_width - (thumb_height / 2 - (thumb_height - thumb_width));
					
					dstBitmap1 =
							 Bitmap.createScaledBitmap(dstBitmap1, thumb_width, newHeight, true);
				} 
				b = dstBitmap1 ;

				// The copy gives a mutable ARGB_8888 bitmap.
				b = b.copy(Bitmap.Config.ARGB_8888, true);
				if(b==null){
					Log.v(TAG, "getThumbBitmap null");
					return b;
				}else {

					Log.v(TAG, "dstBitmap w:" + b.getWidth() + "H:" + b.getHeight());
				}
		   }
		   
		   return b;
	   }
	  
	  /**
	   * Needs setScreenSize first, because both ratios divide by screenWidth and screenHeight.
	   */
	  public Bitmap decodeScaled(final String path){
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled and decodeFile
			// returns null, so no pixels are allocated yet.
			options.inJustDecodeBounds = true;
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "CreateBitmapByName out of memory! 1");            
				System.gc();
				bitmap = null;
				System.gc();
			}
			
			Log.v(TAG, "options.outHeight:" + options.outHeight + "--options.outWidth:" + options.outWidth);
			// Ratios are truncated and raised to at least 1, and the larger one becomes the sample
			// size; a 2448 by 3264 file on 480 by 800 gives widthRatio 5 and heightRatio 4, so 5.
			int heightRatio =  (int) ((float) options.outHeight / screenHeight); 
			if (heightRatio <= 0) {
				heightRatio = 1;
			}
			int widthRatio = (int) ((float)options.outWidth / screenWidth) ;
			if (widthRatio <= 0) {
				widthRatio = 1;
			} 
			int sampleSize =  heightRatio > widthRatio ? heightRatio : widthRatio ;
			
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			try {
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "CreateBitmapByName out of memory! 2");
				System.gc();
				System.gc();
			}
			
			// After an OutOfMemoryError, bitmap still holds the null from the bounds pass, so the
			// method returns null.
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				try {
					ExifInterface exif = new ExifInterface(path);
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					int rotate = exifToDegrees(orientation);	
					matrix.setRotate(rotate, (float) bitmap.getWidth() / 2,
							(float) bitmap.getHeight() / 2);
					Log.v(TAG, "rotate:" + rotate);
				} catch (IOException e) {
					e.printStackTrace();
					// When EXIF can't be read, the rotation is chosen from which ratio was larger:
					// 0 when height dominates, 90 otherwise.
					if(heightRatio > widthRatio){
						matrix.setRotate(0, (float) bitmap.getWidth() / 2,
								(float) bitmap.getHeight() / 2);
					}else {
						matrix.setRotate(90, (float) bitmap.getWidth() / 2,
								(float) bitmap.getHeight() / 2);
					}
				}  
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// Both sides end up scaled by the smaller factor, so the image fits inside the
				// screen size.
				float scaleW = (float) screenWidth / w;
				float scaleH = (float) screenHeight / h;
				// round the scaled size of the other side to an even number of pixels
				if (scaleW > scaleH) {
					// Adding 1 and clearing the low bit rounds an odd size up to the next even one
					// and leaves an even one unchanged. A 490 by 653 decode on 480 by 800 takes
					// the else branch: the height 639 becomes 640, giving 480 by 640.
					scaleW = (float) ((int) (w * scaleH) + 1 >> 1 << 1) / w;
				} else {
					scaleH = (float) ((int) (h * scaleW) + 1 >> 1 << 1) / h;
				}
				matrix.postScale(scaleW, scaleH);
				
				// The result is kept in mSourceBitmap for createThumbnail as well as returned.
				mSourceBitmap =
						Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, true);
				int w1 = mSourceBitmap.getWidth();
				int h1 = mSourceBitmap.getHeight();
				Log.v(TAG, "w:"+w1 + "h:" + h1);

				if (mSourceBitmap != null) {	
					mSourceBitmap = mSourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
			} else {
				mSourceBitmap = null;
			}
			return mSourceBitmap;
		}
	  
	  /**
	   * The screenWidth and screenHeight parameters shadow the fields, so setScreenSize has no
	   * effect on this method.
	   */
	  public Bitmap decodePreview(final String path, int screenWidth, int screenHeight,
			  int width, int height)
	    {
		  // Stored for rotateThumb, which reuses the same thumbnail size.
		  thumb_width = width;
		  thumb_height = height;
	       final BitmapFactory.Options options = new BitmapFactory.Options();
	       options.inJustDecodeBounds = true;
	       Bitmap bitmap = null;
	       try{
	    	   bitmap = BitmapFactory.decodeFile(path, options);
	       }
	       catch (OutOfMemoryError e) {
	           Log.e(TAG, "CreateBitmapByName out of memory! 3");
	           System.gc();
			   System.gc();
	       }
	       
	        int w = options.outWidth;
		    int h = options.outHeight;
		    
		    Log.v(TAG, "bitmap_w="+w+",bitmap_h="+h);
		    Log.v(TAG, "srcWidth="+screenWidth+",srcHeight="+screenHeight);

			  int sample_w,sample_h;
			  
			  // Sample sizes here round up and are raised to at least 1, unlike the truncating
			  // ratios in decodeScaled.
			  sample_w=(int) Math.ceil(options.outWidth / (float) screenWidth);
			  sample_h=(int) Math.ceil(options.outHeight / (float) screenHeight);
			  if(sample_w<=0)
			  {
				  sample_w = 1;
			  }
			   
			  if(sample_h<=0)
			  {
				  sample_h = 1;
			  }
	        
	        // For equal samples on a non-square image, a remainder over 20 bumps sample_w. For
	        // 1400 by 2000 on 480 by 800, both are 3, 2000 % 1400 is 600, so sample_w becomes 4
	        // and inSampleSize is 4.
	        if(sample_w==sample_h)
	        {
	        	if(( options.outWidth!=options.outHeight))
	        	{
	        		int divisor;
	        		if( options.outWidth > options.outHeight) 
	        		  divisor = options.outHeight;
	        		else divisor = options.outWidth;
	        		int dividend = options.outHeight;
	        		if( options.outWidth > options.outHeight) 
	        		  dividend = options.outWidth;
	        		int remainder = dividend%divisor;
	        		
	        		if(remainder>20)
	        			sample_w++;
	        	}
	        }

			  
			   // Otherwise the larger of the two samples wins.
			   if( sample_h <=1&&sample_w<=1)
			   {
				    options.inSampleSize = 1;
			   }
			   else
			  if( sample_h > sample_w) 
			    options.inSampleSize = sample_h;
			  else  options.inSampleSize = sample_w;

			  
			  Log.v(TAG, "w="+sample_w+",h="+sample_h);
		    
	        options.inJustDecodeBounds = false;
			 
		      try{
		        bitmap = BitmapFactory.decodeFile(path, options);
		      }
		     
		      catch (OutOfMemoryError e) {
		         Log.e(TAG, "CreateBitmapByName out of memory! 4");
		         System.gc();
			     System.gc();
		      }
		      if (bitmap == null) {
		    	  return null;
		      }
			 
			 Log.v(TAG, "bitmap w="+bitmap.getWidth()+",h="+bitmap.getHeight());

		        // If EXIF can't be read, the matrix stays identity and the bitmap is used
		        // unrotated.
		        Matrix matrix = new Matrix();
		        //rotate the bitmap to the correct position
		        try{
			        ExifInterface exif = new ExifInterface(path);
			        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			        int value = exifToDegrees(orientation);	
			        matrix.setRotate(value, (float) bitmap.getWidth() / 2, 
					         (float) bitmap.getHeight() / 2);
				    Log.v(TAG, "rotate:"+value);
		        }
			    catch(IOException e)
			    {
				  Log.e(TAG, "CreateBitmapByName catch (IOException e)");
				 e.printStackTrace();
			    }  
			    
			  Bitmap rtn_bitmap =
				 Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
			                                bitmap.getHeight(), matrix, true);
				  
			   Log.v(TAG, "t_bitmap w="+rtn_bitmap.getWidth()+",h="+rtn_bitmap.getHeight());

			  // w and h are the file's bounds from before rotation; wider files get the halved
			  // thumbnail height, as in rotateThumb.
			  if( w> h) //Landscape
			  {
				        int newHeight =
						thumb_width - (thumb_height / 2 - (thumb_height - thumb_width));
				        
				        mPreviewBitmap =
							 Bitmap.createScaledBitmap(rtn_bitmap, thumb_width, newHeight, true);
		                 mPreviewBitmap = mPreviewBitmap.copy(Bitmap.Config.ARGB_8888, true);
			  }
			   else
			   {
			        mPreviewBitmap =
							Bitmap.createScaledBitmap(rtn_bitmap, thumb_width, thumb_height, true);
		            mPreviewBitmap = mPreviewBitmap.copy(Bitmap.Config.ARGB_8888, true);
			   }
			   if(mPreviewBitmap != null){
				    int w1 = mPreviewBitmap.getWidth();
					int h1 = mPreviewBitmap.getHeight();
					Log.v(TAG, "w:"+w1 + "h:" + h1);
				}else {
					Log.e(TAG, "mPreviewBitmap is null 1");				
				}
			  
			  return mPreviewBitmap;
	      }
	  
	  /**
	   * Fixed 480 by 800 size used only by decodeScaled; call it before that method.
	   */
	  public void setScreenSize(){
		  screenWidth = 480;
			screenHeight = 800;
	  }
	  
	  /**
	   * Fits the bitmap kept by decodeScaled into 120 by 160, using the same even rounding on the
	   * non-limiting side; returns null if decodeScaled kept nothing.
	   */
	  public Bitmap createThumbnail(){
		  Bitmap b = null;
		  
		  if(mSourceBitmap!=null){
			   Matrix matrix = new Matrix();
			   float thumbw = 120.f;
			   float thumbh = 160.f;			   
			   int w = mSourceBitmap.getWidth();
			   int h = mSourceBitmap.getHeight();
			   float sw = thumbw / w;
			   float sh = thumbh / h;
			   // For a 480 by 800 source, sw is 0.25 and sh 0.2, so sw is recomputed from 96
			   // pixels and the thumbnail is 96 by 160.
			   if(sw > sh){
				   sw = (float) ((int) (w * sh) + 1 >> 1 << 1) / w;
			   }else{
				   sh = (float) ((int) (h * sw) + 1 >> 1 << 1) / h;
			   }
			   matrix.setScale(sw, sh);
	         b =
						Bitmap.createBitmap(mSourceBitmap, 0, 0, w,
								h, matrix, true); 
	         b = b.copy(Bitmap.Config.ARGB_8888, true);
	         if(b==null){
					Log.v(TAG, "getThumbBitmap null");
				}else {
					Log.v(TAG, "dstBitmap w:" + b.getWidth() + "H:" + b.getHeight());
				}
		   }
		   return b;
	   }
	
	private  int screenWidth;
	private  int screenHeight;
	
	private Bitmap mSourceBitmap = null;
	private int thumb_width;
	private int thumb_height;

	private Bitmap mPreviewBitmap = null;
	
	private static String TAG = "mcEffectBitmap";


}
