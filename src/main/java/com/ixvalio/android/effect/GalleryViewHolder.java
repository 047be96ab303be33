/*
 * Caches a gallery row's title and image views, kept in the row tag.
 */
package com.ixvalio.android.effect;

import android.widget.ImageView;
import android.widget.TextView;

final class GalleryViewHolder {

	final GalleryAdapter owner;

	GalleryViewHolder(GalleryAdapter adpt) {
		this.owner = adpt;
	}

	TextView titleView;
	ImageView imageView;
}
