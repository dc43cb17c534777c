/*
 * Opens the system share chooser for one recording file, sent as a file Uri with a MIME type
 * picked from its type code.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaldavio.walkbandprem.R;

import java.io.File;

/**
 * Click listener for share buttons.
 */
final class ShareClickListener implements View.OnClickListener {
	final RecordingsAdapter adapter;

	private final int fileType;

	private final File file;

	ShareClickListener(RecordingsAdapter recordingsadapter, int j, File file1) {
		super();
		adapter = recordingsadapter;
		fileType = j;
		file = file1;
	}

	@Override
	public final void onClick(View v) {
		String chooseTitle = adapter.fragment.context
				.getString(R.string.share_title);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// Type code 2 is shared as audio/aac; every other code uses application/pp_recording.
		if (fileType == 2) {
			sendIntent.setType("audio/aac");
		} else {
			sendIntent.setType("application/pp_recording");
		}

		// Uri.fromFile gives a file-scheme Uri built from the file's path.
		Uri uri = Uri.fromFile(file);
		sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		// createChooser shows a target picker titled with the share_title string.
		adapter.fragment.context.startActivity(Intent.createChooser(sendIntent,
				chooseTitle));
	}
}
