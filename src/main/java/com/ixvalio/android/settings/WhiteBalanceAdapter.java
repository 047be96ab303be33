/*
 * Backs a white balance picker list. updateModes reduces the supplied mode names to the eight
 * known modes, and each kept item stores its name and its index into the parallel icon and label
 * arrays. getView builds rows from those items, wires each icon and label to the CameraTopSetting
 * listener, and records each new row's holder. setSelectedPosition repaints cached holders
 * directly, so getView must already have created rows for both the old and the new position.
 */
package com.ixvalio.android.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * white balance adapter
 * 
 * @file WhiteBalanceAdapter.java
 */
public final class WhiteBalanceAdapter extends BaseAdapter {

    /**
     * Each entry is a Map with the mode name under typeKey and its known-mode index, as a decimal
     * string, under idKey; the order follows the known-mode arrays, not the caller's list.
     */
    private List items = null;
    private Context context = null;
    private CameraTopSetting listener = null;

    /**
     * Loop bound in updateModes; it must not exceed the length of the name, icon and label arrays,
     * which each hold eight entries.
     */
    private int modeCount = 8;
    private int filteredCount = 0; // number of modes kept after filtering,
                           // currently not read.
    private String typeKey = "wbType";
    private String idKey = "wbID";
    private int selectedIndex = 0;
    private String holderKey = "wbHolder";
    /**
     * Holders are appended in the order getView inflates new rows, and setSelectedPosition reads
     * entry i as the row for items position i.
     */
    private ArrayList holders = null;

    /**
     * Index i in both name arrays is the same mode; they differ only at indexes 5 and 6, so either
     * spelling in the supplied list is accepted.
     */
    private String[] legacyModeNames = { "auto", "incandescent", "daylight", "twilight", "shade",
            "florescent", "cloudy-daylight", "warm-fluorescent" };
    private String[] modeNames = { "auto", "incandescent", "daylight", "twilight", "shade",
            "fluorescent", "cloudy", "warm-fluorescent" };
    /**
     * Icons and labels are looked up by the idKey index, so these arrays must keep the same mode
     * order as the name arrays.
     */
    private Integer[] offIconIds = { R.drawable.cpo_top_setting_wb_auto_off,
            R.drawable.cpo_top_setting_wb_incandescent_off, R.drawable.cpo_top_setting_wb_daylight_off,
            R.drawable.cpo_top_setting_wb_twilight_off,
            R.drawable.cpo_top_setting_wb_shade_off, R.drawable.cpo_top_setting_wb_florescent_off,
            R.drawable.cpo_top_setting_wb_cloudy_off,
            R.drawable.cpo_top_setting_wb_warm_fluorescent_off };
    private Integer[] onIconIds = { R.drawable.cpo_top_setting_wb_auto_on,
            R.drawable.cpo_top_setting_wb_incandescent_on, R.drawable.cpo_top_setting_wb_daylight_on,
            R.drawable.cpo_top_setting_wb_twilight_on,
            R.drawable.cpo_top_setting_wb_shade_on, R.drawable.cpo_top_setting_wb_florescent_on,
            R.drawable.cpo_top_setting_wb_cloudy_on,
            R.drawable.cpo_top_setting_wb_warm_fluorescent_on };
    private Integer[] labelIds = { R.string.cpo_top_setting_wb_auto,
            R.string.cpo_top_setting_wb_lights, R.string.cpo_top_setting_wb_sunlight,
            R.string.cpo_top_setting_wb_dusk, R.string.cpo_top_setting_wb_shade,
            R.string.cpo_top_setting_wb_fluorescent, R.string.cpo_top_setting_wb_cloudy,
            R.string.cpo_top_setting_wb_illuminant };

    /**
     * @param context
     * @param listener
     */
    public WhiteBalanceAdapter(final Context context,
            final CameraTopSetting listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList();
    }

