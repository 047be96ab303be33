/*
 * Shows a thumbnail of a captured picture that can be redrawn rotated in quarter turns. onCreate
 * takes the picture path from the CaptureContext in the launching intent and decodes a preview
 * sized to the placeholder drawable. It then shows that preview, or a warning dialog if decoding
 * returns nothing. The three touch listeners for the confirm, rotate and discard buttons each
 * receive this activity. Back returns RESULT_CANCELED.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvalio.android.R;
import com.ixvalio.android.capture.CaptureContext;
import com.ixvalio.android.effect.EffectBitmapProcessor;
import com.ixvalio.android.settings2.CameraSettings;

public class mcPreviewRevisePicturePrompt extends Activity {

	String tag = "mcPreviewRevisePicturePrompt"; //LOG-MODLE
	//各应用的按钮
	ImageView closeButton = null;
	Button conformityButton = null;
	Button inconformityButton = null;
	//captureInfo
	String srcFilename = "";
	ImageView currentImage = null;
	//效果信息
	private Drawable currentDrawable = null;//原始样本缩略图
	
	//Photo Fix
	int rotationStep = 0;
	EffectBitmapProcessor effectProcessor = null;
	
	//交互-触屏事件
    private View.OnTouchListener inconformityTouchListener = new RotateTouchListener(this);
    private View.OnTouchListener conformityTouchListener = new RotationConfirmTouchListener(this);
    private View.OnTouchListener closeTouchListener = new DiscardTouchListener(this);

	/* Shows the preview rotated by count quarter turns */
	void rotatePreview(int count)
	{
		Log.v(tag, "count" + count);
		// count is scaled to degrees, so 1 gives 90 and 3 gives 270. effectProcessor must already
		// exist, and onCreate creates it.
		Bitmap rotated = effectProcessor.rotateThumb(count * 90);
		currentImage.setImageBitmap(rotated);
	}
	
	/*完成activity onCreate*/
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{   
		Intent intent = getIntent();
	    // A VIEW intent leaves srcFilename empty. Any other intent must carry a CaptureContext
	    // under CAPTURECONTEXT, because its path is read directly.
	    if (Intent.ACTION_VIEW.equals(intent.getAction()))
	    {
	        Log.v(tag, "System intent active");
	    }
	    else
	    {
	        intent.getExtras();
	        CaptureContext ctx = (CaptureContext)intent.getSerializableExtra("CAPTURECONTEXT");
	        srcFilename = ctx.getPath();
		    Log.v(tag, "mSrcFilenameString = " + srcFilename);
	    }      

		// Super
		super.onCreate(savedInstanceState);
		
		//set layout
		setContentView(R.layout.preview_front_set_pic_main);
        
		//init buttons
		conformityButton = (Button)findViewById(R.id.button_front_set_pop_conformity_button);
		inconformityButton = (Button)findViewById(R.id.button_front_set_pop_inconformity_button);
		closeButton = (ImageView)findViewById(R.id.imageView_front_set_pic_close_button);
		
		//init current icon
		currentImage = (ImageView)findViewById(R.id.imageView_front_set_current);
		currentDrawable = this.getResources().getDrawable(R.drawable.frontset_pic_current);
	
		//Set the Button event
		conformityButton.setOnTouchListener(conformityTouchListener);
		inconformityButton.setOnTouchListener(inconformityTouchListener);
		closeButton.setOnTouchListener(closeTouchListener);
		
		rotationStep = 0;
        Log.v(tag, "init");
		
        //Create the Bitmap processor for showing the preview
		effectProcessor = new EffectBitmapProcessor();
		
		Bitmap pBtmPreview = null;
		int cnvW = currentDrawable.getIntrinsicWidth();
		int cnvH = currentDrawable.getIntrinsicHeight();
		
		// The thumbnail is decoded to the placeholder drawable's intrinsic size, with the capture
		// size from CameraSettings as the source dimensions.
		pBtmPreview = effectProcessor.decodePreview(srcFilename, CameraSettings.pictureWidth, CameraSettings.pictureHeight, cnvW, cnvH);//准备预览的缩略图
		
		// A null result shows the storage warning instead; PromptCancelListener handles the
		// dialog's only button, and the image view keeps its layout default.
		if(null == pBtmPreview)
		{
			new AlertDialog.Builder(this)
			.setTitle(R.string.Warning_title)
			.setMessage(R.string.SDCardNotSupportWarning)
			.setNegativeButton(R.string.ok, new PromptCancelListener(this)).create().show();
		}
		else
		{
		    //setup current layer	
		    currentImage.setImageBitmap(pBtmPreview);
		}
	}	
	

	/**
	 * Back returns RESULT_CANCELED with an intent carrying an empty bundle, then finishes; all
	 * key-ups return true as handled.
	 */
	@Override
    public boolean onKeyUp (int keyCode, KeyEvent msg) {
                 
        switch(keyCode) {
        	
        case KeyEvent.KEYCODE_BACK:
        	
        	Bundle bundle = new Bundle();
			Intent mIntent = new Intent();			
			mIntent.putExtras(bundle);
			setResult(RESULT_CANCELED, mIntent);
			finish();        	
        	
            break;
        default:
            break;    
       }
        
        return true;
    }
}
