/*
 * Keeps a catalog of JPEG images under one directory, built from MediaStore rows and from files on
 * disk, and groups them by the calendar day they were taken so a grid can show them. loadFilePaths
 * lists the directory into filePaths. startPendingScan and then repeated matchPending calls
 * compare those files with the queried images and collect the unmatched ones in pendingPaths,
 * which startMediaScan hands to MediaScanHelper; scanTotal and scanDone track that scan.
 * refreshImages or loadRecentImages reloads images, and groupImagesByDate rebuilds dateGroups,
 * from which getImageRows and locatePosition map grid rows to images. Every value in the image and
 * group maps is stored as a string.
 */
package com.ixvalio.android.filemanage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageCatalog {
    String logTag = "FileManageContent";
    String debugTag = "FileManageContentDebug";
    FileManageActivity activity = null;
    boolean enabled = false;
    private String directory = null;
    /**
     * Passed to the media scanner for every pending path.
     */
    private String mimeType = "image/jpeg";

    /**
     * Each entry is a map keyed by idColumn, dataColumn and dateTakenColumn, ordered newest first
     * by date taken.
     */
    private ArrayList images = null;
    /**
     * Each entry is a map with dateKey (raw date-taken string) and countKey (image count as a
     * string), in the same newest-first order as images.
     */
    private ArrayList dateGroups = null;
    private List pendingPaths = null;
    private List filePaths = null;
    private MediaScanHelper scanner = null;
    private String idColumn = MediaStore.Images.Media._ID;
    private String dataColumn = MediaStore.Images.Media.DATA;
    private String nameColumn = "_name";
    private String mimeColumn = "mime_type";
    private String dateTakenColumn = MediaStore.Images.Media.DATE_TAKEN;
    private String dateModifiedColumn = "date_modified";
    /**
     * Keys used inside the dateGroups maps.
     */
    private String dateKey = "infoDate";
    private String countKey = "infoDateImages";
    /**
     * Row total cached by getImageRows; -1 means it must be recounted.
     */
    private int cachedRows = -1;

    /**
     * Written by MediaScanHelper and ScanConnectionClient, read through getScanTotal, getScanDone
     * and isScanComplete.
     */
    int scanTotal = 0;
    int scanDone = 0;
    /**
     * Next filePaths index for matchPending; -1 after refreshImages until startPendingScan sets it
     * to 0.
     */
    private int resumeIndex = -1;

    public ImageCatalog(Context context, String dir) {
        // The context must be a FileManageActivity, or this cast throws.
        activity = (FileManageActivity)context;
        directory = dir;
    }

    /**
     * Rebuilds images newest first. When recent is true and the query has at least the
     * getQueryLimit() number of rows, the loop stops once images holds one more than that limit,
     * e.g. a limit of 20 keeps 21.
     */
    private void queryImages(boolean recent) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                               MediaStore.Images.Media.DATE_TAKEN};
        // Matches every media path that starts with directory, so files in its subfolders are
        // included too.
        String selection = MediaStore.Images.Media.DATA + " LIKE ? ";
        String[] argsArray = new String[1];
        argsArray[0] = directory + "%";
        String sortBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = activity.managedQuery(contentUri,
                                              projection,
                                              selection,
                                              argsArray,
                                              sortBy);
        int queryLimit = activity.getQueryLimit();
        // With fewer rows than the limit, the row cap is dropped, so the loop reads every row.
        if (recent && (cursor != null) && (cursor.getCount() < queryLimit)) {
            recent = false;
        }

        if (images == null) {
            images = new ArrayList();
        }
        images.clear();
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            // After moveToNext on the last row, the position equals getCount and the loop ends.
            while (cursor.getPosition() != cursor.getCount() &&
                   !(recent && (images.size() > queryLimit))) {
                int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataIdx =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateIdx = cursor.getColumnIndex
                                (MediaStore.Images.Media.DATE_TAKEN);
                String imgPath = cursor.getString(dataIdx);
                File f = new File(imgPath);
                // Rows whose file is gone from disk are skipped, so images can hold fewer entries
                // than the cursor has rows.
                if (!f.exists()) {
                    cursor.moveToNext();
                    continue;
                }

                Map item = new HashMap();
                item.put(idColumn, cursor.getString(idIdx));
                item.put(dataColumn, imgPath);
                item.put(dateTakenColumn, "" + cursor.getLong(dateIdx));
                images.add(item);
                cursor.moveToNext();
            }
        }
        // Below API level 14 the cursor is closed here; otherwise it stays open, since
        // managedQuery hands it to the activity to manage.
        if ((Integer.parseInt(Build.VERSION.SDK) < 14) && (cursor != null)) {
            cursor.close();
        }
    } // queryImages

    /**
     * MINI_KIND gives the larger thumbnail and any other kind MICRO_KIND. Returns null when
     * images is not loaded or decoding runs out of memory. position must be a valid index into
     * images.
     */
    public final Bitmap getThumbnail(int position, int kind) {
        Bitmap bm = null;
        if (images == null) {
            return null;
        }

        // The MediaStore _ID is kept as a string and parsed to a long for the thumbnail lookup.
        String s = (String)((Map)images.get(position)).get(idColumn);
        if (s == null) {
            return null;
        }
        int thumbType = MediaStore.Images.Thumbnails.MINI_KIND;
        if (kind != MediaStore.Images.Thumbnails.MINI_KIND) {
            thumbType = MediaStore.Images.Thumbnails.MICRO_KIND;
        }
        ContentResolver contentResolver = activity.getContentResolver();

        try {
            bm = MediaStore.Images.Thumbnails.getThumbnail(contentResolver,
                                                               Long.parseLong(s),
                                                               thumbType,
                                                               null);
        } catch (OutOfMemoryError ex) {
            Log.v(logTag, "getThumbnail " + position + " out of memory!");
            System.gc();
            bm = null;
            System.gc();
        }
        return bm;
    }

    /**
     * Maps a grid row to its date group, where each group takes ceil(count / columns) rows.
     * Example with 3 columns and group counts 5 and 3: group 0 spans rows 0–1 and group 1 spans
     * row 2. For row 1, checked is true (last row of its group), imageCount = 5 % 3 = 2 and
     * imageStart = 3. For row 2, hasDate is true (first row), imageCount = 3 and imageStart = 5. A
     * row past every group leaves the fields at false and -1.
     */
    public final DateGroupInfo locatePosition(DateGroupInfo info, int position) {
        int columns = FileManageActivity.getColumns();

        info.hasDate = false;
        info.checked = false;
        info.dateIndex = -1;
        info.imageCount = -1;
        info.imageStart = -1;

        int index = 0;
        int imgCount = 0;
        int startPos = 0;
        while (index < dateGroups.size()) {
            int count = Integer.parseInt((String)
                ((Map)dateGroups.get(index)).get(countKey));
            // Index of the group's last row; the integer division rounds the row count up.
            int endPos = startPos + (count + columns - 1) / columns - 1;

            if ((startPos > position) || (position > endPos)) {
                imgCount += count;
                startPos = endPos + 1;
                index++;
                continue;
            }
            if (startPos == position) info.hasDate = true;
            if (endPos == position) {
                info.checked = true;
                info.imageCount = (count % columns);
                if (info.imageCount == 0) info.imageCount = columns;
            } else {
                info.imageCount = columns;
            }

            info.dateIndex = index;
            // Full rows before this one in the group, plus all images in earlier groups, give the
            // first image index.
            info.imageStart = ((position - startPos) * columns) + imgCount;

            break;
        }

        return info;
    } // locatePosition

    public final String getImagePath(int position) {
        if (images == null) return null;
        return (String)((Map)images.get(position)).get(dataColumn);
    }

    public final ArrayList getImages() {
        return images;
    }

    /**
     * Positions must be ascending and distinct for the index shift to hold; for example, [2, 5]
     * removes index 2 and then index 4. dateGroups is not changed here, so groupImagesByDate has
     * to run again for the group counts to match.
     */
    public final boolean removeImages(int[] removePosition) {
        if ((images == null) || (images.size() == 0)) {
            return false;
        }

        for (int i = 0; i < removePosition.length; i++) {
            // earlier removals shift the later positions down by one each
            images.remove(removePosition[i] - i);
        }
        cachedRows = -1;
        return true;
    }

    /**
     * Sums the image counts of the groups before group index position; with counts 5 and 3,
     * position 1 gives 5.
     */
    public final int getImageCountBefore(int position) {
        if ((dateGroups == null) || (dateGroups.size() < position)) return 0;
        int count = 0;
        for (int grp = 0; grp < position; grp++) {
            count += Integer.parseInt(
                (String)((Map)dateGroups.get(grp)).get(countKey));
        }
        return count;
    }

    public final ArrayList getDateGroups() {
        return dateGroups;
    }

    public final int getGroupCount(int grpIdx) {
        if ((dateGroups == null) || (dateGroups.size() < grpIdx)) return 0;
        return Integer.parseInt((String)
            ((Map)dateGroups.get(grpIdx)).get(countKey));
    }

    /**
     * Returns true only when directory is a directory and ImageFilter keeps at least one file in
     * it. Only files directly in that directory are listed.
     */
    public final boolean loadFilePaths() {
        boolean retVal = false;
        File dirFiles = new File(directory);

        if (dirFiles.isDirectory()) {
            if (filePaths != null) {
                filePaths.clear();
            } else {
                filePaths = new ArrayList();
            }
            File imgFiles[] = dirFiles.listFiles(new ImageFilter(this));

            int count = (imgFiles == null) ? 0 : imgFiles.length;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    filePaths.add(imgFiles[i].getPath());
                }
            }
            retVal = (count > 0);
        }
        return retVal;
    }

    public final Long getGroupDate(int grpIdx) {
        if ((dateGroups == null) || (dateGroups.size() < grpIdx)) {
            return Long.valueOf(0L);
        } else {
            return Long.parseLong(
                (String)((Map)dateGroups.get(grpIdx)).get(dateKey));
        }
    }

    public final boolean refreshImages() {
        queryImages(false);
        resumeIndex = -1;
        return ((images != null) && (images.size() > 0));
    }

    /**
     * Date.getDay gives the day of the week, 0 for Sunday, in the local time zone.
     */
    public final int getGroupDay(int grpIdx) {
        if ((dateGroups == null) || (dateGroups.size() < grpIdx)) {
            return 0;
        } else {
            long time = Long.parseLong(
                (String)((Map)dateGroups.get(grpIdx)).get(dateKey));
            Date temp = new Date(time);
            // values that look like microseconds are scaled to milliseconds
            if (temp.getYear() > 2500) time /= 1000;
            temp.setTime(time);
            return temp.getDay();
        }
    } // getGroupDay

    /**
     * Queues every listed file for scanning, without comparing it against images.
     */
    public final boolean preparePending() {
        int count = (filePaths != null) ? filePaths.size() : 0;
        if ((filePaths == null) || (count <= 0)) {
            return false;
        } else {
            if (pendingPaths == null) {
                pendingPaths = new ArrayList();
            }
            pendingPaths.clear();
            for (int i = 0; i < count; i++) {
                pendingPaths.add((String)filePaths.get(i));
            }
        }
        return true;
    }

    /**
     * Maps an index into images to the group holding it by adding up the group counts. With counts
     * 5 and 3, index 5 gives 1; an index at or past the total gives -1.
     */
    public final int findGroupIndex(int position) {
        int dateIdx = -1;
        int imgCount = 0;
        for (int i = 0; i < dateGroups.size(); i++) {
            imgCount += Integer.parseInt(
                (String)((Map)dateGroups.get(i)).get(countKey));
            if (position < imgCount) {
                dateIdx = i;
                break;
            }
        }
        Log.v(logTag, "getImageInDateIdx:" + dateIdx);
        return dateIdx;
    }

    /**
     * Clears pendingPaths and sets resumeIndex to 0. matchPending depends on this, because it
     * starts reading filePaths at resumeIndex.
     */
    public final boolean startPendingScan() {
        int count = (filePaths != null) ? filePaths.size() : 0;
        if ((filePaths == null) || (count <= 0)) {
            return false;
        } else {
            if (pendingPaths == null) {
                pendingPaths = new ArrayList();
            }
            pendingPaths.clear();

            boolean retVal = ((filePaths != null) || (images != null) ||
                              (filePaths.size() > 0) || (images.size() > 0));
            resumeIndex = 0;
            return retVal;
        }
    } // startPendingScan

    public final boolean hasPending() {
        return (pendingPaths != null) && (pendingPaths.size() > 0);
    }

    public final int getResumeIndex() {
        return resumeIndex;
    }

    /**
     * Needs images to be loaded. Each listed file found in images is removed from images, and each
     * file not found is added to pendingPaths. Afterwards images holds only the query rows that
     * matched no listed file, so it must be reloaded before grouping. Returns false when it yields
     * early; call it again until it returns true.
     */
    public final boolean matchPending() {
        int fileCount = filePaths.size();
        int pendingCount = images.size();
        // Reading the clock once gives this call its 800 ms budget.
        Long timeResume = System.currentTimeMillis();

        for (int i = resumeIndex; i < fileCount; i++) {
            // yield after 800 ms and resume from this file on the next call
            if (System.currentTimeMillis() - timeResume > 800) {
                resumeIndex = i;
                return false;
            }
            String path = (String)filePaths.get(i);
            boolean found = false;
            pendingCount = images.size();
            for (int m = 0; m < pendingCount; m++) {
                Map data = (Map)images.get(m);
                if (((String)data.get(dataColumn)).equals(path)) {
                    images.remove(m);
                    found = true;
                    break;
                }
            }
            if (!found) {
                pendingPaths.add((String)filePaths.get(i));
            }
        }
        return true;
    }

    /**
     * Returns false when nothing is pending. Otherwise it starts an asynchronous scan whose
     * progress shows up in scanDone.
     */
    public final boolean startMediaScan() {
        int count = (pendingPaths != null) ? pendingPaths.size() : 0;
        if ((pendingPaths == null) || (count <= 0)) {
            return false;
        } else {
            // The helper and its scanner connection are created once and reused by later scans.
            if (scanner == null) scanner = new MediaScanHelper(this,
                    activity);
            scanner.startScan(pendingPaths, mimeType);
        }
        return true;
    }

    public final int getScanTotal() {
        return scanTotal;
    }

    public final int getScanDone() {
        return scanDone;
    }

    public final boolean isScanComplete() {
        return (scanDone >= scanTotal);
    }

    public final boolean loadRecentImages() {
        queryImages(true);
        return (images != null) && (images.size() > 0);
    }

    /**
     * Images are sorted newest first, so images from the same day are next to each other. Each
     * image is compared with the first image of the current group by day, month and year in the
     * local time zone. For example, dates on days A, A and B give groups A:2 and B:1.
     */
    public final boolean groupImagesByDate() {
        if (dateGroups == null) {
            dateGroups = new ArrayList();
        }
        dateGroups.clear();
        // Makes getImageRows count the new groups on its next call.
        cachedRows = -1;
        if ((images == null) || (images.size() <= 0)) return true;
        Log.v(logTag, "imageScanReady:count:" + images.size());
        int groupCount = 0;
        HashMap target = null;
        Date timeCompare = null;
        Long timeValue = Long.valueOf(0);
        Date timeTemp = new Date();
        for (int i = 0; i < images.size(); i++) {
            timeValue = Long.parseLong((String)
                    ((Map)images.get(i)).get(dateTakenColumn));
            timeTemp.setTime(timeValue);
            // values that look like microseconds are scaled to milliseconds
            if (timeTemp.getYear() > 2500) {
                timeTemp.setTime(timeValue / 1000);
            }
            if ((groupCount == 0) || // first item
                !((timeCompare.getDate() == timeTemp.getDate()) &&
                  (timeCompare.getMonth() == timeTemp.getMonth()) &&
                  (timeCompare.getYear() == timeTemp.getYear()))) {
                if (target != null) {
                    // The group's stored date is the raw date-taken string of its last, oldest
                    // image, left unscaled.
                    target.put(dateKey,
                               "" + (String)((Map)images.get(i -
                            1)).get(dateTakenColumn));
                    target.put(countKey, "" + groupCount);
                    dateGroups.add(target);
                }
                target = new HashMap();
                timeCompare = new Date(timeTemp.getTime());
                groupCount = 1; // new date, new start
            } else {
                groupCount++;
            }
        }
        // The last group has no later image to close it, so it is added here.
        if (groupCount > 0) { // last group exist
            target.put(dateKey,
                       "" +
                       (String)((Map)images.get(images.size() -
                                            1)).get(dateTakenColumn));
            target.put(countKey, "" + groupCount);
            dateGroups.add(target);
        }
        return true;
    } // groupImagesByDate

    /**
     * With 3 columns and group counts 5 and 3, there are 2 + 1 = 3 rows. The total is recounted
     * only after groupImagesByDate or removeImages set cachedRows back to -1.
     */
    public final int getImageRows() {
        int colCount = FileManageActivity.getColumns();
        if (cachedRows == -1) {
            if (dateGroups != null) { // dateToRows
                int rowTotal = 0;
                for (int i = 0; i < dateGroups.size(); i++) {
                    int count = Integer.parseInt((String)
                        ((Map)dateGroups.get(i)).get(countKey));
                    rowTotal += (count + colCount - 1) / colCount;
                }
                cachedRows = rowTotal;
            } else {
                cachedRows = 0;
            }
        }
        Log.v(logTag, "getImgRows:" + cachedRows);
        return cachedRows;
    } // getImageRows

}
