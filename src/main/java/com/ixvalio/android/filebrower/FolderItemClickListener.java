/*
 * Navigates the folder browser when a row is tapped. The ".." row moves to the parent directory,
 * and any other row descends into that child folder. currentPath and currentDir are then updated
 * and the list is reloaded.
 */
package com.ixvalio.android.filebrower;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final mcCameraMoreManualChoosePath activity;

	FolderItemClickListener(mcCameraMoreManualChoosePath activity) {
		super();
		this.activity = activity;
	}

	/**
	 * id is the row id. FileListAdapter makes it equal to the position, so it indexes the
	 * adapter directly.
	 */
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String fileName = activity.adapter.getEntry((int) id).name;
		if (fileName.equals("..")) {
			// Moves up one level. The ".." row is only added below the storage root.
			this.activity.currentPath = activity.currentDir.getParent();
		} else {
			this.activity.currentPath = activity.currentDir.getPath() + "/"
					+ fileName + "/";
		}
		Log.v(activity.tag, "path=" + activity.currentPath + "\nget path="
				+ activity.currentDir.getPath());
		// currentDir is rebuilt from the new path before loadFolder, which lists the File it is
		// given and shows currentPath in the header.
		activity.currentDir = new File(activity.currentPath);
		activity.loadFolder(activity.currentDir);
	}
}
