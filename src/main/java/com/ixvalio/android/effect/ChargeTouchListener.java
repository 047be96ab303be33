/*
 * Gives press feedback on the effect screen's buttons and a hold-to-compare preview. Each touch
 * event first sets the activity's preview mode, then the touched view's id picks which icon and
 * label updateFocusState changes, with focus shown only while the pointer is inside the view and
 * not on release. A view with id 11111 shows the original bitmap while pressed and the effect
 * bitmap again on release.
 */
package com.ixvalio.android.effect;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.R;

final class ChargeTouchListener implements View.OnTouchListener {
	

	ChargeTouchListener(EffectHandler hdl) {
		owner = hdl;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean inView;
		Log.v(EffectHandler.TAG, "onTouch event:" + event.getAction());
		// ACTION_UP clears focus even when the finger lifts inside the view; every other action
		// asks isInView.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			inView = false;
		} else
		{
			inView = owner.isInView(view, event);
		}
		owner.activity.setPreviewMode(event.getAction());
		switch (view.getId())
		{
			case R.id.eft_charge_cancel_layer_id:
				owner.updateFocusState(R.id.imageView_eft_cancel_icon_id, R.id.eft_charge_button_cancel_txt_id, inView);
				break;
			case R.id.eft_charge_charge_layer_id:
				owner.updateFocusState(R.id.imageView_eft_charge_icon_id, R.id.eft_charge_button_charge_txt_id, inView);
				break;
			case R.id.eft_charge_ic_apply_layer_id:
				owner.updateFocusState(R.id.imageView_eft_ic_save_icon_id, R.id.textView_eft_ic_apply_icon_id, inView);
				break;
			case R.id.eft_charge_ic_charge_layer_id:
				owner.updateFocusState(R.id.imageView_eft_ic_charge_icon_id, R.id.eft_charge_button_ic_charge_txt_id, inView);
				break;
			case R.id.eft_charge_ic_recapture_layer_id:
				owner.updateFocusState(R.id.imageView_eft_ic_recapture_icon_id, R.id.eft_charge_button_ic_cancel_txt_id, inView);
				break;
			case R.id.eft_charge_ic_cancel_layer_id:
			{
				owner.updateFocusState(R.id.imageView_eft_ic_cancel_icon_id, R.id.eft_charge_button_ic_cancel_txt_id, inView);
			}
				break;
			case R.id.eft_charge_save_layer_id:
				owner.updateFocusState(R.id.imageView_eft_save_icon_id, R.id.textView_eft_save_icon_id, inView);
				break;

			case (11111):
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					Log.v(EffectHandler.TAG, "onTouch MotionEvent.ACTION_DOWN");
					owner.activity.showBitmap(owner.activity.originalBitmap);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					Log.v(EffectHandler.TAG, "onTouch MotionEvent.ACTION_UP");
					owner.activity.showBitmap(owner.activity.effectBitmap);
				}
				break;

			default:
				Log.v(EffectHandler.TAG, "onTouch default");
				break;
		}
		// As with a click, any touch on these views cancels a running countdown.
		if (owner.activity.countingDown)
		{
			owner.activity.handler.removeMessages(6001);
			owner.activity.handler.removeMessages(6002);
			owner.activity.resetCountdown();
		}
		// Returning false leaves the event unconsumed, so the view's click listener still gets the
		// tap.
		return false;
	}
	final EffectHandler owner;
}
