/*
 * Shared touch and focus helpers for setting screens. Both methods work through the Activity given
 * to the constructor: one restyles an icon and label pair found by id, and the other hit-tests a
 * touch against a view's bounds.
 */
package com.ixvalio.android.app;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.CameraModeBar;

public class SettingEventHandler {

	Activity					 activity  = null;
	ImageView					 imageView = null;
	CameraModeBar	previewView = null;
	
	public SettingEventHandler(Activity activity)
	{
		Log.v(tag, "mcSettingEventHandler init");
		this.activity  = activity;
	}
	/**
	 * Field initializers run before the constructor body, so tag is already set when the
	 * constructor logs.
	 */
	private String tag ="mcOnTouchChargeBase";
	private int focusColorRes = R.color.txt_focus_color;
	private int unfocusColorRes = R.color.txt_unfocus_color;
	
	/**
	 * Looks up both views in the activity's current layout, so the ids must belong to it. Focus
	 * marks the image as selected and colours the label from the focus or unfocus colour resource.
	 */
	public final void updateFocusState(int imageId, int textId, boolean focus)
	{
		ImageView image = (ImageView)activity.findViewById(imageId);
		TextView text  = (TextView)activity.findViewById(textId);

		if(focus)
		{
			image.setSelected(true);
			text.setTextColor(activity.getResources().getColor(focusColorRes));
		}
		else
		{
			image.setSelected(false);
			text.setTextColor(activity.getResources().getColor(unfocusColorRes));
		}
	}

	/**
	 * Treats event coordinates as relative to the view, using a half-open range. With a width of
	 * 100, x = 0 counts as inside and x = 100 does not. The y test runs only after x passes.
	 */
	public final boolean isInView(View view, MotionEvent event)
	{
		boolean ret = false;
		
		ret = event.getX() < view.getWidth() && event.getX() >= 0; 
		if (ret)
		{
			ret = event.getY() < view.getHeight() && event.getY() >= 0;
		}
		
		Log.v(tag,"IsInView event_x:"+event.getX()+".event_y:"+event.getY()+".");
		Log.v(tag,"IsInView view_width:"+view.getWidth()+".view_height:"+view.getHeight()+".ret="+ret+".");

		return ret;
	}
}
