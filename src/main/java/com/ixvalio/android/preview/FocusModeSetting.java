/*
 * Filters a camera's supported focus modes down to auto, infinity, macro and normal (lower or
 * upper case), plus any entry that matches a caller-supplied alias. It then builds one
 * FocusModeItem per kept mode, giving it an icon and label. updateFocusModes rebuilds both lists
 * and can be called again whenever the supported modes change. The index-based getters read those
 * lists, but only for a camera facing other than 1 with non-empty data. In every other case they
 * return fixed infinity resources or an empty string, and getCount reports 1.
 */
package com.ixvalio.android.preview;

import android.content.Context;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.CameraSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FocusModeSetting {
	private String logTag = "mcPreviewGetFocusModeList";

	private Context context = null;

	private List focusModeList = null;

	/**
	 * Parallel to focusModeList: entry i describes mode i, because every kept mode, alias matches
	 * included, gets exactly one item.
	 */
	private List focusItems = null;  

	private List modeAliases = null;
	
	public FocusModeSetting(Context context, List modes, List aliases) {
		this.context = context;
		focusModeList = new ArrayList();
		focusItems = new ArrayList();

		updateFocusModes(modes, aliases);
	}

	private void logFocusModes() {
		Log.v(logTag, "init ++++++++++++");

		Iterator it = focusModeList.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			Log.v(logTag, "mFocusModeList:" + obj);
		}

		Log.v(logTag, "init ------------------------");
	}

	/**
	 * Maps each kept mode to resources. A mode that matches an alias instead of a known name gets
	 * the macro icon with the "other" label.
	 */
	private void buildFocusItems() {
		if ((focusModeList != null) && (focusModeList.size() > 0)) {
			for (int i = 0; i < focusModeList.size(); i++) {
				FocusModeItem item = new FocusModeItem(this);

				Log.v(logTag, "signedIndexArray focusName:"+ focusModeList.get(i));

				if (((((String) focusModeList.get(i)).equals("auto")) || (((String) focusModeList.get(i)).equals("AUTO")))) {
					item.iconRes = R.drawable.camera_quicklink_auto_on;
					item.labelRes = R.string.camera_setting_quicklink_auto_str;
					focusItems.add(item);
				}

				else if (((((String) focusModeList.get(i)).equals("infinity")) || (((String) focusModeList.get(i)).equals("INFINITY")))) {
					item.iconRes = R.drawable.camera_quicklink_endness_on;
					item.labelRes = R.string.camera_setting_quicklink_infinity_str;
					focusItems.add(item);
				}

				else if (((((String) focusModeList.get(i)).equals("macro")) || (((String) focusModeList.get(i)).equals("MACRO")))) {
					item.iconRes = R.drawable.camera_quicklink_micr_on;
					item.labelRes = R.string.camera_setting_quicklink_micr_str;
					focusItems.add(item);
				}

				else if (((((String) focusModeList.get(i)).equals("normal")) || (((String) focusModeList.get(i)).equals("NORMAL")))) {
					item.iconRes = R.drawable.ca_quicklink_nromal_on;
					item.labelRes = R.string.camera_setting_quicklink_normal_str;
					focusItems.add(item);
				}

				else if (modeAliases != null) {

					for (int j = 0; j < modeAliases.size(); j++) {

						if (((String) focusModeList.get(i))
								.equals(modeAliases.get(j))) {
							item.iconRes = R.drawable.camera_quicklink_micr_on;
							item.labelRes = R.string.camera_setting_quicklink_other_str;
							focusItems.add(item);
							break;
						}
					}
					
				}

			}
		}
	}

	private boolean hasValidData() {
		if ((focusModeList != null) && (focusModeList.size() > 0) && (focusItems != null) && (focusItems.size() > 0)) {
			return true;
		}

		Log.e(logTag, "focus Is not Support");
		return false;
	}

	/**
	 * Returns the smaller of the two list sizes; for example, 3 modes and 3 items give 3. A facing
	 * value of 1 always yields 1, regardless of the lists.
	 */
	public final int getCount() {
		int count = 1;

		if (CameraSettings.getCameraFacing() == 1) {
			return count;
		}

		if (focusModeList.size() > focusItems.size()) {
			count = focusItems.size();
		} else {
			Log.v(logTag, "getListNum mFocusModeList.size():"
					+ focusModeList.size() + ",mValue.size()"
					+ focusItems.size());
			count = focusModeList.size();
		}

		return count;
	}

	/**
	 * Only the upper bound of index is checked, so callers must pass a non-negative index. When
	 * the data is invalid, the index is too large, or the facing is 1, the result falls back to
	 * the infinity label.
	 */
	public final int getLabelResId(int index) {
		boolean success = hasValidData();

		if (success && (focusItems.size() > index)
				&& CameraSettings.getCameraFacing() != 1) {
			FocusModeItem item = (FocusModeItem) focusItems.get(index);
			return item.labelRes;
		}

		return R.string.camera_setting_quicklink_infinity_str;
	}

	/**
	 * Clears both lists and stores the new aliases before filtering, so the aliases are in place
	 * when buildFocusItems runs. If supportedModes is null or empty, both lists end up empty.
	 */
	public final void updateFocusModes(List supportedModes,List modeAliases) {
		if ((focusModeList != null) && (focusModeList.size() != 0)) {
			focusModeList.clear();
		}

		if ((focusItems != null) && (focusItems.size() != 0)) {
			focusItems.clear();
		}

		this.modeAliases = modeAliases;

		if (supportedModes != null && supportedModes.size() > 0) {
			for (int i = 0; i < supportedModes.size(); i++) {
				Log.v(logTag, "splitFocusModeList focusMode:"
						+ supportedModes.get(i));

				if (((String) supportedModes.get(i)).equals("auto")) {
					focusModeList.add("auto");
				}

				else if (((String) supportedModes.get(i)).equals("infinity")) {
					focusModeList.add("infinity");
				}

				else if (((String) supportedModes.get(i)).equals("macro")) {
					focusModeList.add("macro");
				} else if (((String) supportedModes.get(i)).equals("normal")) {
					focusModeList.add("normal");
				}

				else if (((String) supportedModes.get(i)).equals("AUTO")) {
					focusModeList.add("AUTO");
				}

				else if (((String) supportedModes.get(i)).equals("INFINITY")) {
					focusModeList.add("INFINITY");
				}

				else if (((String) supportedModes.get(i)).equals("MACRO")) {
					focusModeList.add("MACRO");
				}

				else if (((String) supportedModes.get(i)).equals("NORMAL")) {
					focusModeList.add("NORMAL");
				}

				else {
					Log.v(logTag, "splitFocusModeList else mode:"
							+ supportedModes.get(i));

					if (this.modeAliases != null) {
						for (int j = 0; j < this.modeAliases.size(); j++) {

							if (((String) supportedModes.get(i))
									.equals(this.modeAliases.get(j))) {
								focusModeList
										.add((String) this.modeAliases.get(j));
								break;
							}
						}
					}
				}

			}
		}

		buildFocusItems();
		logFocusModes();
	}

	/**
	 * Uses the same checks as getLabelResId, falling back to the infinity icon.
	 */
	public final int getIconResId(int index) {
		boolean success = hasValidData();

		if (success && (focusItems.size() > index)
				&& CameraSettings.getCameraFacing() != 1) {
			FocusModeItem item = (FocusModeItem) focusItems.get(index);
			return item.iconRes;
		}

		return R.drawable.camera_quicklink_endness_on;
	}

	/**
	 * Reads the mode name at index under the same conditions, or returns an empty string.
	 */
	public final String getFocusMode(int index) {
		boolean success = hasValidData();

		if (success && (focusModeList.size() > index)
				&& CameraSettings.getCameraFacing() != 1) {
			return (String) focusModeList.get(index);
		}

		return "";
	}
}
