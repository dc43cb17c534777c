/*
 * Confirms a record-to-song dialog. It rejects, each with a toast, an empty trimmed name or a name
 * whose .mid file already exists in the songs folder. Otherwise it copies the source path given at
 * construction to the new file and, if the copy succeeds, opens SynthActivity on that file with
 * the item-type and record-type flags set.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.util.BitmapLoader;
import com.zaldavio.walkbandprem.util.FileUtils;

final class RecordSongClickListener implements DialogInterface.OnClickListener {
	final MySongsListActivity activity;
	private final EditText input;
	private final String folder;

	RecordSongClickListener(MySongsListActivity mySongsListActivity, EditText text, String mySongsDir) {
		this.activity = mySongsListActivity;
		this.input = text;
		this.folder = mySongsDir;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		String name = input.getEditableText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.not_null), 0)
					.show();
			return;
		} 

		// For example, the name "demo" becomes the songs folder path followed by demo.mid; this
		// full path is both the existence check and the copy destination.
		String filename = new StringBuilder(String.valueOf(SongAdapter.getSongsDir())).append(name)
				.append(".mid").toString();
		if (FileUtils.exists(filename)) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.exist_file), 0)
					.show();
			return;
		} 

		// When the copy fails, no message is shown and no activity starts.
		boolean success = BitmapLoader.copy(folder, filename);
		if (success) {
			Intent intent = new Intent(activity, SynthActivity.class);
			intent.putExtra("PATH", filename);
			intent.putExtra("synth_item_type", true);
			intent.putExtra("synth_rec_type", true);
			activity.startActivity(intent);
		}
	}
}
