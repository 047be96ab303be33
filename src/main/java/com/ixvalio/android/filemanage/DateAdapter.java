/*
 * Backs the date-grouped thumbnail list, where each row is a DateGroupInfo from the activity. A
 * row shows up to four images and, when it starts a date, a header with count, date, weekday and
 * an all-select button. Selection lives in two arrays of 0/1 values, one entry per date and one
 * per image in global order. Views carry string tags such as F:12 or Y:12 that map a cell back to
 * image 12. getView draws marks only in select mode, and exitSelectMode clears all states.
 * Thumbnails are loaded one at a time through loadImages, not in getView.
 */
package com.ixvalio.android.filemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvalio.android.R;

public final class DateAdapter extends BaseAdapter {
    /**
     * initLayout and getView both look up four fixed view ids, so this value must match the row
     * layout.
     */
    private static int columns = 4;
    public static String TAG_IMAGE_UNLOADED = "F";
    public static String TAG_IMAGE_LOADED = "T";
    public static String TAG_EMPTY_IMAGE = "I";
    public static String TAG_SELECTED = "Y";
    public static String TAG_NONE = "N";
    public static String TAG_SEPARATOR = ":";
    private ViewGroup.LayoutParams[] cellLayoutParams;
    private String logTag = "FileManageAdapter";
    private FileManageActivity activity;
    private int dateCount = 0;
    private boolean selectMode = false;
    /**
     * One entry per date, where 1 means the whole date is selected.
     */
    private int[] selectedCounts = null;
    /**
     * One entry per image in global order, where 1 means selected. DeleteConfirmListener reads
     * this array directly.
     */
    private int[] imageFlags = null;
    private int pendingPosition = -1;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int leftPadding = 0;
    private int gap = 4;
    private int dateTotal = 0;
    private int imageTotal = 0;

    /**
     * dateCount and imageCount fix the sizes of both selection arrays for the adapter's life.
     */
    public DateAdapter(Context context, int dateCount, int imageCount) {
        Log.v(this.logTag, "dateCount:" + dateCount + " imageCount:"
                + imageCount);
        this.activity = ((FileManageActivity) context);
        this.dateCount = dateCount;
        this.dateTotal = this.dateCount;
        this.imageTotal = imageCount;
        initLayout();
        resetState();
    }

    /**
     * getImageCountBefore gives the first image index. For example, start 8 and size 3 set flags 8
     * to 10.
     */
    private void markRange(int dateIndex, int flag) {
        int start = this.activity.getImageCountBefore(dateIndex);
        int count = this.activity.getGroupCount(dateIndex);
        for (int k = start; k < start + count; k++)
            this.imageFlags[k] = flag;
    }

    /**
     * The arrays are allocated only on the first call and zeroed on every call, so their lengths
     * never change after construction.
     */
    private void resetState() {
        if (this.selectedCounts == null)
            this.selectedCounts = new int[this.dateTotal];
        for (int i = 0; i < this.dateTotal; i++)
            this.selectedCounts[i] = 0;
        if (this.imageFlags == null)
            this.imageFlags = new int[this.imageTotal];
        for (int j = 0; j < this.imageTotal; j++)
            this.imageFlags[j] = 0;
    }

    /**
     * Flips the date's state and returns the new value, 1 or 0. With markImages set, every image
     * of the date takes the same value, so turning a date off also clears its images.
     */
    public final int toggleDate(int dateIndex, boolean markImages) {
        if (this.selectedCounts[dateIndex] == 0) {
            this.selectedCounts[dateIndex] = 1;
            if (markImages)
                markRange(dateIndex, 1);
        } else {
            this.selectedCounts[dateIndex] = 0;
            if (markImages)
                markRange(dateIndex, 0);
        }
        return this.selectedCounts[dateIndex];
    }

    public final void enterSelectMode() {
        this.selectMode = true;
    }

