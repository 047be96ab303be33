/*
 * Caches a row's icon and label views so recycled rows skip view lookups.
 */
package com.ixvalio.android.settings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @file ViewHolder.java
 */
public final class ViewHolder {
    ImageView icon;
    TextView label;
}
