/*
 * Feeds a grid of effect cells from an int table whose rows hold a title resource at index 1 and
 * an icon resource at index 2. A parallel list of EffectItem flags, one per row and with row 0
 * selected at the start, marks the chosen effect, and setSelected moves that flag. getView reuses
 * cells through EffectViewHolder. It colors each cell either by focusedIndex or by the selected
 * flag, and gives every cell the shared click and touch listeners.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

import java.util.ArrayList;

/**
 * 特效列表适配器
 */
public final class EffectAdapter extends BaseAdapter {
    public ArrayList items = null;

    private LayoutInflater inflater = null;

    int[][] effects;

    Activity activity;

    McPreviewActivity previewActivity;

    private static String logTag = "mcEftImageAdpter";

    public boolean focusMode = false;
    public int focusedIndex = 0;
    View.OnClickListener clickListener;
    public View.OnTouchListener touchListener = new EffectTouchListener(this);

    /**
     * The context must be a McPreviewActivity, since it is cast to one here and the touch listener
     * later calls into it.
     */
    EffectAdapter(int[][] effects, Context context, View.OnClickListener clickLsnr) {
        this.effects = effects;
        activity = (Activity) context;
        previewActivity = (McPreviewActivity) context;
        clickListener = clickLsnr;
        // 将效果的列表加载到adapter中
        items = new ArrayList();
        inflater = LayoutInflater.from(activity);
        for (int i = 0; i < this.effects.length; i++) {
            EffectItem item = new EffectItem(this);
            if (i == 0) {
                item.selected = true;
            } else {
                item.selected = false;
            }

            items.add(item);
        }
    }

    /**
     * Clears every flag before setting one, so at most one item is selected. An index outside 0 to
     * size-1 throws from ArrayList.get after the flags are already cleared.
     */
    public final void setSelected(int index) {
        // 取消之前的选中
        for (int i = 0; i < items.size(); i++) {
            ((EffectItem) items.get(i)).selected = false;
        }
        // 重新设置选中的效果
        ((EffectItem) items.get(index)).selected = true;
    }

    @Override
    public final int getCount() {
        // Sized from the effects array, which matches the length of the items list built in the
        // constructor.
        return effects.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        EffectViewHolder holder = null;

        // A recycled cell is assumed to carry the EffectViewHolder tag set in this branch.
        if (convertView == null) {
            view = inflater.inflate(R.layout.effect_charge_select_gridview_item, null);
            holder = new EffectViewHolder(this, (byte) 0);
            holder.titleView = (TextView) view.findViewById(R.id.gridview_effectTitle);
            holder.iconView = (ImageView) view.findViewById(R.id.gridview_effectDrawable);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (EffectViewHolder) convertView.getTag();
        }

        holder.titleView.setText(effects[position][1]);
        holder.iconView.setImageResource(effects[position][2]);

        // While focusMode is on, focusedIndex alone decides the highlight and the selected flags
        // are ignored. For example, with focusedIndex 2 and item 0 selected, only cell 2 gets the
        // focus color.
        if (focusMode) {
            if (position == focusedIndex) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.eft_select_focus_color));
            } else {
                view.setBackgroundColor(Color.GRAY);
            }
        } else {
            if (((EffectItem) items.get(position)).selected) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.eft_select_focus_color));
            } else {
                view.setBackgroundColor(Color.GRAY);
            }
        }

        // The position becomes the view id and is stored in the item, which lets the shared click
        // listener tell cells apart by id.
        view.setId(position);
        view.setClickable(true);
        view.setOnClickListener(clickListener);
        view.setOnTouchListener(touchListener);
        ((EffectItem) (items.get(position))).viewId = view.getId();
        Log.v(logTag, "convertView.getId():" + view.getId());
        return view;
    }
}
