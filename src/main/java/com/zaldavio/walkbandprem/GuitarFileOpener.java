/*
 * Handles a file chosen in the file manager, reading the type code from params[0] and the File
 * from params[1]. Types 1, 3 and 11 open the floating audio player with the full path and name.
 * Every other type either returns the path as the result in pick mode or opens GuitarActivity with
 * the file's name and path.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;

import com.zaldavio.walkbandprem.audio.AudioPlayerFloatingActivity;
import com.zaldavio.walkbandprem.guitar.GuitarActivity;
import com.zaldavio.walkbandprem.ui.OnResultListener;

import java.io.File;

final class GuitarFileOpener implements OnResultListener {
	final FileManagerActivity activity;

	GuitarFileOpener(FileManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the one-argument constructor; the byte value is ignored.
	 */
	GuitarFileOpener(FileManagerActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onResult(Object... params) {
		int type = (Integer) params[0];
		File f = (File) params[1];
		switch (type) {
		case 1:
		case 3:
		case 11:
			Intent i3 = new Intent(activity, AudioPlayerFloatingActivity.class);
			i3.putExtra("FULLNAME", f.getPath());
			i3.putExtra("FILENAME", f.getName());
			activity.startActivity(i3);
			break;
		default:
			if (activity.pickMode) {
				Intent i4 = new Intent();
				i4.putExtra("PATH", f.getPath());
				activity.setResult(Activity.RESULT_OK, i4);
				activity.finish();
			} else {
				Intent i2 = new Intent(activity, GuitarActivity.class);
				i2.putExtra("NAME", f.getName());
				i2.putExtra("PATH", f.getPath());
				activity.startActivity(i2);
			}
			break;
		}

	}

}
