/*
 * Screen that shows the preview_front_set layout and hands its two controls to separate touch
 * listeners. The start button goes to ConfirmTouchListener and the image button to
 * CancelTouchListener, and each listener is given this activity.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvalio.android.R;

public class mcPreviewCameraDirectionCheck extends Activity {
	
	private String tag = "mcPreviewCameraDirectionCheck";	
	Button startCheckButton = null;
	ImageView imageButton = null;
	private RelativeLayout mainLayout = null;
	
	/**
	 * Built during field initialization, before onCreate runs, so both listeners already exist
	 * when onCreate attaches them.
	 */
	private View.OnTouchListener startTouchListener = new ConfirmTouchListener(this);
	private View.OnTouchListener imageTouchListener = new CancelTouchListener(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.preview_front_set);
        
        mainLayout = (RelativeLayout)this.findViewById(R.id.preview_front_set_main_id);
        
        startCheckButton = (Button)findViewById(R.id.button_front_set_start_check);
        imageButton = (ImageView)findViewById(R.id.imageView_front_set_button);		
        
        startCheckButton.setOnTouchListener(startTouchListener);
        imageButton.setOnTouchListener(imageTouchListener);
    }
    
	/**
	 * Back finishes the screen without setting a result. Returning true for every key marks all
	 * key-up events as handled here.
	 */
	@Override
    public boolean onKeyUp (int keyCode, KeyEvent msg) {
                 
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	finish();
            break;
        default:
            break;    
       }
        
        return true;
    }
	
}
