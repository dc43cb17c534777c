/*
 * Builds a ListView file browser that starts at the external storage root and lists only
 * subdirectories and ".mid" files, with directories first. Row 0 is always an "up" entry, and
 * every later row n matches entries[n-1]. Tapping the up row or calling navigateUp moves to the
 * parent. Tapping a directory descends into it, and tapping a MIDI file either goes to the
 * FileSelectListener (pick mode) or starts MainWindow with the file's name and path. Each move
 * rewrites currentPath, refills the shared items and entries lists through loadDirectory, and then
 * notifies the adapter.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.MainWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileBrowser implements AdapterView.OnItemClickListener {
	private SimpleAdapter adapter;
	private List<File> entries;
	private FileSelectListener listener;
	/**
	 * Backs the SimpleAdapter by reference, so loadDirectory edits this same list in place rather
	 * than replacing it.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private Boolean pickMode;
	/**
	 * Always ends with a separator, which is what the root checks compare against as a string.
	 */
	private String currentPath = Environment.getExternalStorageDirectory()
			+ File.separator;
	private Context context;
	private ListView listView;

	public FileBrowser(Context context, FileSelectListener listener, boolean pickMode) {
		this.context = context;
		this.pickMode = Boolean.valueOf(pickMode);
		this.listener = listener;
		this.listView = new ListView(context);
		String[] values = new String[]{"icon", "name"};
		int[] ids = new int[]{R.id.filemanager_category_icon, R.id.filemanager_category_name};
		this.adapter = new SimpleAdapter(context, items,
				R.layout.find_midi_list__item, 
				values, 
				ids);
		// The list is filled before the adapter is attached, so the first layout already shows the
		// root's contents.
		loadDirectory(currentPath);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Clears and refills items and entries together; callers must then call
	 * adapter.notifyDataSetChanged for the view to update.
	 */
	private void loadDirectory(String path) {
		Map<String, Object> fileItem = new HashMap<String, Object>();
		entries = new ArrayList<File>();
		items.clear();
		entries.clear();
		fileItem.put("icon", R.drawable.up_arrow);
		fileItem.put("name",  context.getResources().getString(R.string.file_up_path));
		items.add(fileItem);
		// An empty path, or a directory that listFiles cannot read (null), leaves only the up row.
		if ((path == null) || (path.equals("")))
			return;

		final File[] subs = new File(path).listFiles(new MidiFileFilter(this, (byte) 0));
		if (subs == null)
			return;
		
		sortFiles(subs);
		for (int i = 0; i < subs.length; ++i) {
			final File f = subs[i];
			entries.add(f);
			fileItem = new HashMap<String, Object>();
			if (f.isDirectory()) {
				fileItem.put("icon", R.drawable.folder_icon);
				fileItem.put("name", f.getName());
				items.add(fileItem);
			}else{
				fileItem.put("icon", R.drawable.song_icn);
				fileItem.put("name", f.getName());
				items.add(fileItem);
			}
			
		}
		
	}
	
	public static void sortFiles(File[] subs) {
		Arrays.sort(subs, new FileComparator());
	}
	
	public final View getView() {
		return listView;
	}

	/**
	 * Returns true when already at the storage root, leaving the caller to handle leaving the
	 * browser; otherwise it moves to the parent, reloads, and returns false.
	 */
	public final boolean navigateUp() {
		if (currentPath.equals(Environment.getExternalStorageDirectory()
				+ File.separator)) {
			return true;
		}
		File current = new File(currentPath);
		// getParentFile's path has no trailing separator, so one is appended to keep the root
		// comparison working, e.g. "/x/songs/" becomes "/x/".
		currentPath = current.getParentFile().getPath() + File.separator;
		loadDirectory(currentPath);
		adapter.notifyDataSetChanged();
		return false;
	}

	public final void onItemClick(AdapterView<?> av, View view, int pos, long id) {
		if(pos == 0){
			if (currentPath.equals(Environment.getExternalStorageDirectory()
					+ File.separator)) {
				Toast.makeText(context, context.getResources().getString(R.string.toast_file_root), Toast.LENGTH_SHORT).show();
				return;
			}
			File current = new File(currentPath);
			currentPath = current.getParentFile().getPath() + File.separator;
			loadDirectory(currentPath);
			adapter.notifyDataSetChanged();
			return;
		}
		// Row 0 is the up entry, so list position 3 maps to entries[2].
		File file = entries.get(pos-1);
		String fileName = file.getName();
		if(file.isDirectory()){
			// For example, "/x/" plus "songs" becomes "/x/songs/".
			currentPath = currentPath + fileName + File.separator;
			loadDirectory(currentPath);
			adapter.notifyDataSetChanged();
		} else if (fileName.trim().length() > 4
				&& fileName
						.trim()
						.substring(fileName.trim().length() - 4)
						.equalsIgnoreCase(".mid")) {
			// This branch runs only for trimmed names longer than four characters that end in
			// ".mid" in any case.
			if (pickMode.booleanValue()) {
				listener.onFileSelected(file);
			} else {
				Intent done = new Intent(context, MainWindow.class);
				done.putExtra("NAME", file.getName());
				done.putExtra("PATH", file.getPath());
				// setFlags replaces any flags already on the intent with this single value.
				done.setFlags(65536);
				context.startActivity(done);
			}
		}
	}
}