    /**
     * The tag holds the date index, or "-1" for rows without a header, which are left untouched.
     */
    public final void updateAllSelButton(DateViewHolder holder) {
        if (this.selectMode) {
            int dateIndex = Integer.parseInt((String) holder.allSelView
                    .getTag());
            if (dateIndex >= 0) {
                int state = this.selectedCounts[dateIndex];
                holder.allSelView.setVisibility(View.VISIBLE);
                if (state == 1)
                    holder.allSelView
                            .setImageResource(R.drawable.fm_date_all_img_sel_on);
                else
                    holder.allSelView
                            .setImageResource(R.drawable.fm_date_all_img_sel_off);
            }
        } else if (holder.allSelView.getVisibility() != View.INVISIBLE) {
            // The button is hidden only if it is not already invisible, which avoids redundant
            // visibility calls.
            holder.allSelView.setVisibility(View.INVISIBLE);
        }
    }

    // marks the date as selected when all of its images are selected
    public final boolean trySelectDate(int dateIndex) {
        boolean result = true;
        int start = this.activity.getImageCountBefore(dateIndex);
        int count = this.activity.getGroupCount(dateIndex);
        int m;
        // Stops at the first unselected image. Reaching start + count means all are selected, and
        // a date with no images counts as selected. The date state is never cleared here.
        for (m = start; (m < start + count) && (this.imageFlags[m] != 0); m++) {
        }
        if (m == start + count)
            this.selectedCounts[dateIndex] = 1;
        else
            result = false;
        return result;
    }

    public final int getDateState(int dateIndex) {
        return this.selectedCounts[dateIndex];
    }

    public final void exitSelectMode() {
        resetState();
        this.selectMode = false;
    }

