/*
 * Handles the confirm button of a rename dialog for one recording file. It trims the typed name
 * and, when that name is not blank, builds a file beside the old one that keeps the old extension.
 * It renames the file only when no file of that name exists and shows a toast otherwise, then has
 * the fragment reload its list.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;

import java.io.File;

/**
 * Renames a recording to the typed name, keeping its folder and extension.
 */
final class RenameListener implements DialogInterface.OnClickListener {
	private final RecordingsListFragment fragment;
	private final File file;
	private final EditText input;

	RenameListener(RecordingsListFragment fragment, File file, EditText input) {
		this.fragment = fragment;
		this.file = file;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		if (name.length() > 0) {
			String fileName = file.getName();
			// The suffix is kept only when a dot follows the first character. For example,
			// "take.mid" renamed to "song" becomes "song.mid", while ".temp" gets no suffix.
			int dot = fileName.lastIndexOf('.');
			File target = new File(file.getParentFile(), name + (dot > 0 ? fileName.substring(dot) : ""));
			if (!target.exists()) {
				file.renameTo(target);
			} else {
				Toast.makeText(fragment.context, R.string.exist_file, Toast.LENGTH_SHORT).show();
			}
			// The list is reloaded whether or not the rename happened.
			fragment.reloadList();
		}
	}
}
