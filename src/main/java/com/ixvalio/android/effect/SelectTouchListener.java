/*
 * Passes each gallery touch action to the activity's preview mode and returns false, so the click
 * listener still fires.
 */
package com.ixvalio.android.effect;

import android.view.MotionEvent;
import android.view.View;

final class SelectTouchListener implements View.OnTouchListener {

	SelectTouchListener(EffectHandler hdl) {
		owner = hdl;
	}

	public boolean onTouch(View view, MotionEvent event) {
		owner.activity.setPreviewMode(event.getAction());
		return false;

	}
	final EffectHandler owner;
}
