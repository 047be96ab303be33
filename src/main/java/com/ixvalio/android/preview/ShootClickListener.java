/*
 * Forwards each click on the shoot button to ShootButtonHandler.onButtonCapture, which focuses at
 * the screen centre.
 */
package com.ixvalio.android.preview;

import android.view.View;

final class ShootClickListener implements View.OnClickListener {

    final ShootButtonHandler owner;

    ShootClickListener(ShootButtonHandler handler) {
        owner = handler;
    }

    @Override
    public final void onClick(View view) {
        owner.onButtonCapture();
    }

}
