/*
 * Bundles the click and touch listeners for the effect screen's buttons and effect gallery, giving
 * each one access to the activity and to the handler that receives the apply request.
 */
package com.ixvalio.android.effect;

import android.os.Handler;
import android.view.View;

import com.ixvalio.android.app.SettingEventHandler;

public final class EffectHandler extends SettingEventHandler{

	EffectHandler(mcCaptureEffectActivity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
	}

	static String TAG = "mcCaptureEffectHandler";

	/**
	 * Field initializers run before the constructor body assigns activity and handler; the
	 * listeners only store this instance and read those fields later, when events arrive.
	 */
	public View.OnClickListener clickListener = new ChargeClickListener(EffectHandler.this);

	public View.OnTouchListener touchListener = new ChargeTouchListener(EffectHandler.this);

	public View.OnClickListener selectClickListener = new SelectClickListener(EffectHandler.this);

	public View.OnTouchListener selectTouchListener = new SelectTouchListener(EffectHandler.this);
	final mcCaptureEffectActivity activity;
	final Handler handler;

}
