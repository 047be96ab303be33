/*
 * Describes one list row: its date, whether it shows a header, and its slice of global images.
 */
package com.ixvalio.android.filemanage;

public final class DateGroupInfo {
	final FileManageActivity activity;
    int dateIndex;
    int imageCount;
    int imageStart;
    boolean hasDate;
    boolean checked;

    public DateGroupInfo(FileManageActivity activity) {
    	this.activity=activity;
    }
}
