/*
 * Selects the tapped gallery item, saves it as the current effect, refreshes the title, reapplies
 * the effect and cancels any running countdown.
 */
package com.ixvalio.android.effect;

import android.util.Log;
import android.view.View;

final class SelectClickListener implements View.OnClickListener {

	SelectClickListener(EffectHandler hdl) {
		owner = hdl;
	}

	public void onClick(View view) {
		Log.v(EffectHandler.TAG, "mcEftOnSelectedListener:" + view.getId());
		// The view's id is used directly as the item position and as effectIndex, so gallery views
		// must carry their position as id.
		owner.activity.galleryAdapter.selectItem(view.getId());
		owner.activity.galleryAdapter.notifyDataSetChanged();
		owner.activity.effectIndex = view.getId();
		owner.activity.settingsStorage.saveEffectSettings(owner.activity.effectCategory, view.getId());
		owner.activity.updateTitle();

		owner.activity.applyEffect();

		if (owner.activity.countingDown)
		{
			owner.activity.handler.removeMessages(6001);
			owner.activity.handler.removeMessages(6002);
			owner.activity.resetCountdown();
		}
	}
	final EffectHandler owner;
}
