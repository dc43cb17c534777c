/*
 * Shows the song page and turns its two actions into dialogs. A new song takes a name plus beats,
 * unit and tempo from spinners; a song from a recording takes a .mid file from the keyboard,
 * guitar or bass folder and then a name. handleCreateSong writes a one-track MIDI file into the
 * songs folder and opens SynthActivity on it with the chosen settings.
 */
package com.zaldavio.walkbandprem.synth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.ui.DialogBuilder;
import com.zaldavio.walkbandprem.ui.ItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * My songs: the saved songs, a new empty song, or a new song made from a recording.
 */
public final class MySongsListActivity extends Activity implements ItemClickListener {
	/** Entry 0 of the page's menu; DrumPanel's add button reports 1000. */
	private static final int FROM_RECORDING = 0;
	private static final int NEW_SONG = 1000;

	/**
	 * Spinner choices; the default indices used below pick 4 beats, unit 4 and tempo 120.
	 */
	private static final int[] BEATS = { 2, 3, 4, 6 };
	private static final int[] UNITS = { 1, 2, 4, 8 };
	private static final int[] TEMPI = { 60, 80, 100, 120, 140, 160, 180 };

	RecordSongsPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new RecordSongsPage(this, this);
		setContentView(page.getView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the page each time the activity returns to the front.
		page.refresh();
	}

	@Override
	public void onItemClick(int id) {
		if (id == NEW_SONG) {
			showNewSongDialog();
		} else if (id == FROM_RECORDING) {
			showRecordingsDialog();
		}
	}

	private void showNewSongDialog() {
		View view = getLayoutInflater().inflate(R.layout.synth_new_song_dialog, null);
		EditText name = (EditText) view.findViewById(R.id.song_name);
		Spinner beats = spinner(view, R.id.song_beats, BEATS, 2);
		Spinner unit = spinner(view, R.id.song_unit, UNITS, 2);
		Spinner tempo = spinner(view, R.id.song_tempo, TEMPI, 3);
		new DialogBuilder(this).setTitle(R.string.new_song).setView(view)
				.setPositiveButton(R.string.ok, new CreateSongClickListener(this, name, BEATS, beats, UNITS, unit,
						TEMPI, tempo))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
	}

	private Spinner spinner(View view, int id, int[] values, int selection) {
		Spinner spinner = (Spinner) view.findViewById(id);
		// Values are boxed Integers, so each row shows the number itself.
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item);
		for (int v : values) {
			adapter.add(v);
		}
		spinner.setAdapter(adapter);
		spinner.setSelection(selection);
		return spinner;
	}

	/** Lists the MIDI recordings of the piano, guitar and bass; the one picked is named next. */
	private void showRecordingsDialog() {
		final ArrayList<File> files = new ArrayList<File>();
		// Files are appended folder by folder and names is built in the same order, so the tapped
		// index which also indexes files.
		StorageUtils.listFilesWithSuffix(files, StorageUtils.getKeyboardsDir(), ".mid");
		StorageUtils.listFilesWithSuffix(files, StorageUtils.getGuitarDir(), ".mid");
		StorageUtils.listFilesWithSuffix(files, StorageUtils.getBassDir(), ".mid");
		CharSequence[] names = new CharSequence[files.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = files.get(i).getName();
		}
		new DialogBuilder(this).setTitle(R.string.new_song_from_rec)
				.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The list closes before the name prompt, which carries the picked file's
						// absolute path to RecordSongClickListener.
						dialog.dismiss();
						EditText name = new EditText(MySongsListActivity.this);
						name.setHint(R.string.song_name);
						new DialogBuilder(MySongsListActivity.this).setTitle(R.string.song_name).setView(name)
								.setPositiveButton(R.string.ok, new RecordSongClickListener(MySongsListActivity.this,
										name, files.get(which).getAbsolutePath()))
								.setNegativeButton(R.string.cancel, new CancelClickListener(MySongsListActivity.this))
								.show();
					}
				}).show();
	}

	/**
	 * Writes an empty song under the name and opens it, to start with the given metre and tempo.
	 */
	void handleCreateSong(String name, int beats, int unit, int tempo) {
		// Only an exactly empty name is refused; a name of spaces, or with path characters, goes
		// into the file path as typed.
		if (name.equals("")) {
			Toast.makeText(this, R.string.not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		String path = SongAdapter.getSongsDir() + name + ".mid";
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(new MidiTrack(120));
		try {
			// The file is written before SynthActivity starts, so it opens on a path that exists.
			new MidiFile(120, tracks).save(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the error is shown and no activity starts.
			Toast.makeText(this, "Could not save the song: " + e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(this, SynthActivity.class);
		// The chosen metre and tempo reach SynthActivity only as extras; this method writes none
		// of them into the file above.
		intent.putExtra("PATH", path);
		intent.putExtra("beats", beats);
		intent.putExtra("unit", unit);
		intent.putExtra("tempo", tempo);
		startActivity(intent);
	}
}
