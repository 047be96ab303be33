/*
 * Holds the selection flag and cell view id that EffectAdapter keeps for each effect row.
 */
package com.ixvalio.android.preview;

final class EffectItem {
    public boolean selected;
    int viewId;
    final EffectAdapter owner;

    EffectItem(EffectAdapter adapt) {
        owner = adapt;
    }
}
