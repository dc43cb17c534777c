/*
 * Builds the guitar chord library screen. It has one group button per file in the guitarchords
 * assets, sorted, with .json removed, plus a list of the clicked group's chords and a list of the
 * picked chords. The picked list is the GuitarActivity.chords list itself, created empty when
 * null, so changes to it are shared with GuitarActivity. A group click selects its button and
 * posts message 0, with the group index in arg1, to ChordsLibraryHandler. A chord click marks that
 * row in libraryAdapter. Back saves the picked list, sets RESULT_OK and finishes.
 */
package com.zaldavio.walkbandprem.guitar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.bass.Chords;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The guitar chord library: a button per chord group (the assets guitarchords/<group>.json), the
 * group's chords, and the chords picked for the chord bar. Back saves the picked chords and
 * returns RESULT_OK.
 */
public class ChordsLibraryActivity extends Activity
		implements OnChordClickListener, AdapterView.OnItemClickListener {
	String[] assetFiles;
	ArrayList<Chords> chordsList;
	ArrayList<Chords> selectedChords;
	ChordsLibraryAdapter libraryAdapter;
	SelectedChordsAdapter selectedAdapter;
	ListView libraryView;
	Handler handler = new ChordsLibraryHandler(this);
	private LinearLayout groupsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guitar_chords_library_layout);
		try {
			assetFiles = getAssets().list("guitarchords");
		} catch (IOException e) {
			// If listing fails the array is empty, so no group buttons are made and no group is
			// selected.
			assetFiles = new String[0];
		}
		// Sorting before the loop makes button i, its label and the position passed to
		// onChordClick all refer to the same file.
		Arrays.sort(assetFiles);
		groupsView = (LinearLayout) findViewById(R.id.base_chords_layout);
		for (int i = 0; i < assetFiles.length; i++) {
			assetFiles[i] = assetFiles[i].replace(".json", "");
			ChordButton button = new ChordButton(this, i, this);
			button.setText(assetFiles[i]);
			groupsView.addView(button);
		}
		if (GuitarActivity.chords == null) {
			GuitarActivity.chords = new ArrayList<Chords>();
		}
		selectedChords = GuitarActivity.chords;
		selectedAdapter = new SelectedChordsAdapter(this);
		((ListView) findViewById(R.id.selected_chords_list)).setAdapter(selectedAdapter);
		libraryView = (ListView) findViewById(R.id.child_chords_listView);
		libraryView.setOnItemClickListener(this);
		if (assetFiles.length > 0) {
			// Opens the first group as if its button were clicked, so the chord list is filled at
			// start.
			onChordClick(groupsView.getChildAt(0), 0);
		}
	}

	/** A group button: shows that group's chords. */
	@Override
	public void onChordClick(View view, int position) {
		ChordButton.selectIn(groupsView, position);
		handler.sendMessage(Message.obtain(handler, 0, position, 0));
	}

	/** A chord of the group: highlights it, with its add button. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		libraryAdapter.setSelectedPosition(position);
		libraryAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GuitarActivity.saveChordsList(selectedChords);
			setResult(RESULT_OK, new Intent());
			finish();
			// The key is consumed, so the superclass's back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
