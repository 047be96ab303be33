/*
 * Passes every touch action on an effect cell to the preview activity's playModeSound and returns
 * false, so the cell's own click handling still runs.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

final class EffectTouchListener implements View.OnTouchListener {
    final EffectAdapter owner;

    EffectTouchListener(EffectAdapter adapt) {
        owner = adapt;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getAction();
        owner.previewActivity.playModeSound(action);
        return false;
    }
}
