/*
 * Drives the camera preview's top bar: the flash, swap, video and option buttons, the zoom slider
 * with its label, and a popup of image settings (saturation, sharpness, brightness, contrast,
 * exposure, white balance) that is built only when first opened. The constructor binds the bar's
 * views and places the option button. One onClick dispatches, by view id, the buttons registered
 * with this object; it reads and writes values through activity.cameraInstance and ignores clicks
 * unless activity.captureMode is 0. The popup's views are created on the first option click, so
 * selectSetting, onProgressChanged and the reset handlers depend on that having happened. Helper
 * listeners in this package reach into the zoom fields and the activity directly.
 */
package com.ixvalio.android.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.CameraController;
import com.ixvalio.android.preview.McPreviewActivity;
import com.ixvalio.android.preview.VibratorHelper;
import com.ixvalio.android.filemanage.TouchDismissDialog;
import com.ixvalio.android.settings2.CameraSettings;

/**
 * Each view it wires up uses this object as touch listener for vibration feedback, and most also
 * use it as click listener; the popup's seek bar reports changes here too.
 */
public final class CameraTopSetting implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Also used as the log tag by ZoomLevelListener.
	 */
	static String logTag = "CameraPreviewTopSetting";
	
	/**
	 * Public so the package's zoom listeners can reach cameraInstance and captureMode.
	 */
	public McPreviewActivity activity;
	
	/**
	 * Decides in refreshTopButtons whether the video button is shown; it starts false.
	 */
	private boolean videoButtonEnabled = false;
	
	private ImageButton flashButton = null;
	private ImageButton optionButton = null;
	private ImageButton videoButton = null;
	private ImageButton swapButton = null;
	private ImageButton spaceButton = null;
	private ImageButton zoomShowButton = null;
	
	/**
	 * Package-visible so ZoomButtonClickListener can toggle its visibility.
	 */
	ViewGroup zoomBarLayout = null;
	
	private ViewGroup zoomLayout = null;
	/**
	 * Package-visible for ZoomHitAreaExpander and ZoomButtonClickListener.
	 */
	ZoomBarView zoomBar = null;
	private TextView zoomText = null;
	
	/**
	 * Created on the first option, hide or space click and reused afterwards; until then it is
	 * null, and so are the popup views below.
	 */
	PopupWindow popupWindow = null;
	private boolean popupShowing = false;
	
	public ImageButton saturationButton = null;
	public ImageButton sharpnessButton = null;
	public ImageButton brightnessButton = null;
	public ImageButton contrastButton = null;
	public ImageButton exposureButton = null;
	public ImageButton whiteBalanceButton = null;
	
	private View hideButton = null;
	
	public Button resetButton = null;
	public Button resetAllButton = null;
	
	public ViewGroup barLayout = null;
	
	/**
	 * The popup setting button whose panel is open, or null while the button row is showing;
	 * onProgressChanged and the reset button use it to decide which value to change.
	 */
	private View selectedView = null;
	
	private ViewGroup buttonLayout = null;
	
	private ViewGroup whiteBalanceLayout = null;
	private WhiteBalanceLayout whiteBalanceView = null;
	private WhiteBalanceAdapter whiteBalanceAdapter = null;
	
	public SeekBar seekBar = null;
	
	public TextView barText = null;
	public TextView valueText = null;
	
	/**
	 * True only while the reset button's call to selectSetting runs, telling it to redisplay the
	 * current selection instead of selecting the clicked view.
	 */
	private boolean resetting = false;
	
	private VibratorHelper vibratorHelper = null;
	
	/**
	 * Must run after the activity's layout is set and cameraInstance exists, because it looks up
	 * views and queries camera capabilities right away.
	 */
	public CameraTopSetting(McPreviewActivity activity) {
		
		this.activity = activity;
		
		this.flashButton = (ImageButton) activity.findViewById(R.id.cpo_top_btn_flash);
		this.optionButton = (ImageButton) activity.findViewById(R.id.cpo_top_btn_option);
		this.swapButton = (ImageButton) activity.findViewById(R.id.cpo_top_btn_swap);
		this.videoButton = (ImageButton) activity.findViewById(R.id.cpo_top_btn_video);
		
		// The touch listener only adds vibration; onTouch returns false, so the click still fires.
		this.videoButton.setOnClickListener(this);
		this.videoButton.setOnTouchListener(this);
		this.flashButton.setOnClickListener(this);
		this.optionButton.setOnClickListener(this);
		this.swapButton.setOnClickListener(this);
		
		this.flashButton.setOnTouchListener(this);
		this.optionButton.setOnTouchListener(this);
		this.swapButton.setOnTouchListener(this);
		
		// The option button's placement depends on which of the flash and swap buttons the
		// hardware allows.
		boolean isFlashSupported = this.activity.cameraInstance.isFlashSupported();
		boolean isSwapCamera = CameraController.hasMultipleCameras();
		
		// The params are changed in place and set again below, so the button lays out with the
		// added rule.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.optionButton.getLayoutParams();
		Log.v(logTag, "initTopSetting isFlash:" + isFlashSupported
				+ " isSwapCamera:" + isSwapCamera);
		
		// With both flash and swap present, no rule is added and the layout file's placement
		// stands.
		if ((!isFlashSupported) && (isSwapCamera)) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		} else if ((isFlashSupported) && (!isSwapCamera)) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		} else if (!isFlashSupported && !isSwapCamera) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}
		this.optionButton.setLayoutParams(layoutParams);
		

		this.zoomLayout = (ViewGroup) activity.findViewById(R.id.cpo_zoom_layout);
		this.zoomBarLayout = (ViewGroup) activity.findViewById(R.id.cpo_zoom_bar_layout);
		this.zoomText = (TextView) activity.findViewById(R.id.cpo_zoom_times);
		// The hit-area expander posted below runs later on the UI queue, after layout, when
		// getHitRect returns the bar's laid-out bounds.
		this.zoomBar = (ZoomBarView) activity.findViewById(R.id.cpo_zoom_bar);
		((View) this.zoomBar.getParent()).post(new ZoomHitAreaExpander(this));
		
		this.zoomShowButton = ((ImageButton) activity.findViewById(R.id.cpo_zoom_show_btn));
		// Clicks on the zoom show button go to ZoomButtonClickListener; only its touch events come
		// to this object.
		this.zoomShowButton.setOnClickListener(new ZoomButtonClickListener(this));
		this.zoomShowButton.setOnTouchListener(this);
		
		// The bar is sized to the camera's maximum zoom level; level changes from the bar reach
		// the camera through ZoomLevelListener.
		this.zoomBar.setMaxZoom(activity.cameraInstance.getZoomMax());
		this.zoomBar.setZoomListener(new ZoomLevelListener(this));
		
		// Sets the initial button visibility for the camera that is currently active.
		refreshTopButtons();
		
		this.resetting = false;
		
		this.vibratorHelper = new VibratorHelper(activity);
	}
	
	
	/**
	 * Toggles a popup setting. Tapping the selected button again closes its panel and shows the
	 * button row, and tapping another button opens that one's panel. On every path exactly one of
	 * barLayout, whiteBalanceLayout and buttonLayout is left visible. It is reached only through
	 * popup views, so the popup fields are set.
	 */
	private void selectSetting(View view) {
		if(!view.isSelected()) {
			
			if (this.selectedView != null) {
				this.selectedView.setSelected(false);
			}
			
			// after a reset the current selection is shown again with its new value
			if (resetting) {
				view = this.selectedView;
			} else {
				view.setSelected(true);
				this.selectedView = view;
			}
			
			// White balance has its own list panel; the other five settings share the seek bar
			// panel.
			if(!view.equals(this.whiteBalanceButton)) {
				
				this.barLayout.setVisibility(View.VISIBLE);
				this.buttonLayout.setVisibility(View.INVISIBLE);
				this.whiteBalanceLayout.setVisibility(View.INVISIBLE);
				
				
				if(view.equals(this.saturationButton)) {
					int i = this.activity.cameraInstance.getSaturation();
					// The max is set before the progress because SeekBar clamps progress to its
					// current max: with an old max of 10 and a saturation of 50, setting progress
					// first would show 10.
					this.seekBar.setMax(this.activity.cameraInstance.getSaturationMax());
					this.seekBar.setProgress(i);
					
					this.barText.setText(R.string.cpo_top_setting_bt_saturation);
					this.valueText.setText(String.valueOf(i));
					// Marking the button selected here matters on the reset path, where the
					// deselect above cleared it and the resetting branch did not select it again.
					this.saturationButton.setSelected(true);
				} else if(view.equals(this.sharpnessButton)) {
					int i = this.activity.cameraInstance.getSharpness();
					this.seekBar.setMax(this.activity.cameraInstance.getSharpnessMax());
					this.seekBar.setProgress(i);
					
					this.barText.setText(R.string.cpo_top_setting_bt_sharpness);
					this.valueText.setText(String.valueOf(i));
					this.sharpnessButton.setSelected(true);
				} else if (view.equals(this.brightnessButton)) {
					
					int i = this.activity.cameraInstance.getBrightness();
					
					this.seekBar.setMax(this.activity.cameraInstance.getBrightnessMax());
					this.seekBar.setProgress(i);
					
					this.barText.setText(R.string.cpo_top_setting_bt_brightness);
					this.valueText.setText(String.valueOf(i));
					this.brightnessButton.setSelected(true);
				}
				else if(view.equals(this.contrastButton)) {
					int i = this.activity.cameraInstance.getContrast();
					this.seekBar.setMax(this.activity.cameraInstance.getContrastMax());
					this.seekBar.setProgress(i);
					
					this.barText.setText(R.string.cpo_top_setting_bt_contrast);
					this.valueText.setText(String.valueOf(i));
					this.contrastButton.setSelected(true);
				} else if (view.equals(this.exposureButton)) {
					int i = this.activity.cameraInstance.getExposure();
					this.seekBar.setMax(this.activity.cameraInstance.getExposureMax());
					this.seekBar.setProgress(i);
					
					this.barText.setText(R.string.cpo_top_setting_bt_exposure);
					this.valueText.setText(String.valueOf(i));
					this.exposureButton.setSelected(true);
				}
			} else {
				this.barLayout.setVisibility(View.INVISIBLE);
				this.whiteBalanceLayout.setVisibility(View.VISIBLE);
				this.buttonLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			// A second tap on the open setting closes it and returns to the button row.
			view.setSelected(false);
			
			this.barLayout.setVisibility(View.INVISIBLE);
			this.whiteBalanceLayout.setVisibility(View.INVISIBLE);
			this.buttonLayout.setVisibility(View.VISIBLE);
			
			selectedView = null;
		}
	}
	
	private void showMessageDialog(String msg) {
		TouchDismissDialog dialog = new TouchDismissDialog(activity);
		View messageView = LayoutInflater.from(activity).inflate(R.layout.cpo_show_message, null);
		TextView messageText = (TextView) messageView.findViewById(R.id.cpo_show_message_text);
		messageText.setText(msg);
		dialog.setView(messageView);
		dialog.show();
	}
	
	/**
	 * Sets the flash icon from the current mode, or from the next mode when toggle is true. It
	 * returns true only when flash is supported; otherwise it shows the off icon. The strings
	 * "on", "auto" and "torch" get their own icons, and any other string, "off" included, ends
	 * with the off icon.
	 */
	private boolean updateFlashMode(boolean toggle) {
		
		if (this.activity.cameraInstance.isFlashSupported()) {
			
			String flashModeRaw = null;
			if(toggle) {
				flashModeRaw = this.activity.cameraInstance.toggleFlashMode();
			} else {
				flashModeRaw = CameraController.getFlashMode();
			}
			
			if(flashModeRaw.compareTo("off") == 0) {
				flashButton.setImageResource(R.drawable.cpo_flash_mode_off);
			}
			
			if(flashModeRaw.compareTo("on") == 0) {
				flashButton.setImageResource(R.drawable.cpo_flash_mode_on);
			} else if(flashModeRaw.compareTo("auto") == 0) {
				flashButton.setImageResource(R.drawable.cpo_flash_mode_auto);
			} else if(flashModeRaw.compareTo("torch") == 0) {
				flashButton.setImageResource(R.drawable.cpo_flash_mode_torch);
			} else {
				flashButton.setImageResource(R.drawable.cpo_flash_mode_off);
			}
			
			return true;
		} else {
			flashButton.setImageResource(R.drawable.cpo_flash_mode_off);
		}
		
		return false;
	}
	
	/**
	 * Shows or hides the top buttons for the active camera. With the front camera, flash, option
	 * and zoom are hidden and swap is shown. With the back camera, flash and swap follow hardware
	 * capability, and option and zoom are shown. Both branches make swap clickable again after the
	 * swap click disabled it; the back-camera branch also re-enables flash, option and zoom.
	 */
	public final void refreshTopButtons() {
		if (CameraController.isFrontFacing()) {
			this.flashButton.setVisibility(View.INVISIBLE);
			this.optionButton.setVisibility(View.INVISIBLE);
			
			if (videoButtonEnabled) {
				this.videoButton.setVisibility(View.VISIBLE);
			} else {
				this.videoButton.setVisibility(View.INVISIBLE);
			}
			
			this.zoomLayout.setVisibility(View.INVISIBLE);
			this.swapButton.setVisibility(View.VISIBLE);
			this.swapButton.setClickable(true);
		} else {
			boolean isFlashSupported = this.activity.cameraInstance.isFlashSupported();
			boolean isSwapCamera = CameraController.hasMultipleCameras();
			
			if ((!isFlashSupported) && (isSwapCamera)) {
				this.swapButton.setVisibility(View.VISIBLE);
				this.flashButton.setVisibility(View.INVISIBLE);
			}
			else if ((isFlashSupported) && (!isSwapCamera)) {
				this.swapButton.setVisibility(View.INVISIBLE);
				this.flashButton.setVisibility(View.VISIBLE);
				// Passing false reads the current mode without changing it.
				updateFlashMode(false);
			}
			else if ((!isFlashSupported) && (!isSwapCamera)) {
				this.swapButton.setVisibility(View.INVISIBLE);
				this.flashButton.setVisibility(View.INVISIBLE);
			}
			else {
				this.swapButton.setVisibility(View.VISIBLE);
				this.flashButton.setVisibility(View.VISIBLE);
				updateFlashMode(false);
			}
			
			if (videoButtonEnabled) {
				this.videoButton.setVisibility(View.VISIBLE);
				this.videoButton.setClickable(true);
			} else {
				this.videoButton.setVisibility(View.INVISIBLE);
			}
			
			this.optionButton.setVisibility(View.VISIBLE);
			
			// Reloads the bar position from the camera's current zoom level before the zoom layout
			// is shown.
			this.zoomBar.setZoomLevel(this.activity.cameraInstance.getZoom());

			this.zoomLayout.setVisibility(View.VISIBLE);
			
			this.flashButton.setClickable(true);
			this.optionButton.setClickable(true);
			this.swapButton.setClickable(true);
			this.zoomLayout.setClickable(true);
		}
	}
	
	/**
	 * Formats the camera's zoom ratio for this level with one decimal. A ratio of 235 gives 235 /
	 * 100 = 2 and 235 % 100 / 10 = 3, so "2.3X"; the hundredths digit is dropped, and 100 gives
	 * "1.0X".
	 */
	public final void setZoomText(int level) {
		int ratio = this.activity.cameraInstance.getZoomRatio(level);
		String str = ratio / 100 + "." + ratio % 100 / 10 + "X";
		Log.v(logTag, "setZoomText String:" + str);
		this.zoomText.setText(str);
	}
	
	public final void setZoomBarVisible(boolean visible) {
		if (visible) {
			this.zoomBarLayout.setVisibility(View.VISIBLE);
		} else {
			this.zoomBarLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns the View visibility constant, which ZoomButtonClickListener-style callers can
	 * compare with View.VISIBLE.
	 */
	public final int getZoomBarVisibility() {
		return this.zoomBarLayout.getVisibility();
	}
	
	/**
	 * Enables or disables the top-bar controls together, including touch on the zoom bar itself;
	 * popup buttons are not affected.
	 */
	public final void setControlsClickable(boolean clickable) {
		this.zoomBar.setTouchEnabled(clickable);
		this.zoomShowButton.setClickable(clickable);
		this.flashButton.setClickable(clickable);
		this.optionButton.setClickable(clickable);
		this.videoButton.setClickable(clickable);
		this.swapButton.setClickable(clickable);
		this.zoomLayout.setClickable(clickable);
	}
	
	/**
	 * Moves zoom by one level, clamped to 0..max, and returns false only for the front camera,
	 * where zoom is hidden. Example: at level 5 with max 5, zooming in leaves 5 and still returns
	 * true. Only the bar's level is set here; this method does not call the camera's setZoom.
	 */
	public final boolean stepZoom(boolean zoomIn) {
		
		if (CameraController.isFrontFacing()) {
			return false;
		}
		
		int zoom = activity.cameraInstance.getZoom();
		int maxZoom = activity.cameraInstance.getZoomMax();
		
		if (zoomIn) {
			if (zoom < maxZoom)
				zoom++;
		} else if (zoom > 0) {
			zoom--;
		}
		zoomBar.setZoomLevel(zoom);
		return true;
	}
	
	@Override
	public final void onClick(View view) {
		
		// Every click dispatched here is ignored unless captureMode is 0.
		if (activity.captureMode == 0) {
			switch (view.getId()) {
			case R.id.cpo_top_setting_saturation:
			case R.id.cpo_top_setting_sharpness:
			case R.id.cpo_top_setting_brightness:
			case R.id.cpo_top_setting_contrast:
			case R.id.cpo_top_setting_exposure:
			case R.id.cpo_top_setting_whitebalance: {
				boolean isSupported = true;
				int msgId = 0;
	
				if (view.equals(this.saturationButton)) {
					isSupported = this.activity.cameraInstance.isSaturationSupported();
					msgId = R.string.cpo_top_setting_not_support_saturation;
				} else if (view.equals(this.sharpnessButton)) {
					isSupported = this.activity.cameraInstance.isSharpnessSupported();
					msgId = R.string.cpo_top_setting_not_support_sharpness;
				} else if (view.equals(this.brightnessButton)) {
					isSupported = this.activity.cameraInstance.isBrightnessSupported();
					msgId = R.string.cpo_top_setting_not_support_brightness;
				} else if (view.equals(this.contrastButton)) {
					isSupported = this.activity.cameraInstance.isContrastSupported();
					msgId = R.string.cpo_top_setting_not_support_contrast;
				} else if (view.equals(this.exposureButton)) {
					isSupported = this.activity.cameraInstance.isExposureSupported();
					msgId = R.string.cpo_top_setting_not_support_exposure;
				} else if (view.equals(this.whiteBalanceButton)) {
					isSupported = this.activity.cameraInstance.isWhiteBalanceSupported();
					msgId = R.string.cpo_top_setting_not_support_whitebalance;
				}
	
				// Unsupported settings stay clickable, showing their _inv icons, so that a tap can
				// show this message instead of opening a panel.
				if (!isSupported) {
					showMessageDialog((String) this.activity.getResources().getText(msgId));
				}
	
				if (isSupported) {
					selectSetting(view);
				}
				break;
			}
			// Resets the camera value for the open setting, then runs selectSetting again with
			// resetting set, so the panel reloads the new value from the camera. The flag must be
			// cleared right after, or the next ordinary tap would be treated as a redisplay.
			case R.id.cpo_top_setting_btn_reset: {
				// Calls are made on the button fields with selectedView as the argument, so a null
				// selection matches none of them and resets nothing.
				if (saturationButton.equals(selectedView)) {
					activity.cameraInstance.resetSaturation();
				} else if (sharpnessButton.equals(selectedView)) {
					activity.cameraInstance.resetSharpness();
				} else if (brightnessButton.equals(selectedView)) {
					activity.cameraInstance.isBrightnessSupported();
					activity.cameraInstance.resetBrightness();
				} else if (contrastButton.equals(selectedView)) {
					activity.cameraInstance.resetContrast();
				} else if (exposureButton.equals(selectedView)) {
					activity.cameraInstance.resetExposure();
				} else if (whiteBalanceButton.equals(selectedView)) {
					activity.cameraInstance.resetWhiteBalance();
				}
	
				this.resetting = true;
				selectSetting(view);
				this.resetting = false;
				break;
			}
			// Resets all six values, moves the white balance list selection back to position 0,
			// and then shows a confirmation tip.
			case R.id.cpo_top_setting_btn_reset_all: {
				activity.cameraInstance.resetSaturation();
				activity.cameraInstance.resetSharpness();
				activity.cameraInstance.resetBrightness();
				activity.cameraInstance.resetContrast();
				activity.cameraInstance.resetExposure();
				activity.cameraInstance.resetWhiteBalance();
				whiteBalanceAdapter.setSelectedPosition(0);
	
				showMessageDialog((String) this.activity.getResources().getText(R.string.cpo_top_setting_retset_all_tips));
				break;
			}
			// The option, hide and space buttons all toggle the same popup.
			case R.id.cpo_top_setting_btn_hide:
			case R.id.cpo_top_setting_space:
			case R.id.cpo_top_btn_option: {
				
				// The first open builds the popup and wires its views; later opens reuse them.
				if(this.popupWindow == null) {
					LayoutInflater inflater = LayoutInflater.from(this.activity);
					View topSetupView = inflater.inflate(R.layout.cpo_top_setting_main, null);
					// The popup fills the screen, and its background is made transparent below.
					this.popupWindow = new PopupWindow(topSetupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					this.popupWindow.setOutsideTouchable(true);
	
					this.spaceButton = (ImageButton) topSetupView.findViewById(R.id.cpo_top_setting_space);
					this.spaceButton.setOnClickListener(this);
					this.spaceButton.setOnTouchListener(this);
	
					this.popupWindow.setAnimationStyle(R.style.pop_top_in_top_out);
					this.popupWindow.setOutsideTouchable(true);
					this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	
					this.saturationButton = (ImageButton) topSetupView.findViewById(R.id.cpo_top_setting_saturation);
					this.saturationButton.setOnClickListener(this);
					this.saturationButton.setOnTouchListener(this);
					this.sharpnessButton = (ImageButton) topSetupView.findViewById(R.id.cpo_top_setting_sharpness);
					this.sharpnessButton.setOnClickListener(this);
					this.sharpnessButton.setOnTouchListener(this);
					this.brightnessButton = (ImageButton) topSetupView.findViewById(R.id.cpo_top_setting_brightness);
					this.brightnessButton.setOnClickListener(this);
					this.brightnessButton.setOnTouchListener(this);
					this.contrastButton = (ImageButton) topSetupView.findViewById(R.id.cpo_top_setting_contrast);
					this.contrastButton.setOnClickListener(this);
					this.contrastButton.setOnTouchListener(this);
					this.exposureButton = (ImageButton) topSetupView.findViewById(R.id.cpo_top_setting_exposure);
					this.exposureButton.setOnClickListener(this);
					this.exposureButton.setOnTouchListener(this);
					this.whiteBalanceButton = (ImageButton) topSetupView.findViewById(R.id.cpo_top_setting_whitebalance);
					this.whiteBalanceButton.setOnClickListener(this);
					this.whiteBalanceButton.setOnTouchListener(this);
	
					this.valueText = (TextView) topSetupView.findViewById(R.id.cpo_top_setting_scroll);
					this.barText = (TextView) topSetupView.findViewById(R.id.cpo_top_setting_bar_text);
					this.seekBar = (SeekBar) topSetupView.findViewById(R.id.cpo_top_setting_bar);
					this.seekBar.setOnSeekBarChangeListener(this);
	
					this.resetAllButton = (Button) topSetupView.findViewById(R.id.cpo_top_setting_btn_reset_all);
					this.resetButton = (Button) topSetupView.findViewById(R.id.cpo_top_setting_btn_reset);
					this.hideButton = topSetupView.findViewById(R.id.cpo_top_setting_btn_hide);
	
					this.hideButton.setOnClickListener(this);
					this.resetButton.setOnClickListener(this);
					this.resetAllButton.setOnClickListener(this);
	
					this.hideButton.setOnTouchListener(this);
					this.resetButton.setOnTouchListener(this);
					this.resetAllButton.setOnTouchListener(this);
	
					this.barLayout = (ViewGroup) topSetupView.findViewById(R.id.cpo_top_setting_bar_layout);
					this.whiteBalanceLayout = (ViewGroup) topSetupView.findViewById(R.id.cpo_top_setting_wb_layout);
					this.buttonLayout = (ViewGroup) topSetupView.findViewById(R.id.cpo_top_setting_btn_layout);
					this.whiteBalanceView = (WhiteBalanceLayout) topSetupView.findViewById(R.id.cpo_top_setting_wb_hslayout);
					this.whiteBalanceAdapter = new WhiteBalanceAdapter(this.activity, this);
					
					// White balance modes come from the controller, and the camera's current mode
					// is preselected in the adapter.
					if (this.activity.cameraInstance != null) {
						this.whiteBalanceAdapter.updateModes(CameraController.getSupportedWhiteBalance());
						this.whiteBalanceAdapter.selectType(activity.cameraInstance.getWhiteBalance());
					}
					
					this.whiteBalanceView.setAdapter(this.whiteBalanceAdapter);
					
					// Each setting icon uses an _inv variant when the camera lacks support, but
					// the button stays clickable so onClick can show the not-supported message.
					int saturationImg = 0;
					if(!this.activity.cameraInstance.isSaturationSupported()) {
						saturationImg = R.drawable.cpo_top_setting_saturation_inv;
					} else {
						saturationImg = R.drawable.cpo_top_setting_saturation;
					}
					this.saturationButton.setClickable(true);
					this.saturationButton.setImageResource(saturationImg);
					
					int sharpnessImg = 0;
					if(!this.activity.cameraInstance.isSharpnessSupported()) {
						sharpnessImg = R.drawable.cpo_top_setting_sharpness_inv;
					} else {
						sharpnessImg = R.drawable.cpo_top_setting_sharpness;
					}
					this.sharpnessButton.setClickable(true);
					this.sharpnessButton.setImageResource(sharpnessImg);
					
					int brightnessImg = 0;
					if(!this.activity.cameraInstance.isBrightnessSupported()) {
						brightnessImg = R.drawable.cpo_top_setting_brightness_inv;
					} else {
						brightnessImg = R.drawable.cpo_top_setting_brightness;
					}
					this.brightnessButton.setClickable(true);
					this.brightnessButton.setImageResource(brightnessImg);
					
					int contrastImg = 0;
					if(!this.activity.cameraInstance.isContrastSupported()) {
						contrastImg = R.drawable.cpo_top_setting_contrast_inv;
					} else {
						contrastImg = R.drawable.cpo_top_setting_contrast;
					}
					this.contrastButton.setClickable(true);
					this.contrastButton.setImageResource(contrastImg);
					
					int exposureImg = 0;
					if(!this.activity.cameraInstance.isExposureSupported()) {
						exposureImg = R.drawable.cpo_top_setting_exposure_inv;
					} else {
						exposureImg = R.drawable.cpo_top_setting_exposure;
					}
					this.exposureButton.setClickable(true);
					this.exposureButton.setImageResource(exposureImg);
					
					int whiteBalanceImg = 0;
					if(!this.activity.cameraInstance.isWhiteBalanceSupported()) {
						whiteBalanceImg = R.drawable.cpo_top_setting_whitebalance_inv;
					} else {
						whiteBalanceImg = R.drawable.cpo_top_setting_whitebalance;
					}
					this.whiteBalanceButton.setClickable(true);
					this.whiteBalanceButton.setImageResource(whiteBalanceImg);
				}
	
				// The popup is shown anchored to the option button with gravity 0 and zero
				// offsets. Focusable is set after showing, so update() is called to apply it. The
				// next toggle dismisses the popup and clears focusability.
				if (!this.popupWindow.isShowing()) {
					this.popupWindow.showAtLocation((View) this.activity.findViewById(R.id.cpo_top_btn_option), 0, 0, 0);
					this.popupWindow.setFocusable(true);
					this.popupWindow.update();
					this.popupShowing = true;
				} else {
					this.popupWindow.dismiss();
					this.popupWindow.setFocusable(false);
					this.popupShowing = false;
				}
				break;
			}
			// White balance entries report their list position through a string tag; parseInt
			// throws on a tag that is not numeric. The position both highlights the entry and
			// picks the mode sent to the camera.
			case R.id.cpo_top_setting_wb_img:
			case R.id.cpo_top_setting_wb_text: {
				int position;
	
				int viewId = view.getId();
				if (viewId == R.id.cpo_top_setting_wb_img) {
					ImageView imageView = (ImageView) view;
					position = Integer.parseInt((String) imageView.getTag());
				} else if (viewId == R.id.cpo_top_setting_wb_text) {
					TextView textView = (TextView) view;
					position = Integer.parseInt((String) textView.getTag());
				} else {
					break;
				}
	
				whiteBalanceAdapter.setSelectedPosition(position);
				activity.cameraInstance.setWhiteBalance(whiteBalanceAdapter.getType(position));
	
				break;
			}
			case R.id.cpo_top_btn_flash: {
				updateFlashMode(true);
				break;
			}
			// The top controls are made unclickable before switching cameras, so more taps are
			// ignored until refreshTopButtons sets them clickable again.
			case R.id.cpo_top_btn_swap: {
				flashButton.setClickable(false);
				optionButton.setClickable(false);
				videoButton.setClickable(false);
				swapButton.setClickable(false);
				zoomLayout.setClickable(false);
				activity.switchCamera();
				break;
			}
			case R.id.cpo_top_btn_video: {
				activity.startVideoCapture();
				break;
			}
			}
		}
	}

	/**
	 * Applies only user drags, so the setProgress calls in selectSetting do not write back to the
	 * camera. The value goes to the setting held in selectedView and is shown in valueText. White
	 * balance has no branch because it uses the list instead.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser) {
			if (this.saturationButton.equals(this.selectedView)) {
				this.activity.cameraInstance.setSaturation(progress);
				this.valueText.setText(String.valueOf(progress));
			} else if (this.sharpnessButton.equals(this.selectedView)) {
				this.activity.cameraInstance.setSharpness(progress);
				this.valueText.setText(String.valueOf(progress));
			} else if (this.brightnessButton.equals(this.selectedView)) {
				this.activity.cameraInstance.setBrightness(progress);
				this.valueText.setText(String.valueOf(progress));
			} else if (this.contrastButton.equals(this.selectedView)) {
				this.activity.cameraInstance.setContrast(progress);
				this.valueText.setText(String.valueOf(progress));
			} else if (this.exposureButton.equals(this.selectedView)) {
				this.activity.cameraInstance.setExposure(progress);
				this.valueText.setText(String.valueOf(progress));
			}
		}
	}

	/**
	 * No work is needed here; values are applied continuously in onProgressChanged.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
		
	}

	/**
	 * Vibrates on press and cancels on release when CameraSettings.isShockFeedback is set.
	 * Returning false leaves the event unconsumed, so the view's normal press and click handling
	 * still run.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motion) {
		
		int eventType = motion.getAction();
		
		if (CameraSettings.isShockFeedback) {
			if(eventType == MotionEvent.ACTION_DOWN) {
				this.vibratorHelper.vibrate();
			} else {
				if(eventType == MotionEvent.ACTION_UP) {
					this.vibratorHelper.cancelVibration();
				}
			}
		}
		
		return false;
	}
	
}
