/*
 * Sends work from the effect activity to the capture service. applyBitmap hands a bitmap to the
 * application object and asks the service to process it, reporting back to the stored handler with
 * the given message codes. startEffect builds an EffectParams with the source, output names and
 * save behaviour and queues it with addEffect.
 */
package com.ixvalio.android.effect;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixvalio.android.app.mcApplication;
import com.ixvalio.android.capture.mcCaptureService;
import com.ixvalio.android.settings2.CameraSettings;
import com.ixvalio.android.preview.PicturePathUtil;

import java.io.File;

public final class EffectLauncher {
	
	
	EffectLauncher(mcCaptureEffectActivity act, mcCaptureService service , Handler hdl){
		activity = act;
		captureService = service;
		handler = hdl;
		
	}

  
  public void applyBitmap(Bitmap bitmap, int doneMsg, int errorMsg) {
	    app = (mcApplication) activity.getApplication();
		app.setBitmap(bitmap);
	    // The handler is set before the request is sent, so the done and error messages reach it.
	    captureService.setEffectHandler(handler);
		captureService.sendEffectRequest(doneMsg, errorMsg);
	}
  
  public void startEffect(String source, int effectCategory,int index){
		EffectParams params = new EffectParams();
		params.sourcePath = source;
		int start_idx = source.lastIndexOf(File.separator);
		// The output sits next to the source with eft and the index before .jpg: /dcim/a.jpg with
		// index 3 becomes /dcim/aeft3.jpg. A source with no dot makes substring throw.
		params.outputPath=source.substring(0, source.lastIndexOf(".")) + "eft" + index + ".jpg";
		params.effectIndex = index;
		params.effectType = effectCategory;
		params.rotation = 0;
		params.keepOriginal = false;
		
		//save input path
		params.paths.tempDir = PicturePathUtil.getTempDir();
		params.paths.saveDir = PicturePathUtil.ensureSaveDir();
		// fileName keeps the leading separator, so for /dcim/a.jpg it is /a.jpg and effectFileName
		// is /aeft3.jpg.
		params.paths.fileName = source.substring(start_idx);
		int mid_idx = params.paths.fileName.lastIndexOf(".") ;
		params.paths.effectFileName = params.paths.fileName.substring(0, mid_idx)
				+ "eft" + index + ".jpg";
		
		// Only mode 2 produces a saved result, with deleteSource set only when original pictures
		// are not kept; every other mode is preview only.
		if(activity.getStartMode()==2){
			params.previewOnly =false;
			if(CameraSettings.isSaveOriginalPic()){
				params.deleteSource = false;
			}else {
			params.deleteSource = true;
			}
		}else {
			params.previewOnly = true;
			params.deleteSource = false;
		}
		
		captureService.addEffect(params);

	}

  private mcApplication app;
  private mcCaptureEffectActivity activity;
	private mcCaptureService captureService ;
	private Handler handler ;

}
