/*
 * Handles the confirm button of a new-song dialog: it reads a trimmed name from a text field and,
 * unless a .mid file with that name already exists in the songs folder, turns three spinner
 * selections into beats, metre unit and tempo through parallel value arrays. It then passes the
 * four values to the activity's handleCreateSong.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.util.FileUtils;

final class CreateSongClickListener implements DialogInterface.OnClickListener {
	final MySongsListActivity activity;
	private final EditText input;
	/**
	 * Parallel to the first spinner's items: the selected position indexes this array, so both
	 * must have the same length and order.
	 */
	private final int[] firstValues;
	private final Spinner firstSpinner;
	private final int[] secondValues;
	private final Spinner secondSpinner;
	private final int[] thirdValues;
	private final Spinner thirdSpinner;

	CreateSongClickListener(MySongsListActivity activity, 
			EditText nameInput, int[] metreNumberValues, Spinner metreNumberSpinner,
			int[] metreUnitValues, Spinner metreUnitSpinner, int[] tempoValues,
			Spinner tempoSpinner) {
		this.activity = activity;
		this.input = nameInput;
		this.firstValues = metreNumberValues;
		this.firstSpinner = metreNumberSpinner;
		this.secondValues = metreUnitValues;
		this.secondSpinner = metreUnitSpinner;
		this.thirdValues = tempoValues;
		this.thirdSpinner = tempoSpinner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = input.getEditableText().toString().trim();
		// An existing song of that name shows a toast and stops creation.
		if (FileUtils.exists(SongAdapter.getSongsDir() + name + ".mid")) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(activity, activity.getResources().getString(R.string.exist_file), 0).show();
		} else {
			// Each spinner position is an index into its value array; for example position 2 with
			// an array {2, 3, 4, 6} gives 4 beats.
			int beats = firstValues[firstSpinner.getSelectedItemPosition()];
			int metreUnit = secondValues[secondSpinner.getSelectedItemPosition()];
			int tempo = thirdValues[thirdSpinner.getSelectedItemPosition()];
			activity.handleCreateSong(name, beats, metreUnit, tempo);
		}
	}
}
