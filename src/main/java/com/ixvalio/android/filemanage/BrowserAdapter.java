/*
 * Feeds a full-screen Gallery with one image per position, fetched from
 * FileManageActivity.getBitmap at MINI_KIND size. Every cell takes the display's pixel width and
 * height, which the constructor measures once.
 */
package com.ixvalio.android.filemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixvalio.android.R;

import java.util.ArrayList;

public final class BrowserAdapter extends BaseAdapter {
	FileManageActivity activity = null;
	ArrayList items = null;
	String logTag = "FileManageBrowserAdapter";
	private int screenWidth = 0;
	private int screenHeight = 0;

	public BrowserAdapter(Context context, ArrayList items) {
		// The context must be a FileManageActivity, or this cast fails.
		this.activity = ((FileManageActivity) context);
		this.items = items;
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(this.activity);
			// The view is its own tag, so a recycled convertView yields the same ImageView back.
			imageView.setTag(imageView);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					this.screenWidth, this.screenHeight));
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		Bitmap bitmap = this.activity.getBitmap(position, MediaStore.Images.Thumbnails.MINI_KIND);
		// A position without a bitmap shows the default image instead of keeping a recycled view's
		// old picture.
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView
					.setImageResource(R.drawable.camera_imagelist_default_image);
		return imageView;
	}
}
