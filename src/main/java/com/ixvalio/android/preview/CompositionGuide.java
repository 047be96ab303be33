/*
 * Draws the composition grid over the preview. The constructor sizes four 2 px guide lines from
 * the screen size and places their containers around the centre of the screen. updateVisibility
 * shows or hides the whole layer from the stored composition setting, reading it on each call, so
 * it has to be called again after that setting changes.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvalio.android.R;

public final class CompositionGuide {

	static String logTag = "mcPreviewComposition";
	private McPreviewActivity previewActivity = null;
	private SettingModeUi settingsSource = null;

	// 构图
	private RelativeLayout compositionLayer = null;
	private ImageView verticalLineOne = null;
	private ImageView horizontalLineOne = null;

	private ImageView verticalLineTwo = null;
	private ImageView horizontalLineTwo = null;
	private LinearLayout horizontalLineOneLayout = null;
	private LinearLayout horizontalLineTwoLayout = null;
	private LinearLayout verticalLineOneLayout = null;
	private LinearLayout verticalLineTwoLayout = null;

	CompositionGuide(McPreviewActivity previewActivity,
			SettingModeUi settingsSource) {
		this.previewActivity = previewActivity;
		this.settingsSource = settingsSource;
		if (compositionLayer == null) {
			compositionLayer = (RelativeLayout) this.previewActivity
					.findViewById(R.id.preview_composition_layer_id);
		}

		verticalLineOne = (ImageView) this.previewActivity
				.findViewById(R.id.vertical_line_imageview_id);
		verticalLineTwo = (ImageView) this.previewActivity
				.findViewById(R.id.vertical_line2_imageview_id);
		horizontalLineOne = (ImageView) this.previewActivity
				.findViewById(R.id.horizontal_line_imageview_id);
		horizontalLineTwo = (ImageView) this.previewActivity
				.findViewById(R.id.horizontal_line2_imageview_id);

		horizontalLineOneLayout = (LinearLayout) this.previewActivity
				.findViewById(R.id.horizontal_line_one_id);
		horizontalLineTwoLayout = (LinearLayout) this.previewActivity
				.findViewById(R.id.horizontal_line_two_id);
		verticalLineOneLayout = (LinearLayout) this.previewActivity
				.findViewById(R.id.vertical_line_one_id);
		verticalLineTwoLayout = (LinearLayout) this.previewActivity
				.findViewById(R.id.vertical_line_two_id);

		// The views named vertical are sized as long, 2 px tall strips, 110 px shorter than the
		// screen width; a width of 1080 gives 970.
		verticalLineOne.setLayoutParams(new LinearLayout.LayoutParams(
				this.previewActivity.getScreenWidth() - 110, 2));// 宽高设置
		verticalLineTwo.setLayoutParams(new LinearLayout.LayoutParams(
				this.previewActivity.getScreenWidth() - 110, 2));// 宽高设置

		// The views named horizontal are 2 px wide and 200 px shorter than the screen height; a
		// height of 1920 gives 1720.
		horizontalLineOne.setLayoutParams(new LinearLayout.LayoutParams(2,
				this.previewActivity.getScreenHeight() - 200));// 宽高设置
		horizontalLineTwo.setLayoutParams(new LinearLayout.LayoutParams(2, this.previewActivity
				.getScreenHeight() - 200));// 宽高设置

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Containers of the views named horizontal sit 60 px either side of the centre; a width of
		// 1080 gives left margins of 480 and 600, 120 px apart.
		params.leftMargin = this.previewActivity.getScreenWidth() / 2 - 60;
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.leftMargin = this.previewActivity.getScreenWidth() / 2 + 60;
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Containers of the views named vertical sit 90 px above and below the centre; a height of
		// 1920 gives top margins of 870 and 1050.
		params3.topMargin = this.previewActivity.getScreenHeight() / 2 - 90;
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params4.topMargin = this.previewActivity.getScreenHeight() / 2 + 90;
		horizontalLineOneLayout.setLayoutParams(params);

		// Centring inside each full-size container keeps the 2 px line in the middle of the other
		// axis.
		horizontalLineOneLayout.setVerticalGravity(Gravity.CENTER);
		horizontalLineTwoLayout.setLayoutParams(params2);
		horizontalLineTwoLayout.setVerticalGravity(Gravity.CENTER);
		verticalLineOneLayout.setLayoutParams(params3);
		verticalLineOneLayout.setHorizontalGravity(Gravity.CENTER);

		verticalLineTwoLayout.setLayoutParams(params4);
		verticalLineTwoLayout.setHorizontalGravity(Gravity.CENTER);

		// Applies the stored setting once, so the layer starts in the matching state.
		updateVisibility();// 构图参考线显示更新
	}

	// 构图参考线更新
	public void updateVisibility() {
		if (settingsSource.getCompositionMode()) {
			Log.v(logTag, "display");
			compositionLayer.setVisibility(View.VISIBLE);
		} else {
			Log.v(logTag, "hidden");
			compositionLayer.setVisibility(View.GONE);
		}
	}

}
