/*
 * Handles a tap on an effect tile and treats the tapped view's id as the effect id. A new choice
 * is stored, marked in the adapter, and the panel closes 50 ms later; tapping the stored effect
 * again closes the panel at once.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.View;

final class EffectClickListener
		implements android.view.View.OnClickListener {
	
	final EffectSelectUI effectSelectUI;
	
    EffectClickListener(EffectSelectUI effectSelectUI) {
        this.effectSelectUI = effectSelectUI;
    }

	@Override
	public final void onClick(View view) {
		// Taps do nothing while the activity's capture mode is 0.
		if (this.effectSelectUI.activity.captureMode != 0) {// 模式处理
            Log.v(this.effectSelectUI.logTag,
                  "mClickListener id:" + view.getId());
            if (view.getId() != this.effectSelectUI.effectStore.getEffectSub()) { // 保存已点击的特效
                this.effectSelectUI.effectStore.saveEffectSettings(1, view.getId());
                this.effectSelectUI.effectAdapter.setSelected(view.getId());
                this.effectSelectUI.effectAdapter.notifyDataSetChanged();

                this.effectSelectUI.activity.uiHandler.postDelayed(new EffectClickDelayRunnable(this), 50);
            } else {
                this.effectSelectUI.closeEffectSelect();
            }
        }
	}

}
