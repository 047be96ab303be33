/*
 * Drives an icon and its text label as one item by selecting the icon and recoloring the label
 * from the focus or unfocus color resource; colorId holds the color resource last applied. Both
 * view ids must exist in the activity's current layout, since the constructor uses the found views
 * directly.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

public final class FocusHighlightView {

	private String tag = "mcCameraHighligtIconEvent";

	public McPreviewActivity activity = null;
	public ImageView icon = null;
	public TextView label = null;
	
	private int iconId = 0;
	private int textId = 0;
	private int colorId = 0;
	
	FocusHighlightView(McPreviewActivity act, int r1, int r2, int r3)
	{
		activity = act;
		iconId = r1;
		textId = r2;
		colorId = r3;
		Log.v(tag, "mcCameraHighligtIconEvent init");
		
		icon = (ImageView)activity.findViewById(iconId);
		label = (TextView)activity.findViewById(textId);
		
		icon.setSelected(false);
		label.setTextColor(activity.getResources().getColor(colorId));
	}
	
	public final void highlight()
	{
		colorId = R.color.txt_focus_color;
		
		icon.setSelected(true);
		label.setTextColor(activity.getResources().getColor(colorId));
	}
	
	/**
	 * Swaps the image and the text and applies the focus color, but leaves the icon's selected
	 * state as it was.
	 */
	public final void setIconAndLabel(int iconresId, int labelresId)
	{
		colorId = R.color.txt_focus_color;
		
		icon.setImageResource(iconresId);
		label.setTextColor(activity.getResources().getColor(colorId));
		label.setText(activity.getResources().getString(labelresId));
	}
	
    public final void setFocused(boolean focused)
    {
    	if (focused)
    	{
    		colorId = R.color.txt_focus_color;
    	}
    	else
    	{
    		colorId = R.color.txt_unfocus_color;
    	}
    	icon.setSelected(focused);
    	label.setTextColor(activity.getResources().getColor(colorId));
    }
}
