/*
 * Opens the activity's file manager when the file button is clicked; FileSelectController attaches
 * it.
 */
package com.ixvalio.android.preview;

import android.view.View;

final class FileClickListener
		implements android.view.View.OnClickListener {
	
	final FileSelectController controller;
	
    FileClickListener(FileSelectController controller) {
        this.controller = controller;
    }

	@Override
	public final void onClick(View view) {
		this.controller.previewActivity.openFileManager();

	}

}
