/*
 * Handles taps on the effect screen's buttons. Any tap first cancels a running countdown by
 * dropping messages 6001 and 6002 and resetting it, and nothing more happens until capture is
 * done. The button's id then picks the action: step to the next effect and reapply it, discard the
 * captured file and close, send the apply request, or save the picture with the selected effect.
 */
package com.ixvalio.android.effect;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.ixvalio.android.R;
import com.ixvalio.android.app.DisplayUtil;
import com.ixvalio.android.app.EffectTable;
import com.ixvalio.android.preview.PicturePathUtil;

import java.io.File;

final class ChargeClickListener implements View.OnClickListener {

	ChargeClickListener(EffectHandler hdl) {
		owner = hdl;
	}

	public void onClick(View view) {
		if (owner.activity.countingDown)
		{
			owner.activity.handler.removeMessages(6001);
			owner.activity.handler.removeMessages(6002);
			owner.activity.resetCountdown();
		}
		// Taps before capture is done are ignored, but the countdown reset above has already run.
		if (!owner.activity.isCaptureDone())
		{
			return;
		}
		switch (view.getId())
		{
			case R.id.eft_charge_charge_layer_id:
				Log.v(EffectHandler.TAG, "mcEftOnSelectedListener:" + owner.activity.effectIndex);
				owner.activity.effectIndex++;

				// Wraps to the first effect after the last one. The bound is the length of
				// EffectTable.effects[1] whatever effectCategory is; with 5 entries, index 4 steps
				// to 0.
				if (owner.activity.effectIndex >= EffectTable.effects[1].length)
				{
					owner.activity.effectIndex = 0;
				}
				owner.activity.galleryAdapter.selectItem(owner.activity.effectIndex);
				owner.activity.galleryAdapter.notifyDataSetChanged();
				owner.activity.settingsStorage.saveEffectSettings(owner.activity.effectCategory, owner.activity.effectIndex);
				owner.activity.updateTitle();
				owner.activity.applyEffect();
				owner.activity.scrollToSelected();
				break;
			case R.id.eft_charge_cancel_layer_id:
				// Outside start mode 3 the captured file is deleted before the activity closes.
				if (owner.activity.getStartMode() != 3)
				{
					new File(owner.activity.filePath).delete();
				}
				owner.activity.finish();
				break;
			case R.id.eft_charge_ic_apply_layer_id:
				// Message 6003 goes to the handler given to EffectHandler, not to the activity's
				// countdown handler.
				owner.handler.sendEmptyMessage(6003);
				break;
			// These two ids only end the switch; their taps do nothing beyond the countdown reset
			// above.
			case R.id.eft_charge_ic_charge_layer_id:
				break;
			case R.id.eft_charge_ic_recapture_layer_id:
				break;
			case R.id.eft_charge_ic_cancel_layer_id:
				if (owner.activity.getStartMode() != 3)
				{
					new File(owner.activity.filePath).delete();
				}
				owner.activity.finish();
				break;
			case R.id.eft_charge_save_layer_id:
				// With too little storage an alert is shown and the activity stays open; otherwise
				// it finishes after whichever branch below runs.
				if (!DisplayUtil.hasEnoughStorage(0))
				{
					new AlertDialog.Builder(owner.activity).setTitle(R.string.not_enough_ext_mem_title)
							.setMessage(R.string.not_enough_ext_mem).setNegativeButton(R.string.ok, null).create().show();
				}
				else
				{
					// A non-negative first value in the selected effect entry starts that effect
					// on the captured file, with that value as the index.
					if (EffectTable.effects[owner.activity.effectCategory][owner.activity.effectIndex][0] >= 0)
					{
						owner.activity.effectLauncher.startEffect(owner.activity.filePath, owner.activity.effectCategory,
								EffectTable.effects[owner.activity.effectCategory][owner.activity.effectIndex][0]);
					} else if (owner.activity.getStartMode() == 2)
					{
						// no effect selected: just move the captured picture into the save folder
						int start_idx = owner.activity.filePath.lastIndexOf(File.separator);
						// start_idx is at the last separator, so saveName keeps it and outDir +
						// saveName joins cleanly; for /tmp/a.jpg, saveName is /a.jpg.
						String saveName = owner.activity.filePath.substring(start_idx);
						String outDir = PicturePathUtil.ensureSaveDir();
						String saveFile = outDir + saveName;
						// The rename is skipped when the file already sits at the target path,
						// compared case-insensitively.
						if (!owner.activity.filePath.equalsIgnoreCase(saveFile))
						{
							new File(owner.activity.filePath).renameTo(new File(saveFile));
						}
					}
					owner.activity.finish();
				}
				break;
			default:
				Log.v(EffectHandler.TAG, "onTouch default");
				break;
		}
	}
	final EffectHandler owner;
}
