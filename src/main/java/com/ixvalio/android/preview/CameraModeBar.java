/*
 * Controls one mode bar and the button that toggles it in McPreviewActivity. The constructor finds
 * both views and hides the bar. Both show and hide go through setBarState, which switches the
 * bar's visibility, the button's selected state and the activity's captureMode, and animates only
 * while the shared inTransition flag is set. The static fields are shared by all bars.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvalio.android.R;

public class CameraModeBar {

	// Shared by all mode bars.
	static int lastClickedId = 0;
	/**
	 * The bar that most recently started an animation; any other bar clears that animation before
	 * changing its own state.
	 */
	public static LinearLayout activeBar = null;
	static boolean inTransition = false;

	/**
	 * Controller data
	 */
	public LinearLayout bar = null;
	public ImageView button = null;
	public McPreviewActivity activity = null;
	
	/**
	 * Controller state
	 */
	private int visibility = View.GONE;
	
	private int layerId = 0;
	private int buttonId = 0;
	private int identification = 0;

	/**
	 * Logging
	 */
	private String tag = "mcCameraModeUI";
	
	/**
	 * Animation resources used to show and hide the bar
	 */
	private int showAnimResId=0;
	/**
	 * Both stay 0 unless loadAnimations runs, and 0 makes setBarState fall back to an 800 ms
	 * TranslateAnimation over 200 px.
	 */
	private int hideAnimResId=0;
	
	CameraModeBar(McPreviewActivity act, int res_layerid, int res_buttonId, int id)
	{		
		activity = act;
		layerId = res_layerid;
		buttonId = res_buttonId;
		identification = id;

		Log.v(tag, "mIdentification:"+identification+" res_layerid:"+res_layerid+" mResButtonId:"+buttonId);
	
		if(activity!=null)
		{
			Log.v(tag, "init the mIdentification is "+identification);
			visibility = View.GONE;
			bar = (LinearLayout)activity.findViewById(layerId);
			if(bar != null)
			{
				bar.setVisibility(visibility);
			}
			button = (ImageView)activity.findViewById(buttonId);		
		}
	}
	
	public static void setInTransition(boolean t)
	{
		inTransition = t;
	}
	
	/**
	 * Mode 0 hides the bar and any other value shows it. Example: show on a bar with id 3 makes it
	 * visible, selects its button and sets captureMode to 3. In a transition with no XML
	 * animations loaded, it also slides the bar up from 200 px below.
	 */
	private void setBarState(int mode)
	{
		float start = 0.0f;
		float end = 0.0f;
		int animationId = 0;
		if (bar != null)
		{
			Log.v(tag, "setCameraBarIconState mc_Preview_State == 1");
			if((activeBar!=bar)&&(activeBar!=null))
			{
				activeBar.clearAnimation();
			}
			if(mode==0)
			{
				bar.setVisibility(View.GONE);	
				button.setSelected(false);
				visibility = View.GONE;

				start = 0.0f;
				end = 200.0f;
				animationId = hideAnimResId;
			}
			else
			{
				bar.setVisibility(View.VISIBLE);	
				button.setSelected(true);
				visibility = View.VISIBLE;

				start = 200.0f;
				end = 0.0f;
				animationId = showAnimResId;
			}

			activity.captureMode = mode;
			
			if(inTransition)
			{
				Animation ra = null;
				if(animationId>0)
				{
					ra=AnimationUtils.loadAnimation(activity, animationId);
				}
				else
				{
					ra = new TranslateAnimation(0.0f, 0.0f, start, end);
					ra.setDuration(800);			
				}
				
				bar.startAnimation(ra);			
				activeBar = bar;
			}
		}
	}

	
	public final void bindListeners()
	{
		// The button must have been found in the constructor, because this method and setBarState
		// both use it directly.
		button.setOnClickListener(new CameraModeClickListener(this));		
		button.setOnTouchListener(new CameraModeTouchListener(this));
	}
	
	public final void loadAnimations()
	{
		showAnimResId = R.anim.mc_eft_select_translate_in_xml;
		hideAnimResId = R.anim.mc_eft_select_translate_out_xml;
	}

	public final int getIdentification()
	{
		return identification;
	}
	
	public void show()
	{
		activity.setSettingsShown(false);
		inTransition = true;
		setBarState(identification);
	}
	
	public void hide()
	{
		setBarState(0);	
	}
	
}
