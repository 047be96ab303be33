/*
 * Plays the activity's mode sound for every touch event on the shoot button, passing the raw
 * action code, so each down, move and up event triggers a call.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

final class ShootTouchListener implements View.OnTouchListener {

    final ShootButtonHandler owner;

    ShootTouchListener(ShootButtonHandler handler) {
        owner = handler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        owner.activity.playModeSound(event.getAction());

        // 不消费触摸事件，继续交给点击处理
        return false;
    }

}
