/*
 * Reuses the preview_front_set layout as a second check screen and replaces its warning text with
 * the front_set_warnning3 string. It attaches CloseTouchListener to the start button and
 * PictureCheckCancelTouchListener to the image button.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

public class mcPreviewPictureDirectionCheck extends Activity {
	
	private String tag = "mcPreviewPictureDirectionCheck";	
	Button startCheckButton = null;
	ImageView imageButton = null;
	private TextView warningText = null;
	
	private View.OnTouchListener startTouchListener = new CloseTouchListener(this);
	private View.OnTouchListener imageTouchListener = new PictureCheckCancelTouchListener(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.preview_front_set);
         
        startCheckButton = (Button)findViewById(R.id.button_front_set_start_check);
        imageButton = (ImageView)findViewById(R.id.imageView_front_set_button);
        warningText = (TextView)findViewById(R.id.textView_front_set_warnning);
        // Set after setContentView, so it overrides whatever text the shared layout defines for
        // this view.
        warningText.setText(R.string.front_set_warnning3);
        
        startCheckButton.setOnTouchListener(startTouchListener);
        imageButton.setOnTouchListener(imageTouchListener);
    }
    
	/**
	 * Back finishes the screen without setting a result; every other key-up is also reported as
	 * handled by returning true.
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
