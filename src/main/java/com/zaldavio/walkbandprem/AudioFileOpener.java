/*
 * Routes a file chosen in the file manager by the integer type code in params[0], with the File in
 * params[1]. Type 9 opens the floating audio player with the file's full path and name. Type 8
 * either returns the path as the activity result in pick mode or opens the same player. Any other
 * type does nothing.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;

import com.zaldavio.walkbandprem.audio.AudioPlayerFloatingActivity;
import com.zaldavio.walkbandprem.ui.OnResultListener;

import java.io.File;

final class AudioFileOpener implements OnResultListener {
	final FileManagerActivity activity;

	AudioFileOpener(FileManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the one-argument constructor; the byte value is ignored.
	 */
	AudioFileOpener(FileManagerActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onResult(Object... params) {
		// params must hold an Integer followed by a File, or these casts throw ClassCastException.
		int type = (Integer) params[0];
		File f = (File) params[1];
		switch (type) {
		case 9:
			Intent i = new Intent(activity, AudioPlayerFloatingActivity.class);
			i.putExtra("FULLNAME", f.getPath());
			i.putExtra("FILENAME", f.getName());
			activity.startActivity(i);
			break;
		case 8:
			if (activity.pickMode) {
				Intent i4 = new Intent();
				i4.putExtra("PATH", f.getPath());
				activity.setResult(Activity.RESULT_OK, i4);
				activity.finish();
			} else {
				Intent i2 = new Intent(activity, AudioPlayerFloatingActivity.class);
				i2.putExtra("FULLNAME", f.getPath());
				i2.putExtra("FILENAME", f.getName());
				activity.startActivity(i2);
			}
			break;
		default:
			break;
		}

	}

}
