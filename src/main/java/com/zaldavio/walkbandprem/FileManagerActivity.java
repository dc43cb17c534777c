package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.zaldavio.walkbandprem.ui.FileBrowser;
import com.zaldavio.walkbandprem.ui.RecordsPanel;

/**
 * The recordings screen: a list of categories, each opening its files in a RecordsPanel (or the
 * MIDI file browser). Started for a result, it is in pick mode and returns the chosen file's
 * path as "PATH".
 */
public class FileManagerActivity extends Activity {
	LayoutInflater inflater;
	String[] categoryNames;
	int[] categoryIcons = { R.drawable.records_list_icon, R.drawable.nav_cover_piano,
			R.drawable.nav_cover_drumpad, R.drawable.nav_cover_drummachine,
			R.drawable.nav_cover_guitar, R.drawable.nav_cover_bass, R.drawable.sdcard_icon };
	boolean pickMode;
	boolean selectMode;
	boolean hasRecordingItem = true;
	RecordsPanel recordsPanel;
	FileBrowser fileBrowser;
	/** How many panels are open above the category list. */
	int panelDepth;
	/** The category list position of the open panel. */
	int selectedIndex;
	private ListView categoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		pickMode = getCallingActivity() != null;
		selectMode = pickMode;
		categoryNames = getResources().getStringArray(R.array.filemanager_categories);
		categoryList = new ListView(this);
		categoryList.setAdapter(new CategoryAdapter(this));
		categoryList.setOnItemClickListener(new FileListClickListener(this));
		setContentView(categoryList);
	}

	/** Drops the open panel and browser, so that only the one shown next is set. */
	static void prepareContentSwitch(FileManagerActivity activity) {
		activity.recordsPanel = null;
		activity.fileBrowser = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A file may have been saved or renamed in the screen that it opened.
		if (recordsPanel != null) {
			recordsPanel.reload();
		}
	}

	@Override
	public void onBackPressed() {
		if (panelDepth == 0) {
			super.onBackPressed();
			return;
		}
		// The browser goes up a folder first, and leaves at its root.
		if (fileBrowser != null && !fileBrowser.navigateUp()) {
			return;
		}
		prepareContentSwitch(this);
		panelDepth--;
		setContentView(categoryList);
		categoryList.setSelection(selectedIndex);
	}
}
