package com.zaldavio.walkbandprem;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the recordings of one instrument (RECORD_INS_KEY: 0 keyboard, 1 drum kit, 5 guitar, 7 bass, the
 * recordings panel's categories, first tab) and hands the chosen one back as NAME and PATH.
 */
public class RecordingsListActivity extends ListActivity {
	private final ArrayList<File> files = new ArrayList<File>();

	/** 2 for an AAC sound recording, 0 for any other file. */
	public static int getFileType(String name) {
		return name.endsWith(".aac") ? 2 : 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (getIntent().getIntExtra("RECORD_INS_KEY", 0)) {
		case 1:
			StorageUtils.listFilesWithSuffix(files, StorageUtils.getDrumPadDir(), ".mid");
			StorageUtils.listFilesWithSuffix(files, StorageUtils.getRootDir(), ".drum");
			break;
		case 5:
			StorageUtils.listFilesWithSuffix(files, StorageUtils.getGuitarDir(), ".mid");
			break;
		case 7:
			StorageUtils.listFilesWithSuffix(files, StorageUtils.getBassDir(), ".mid");
			break;
		default:
			StorageUtils.listFilesWithSuffix(files, StorageUtils.getKeyboardsDir(), ".mid");
			StorageUtils.listFilesWithSuffix(files, StorageUtils.getRootDir(), ".recording");
			break;
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		File file = files.get(position);
		Intent result = new Intent();
		result.putExtra("NAME", file.getName());
		result.putExtra("PATH", file.getPath());
		setResult(RESULT_OK, result);
		finish();
	}
}
