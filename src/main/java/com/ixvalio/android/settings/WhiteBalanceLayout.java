/*
 * Lays out white balance buttons in one horizontal row, padding each so that up to five of them
 * spread evenly across the screen width.
 */
package com.ixvalio.android.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvalio.android.preview.McPreviewActivity;

/**
 * 控制白平衡列表居中显示
 */
public class WhiteBalanceLayout extends LinearLayout {
    private McPreviewActivity activity;
    private boolean initialized = false;

    private int itemWidth = 60; // 默认宽度

    private int itemPadding = 10; // 默认间隔

    private int maxItems = 5;
    private WhiteBalanceAdapter adapter;

    public WhiteBalanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (McPreviewActivity) context;
    }

    /**
     * Padding is computed only on the first call that brings a non-empty adapter. Every call then
     * appends one view per adapter item without removing earlier children.
     */
    public final void setAdapter(WhiteBalanceAdapter adapter) {
        this.adapter = adapter;
        if (!initialized && this.adapter != null && this.adapter.getCount() > 0) {
            int itemCount = this.adapter.getCount();
            int visibleItems = maxItems;
            initialized = true;

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            this.itemWidth = this.adapter.getIconWidth();

            if (itemCount < visibleItems) {
                visibleItems = itemCount;
            }

            // Splits the leftover width equally on both sides of each visible item. With a 720 px
            // screen and 60 px icons, eight items give (720 - 300) / 10 = 42 px and three items
            // give (720 - 180) / 6 = 90 px; integer division drops any remainder.
            itemPadding = (dm.widthPixels - itemWidth * visibleItems) / (visibleItems * 2);

            initialized = true;
        }

        // 将白平衡按钮添加到layout中
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            view.setPadding(this.itemPadding, 0, this.itemPadding, 0);
            this.setOrientation(HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
