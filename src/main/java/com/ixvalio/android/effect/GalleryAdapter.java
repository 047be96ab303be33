/*
 * Builds the list of effect thumbnails shown in the capture effect screen. The constructor pairs
 * each bitmap with the title at the same index in a GalleryItem and marks only the first as
 * selected. selectItem moves that single selection. getView reuses rows through a
 * GalleryViewHolder stored in the view tag, fills in the title and image, and colours the
 * background by selection. It then attaches the activity's effectHandler click and touch listeners
 * and sets the row's view id to its position. The Context passed in must be an
 * mcCaptureEffectActivity, and its effectHandler must exist before rows are bound.
 */
package com.ixvalio.android.effect;

import android.content.Context;
import android.graphics.Bitmap;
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

public final class GalleryAdapter extends BaseAdapter {

	private static String TAG = "mcEftImageAdpter";

	/**
	 * One GalleryItem per bitmap, in the same order. The list is fixed at construction, while
	 * getCount reads the current size of bitmaps.
	 */
	public ArrayList galleryItems;
	/**
	 * Holds the caller's list itself, not a copy, so anything the caller does to that list changes
	 * what getCount reports.
	 */
	ArrayList bitmaps;
	mcCaptureEffectActivity activity;
	private LayoutInflater inflater;

	GalleryAdapter(ArrayList bitmaps, Context ctx, String[] titles) {
		this.bitmaps = bitmaps;

		this.activity = (mcCaptureEffectActivity) ctx;

		this.galleryItems = new ArrayList();
		this.inflater = LayoutInflater.from(this.activity);

		// titles must have at least bitmaps.size() entries.
		for (int index = 0; index < this.bitmaps.size(); index++) {
			GalleryItem item = new GalleryItem(this);

			item.title = titles[index];
			item.bitmap = (Bitmap) bitmaps.get(index);				

			if (index == 0) {
				item.selected = true;
			} else {
				item.selected = false;
			}

			galleryItems.add(item);				
		}    	
	}

	/**
	 * Leaves exactly one item selected. An index outside 0..size-1 throws
	 * IndexOutOfBoundsException after all flags are already cleared. Rows already on screen change
	 * colour only when getView binds them again.
	 */
	public final void selectItem(int selectedId) {
		for (int index = 0; index < galleryItems.size(); index++) {
			((GalleryItem)galleryItems.get(index)).selected = false;			
		}

		((GalleryItem)galleryItems.get(selectedId)).selected = true;
	}

	@Override
	public final int getCount() {
		return bitmaps.size();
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
		GalleryViewHolder holder;

		if(convertView == null) { 
			// Inflated without a parent, so layout params on the row's root are not applied.
			convertView = this.inflater.inflate(R.layout.gallery_item, null);  
			holder = new GalleryViewHolder(this);

			holder.titleView = (TextView) convertView.findViewById(R.id.gallery_effectTitle);
			holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_effectDrawable);

			convertView.setTag(holder);

		} else { 
			// A recycled row already carries its holder, so the child views are not looked up
			// again.
			holder = (GalleryViewHolder) convertView.getTag();
		}

		holder.titleView.setText(((GalleryItem)galleryItems.get(position)).title);
		holder.imageView.setImageBitmap(((GalleryItem)galleryItems.get(position)).bitmap);

		// The selected row gets eft_select_focus_color and every other row gets gray. Because this
		// is reset on every bind, a recycled row never keeps a stale highlight.
		if (((GalleryItem)galleryItems.get(position)).selected) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.eft_select_focus_color));       			
		} else {
			convertView.setBackgroundColor(Color.GRAY);       			
		}

		convertView.setClickable(true);
		convertView.setOnClickListener(activity.effectHandler.selectClickListener);
		convertView.setOnTouchListener(activity.effectHandler.selectTouchListener);
		// The row id equals its position, for example 2 for the third thumbnail, and the same
		// value is stored in the item's viewId.
		convertView.setId(position);

		((GalleryItem)galleryItems.get(position)).viewId = convertView.getId();

		Log.v(TAG, "convertView.getId():" + convertView.getId());
		return convertView;
	}

}
