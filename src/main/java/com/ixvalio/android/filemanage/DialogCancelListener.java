/*
 * Dialog button listener whose onClick takes no action.
 */
package com.ixvalio.android.filemanage;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * Any dialog and any button index are accepted and ignored.
     */
    public final void onClick(DialogInterface dialog,
            int which) {
    }
    final FileManageActivity activity;

    DialogCancelListener(FileManageActivity fileManageActivity) {
		this.activity=fileManageActivity;
	}

}
