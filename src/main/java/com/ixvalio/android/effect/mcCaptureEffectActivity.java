/*
 * Shows a captured or opened image, lets the user pick an effect from a row of thumbnails, and
 * renders or launches that effect. onCreate takes the file path from the intent according to the
 * start mode, wires the button layers for the device mode to EffectHandler listeners, then binds
 * mcCaptureService. setupPreview decodes a scaled original and a thumbnail source, adds the
 * preview image and, for a stored category above zero, hands effectBitmap to EffectLauncher while
 * the progress bar shows. buildGallery renders one thumbnail for each entry of effect row 1, and
 * applyEffect renders the chosen entry onto effectBitmap. An optional auto-save countdown re-posts
 * message 6002 each second and, at zero, launches the effect on the file and finishes.
 */
package com.ixvalio.android.effect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.app.DisplayUtil;
import com.ixvalio.android.app.EffectTable;
import com.ixvalio.android.app.SettingsStorage;
import com.ixvalio.android.app.mcApplication;
import com.ixvalio.android.app.mcEffectNativeFunc;
import com.ixvalio.android.capture.CaptureContext;
import com.ixvalio.android.capture.mcCaptureService;
import com.ixvalio.android.preview.VibratorHelper;
import com.ixvalio.android.settings2.CameraSettings;

import java.util.ArrayList;

public class mcCaptureEffectActivity extends Activity {

	static String TAG = "mcCaptureEffectActivity";

	/**
	 * Data string of an ACTION_VIEW intent, or a path taken from the extras. setupPreview decodes
	 * it and the countdown passes it to startEffect.
	 */
	String filePath;

	mcCaptureService captureService;

	ImageView previewImage;
	RelativeLayout currentFrameLayer;

	boolean serviceConnected = false;

	/**
	 * Scaled decode of filePath. Effects read from it and never write to it, so applyEffect can
	 * always re-render from it.
	 */
	Bitmap originalBitmap;
	/**
	 * Mutable ARGB_8888 copy that DoEffect and applyBitmap write into. It is what the preview
	 * shows after an effect is applied.
	 */
	Bitmap effectBitmap;
	/**
	 * Small source image for the gallery thumbnails. If no thumbnail can be made, it is a full
	 * copy of originalBitmap.
	 */
	Bitmap previewBitmap;

	ProgressBar waitingProgress;

	LinearLayout icSelectButtonLayer;
	LinearLayout selectButtonLayer;

	/**
	 * Created only in setupPreview, so it is null until then. The countdown's final tick uses it.
	 */
	EffectLauncher effectLauncher;

	/**
	 * Set to this in onCreate and used as the Context for the dialog and dipToPx.
	 */
	mcCaptureEffectActivity self;
	EffectHandler effectHandler;

	SettingsStorage settingsStorage;

	GridView galleryView;
	GalleryAdapter galleryAdapter;
	/**
	 * Shared with GalleryAdapter without copying. buildGallery clears and refills it before
	 * building a new adapter.
	 */
	ArrayList thumbnails;

	LinearLayout selectModeLayout;
	RelativeLayout saveLayer;
	RelativeLayout mainFrameOnlyLayer;
	RelativeLayout mainFrameLayer;
	RelativeLayout chargeLayer;
	RelativeLayout cancelLayer;

	RelativeLayout icApplyLayer;
	RelativeLayout icChargeLayer;
	RelativeLayout icRecaptureLayer;
	RelativeLayout icCancelLayer;

	/**
	 * Row of EffectTable.effects. In each entry, column 0 is the option passed to the native code
	 * (a negative value means no effect) and column 1 is the name's string resource.
	 */
	int effectCategory = 0;
	/**
	 * Entry within row effectCategory. It also selects the gallery item and sets the scroll
	 * offset.
	 */
	int effectIndex = 0;
	/**
	 * One instance is shared by EffectLauncher and EffectHandler.
	 */
	ApplyResultHandler callback = new ApplyResultHandler(this);

