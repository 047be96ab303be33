/*
 * Shows the feedback screen with recalibrate, email and close controls, each wired to its own
 * touch listener that is given this activity. Back cancels with RESULT_CANCELED.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvalio.android.R;

/*反馈FEEDBACK最终提交界面*/
public class mcPreviewRevisePrompt extends Activity {

	private String tag = "mcPreviewRevisePrompt"; //LOG-MODLE

	/**
	 * Holds this activity once onCreate runs and is null before that.
	 */
	Context context = null;
	//最终提交界面的控件,右上方
	ImageView closeButton = null;
	//最终提交界面的控件,底部
	Button recalibrationButton = null;
	Button emailButton = null;
	
	//最终提交确定界面,触屏事件
    private View.OnTouchListener emailTouchListener = new SendButtonTouchListener(this); 
    /**
     * Built during field initialization, so each listener holds the activity before its views
     * exist. setOnTouchListener attaches them only after the buttons are found.
     */
    private View.OnTouchListener recalibrationTouchListener = new ConfirmButtonTouchListener(this);
    private View.OnTouchListener closeTouchListener = new CancelButtonTouchListener(this);
	
	/*完成activity onCreate*/
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{   
		// Super
		super.onCreate(savedInstanceState);
		
		//set layout
		setContentView(R.layout.preview_front_set_pop_feedback_main);
		
		context = this;
		
		//init
		recalibrationButton = (Button)this.findViewById(R.id.button_front_set_pop_feedback_recalibration_button);
		emailButton = (Button)this.findViewById(R.id.button_front_set_pop_feedback_to_email_button);
		closeButton = (ImageView)this.findViewById(R.id.imageView_front_set_pop_feedback_close_button);
        
		//Set teh Button event
		recalibrationButton.setOnTouchListener(recalibrationTouchListener);
		emailButton.setOnTouchListener(emailTouchListener);
		closeButton.setOnTouchListener(closeTouchListener);
	}
	
	
	/**
	 * The result intent carries an empty bundle, so callers only learn that the screen was
	 * cancelled. Other keys are also consumed by returning true.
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