    /**
     * @return The width of adapter's icon
     */
    public final int getIconWidth() {
        Bitmap b = null;
        final int defaultWidth = 60;
        try {
            // Measures the first on icon by decoding it; if decoding runs out of memory, a
            // collection is requested and defaultWidth is returned.
            b = BitmapFactory.decodeResource(context.getResources(),
                    onIconIds[0].intValue());
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return (b != null) ? b.getWidth() : defaultWidth;
    }

    /**
     * @param position
     *            Position in mode list
     * @return The mode in specified position
     */
    public final String getType(final int position) {
        // Out-of-range positions map to item 0, so getType(-1) returns the first mode; at least
        // one item must exist.
        int index = (position >= 0) && (position < items.size()) ? position
                : 0;
        return (String) ((Map) items.get(index)).get(typeKey);
    }

    /**
     * @param type
     *            The mode to be selected
     */
    public final void selectType(final String type) {
        // With items auto, daylight, shade, selectType("shade") sets 2, and an unmatched or null
        // type leaves 0; only the index changes, and views change on the next getView.
        selectedIndex = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (((String) ((Map) items.get(i)).get(typeKey)).equals(type)) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * @param modes
     * @return false if no mode can be added to mode list, otherwise true.
     */
    public final boolean updateModes(final List modes) {
        boolean result = false;

        // A null or empty list returns false and leaves the current items as they are.
        if ((modes != null) && (modes.size() > 0)) {
            if (items == null) {
                items = new ArrayList();
            }
            items.clear();

            // The outer loop fixes item order, and the breaks add each known mode at most once
            // even if the list repeats it: ["shade", "auto", "cloudy-daylight"] yields auto (id
            // 0), shade (id 4), cloudy-daylight (id 6).
            for (int i = 0; i < modeCount; ++i) {
                for (int j = 0; j < modes.size(); ++j) {
                    if (legacyModeNames[i].equals(modes.get(j))) {
                        Map map = new HashMap();
                        map.put(typeKey, legacyModeNames[i]);
                        map.put(idKey, Integer.toString(i));
                        items.add(map);
                        break;
                    }
                    if (modeNames[i].equals(modes.get(j))) {
                        Map map = new HashMap();
                        map.put(typeKey, modeNames[i]);
                        map.put(idKey, Integer.toString(i));
                        items.add(map);
                        break;
                    }
                }
            }

            filteredCount = items.size();

            // Also false when no supplied name matched, and by then items has already been
            // cleared.
            result = items.size() > 0;
        }

        return result;
    }

    /**
     * @param position
     */
    public final void setSelectedPosition(final int position) {
        if ((position >= 0) && (position < items.size())) {
            // Resets the previously selected row to its off icon and black label through its
            // cached holder, which needs holders to have an entry at selectedIndex.
            int index = Integer.parseInt((String) ((Map) items
                    .get(selectedIndex)).get(idKey)); // get previous
            // selected item
            ImageView icon = (((ViewHolder) ((Map) holders
                    .get(selectedIndex)).get(holderKey)).icon);
            TextView label = (((ViewHolder) ((Map) holders
                    .get(selectedIndex)).get(holderKey)).label);
            icon.setImageResource(offIconIds[index].intValue());
            label.setTextColor(Color.BLACK);

            selectedIndex = position;

            // The new row is highlighted the same way; a position outside items changes nothing.
            index = Integer.parseInt((String) ((Map) items
                    .get(selectedIndex)).get(idKey));
            icon = (((ViewHolder) ((Map) holders
                    .get(selectedIndex)).get(holderKey)).icon);
            label = (((ViewHolder) ((Map) holders
                    .get(selectedIndex)).get(holderKey)).label);
            icon.setImageResource(onIconIds[index].intValue());
            label
                    .setTextColor(context.getResources()
                            .getColor(R.color.cpo_top_setting_txt_focus));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(final int position) {
        // The row id is the position itself, not the known-mode index stored under idKey.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        ViewHolder holder = null;
        // idx is the known-mode index that picks this row's icons and label from the parallel
        // arrays.
        int idx = Integer.parseInt((String) ((Map) items.get(position))
                .get(idKey));
        View ret = null;

        if (convertView == null) {
            ret = LayoutInflater.from(context).inflate(
                    R.layout.cpo_top_setting_whilebalance_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) ret
                    .findViewById(R.id.cpo_top_setting_wb_img);
            holder.label = (TextView) ret
                    .findViewById(R.id.cpo_top_setting_wb_text);
            ret.setTag(holder);
            // Both views send clicks and touches to the listener and are tagged with their
            // position as a string; tags are set only when a row is first inflated.
            holder.icon.setOnClickListener(listener);
            holder.icon.setOnTouchListener(listener);
            holder.icon.setTag("" + position);
            holder.label.setOnClickListener(listener);
            holder.label.setOnTouchListener(listener);
            holder.label.setTag("" + position);

            if (holders == null) {
                holders = new ArrayList();
            }
            // Each newly inflated row appends one holder, and recycled rows add none.
            Map map = new HashMap();
            map.put(holderKey, holder);
            holders.add(map);
        } else {
            ret = convertView;
            holder = (ViewHolder) ret.getTag();
        }

        // Both states are painted on every bind, because a recycled row may still show another
        // row's highlight.
        if (selectedIndex == position) {
            holder.icon.setImageResource(onIconIds[idx].intValue());
            holder.label.setTextColor(context.getResources().getColor(
                    R.color.cpo_top_setting_txt_focus));
        } else {
            holder.icon.setImageResource(offIconIds[idx].intValue());
            holder.label.setTextColor(Color.BLACK);
        }

        // The label text comes from labelIds by known-mode index, not from the mode name.
        holder.label.setText(labelIds[idx].intValue());

        return ret;
    }
}
