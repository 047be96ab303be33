/*
 * Effect picker panel built on CameraModeBar: it fills a grid from the effect table, marks the
 * stored effect and, through EffectClickListener, saves a new pick and closes. Opening it hides
 * the shoot bar's mode button. Closing it restores that button, re-enables the settings and
 * refreshes the effect label.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.ixvalio.android.R;
import com.ixvalio.android.app.EffectTable;
import com.ixvalio.android.app.SettingsStorage;

public final class EffectSelectUI extends CameraModeBar {

	String logTag = "mcPreviewEffectSelectUI";
	private GridView effectGrid;
	public View.OnClickListener itemClickListener = new EffectClickListener(this);
	/**
	 * These initialisers read activity, which the superclass constructor has already set when they
	 * run; itemClickListener must stay above the adapter that receives it.
	 */
	SettingsStorage effectStore = new SettingsStorage(activity);
	EffectAdapter effectAdapter = new EffectAdapter(EffectTable.effects[1], activity, itemClickListener);

	EffectSelectUI(McPreviewActivity activity) {
		super(activity, R.id.preview_eft_layer_id, R.id.imageView_camera_eft_button, 3);
		refreshEffectSelectUI();
	}

	@Override
	public final void show() {
		super.show();
		activity.shootButtonUi.hideModeButton();
	}

	@Override
	public final void hide() {
		super.hide();
		activity.shootButtonUi.updateModeButton();
	}

	public final void refreshEffectSelectUI() {
		Log.v(logTag, "refreshEffectSelectUI");
		int selectedEffect = effectStore.getEffectSub();
		effectAdapter.setSelected(selectedEffect);
		loadAnimations();
		effectGrid = (GridView) activity.findViewById(R.id.grid_effects);
		effectGrid.setAdapter(effectAdapter);
		// The stored effect value is also used as the grid position to scroll to.
		effectGrid.setSelection(selectedEffect);
	}

	/**
	 * Hides the panel, gives the top controls back and names the chosen effect on the screen.
	 */
	public final void closeEffectSelect() {
		hide();
		activity.setSettingsShown(true);
		activity.shootButtonUi.updateEftTopText();
	}
}