	// Counts down once per second; at zero applies the selected effect to the file and finishes.
	static void tickCountdown(mcCaptureEffectActivity activity) {
		// Example: startCountdown(3) shows 3, then ticks one second apart show 2 and 1, and the
		// third tick reaches 0 and takes the else branch.
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.updateCountdown(true, activity.countdown);
			// Re-posts the same 6002 message that startCountdown posts, one second later.
			activity.handler.sendEmptyMessageDelayed(6002, 1000L);
		} else {
			activity.updateCountdown(false, 0);
			// Launches column 0 of the current selection on the file itself, not on the preview
			// bitmaps. effectLauncher must already exist.
			activity.effectLauncher.startEffect(activity.filePath, activity.effectCategory, EffectTable.effects[activity.effectCategory][activity.effectIndex][0]);
			// Cleared before finish so the flag never stays set after the countdown completes.
			activity.countingDown = false;
			activity.finish();
		}
	}

	/**
	 * With seconds equal to 0 the timer is hidden, nothing is posted, and countingDown is left
	 * unchanged.
	 */
	static void startCountdown(mcCaptureEffectActivity activity, int seconds) {
		activity.countdown = seconds;
		activity.updateCountdown(seconds != 0, seconds);
		if (seconds != 0) {
			activity.countingDown = true;
			activity.handler.sendEmptyMessageDelayed(6002, 1000L);
		}
	}

	static void setCaptureDone(mcCaptureEffectActivity activity) {
		activity.captureDone = true;
	}

	static boolean isEffectEnabled()  {
		return true;
	}

	/**
	 * 1 for an ACTION_VIEW intent, otherwise the STARTMODE extra. Mode 3 takes the path from
	 * FILENAME and every other mode from CAPTURECONTEXT.
	 */
	int startMode = 0;

	public final int getStartMode() {
		return startMode; 
	}

	/**
	 * Mode values recognised by setPreviewMode: AUTO_SAVEMODE starts vibration and CONTINUE_MODE
	 * cancels it.
	 */
	final int AUTO_SAVEMODE = 0;
	final int CONTINUE_MODE = 1;

	/**
	 * Assigned in onCreate. updateCountdown and resetCountdown must run after that.
	 */
	private RelativeLayout saveTimerLayer = null;
	private TextView saveTimerText = null;

	boolean captureDone = false;
	
	/**
	 * Vibration changes only when shock feedback is on, and mode values other than the two
	 * constants are ignored. vibratorHelper is assigned at the end of onCreate, so this must
	 * not run earlier.
	 */
	public final void setPreviewMode(int mode) {
		if (CameraSettings.isShockFeedback) {
			if (AUTO_SAVEMODE == mode) {
				vibratorHelper.vibrate();
			} else if (CONTINUE_MODE == mode) {
				vibratorHelper.cancelVibration();
			}
		}
	}
	
	private VibratorHelper vibratorHelper = null;

	private ServiceConnection serviceConnection = new ActivityServiceConnection(this);
	
	/**
	 * True from a non-zero startCountdown until the last tick or resetCountdown.
	 */
	public boolean countingDown = false; 
	/**
	 * Seconds left. Decremented once per 6002 tick.
	 */
	int countdown = 0;
	
    public Handler handler = new ActivityHandler(this);
    
    /**
     * The text is the auto_savetime string followed by the number, for example that string plus
     * "3". Hiding uses INVISIBLE, so the layer keeps its space, unlike the GONE set in onCreate.
     */
    final void updateCountdown(boolean showOrHide, int seconds)
    {
    	if (showOrHide) {
    		this.saveTimerLayer.setVisibility(View.VISIBLE);
    	} else {
        	this.saveTimerLayer.setVisibility(View.INVISIBLE);
    	}
    	
    	this.saveTimerText.setText(getResources().getString(R.string.auto_savetime) + seconds);
    }

	final void showBitmap(Bitmap map) {
		// invalidate forces a redraw with the new bitmap.
		previewImage.setImageBitmap(map);
		previewImage.invalidate();
	}

	/**
	 * Relies on self, settingsStorage, effectHandler and the frame layers set in onCreate, and on
	 * captureService being assigned before the call.
	 */
	public final void setupPreview() {
		// A new launcher is made on every call, bound to the service as it is at that moment.
		effectLauncher = new EffectLauncher(self, captureService, this.callback);

		EffectBitmapProcessor effectBitmapProcessor = new EffectBitmapProcessor();
		effectBitmapProcessor.setScreenSize();

		originalBitmap = effectBitmapProcessor.decodeScaled(filePath);
		
		// If decoding fails, only the warning dialog is shown. previewImage, effectBitmap and
		// previewBitmap stay unset, and the frame layers stay hidden.
		if (originalBitmap == null) {
			new AlertDialog.Builder(this.self)
	        .setTitle(R.string.Warning_title)
	        .setMessage(R.string.SDCardNotSupportWarning)
	        .setNegativeButton(R.string.ok, new CancelDialogListener(this))
	        .create()
	        .show();

		} else {
			previewBitmap = effectBitmapProcessor.createThumbnail(); 

			if (previewBitmap == null) {
				// Fallback: the gallery is built from a full copy of the original.
				previewBitmap = Bitmap.createBitmap(originalBitmap);
			}
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Restores the last chosen category and entry from settings. They drive the first
			// render and, later, the gallery selection.
			this.effectCategory = this.settingsStorage.loadEffectMain();
			this.effectIndex = this.settingsStorage.getEffectSub();

			int index = this.effectCategory;

			// Only the main frame layer holds the preview here; the frame-only layer stays hidden.
			this.mainFrameLayer.setVisibility(View.VISIBLE);
			this.mainFrameOnlyLayer.setVisibility(View.INVISIBLE);
			this.currentFrameLayer = this.mainFrameLayer;
			
			// Together with ALIGN_PARENT_TOP, this places the preview between the top of the layer
			// and the gallery scroll view.
			lp.addRule(RelativeLayout.ABOVE, R.id.galleryScroll___1);
			previewImage = new ImageView(this);
			previewImage.setImageBitmap(originalBitmap);
			previewImage.setId(11111);
			previewImage.setClickable(true);
			previewImage.setOnTouchListener(effectHandler.touchListener);

			// A mutable copy is needed because effects write into it, while originalBitmap stays
			// untouched.
			effectBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

			lp.alignWithParent = true;
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			currentFrameLayer.addView(previewImage, lp);

			// Category 0 applies nothing, so the preview shows the original and the progress bar
			// stays hidden.
			if (index > 0) {
				this.waitingProgress.setVisibility(View.VISIBLE);
				this.effectLauncher.applyBitmap(this.effectBitmap, index, EffectTable.effects[this.effectCategory][this.effectIndex][0]);
			}
		}

	}

	public final boolean isCaptureDone() { return captureDone; }
	/**
	 * Clears the countdown state and hides the timer without posting anything.
	 */
	public final void resetCountdown() {
		countingDown = false;
		countdown = 0;
		this.saveTimerLayer.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Reset on each creation. setCaptureDone sets it to true.
		captureDone = false;
		
		Intent intent = getIntent();
		String action = intent.getAction(); 

		if (Intent.ACTION_VIEW.equals(action)) {
			startMode = 1;

			filePath = intent.getDataString();
		} else {
			// Any intent other than ACTION_VIEW must carry extras with STARTMODE.
			Bundle captureParamBundle = intent.getExtras();
			startMode = captureParamBundle.getInt("STARTMODE");

			if (startMode == 3) {
				filePath = captureParamBundle.getString("FILENAME");

			} else {
				// Every start mode other than 3 needs a serializable CAPTURECONTEXT extra.
				CaptureContext param = (CaptureContext)intent.getSerializableExtra("CAPTURECONTEXT");
				filePath = param.getPath();
			} 
		}

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.effect_charge_main);

		self = this;
		
		this.saveTimerLayer = (RelativeLayout) this.findViewById(R.id.camera_save_timer_duration_layer_id);
		this.saveTimerText = (TextView) this.findViewById(R.id.textView_camera_save_timer_duration);

		// The timer starts fully hidden. Its text is hidden as well when autoTimeSaved is 0.
		this.saveTimerLayer.setVisibility(View.GONE);		
		this.saveTimerText.setText(CameraSettings.getAutoTimeSaved());
		if (CameraSettings.autoTimeSaved == 0) {
			this.saveTimerText.setVisibility(View.GONE);
		}	
		
		selectModeLayout = (LinearLayout) this.findViewById(R.id.effect_charge_select_mode_id);

		mainFrameOnlyLayer = (RelativeLayout) this.findViewById(R.id.effect_charge_mainfarme_only_layer_id);
		mainFrameLayer = (RelativeLayout) this.findViewById(R.id.effect_charge_mainfarme_layer_id);

		waitingProgress = (ProgressBar) this.findViewById(R.id.effect_charge_waiting_progressBar_id);

		galleryView = (GridView) this.findViewById(R.id.effect_charge_select_gallery_id);

		icSelectButtonLayer = (LinearLayout) this.findViewById(R.id.effect_charge_ic_select_button_id);
		selectButtonLayer = (LinearLayout) this.findViewById(R.id.effect_charge_select_button_id);

		// Must be created before the wiring below, because the listeners are read from it.
		this.effectHandler = new EffectHandler(this, this.callback);

		// Default device mode uses the save, charge and cancel buttons. Otherwise the icon layer
		// with apply, charge, recapture and cancel is used. Only the chosen set's fields are
		// assigned; the other set's fields stay null.
		if (mcApplication.isDeviceModeDefault()) {
			selectButtonLayer.setVisibility(View.VISIBLE);
			icSelectButtonLayer.setVisibility(View.INVISIBLE);

			saveLayer = (RelativeLayout) this.findViewById(R.id.eft_charge_save_layer_id);
			chargeLayer = (RelativeLayout) this.findViewById(R.id.eft_charge_charge_layer_id);
			cancelLayer = (RelativeLayout) this.findViewById(R.id.eft_charge_cancel_layer_id);

			saveLayer.setOnClickListener(effectHandler.clickListener);
			chargeLayer.setOnClickListener(effectHandler.clickListener);
			cancelLayer.setOnClickListener(effectHandler.clickListener);

			saveLayer.setOnTouchListener(effectHandler.touchListener);
			chargeLayer.setOnTouchListener(effectHandler.touchListener);
			cancelLayer.setOnTouchListener(effectHandler.touchListener);

		} else {
			selectButtonLayer.setVisibility(View.INVISIBLE);
			icSelectButtonLayer.setVisibility(View.VISIBLE);

			icApplyLayer = (RelativeLayout) this.findViewById(R.id.eft_charge_ic_apply_layer_id);
			icChargeLayer = (RelativeLayout) this.findViewById(R.id.eft_charge_ic_charge_layer_id);
			icRecaptureLayer = (RelativeLayout) this.findViewById(R.id.eft_charge_ic_recapture_layer_id);
			icCancelLayer = (RelativeLayout) this.findViewById(R.id.eft_charge_ic_cancel_layer_id);

			icApplyLayer.setOnClickListener(effectHandler.clickListener);
			icChargeLayer.setOnClickListener(effectHandler.clickListener);
			icRecaptureLayer.setOnClickListener(effectHandler.clickListener);
			icCancelLayer.setOnClickListener(effectHandler.clickListener);

			icApplyLayer.setOnTouchListener(effectHandler.touchListener);
			icChargeLayer.setOnTouchListener(effectHandler.touchListener);
			icRecaptureLayer.setOnTouchListener(effectHandler.touchListener);
			icCancelLayer.setOnTouchListener(effectHandler.touchListener);
		}

		// Everything stays hidden until setupPreview shows mainFrameLayer and adds the preview.
		selectModeLayout.setVisibility(View.INVISIBLE);
		mainFrameOnlyLayer.setVisibility(View.INVISIBLE);
		mainFrameLayer.setVisibility(View.INVISIBLE);
		waitingProgress.setVisibility(View.INVISIBLE);

		thumbnails = new ArrayList();

		// Bound here and unbound in onDestroy. settingsStorage and vibratorHelper are created only
		// after the bind request.
		this.bindService(new Intent(this, mcCaptureService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		this.settingsStorage = new SettingsStorage(this);

		this.vibratorHelper = new VibratorHelper(this);
	}

	/**
	 * The title is the selected entry's name, from column 1, followed by the clickforOrg string.
	 */
	final void updateTitle() {
		TextView titleTextView = (TextView) this.findViewById(R.id.textView_top_sence_id);

		String effectName = (String) this.getResources().getText(EffectTable.effects[this.effectCategory][this.effectIndex][1]);
		String tempString = effectName + this.getResources().getString(R.string.clickforOrg);

		titleTextView.setTextColor(R.string.CameraNotSupportWarning);
		titleTextView.setText(tempString);
	}

	/**
	 * Renders synchronously on the calling thread. Needs originalBitmap and effectBitmap from a
	 * successful setupPreview.
	 */
	final void applyEffect() {
		mcEffectNativeFunc effectNativeProxy = new mcEffectNativeFunc();
		int effectOption = EffectTable.effects[this.effectCategory][this.effectIndex][0]; 

		if (effectOption >= 0) {			
			// The native code reads originalBitmap and writes into the existing effectBitmap.
			effectNativeProxy.DoEffect(originalBitmap, effectBitmap, this.effectCategory, effectOption);
		} else {   
			// A negative option means no effect, so effectBitmap is replaced by a fresh copy of
			// the original.
			effectBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);    			
		}

		showBitmap(effectBitmap);        		

	}

	/**
	 * Thumbnails always come from row 1 of EffectTable.effects, whatever effectCategory is. The
	 * arrays of 100 limit that row to 100 entries.
	 */
	final void buildGallery() {
		int[] effectOptions = new int[100];
		int[] effectNames = new int[100];
		String[] filterTitles = new String[100];

		mcEffectNativeFunc effectNativeProxy = new mcEffectNativeFunc(); 

		if (originalBitmap != null) {
			// The return value is not used, so effectCategory is not changed here.
			this.settingsStorage.loadEffectMain();

			int indexCount = EffectTable.effects[1].length;
			for (int i = 0; i < indexCount; i++) {
				effectOptions[i] = EffectTable.effects[1][i][0];
				effectNames[i] = EffectTable.effects[1][i][1];
			}

			this.thumbnails.clear();

			for (int index = 0; index < indexCount; index++)  {
				filterTitles[index] = getString(effectNames[index]);

				// Entries with an option of 0 or more get a rendered copy. A negative entry adds
				// previewBitmap itself, so that list element and previewBitmap are the same
				// object.
				if (effectOptions[index] >= 0) {				
					Bitmap thumbnail = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);

					effectNativeProxy.DoEffect(this.previewBitmap, thumbnail, 1, effectOptions[index]);

					this.thumbnails.add(thumbnail);					
				} else {
					this.thumbnails.add(previewBitmap);    				
				}					
			}

			// A new adapter on each call. Its constructor selects item 0, and selectItem then
			// moves the selection to effectIndex.
			this.galleryAdapter = new GalleryAdapter(this.thumbnails, this, filterTitles);

			this.galleryAdapter.selectItem(this.effectIndex);

			this.galleryView.setAdapter(this.galleryAdapter);

			// One column per thumbnail keeps the grid to a single row, scrolled by the enclosing
			// HorizontalScrollView.
			this.galleryView.setNumColumns(this.thumbnails.size());
			this.galleryView.setStretchMode(GridView.STRETCH_SPACING);
			this.galleryView.setSelection(this.effectIndex);

			HorizontalScrollView horizontalScrollView = (HorizontalScrollView) this.findViewById(R.id.galleryScroll___1);        	
			// The offset is dipToPx(46) per item, so effectIndex 3 scrolls by three of those
			// widths.
			horizontalScrollView.smoothScrollTo((DisplayUtil.dipToPx(self, 46) * this.effectIndex), 0);

		} else {
			Log.v(TAG, "NO effect bitmap ready!!");
		}
	}

	/**
	 * Uses the same offset as the end of buildGallery: dipToPx(46) per entry, times effectIndex.
	 */
	final void scrollToSelected() {
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) this.findViewById(R.id.galleryScroll___1);        	
		horizontalScrollView.smoothScrollTo((DisplayUtil.dipToPx(self, 46) * this.effectIndex), 0);
		
	}
	
	@Override
	protected void onDestroy() {		
		this.unbindService(this.serviceConnection);
		super.onDestroy();      	
	}

}
