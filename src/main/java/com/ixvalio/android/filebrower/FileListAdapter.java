/*
 * Backs the folder ListView with an ordered Vector of FileEntry rows. The browser clears it, adds
 * entries and then calls notifyDataSetChanged to redraw. Each row shows only the entry's name.
 */
package com.ixvalio.android.filebrower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvalio.android.R;

import java.util.Vector;

public final class FileListAdapter extends BaseAdapter {
	private Vector entries;
	private Context context;

	public FileListAdapter(Context context) {
		super();
		this.entries = new Vector();
		this.context = context;
	}

	public final FileEntry getEntry(int index) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
		return (FileEntry) this.entries.elementAt(index);
	}

	public final void clear() {
		this.entries.clear();
	}

	public final void addEntry(FileEntry entry) {
		this.entries.add(entry);
	}

	public final int getCount() {
		return this.entries.size();
	}

	public final Object getItem(int position) {
		return getEntry(position);
	}

	public final long getItemId(int position) {
		// The row id equals the position, and FolderItemClickListener relies on this to pass the
		// id straight to getEntry.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// A new row is inflated on every call and convertView is ignored, so row views are never
		// recycled.
		LinearLayout rowLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.filebrower_listitem, null);
		TextView tv = (TextView) rowLayout
				.findViewById(R.id.textView_filelist_item);
		String fileName = getEntry(position).name;
		tv.setText(fileName);
		return rowLayout;
	}
}
