/*
 * Shows the images of one folder as a thumbnail list grouped by date, with a full-size swipeable
 * browser. From here the user can delete images in batches, return one image's path, or go back to
 * shooting. onCreate lays out the views, locks the controls, creates an ImageCatalog for
 * specFolder and starts a SyncThread worker. Events travel to the UI thread as MessageType
 * ordinals through postEvent and uiHandler. Static methods that take the activity as a parameter,
 * such as showLoadedImages, refreshVisibleRows and deleteNextBatch, let other classes update the
 * screen. The static threadState and destroyThread fields outlive any single activity instance,
 * and the clickable flag checked by isInteractive locks list and gallery input while work runs.
 */
package com.ixvalio.android.filemanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.VibratorHelper;
import com.ixvalio.android.settings2.CameraSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity listens for clicks and touches on its own buttons, list and gallery, and both
 * handlers check isInteractive first.
 */
public class FileManageActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    String tag = "FileManageActivity";
    
    /**
     * Static state shared with the worker. If it is not NONE when onCreate runs, the whole process
     * is ended.
     */
    static SyncState threadState = SyncState.NONE;
    /**
     * stopWorker and the busy path of onCreate set this flag, and resetDestroyFlag clears it.
     * Because it is static, a stop request outlives the activity that made it.
     */
    static boolean destroyThread = false;
    
    /**
     * Thumbnails per list row. This matches the four img0 to img3 views handled in onClick.
     */
    private static int columns = 4;
    public static int getColumns() {
        return columns;
    }
    
    TextView titleText = null;
    
    ListView listView = null;
    /**
     * Folder to catalog. When the launching intent has any extras, this is replaced by the
     * "specfolder" extra.
     */
    private String specFolder = "/sdcard/DCIM/MyCameraApp/";
    
    Button batchButton = null;
    Button shootButton = null;
    private Button deleteButton = null;
    private Button cancelButton = null;
    
    ProgressBar progressBar = null;
    private LinearLayout progressInfoLayout = null;
    private TextView progressInfoText = null;
    
    LinearLayout normalLayout = null;
    LinearLayout editLayout = null;
    
    /**
     * showLoadedImages builds this after the catalog loads, and it stays null until then. onKeyUp
     * checks it for null because BACK can arrive earlier.
     */
    DateAdapter listAdapter = null;
    ImageCatalog dataManager = null;
    
    /**
     * Background loader started at the end of onCreate. stopWorker only raises destroyThread and
     * drops this reference; it does not interrupt or join the thread.
     */
    private Thread worker = null;
    
    private RelativeLayout listLayout = null;
    
    BrowserAdapter galleryAdapter = null;
    RelativeLayout browserLayout = null;
    private TextView browserTitle = null;
    FMImageGallery gallery = null;
    
    private Button browserShareButton = null;
    private Button browserEffectButton = null;
    private Button browserDeleteButton = null;
    private Button browserShootButton = null;
    /**
     * Index of the image shown in the gallery. The effect button uses it as the catalog index
     * passed to getImagePath.
     */
    int browserPosition = 0;
    
    private VibratorHelper vibratorHelper = null;
    
    /**
     * Builds the list and gallery adapters from the catalog, with one list row per
     * getImageRows row. An empty catalog hides the list and the browser and leaves only shoot
     * usable.
     */
    static void showLoadedImages(FileManageActivity activity) {
        if (activity.dataManager != null) {
            ArrayList list = activity.dataManager.getImages();
            activity.dataManager.getDateGroups();
            int size;
            if (list != null && list.size() > 0) {
                // The list gets one row per getImageRows row, and the image count is passed
                // alongside.
                activity.listAdapter = new DateAdapter(activity, activity.dataManager.getImageRows(),
                        activity.dataManager.getImages().size());
                activity.listView.setAdapter(activity.listAdapter);
                size = list.size();
                activity.galleryAdapter = new BrowserAdapter(activity, list);
                activity.gallery.setAdapter(activity.galleryAdapter);
                // For example, if item 7 was being browsed and a reload leaves 5 images, the
                // browser falls back to item 0.
                if (activity.browserPosition >= activity.galleryAdapter.getCount()) {
                    activity.browserPosition = 0;
                }
                activity.gallery.setSelection(activity.browserPosition);
                // Touch, click and selection listeners are attached to the gallery only when there
                // are images.
                activity.gallery.setOnTouchListener(activity);
                activity.gallery.setOnItemClickListener(new ItemClickListener(activity));
                activity.gallery.setOnItemSelectedListener(new ItemSelectedListener(activity));
                // Unlocks the controls that onCreate locked. An empty result leaves them locked
                // except for shoot.
                activity.setButtonsClickable(true);
            } else {
                activity.browserLayout.setVisibility(View.INVISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.batchButton.setClickable(false);
                activity.batchButton.setVisibility(View.GONE);
                activity.shootButton.setClickable(true);
                size = 0;
            }
            // The title shows the image count, such as the title text followed by "(12)".
            activity.titleText.setText(activity.getResources().getString(R.string.fm_list_title_text) + "("
                    + Integer.toString(size) + ")");
            activity.normalLayout.setVisibility(View.VISIBLE);
            activity.editLayout.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.setProgressInfo(false, null);
        }
    }
    
    // Hands the event to the UI thread; the handler reads it from arg1.
    static void postEvent(FileManageActivity activity, MessageType event) {
        Message message = new Message();
        // Reordering the MessageType constants changes which event a given ordinal denotes.
        message.arg1 = event.ordinal();
        // Handler.sendMessage may be called from any thread. The message is handled on the looper
        // that uiHandler is bound to.
        activity.uiHandler.sendMessage(message);
    }
    
    static void showProgressInfo(FileManageActivity activity, String info) {
        activity.setProgressInfo(true, info);
    }
    
    static void removeImages(FileManageActivity activity, int[] ids) {
        // This only drops the entries from the catalog. Files on disk are deleted separately by
        // deleteNextBatch.
        activity.dataManager.removeImages(ids);
    }
    
    private void setButtonsClickable(boolean clickable) {
        batchButton.setClickable(clickable);
        if (isBrowserShown()) {
            shootButton.setClickable(clickable);
        }
        deleteButton.setClickable(clickable);
        cancelButton.setClickable(clickable);
        listView.setClickable(clickable);
        browserShareButton.setClickable(clickable);
        browserEffectButton.setClickable(clickable);
        browserDeleteButton.setClickable(clickable);
        if (!isBrowserShown()) {
            browserShootButton.setClickable(clickable);
        }
        gallery.setClickable(clickable);
        // Besides setting view clickability, this flag locks list and gallery views through
        // isInteractive.
        this.clickable = clickable;
    }
    
    /**
     * position is used only when the browser is shown; hiding ignores it.
     */
    private void showBrowser(boolean show, int position) {
        if (show) {
            browserLayout.setVisibility(View.VISIBLE);
            if (gallery != null) {
                gallery.setSelection(position);
            }
        } else {
            browserLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    private void setProgressInfo(boolean show, String info) {
        if (show) {
            progressInfoLayout.setVisibility(View.VISIBLE);
            progressInfoText.setText(info);
        } else {
            progressInfoLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    // List and gallery views only react while the controls are clickable.
    private boolean isInteractive(View view) {
        switch (view.getId()) {
            case R.id.fm_browser_gallery:
            case R.id.fm_list_listview:
            case R.id.fm_image_item_img0:
            case R.id.fm_image_item_img1:
            case R.id.fm_image_item_img2:
            case R.id.fm_image_item_img3:
            case R.id.fm_date_list_item_all_sel:
                return clickable;
        }
        // Any other view, including the buttons, always passes; buttons are locked through
        // setClickable instead.
        return true;
    }
    
    static boolean deleteImage(String path) {
        // Returns false when the file does not exist or File.delete fails.
        return deleteImageFile(path);
    }
    
    private void showMessage(String message) {
        // The dialog closes on the first touch it receives.
        final AlertDialog alertDialog = new TouchDismissDialog(FileManageActivity.this);     //得到AlertDialog实例 
        View messageView = LayoutInflater.from(FileManageActivity.this).inflate(R.layout.cpo_show_message,null);
        ((TextView)messageView.findViewById(R.id.cpo_show_message_text)).setText(message);
        alertDialog.setView(messageView);
        alertDialog.show();
    }
    
    static void refreshVisibleRows(FileManageActivity activity) {
        // row starts at 0, so thumbnail loading below always begins at the top visible row.
        int row = 0;
        // Each visible child's tag is cast to DateViewHolder, so every row must be built with one.
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            DateViewHolder holder = (DateViewHolder) activity.listView.getChildAt(i).getTag();
            // Selection marks are refreshed for every visible row before any thumbnails are
            // loaded.
            activity.listAdapter.updateAllSelButton(holder);
            activity.listAdapter.updateImageSelection(holder);
        }
        // Thumbnails are loaded row by row from the top, stopping at the first row for which
        // loadImages returns true.
        for (; row < activity.listView.getChildCount(); row++) {
            DateViewHolder holder = (DateViewHolder) activity.listView.getChildAt(row).getTag();
            if (activity.listAdapter.loadImages(holder)) {
                break;
            }
        }
    }
    
    private static boolean deleteImageFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // Returns File.delete's result, which is false when the file could not be removed.
            return file.delete();
        }
        return false;
    }
    
    static void resetDestroyFlag() {
        destroyThread = false;
    }
    
    /**
     * True while a batch delete is in progress. setDeleting sets it, and deleteNextBatch clears it
     * once nothing is left.
     */
    boolean deleting = false;
    int scrollState = 0;
    /**
     * Batch-delete bookkeeping. selectedIds holds the indices passed to getImagePath, deleted
     * counts the entries processed so far, delBatch is how many one call handles, and delTotal is
     * how many to process.
     */
    int selectedIds[], deleted, delBatch, delTotal;
    
    final boolean isBrowserShown() {
        return browserLayout.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Receives the MessageType events sent by postEvent.
     */
    Handler uiHandler = new ActivityMessageHandler(this);
    
    private void stopWorker() {
        // Does nothing when no worker exists, so calling it a second time has no effect.
        if (null != worker) {
            destroyThread = true;
            worker = null;
        }
    }
    
    private void confirmDelete() {
        // In the list, an empty selection only shows a hint. In the browser, the dialog opens
        // without a selection check.
        if (!isBrowserShown() && listAdapter.countSelectedImages() == 0) {
            showMessage(getResources().getString(R.string.fm_toast_select_images));
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getResources().getString(R.string.fm_delete_title));
        b.setMessage(getResources().getString(R.string.fm_delete_selected_images));
        b.setPositiveButton(getResources().getString(R.string.fm_delete_yes), new DeleteConfirmListener(
                this));
        b.setNegativeButton(getResources().getString(R.string.fm_delete_no), new DialogCancelListener(
                this));
        b.show();
    }
    
    // Deletes the next batch of selected images; returns true once all are done.
    static boolean deleteNextBatch(FileManageActivity activity) {
        if (activity.deleted < activity.delTotal) {
            // Example with delBatch 10 and delTotal 25. Successive calls delete entries 0–9, 10–19
            // and 20–24, and after the third call deleted is capped at 25. The fourth call finds
            // nothing left, clears deleting and returns true.
            for (int i = activity.deleted; i < activity.deleted + activity.delBatch && i < activity.delTotal; i++) {
                // Failures on single files are ignored, and a missing file still counts as
                // processed.
                deleteImageFile(activity.dataManager.getImagePath(activity.selectedIds[i]));
            }
            activity.deleted += activity.delBatch;
            if (activity.deleted >= activity.delTotal) {
                activity.deleted = activity.delTotal;
            }
            Log.v("fileDelete1", "mDeleted:" + activity.deleted + "/mDelTotal:" + activity.delTotal);
            return false;
        }
        activity.deleting = false;
        activity.deleted = activity.delTotal;
        return true;
    }
    
    private void cancelBatch() {
        // Leaves select mode and swaps the edit bar back for the normal bar.
        listAdapter.exitSelectMode();
        normalLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
    }
    
    private void exitWithResult() {
        // No result is set here. The caller gets whatever setResult stored last, or the Activity
        // default of RESULT_CANCELED.
        Log.v(tag, "gotoFinish:hThread" + worker);
        stopWorker();
        finish();
    }
    
    static void resetDeleted(FileManageActivity activity) {
        activity.deleted = 0;
    }
    
    static void setDeleting(FileManageActivity activity) {
        activity.deleting = true;
    }
    
    static void disableButtons(FileManageActivity activity) {
        activity.setButtonsClickable(false);
    }
    
    public final Bitmap getBitmap(int id, int kind) {
        // Returns null until the catalog exists. kind is passed through to getThumbnail unchanged.
        return dataManager == null ? null : dataManager.getThumbnail(id, kind);
    }
    
    public final void updateTitle(int pos) {
        // pos is printed as given, against the gallery size. For example, 3 with 20 images shows
        // the browser title followed by "(3/20)".
        browserTitle.setText(getResources().getString(R.string.fm_browser_title) + "(" + pos + "/"
                + galleryAdapter.getCount() + ")");
    }
    
    /**
     * Read only through getQueryLimit, and nothing in this class changes it.
     */
    private int queryLimit = 2000;
    public final int getQueryLimit() {
        return queryLimit;
    }
    
    public final int getImageCountBefore(int position) {
        // With no catalog, 0 is returned; the same holds for getGroupCount.
        return dataManager == null ? 0 : dataManager.getImageCountBefore(position);
    }
    
    public final int getGroupCount(int position) {
        return dataManager == null ? 0 : dataManager.getGroupCount(position);
    }
    
    public final String getItemDate(int position) {
        if (dataManager == null) {
            return null;
        }
        Long d = dataManager.getGroupDate(position);
        Date dt = new Date(d);
        // Date.getYear counts years since 1900, so this only triggers for dates after the year
        // 4400. Such values are divided by 1000 before formatting.
        if(dt.getYear()>2500){
            d = d/1000;
        }
        
        dt.setTime(d);
        
        // Formats with the default time zone as a four-digit year, two-digit month and two-digit
        // day joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat   ("yyyy-MM-dd"); 
        String dateString = formatter.format(new Date(d)); 
        
        return dateString;
    }
    
    public final String getWeekdayName(int position) {
        if (dataManager == null) {
            return null;
        }
        // Group days 0 to 6 map to Sunday through Saturday. Any other value leaves strId at 0, and
        // null is returned.
        int day = dataManager.getGroupDay(position);
        int strId = 0;
        switch (day) {
            case 0:
                strId = R.string.fm_week_sunday;
                break;
            case 1:
                strId = R.string.fm_week_monday;
                break;
            case 2:
                strId = R.string.fm_week_tuesday;
                break;
            case 3:
                strId = R.string.fm_week_wednesday;
                break;
            case 4:
                strId = R.string.fm_week_thursday;
                break;
            case 5:
                strId = R.string.fm_week_friday;
                break;
            case 6:
                strId = R.string.fm_week_saturday;
                break;
        }
        return (strId == 0 ? null : getResources().getString(strId));
    }
    
    public DateGroupInfo imageHolder = null;
    
    /**
     * The same DateGroupInfo is reused for every call, so each call overwrites the previous
     * result. Callers must read what they need before calling again.
     */
    public final DateGroupInfo getImageHolder(int pos) {
        if (imageHolder == null) {
            imageHolder = new DateGroupInfo(this);
        }
        dataManager.locatePosition(imageHolder, pos);
        return imageHolder;
    }
    
    /**
     * Mirrors the last setButtonsClickable call. It starts false, so list and gallery views ignore
     * input until a load with images completes.
     */
    private boolean clickable = false;
    public void onClick(View v) {
        // While work is running, clicks on the list, thumbnails, gallery and select-all views are
        // dropped here.
        if (!isInteractive(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fm_list_btn_batchop:
                // Select mode starts, and the delete/cancel bar replaces the normal bar.
                listAdapter.enterSelectMode();
                normalLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.fm_list_btn_shoot:
            // Both shoot buttons lock the controls and finish without setting a result of their
            // own.
            case R.id.fm_browser_btn_shoot:
                setButtonsClickable(false);
                exitWithResult();
                break;
            case R.id.fm_list_btn_del:
                confirmDelete();
                break;
            case R.id.fm_list_btn_cancel:
                cancelBatch();
                break;
            case R.id.fm_browser_btn_share:
                showMessage(getResources().getString(R.string.more_share_setting));
                break;
            case R.id.fm_browser_btn_effect: {
                // Returns the browsed image's path under "path" with RESULT_OK. If the catalog has
                // no path for that index, nothing happens.
                int pos = browserPosition;
                String filePath = dataManager.getImagePath(pos);
                if (filePath != null) {
                    Intent intent=new Intent();
                    intent.putExtra("path", filePath);
                    this.setResult(RESULT_OK, intent);
                    
                    setButtonsClickable(false);
                    
                    exitWithResult();
                }
                break;
            }
            case R.id.fm_browser_btn_delete:
                confirmDelete();
                break;
            // Click the thumbnail image on the list.
            case R.id.fm_image_item_img0:
            case R.id.fm_image_item_img1:
            case R.id.fm_image_item_img2:
            case R.id.fm_image_item_img3: {
                ImageView view;
                ImageView checkview = null;
                boolean isSelectMode = listAdapter.isSelectMode();
                String imageTag;
                // In select mode, the checkmark view is the tag of the thumbnail's parent layout.
                if (isSelectMode) {
                    view = (ImageView) v;
                    imageTag = (String) view.getTag();
                    RelativeLayout parent = (RelativeLayout) view.getParent();
                    checkview = (ImageView) parent.getTag();
                } else {
                    view = (ImageView) v;
                    imageTag = (String) view.getTag();
                }
                // The text after the last ':' in the thumbnail's tag is the image index, so "a:17"
                // gives 17. A tag without ':' is parsed whole.
                String id = imageTag.substring(imageTag.lastIndexOf(":") + 1);
                int pos = Integer.parseInt(id);
                // findGroupIndex gives the date group that holds the image, so that group's
                // select-all state can follow the change.
                int tpos = dataManager.findGroupIndex(pos);
                if (isSelectMode) {
                    // A result of 1 from toggleImage shows the checkmark and lets trySelectDate
                    // update the group. Otherwise the checkmark is hidden, and a group in state 1
                    // is toggled off.
                    if (listAdapter.toggleImage(pos) == 1) {
                        listAdapter.trySelectDate(tpos);
                        checkview.setVisibility(ImageView.VISIBLE);
                    } else {
                        if (listAdapter.getDateState(tpos) == 1) {
                            listAdapter.toggleDate(tpos, false);
                        }
                        checkview.setVisibility(ImageView.INVISIBLE);
                    }
                } else {
                    // Outside select mode, tapping a thumbnail opens the browser at that image.
                    showBrowser(true, pos);
                }
                break;
            }
            case R.id.fm_date_list_item_all_sel: {
                ImageView checkView;
                checkView = (ImageView) v;
                String dateTag = (String) v.getTag();
                // A select-all tag holds the plain group index. The icon then follows whether
                // toggleDate returns 1.
                int pos = Integer.parseInt(dateTag);
                if (listAdapter.toggleDate(pos, true) == 1) {
                    checkView.setImageResource(R.drawable.fm_date_all_img_sel_on);
                } else {
                    checkView.setImageResource(R.drawable.fm_date_all_img_sel_off);
                }
                break;
            }
        }
    }
    
    public void onCreate(Bundle savedInstanceState) {
        Log.v(tag, "onCreate:hThread" + worker);
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Any extras replace specFolder, so an intent that has extras but no "specfolder" key
        // leaves it null.
        if (b != null) {
            specFolder = b.getString("specfolder");
        }
        setContentView(R.layout.file_manage_main);
        
        listLayout = (RelativeLayout) findViewById(R.id.fm_list_layout);
        titleText = (TextView) findViewById(R.id.fm_list_title_text);
        batchButton = (Button) findViewById(R.id.fm_list_btn_batchop);
        shootButton = (Button) findViewById(R.id.fm_list_btn_shoot);
        deleteButton = (Button) findViewById(R.id.fm_list_btn_del);
        cancelButton = (Button) findViewById(R.id.fm_list_btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.fm_progressbar);
        progressInfoLayout = (LinearLayout) findViewById(R.id.fm_progress_info_layout);
        progressInfoLayout.setVisibility(View.INVISIBLE);
        progressInfoText = (TextView) findViewById(R.id.fm_progress_info_text);
        
        batchButton.setOnClickListener(this);
        shootButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        batchButton.setOnTouchListener(this);
        shootButton.setOnTouchListener(this);
        deleteButton.setOnTouchListener(this);
        cancelButton.setOnTouchListener(this);
        
        normalLayout = (LinearLayout) findViewById(R.id.fm_list_listview_normal_layout);
        editLayout = (LinearLayout) findViewById(R.id.fm_list_listview_edit_layout);
        // The edit bar starts hidden, and the batch button swaps it in.
        editLayout.setVisibility(View.INVISIBLE);
        
        listView = (ListView) findViewById(R.id.fm_list_listview);
        listView.setOnScrollListener(new ScrollStateListener(this));
        listView.setOnTouchListener(this);
        
        browserLayout = (RelativeLayout) findViewById(R.id.fm_browser_layout);
        browserTitle = (TextView) findViewById(R.id.fm_browser_title_text);
        gallery = (FMImageGallery) findViewById(R.id.fm_browser_gallery);
        browserShareButton = (Button) findViewById(R.id.fm_browser_btn_share);
        browserEffectButton = (Button) findViewById(R.id.fm_browser_btn_effect);
        browserDeleteButton = (Button) findViewById(R.id.fm_browser_btn_delete);
        browserShootButton = (Button) findViewById(R.id.fm_browser_btn_shoot);
        
        browserLayout.setVisibility(View.INVISIBLE);
        
        // Set listeners for click events
        browserShareButton.setOnClickListener(this);
        browserEffectButton.setOnClickListener(this);
        browserDeleteButton.setOnClickListener(this);
        browserShootButton.setOnClickListener(this);
        
        browserShareButton.setOnTouchListener(this);
        browserEffectButton.setOnTouchListener(this);
        browserDeleteButton.setOnTouchListener(this);
        browserShootButton.setOnTouchListener(this);
        
        vibratorHelper = new VibratorHelper(this);
        
        Log.v(tag, "threadStat:" + threadState + "destoryThread:" + destroyThread);
        // A state other than NONE left by an earlier worker is treated as a sync error. The worker
        // is told to stop, a message is shown and System.exit ends the process.
        if (threadState != SyncState.NONE) {
            destroyThread = true;
            showMessage(getResources().getString(R.string.fm_list_sync_error) + "state:" + threadState);
            batchButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            System.exit(0);
            return;
        } else {
            // Controls stay locked, with the progress bar showing, until showLoadedImages unlocks
            // them after a load that finds images.
            setButtonsClickable(false);
            batchButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            
            if (dataManager == null) {
                dataManager = new ImageCatalog(this, specFolder);
            }
            
            Log.v(tag, "onFileManageThread1:hThread" + worker);
            if (worker == null) {
                worker = new SyncThread(this);
            }
            Log.v(tag, "onFileManageThread2:hThread" + worker);
        }
        
        // The loader keeps running after onCreate returns, and its results reach the screen
        // through uiHandler events.
        worker.start();
    }
    
    protected void onDestroy() {
        Log.v(tag, "onDestroy:hThread" + worker);
        
        // Only asks the worker to stop. The static flag stays set until resetDestroyFlag clears
        // it.
        stopWorker();
        
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // BACK unwinds one level per press: first it leaves select mode, then it closes the
        // browser, then it exits. Other keys get the default handling.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listAdapter != null && listAdapter.isSelectMode()) {
                    cancelBatch();
                } else if (isBrowserShown()) {
                    showBrowser(false, 0); /* Ignored parameter */
                } else {
                    exitWithResult();
                }
                break;
            default:
                handled = false;
                break;
        }
        if (!handled) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }
    
    protected void onPause() {
        Log.v(tag, "onPause:hThread" + worker);
        
        super.onPause();
    }
    
    protected void onResume() {
        Log.v(tag, "onResume:hThread" + worker);
        
        super.onResume();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on locked list and gallery views are consumed here and go no further.
        if (!isInteractive(v)) {
            return true;
        }
        int action = event.getAction();
        // When shock feedback is enabled, vibration starts on press and stops on release.
        if(CameraSettings.isShockFeedback){
	        if (action == MotionEvent.ACTION_DOWN) {
	            vibratorHelper.vibrate();
	        } else if (action == MotionEvent.ACTION_UP) {
	            vibratorHelper.cancelVibration();
	        }
        }
        // Returning false lets the view's own touch and click handling continue.
        return false;
    }
}
