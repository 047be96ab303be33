/*
 * Holds an effect cell's title and icon views, stored as the cell's tag so recycled cells skip
 * findViewById; both constructors behave the same.
 */
package com.ixvalio.android.preview;

import android.widget.ImageView;
import android.widget.TextView;

final class EffectViewHolder {

    TextView titleView;
    ImageView iconView;
    final EffectAdapter owner;

    private EffectViewHolder(EffectAdapter adapt) {
        owner = adapt;
    }

    EffectViewHolder(EffectAdapter adapt, byte byte0) {
        this(adapt);
    }
}
