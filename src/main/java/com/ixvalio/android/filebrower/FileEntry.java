/*
 * A single folder-list row: its display name, a type code and the owning browser.
 */
package com.ixvalio.android.filebrower;

public final class FileEntry {
	final mcCameraMoreManualChoosePath activity;
	public String name;
	public int type;

	public FileEntry(mcCameraMoreManualChoosePath activity) {
		super();
		this.activity = activity;
	}
}
