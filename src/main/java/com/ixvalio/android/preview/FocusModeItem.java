/*
 * Holds the icon and label resource IDs for one focus mode; FocusModeSetting.buildFocusItems fills
 * them in.
 */
package com.ixvalio.android.preview;

final class FocusModeItem {
	public FocusModeItem(FocusModeSetting gallery) {
		this.gallery = gallery;
		iconRes = 0;
		labelRes = 0;

		iconRes = 0;
		labelRes = 0;
	}

	final FocusModeSetting gallery;

	public int iconRes;
	public int labelRes;
}
