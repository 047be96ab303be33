/*
 * Caches one date row's header views and its four image and select-mark views.
 */
package com.ixvalio.android.filemanage;

import android.widget.ImageView;
import android.widget.TextView;

public final class DateViewHolder {
    ImageView allSelView;
    TextView countView;
    TextView dateView;
    ImageView[] imageViews;
    ImageView[] selectViews;
    TextView weekView;
}
