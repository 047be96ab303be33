package com.ixvalio.android.filebrower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvalio.android.R;

import java.io.File;

/**
 * 文件浏览
 * 
 */
public class mcCameraMoreManualChoosePath extends Activity {
	String tag = "mcCameraMoreManualChoosePath";

	private ListView listView = null;
	FileListAdapter adapter = null;
	File currentDir = null;
	String currentPath = Environment.getExternalStorageDirectory().getPath();
	private Button okButton = null;
	private TextView folderText = null;
	private View.OnClickListener okClickListener = new PathButtonListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(
			this);

	/**
	 * Rebuilds the list for one folder: clear, an optional ".." row, then the visible subfolders.
	 * The adapter is notified after clearing and again after filling.
	 */
	final void loadFolder(File file) {
		this.adapter.clear();
		this.adapter.notifyDataSetChanged();
		this.listView.postInvalidate();
		this.folderText.setText(this.currentPath);
		FileEntry curEntry;
		// At the storage root there is no ".." row and OK is hidden, so the root itself cannot be
		// chosen. This is an exact string match, so a trailing slash would not count as the root.
		if (!file.getPath().equals(Environment.getExternalStorageDirectory().getPath())) {// 非主目录
			curEntry = new FileEntry(this);
			curEntry.name = "..";
			curEntry.type = 1;
			this.adapter.addEntry(curEntry);
			okButton.setVisibility(View.VISIBLE);
		} else {
			okButton.setVisibility(View.GONE);
		}
		// 预览子文件夹
		File[] files = file.listFiles();
		// listFiles gives null for unreadable or non-directory paths. The list then holds at most
		// "..".
		if (files != null) {
			for (File child : files) {
				if (child.isDirectory()) {
					String fileName = child.getName();
					// Names starting with "." are skipped. Plain files are never listed.
					if (!fileName.startsWith(".")) {// 不为隐藏文件
						curEntry = new FileEntry(this);
						curEntry.name = fileName;
						curEntry.type = 1;
						this.adapter.addEntry(curEntry);
					}
				}
			}
		}

		this.adapter.notifyDataSetChanged();
		this.listView.postInvalidate();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filebrower_main);
		this.listView = ((ListView) findViewById(R.id.listView_filebrower_id));
		this.listView.setCacheColorHint(getResources().getColor(R.color.black));
		this.adapter = new FileListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.folderText = ((TextView) findViewById(R.id.folder_text));
		this.folderText.setText(this.currentPath);
		this.okButton = ((Button) findViewById(R.id.folder_ok_button));
		this.okButton.setVisibility(View.GONE);
		// Without mounted storage the result is RESULT_CANCELED. finish() returns normally, so the
		// rest of onCreate still runs.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		this.currentDir = Environment.getExternalStorageDirectory();
		loadFolder(this.currentDir);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.okButton.setOnClickListener(this.okClickListener);
	}

	/**
	 * BACK at the root cancels with RESULT_CANCELED, and anywhere else it climbs one level. Always
	 * returns true, so other keys are consumed too.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.currentPath.equalsIgnoreCase(Environment.getExternalStorageDirectory().getPath())) {// 返回sd卡根目录，结束使用
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			} else {
				this.currentPath = this.currentDir.getParent();
				this.currentDir = new File(this.currentPath);
				loadFolder(this.currentDir);
			}
			break;
		default:// 除了BACK键 其它按键不处理
			break;
		}
		return true;
	}
}