    public final void updateImageSelection(DateViewHolder holder) {
        for (int i = 0; i < columns; i++) {
            // N marks an empty cell. Other cells carry Y:k, and the k after the last colon indexes
            // imageFlags.
            String str = (String) holder.selectViews[i].getTag();
            if (str.equals(TAG_NONE))
                continue;
            int j = Integer.parseInt(str.substring(1 + str
                    .lastIndexOf(TAG_SEPARATOR), str.length()));
            int k;
            if (this.imageFlags[j] == 1)
                k = 1;
            else
                k = 0;
            // Visibility changes only when it differs from the flag; for example, a selected image
            // whose mark is invisible becomes visible. Select mode is not checked here.
            if ((k != 0)
                    && (holder.selectViews[i].getVisibility() != View.VISIBLE))
                holder.selectViews[i].setVisibility(View.VISIBLE);
            else if ((k == 0)
                    && (holder.selectViews[i].getVisibility() != View.INVISIBLE))
                holder.selectViews[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flips one image's flag and returns the new value. The date state is left as is;
     * trySelectDate can set it once all the date's images are flagged.
     */
    public final int toggleImage(int position) {
        if (this.imageFlags[position] == 0)
            this.imageFlags[position] = 1;
        else
            this.imageFlags[position] = 0;
        return this.imageFlags[position];
    }

    public final boolean isSelectMode() {
        return this.selectMode;
    }

    // loads the first not yet loaded thumbnail of the row
    public final boolean loadImages(DateViewHolder holder) {
        boolean loaded = false;
        for (int j = 0; j < columns; j++){
        	String tag = (String) holder.imageViews[j].getTag();
            if (tag.substring(0, 1).equals(TAG_IMAGE_UNLOADED)) {
                int k = Integer.parseInt(tag.substring(
                        1 + tag.lastIndexOf(TAG_SEPARATOR), tag.length()));
                Bitmap bitmap = this.activity.getBitmap(k, MediaStore.Images.Thumbnails.MICRO_KIND);
                if (bitmap != null)
                    holder.imageViews[j]
                            .setImageBitmap(bitmap);
                // The tag turns to T even when no bitmap comes back. The cell then keeps the
                // default image and is not tried again until getView resets it.
                holder.imageViews[j]
                        .setTag(TAG_IMAGE_LOADED + TAG_SEPARATOR + k);
                loaded = true;
                break;
            }
        }
        // True means one cell was handled and another call may find more. False means the row has
        // nothing left to load.
        return loaded;
    }
    private void initLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // Screen width minus 16 pixels and three gaps, split into four cells and rounded down to a
        // multiple of four. For 720 pixels: (720 - 16 - 12) / 4 = 173, trimmed to 172.
        this.itemWidth = (-16 + -gap * (-1 + columns) + metrics.widthPixels)
                / columns;
        this.itemWidth -= this.itemWidth % 4;
        this.itemHeight = this.itemWidth;
        // The leftover width is halved to center the row: (720 - 688 - 12) / 2 = 10 pixels of left
        // padding.
        this.leftPadding = ((metrics.widthPixels
                - this.itemWidth * columns - gap * (columns - 1)) / 2);
        LayoutInflater inflater = LayoutInflater
                .from(this.activity);
        // A spare row is inflated only to get each image's layout params. These are resized here
        // and applied to every real row in getView.
        View view = inflater.inflate(
                R.layout.file_manage_date_list_item, null);
        ImageView[] imageViews = new ImageView[columns];
        this.cellLayoutParams = new ViewGroup.LayoutParams[columns];
        imageViews[0] = ((ImageView) view.findViewById(R.id.fm_image_item_img0));
        imageViews[1] = ((ImageView) view.findViewById(R.id.fm_image_item_img1));
        imageViews[2] = ((ImageView) view.findViewById(R.id.fm_image_item_img2));
        imageViews[3] = ((ImageView) view.findViewById(R.id.fm_image_item_img3));
        for (int i = 0; i < columns; i++) {
            this.cellLayoutParams[i] = imageViews[i].getLayoutParams();
            this.cellLayoutParams[i].width = this.itemWidth;
            this.cellLayoutParams[i].height = itemHeight;
        }
    }

	public final int[] getImageFlags() {
		return imageFlags;
	}

	public final int getImageCount() {
		return imageTotal;
	}

	/**
	 * Counts flags equal to 1; DeleteConfirmListener uses this count to size its id array.
	 */
	public final int countSelectedImages() {
		int count = 0;
		for (int i = 0; i < imageFlags.length; i++) {
			if (imageFlags[i] == 1) {
				count++;
			}
		}
		return count;
	}

	@Override
	public final int getCount() {
		// The row count is the dateCount passed to the constructor. Each position is handed to
		// getImageHolder.
		return dateCount;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		DateViewHolder holder ;
		// A new row is inflated and its views cached in a DateViewHolder stored as the row's tag.
		// Recycled rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.file_manage_date_list_item, null);
			holder = new DateViewHolder();
			holder.imageViews = new ImageView[columns];
			holder.selectViews = new ImageView[columns];
			holder.countView = ((TextView) convertView.findViewById(R.id.fm_date_list_item_info_count));
			holder.dateView = ((TextView) convertView.findViewById(R.id.fm_date_list_item_info_date));
			holder.weekView = ((TextView) convertView.findViewById(R.id.fm_date_list_item_info_week));
			holder.allSelView = ((ImageView) convertView.findViewById(R.id.fm_date_list_item_all_sel));
			holder.imageViews[0] = ((ImageView) convertView.findViewById(R.id.fm_image_item_img0));
			holder.selectViews[0] = ((ImageView) convertView.findViewById(R.id.fm_image_item_sel0));
			holder.imageViews[1] = ((ImageView) convertView.findViewById(R.id.fm_image_item_img1));
			holder.selectViews[1] = ((ImageView) convertView.findViewById(R.id.fm_image_item_sel1));
			holder.imageViews[2] = ((ImageView) convertView.findViewById(R.id.fm_image_item_img2));
			holder.selectViews[2] = ((ImageView) convertView.findViewById(R.id.fm_image_item_sel2));
			holder.imageViews[3] = ((ImageView) convertView.findViewById(R.id.fm_image_item_img3));
			holder.selectViews[3] = ((ImageView) convertView.findViewById(R.id.fm_image_item_sel3));
			for (int i = 0; i < columns; i++) {
				holder.imageViews[i].setLayoutParams(this.cellLayoutParams[i]);
			    // The activity handles clicks and touches on every cell and on the all-select
			    // button.
			    holder.imageViews[i].setOnClickListener(activity);
			    holder.imageViews[i].setOnTouchListener(activity);
			  }
			
			holder.allSelView.setOnClickListener(activity);
			holder.allSelView.setOnTouchListener(activity);
			((RelativeLayout) holder.imageViews[0].getParent()).setPadding(leftPadding, 0, 0, 0);
			convertView.setTag(holder);
		} else {
			holder = (DateViewHolder)convertView.getTag();
		}
		// groupInfo supplies the header flag, the date index and the slice of images this row
		// shows.
		DateGroupInfo groupInfo = activity.getImageHolder(position);
		if (groupInfo.hasDate) {
			((RelativeLayout) holder.countView.getParent())
					.setVisibility(View.VISIBLE);
			holder.countView.setText(Integer.toString(activity
					.getGroupCount(groupInfo.dateIndex)));
			holder.dateView.setText(activity
					.getItemDate(groupInfo.dateIndex));
			holder.weekView.setText(activity.getWeekdayName(groupInfo.dateIndex));
			if (selectMode) {
				holder.allSelView.setVisibility(View.VISIBLE);
				if (selectedCounts[groupInfo.dateIndex] == 1) {
					holder.allSelView
							.setImageResource(R.drawable.fm_date_all_img_sel_on);
				} else {
					holder.allSelView
							.setImageResource(R.drawable.fm_date_all_img_sel_off);
				}
			} else {
				holder.allSelView.setVisibility(View.INVISIBLE);
			}
			// updateAllSelButton parses this string back to find the date.
			holder.allSelView.setTag(String.valueOf(groupInfo.dateIndex));
		}
		else {
			((RelativeLayout)holder.countView.getParent()).setVisibility(View.GONE);
			 holder.allSelView.setTag("-1");
		  }
		
		for (int j = 0; j < DateAdapter.columns; j++) {
			// k is the global image index. With imageStart 8 and two images, cells 0 and 1 map to
			// images 8 and 9, and cells 2 and 3 are hidden.
			if (j < groupInfo.imageCount) {
				((RelativeLayout)holder.imageViews[j].getParent())
				.setVisibility(View.VISIBLE);
				// The default image is set first and the tag is reset to F. This way a recycled
				// cell never shows another row's thumbnail before loadImages runs.
				holder.imageViews[j]
						.setImageResource(R.drawable.camera_imagelist_default_image);
				int k = j + groupInfo.imageStart;
				
				// Marks are drawn only in select mode. Each cell's container is tagged with its
				// mark, and the image and mark tags carry k.
				if ((this.selectMode) && (this.imageFlags[k] != 0)) {
					holder.selectViews[j].setVisibility(View.VISIBLE);
				} else {
					holder.selectViews[j].setVisibility(View.INVISIBLE);
				}
				
				((RelativeLayout)holder.imageViews[j].getParent()).setTag(holder.selectViews[j]);
				holder.imageViews[j]
						.setTag(TAG_IMAGE_UNLOADED + TAG_SEPARATOR + k);
				holder.selectViews[j].setTag(TAG_SELECTED + TAG_SEPARATOR + k);
			} else {
				((RelativeLayout)holder.imageViews[j].getParent())
				.setVisibility(View.INVISIBLE);
				holder.imageViews[j].setTag(TAG_EMPTY_IMAGE);
				holder.selectViews[j].setTag(TAG_NONE);
			}
		}
        return convertView;
	}
}
