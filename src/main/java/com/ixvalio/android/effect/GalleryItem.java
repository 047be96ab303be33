/*
 * Holds one gallery entry's title, bitmap, selection flag and bound row id.
 */
package com.ixvalio.android.effect;

import android.graphics.Bitmap;

final class GalleryItem {

	final GalleryAdapter owner;

	GalleryItem(GalleryAdapter adpt) {
		this.owner = adpt;
	}

	public String title;
	public Bitmap bitmap;
	public boolean selected;

	int viewId;
}
