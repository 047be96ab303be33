/*
 * Closes the effect panel when run; the click listener posts it on the UI handler 50 ms after a
 * new effect is chosen.
 */
package com.ixvalio.android.preview;

final class EffectClickDelayRunnable
		implements Runnable {
	
	final EffectClickListener clickListener;
	
    EffectClickDelayRunnable(EffectClickListener clickListener) {
        this.clickListener = clickListener;
    }

	@Override
	public final void run() {
		this.clickListener.effectSelectUI.closeEffectSelect();
	}
}
