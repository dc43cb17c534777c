/*
 * Routes a file picked in the file manager by the type code in params[0], with the File in
 * params[1]. Types 1, 3 and 6 open the floating audio player. Type 4 opens DrumKitActivity
 * whatever pickMode is. Any other type returns the path as the result in pick mode, or else opens
 * DrumKitActivity with the name and path.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;

import com.zaldavio.walkbandprem.audio.AudioPlayerFloatingActivity;
import com.zaldavio.walkbandprem.ui.OnResultListener;

import java.io.File;

final class DrumKitFileOpener implements OnResultListener {
	final FileManagerActivity activity;

	DrumKitFileOpener(FileManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the one-argument constructor; the byte value is ignored.
	 */
	DrumKitFileOpener(FileManagerActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onResult(Object... params) {
		int type = (Integer) params[0];
		File f = (File) params[1];
		switch (type) {
		case 1:
		case 3:
		case 6:
			// Audio
			Intent i4 = new Intent(activity, AudioPlayerFloatingActivity.class);
			i4.putExtra("FULLNAME", f.getPath());
			i4.putExtra("FILENAME", f.getName());
			activity.startActivity(i4);
			break;
		case 4:
			Intent i1 = new Intent(activity, DrumKitActivity.class);
			i1.putExtra("NAME", f.getName());
			i1.putExtra("PATH", f.getPath());
			activity.startActivity(i1);
			break;
		default:
			// Pick mode hands the path back to the caller under "PATH" with RESULT_OK and closes
			// the file manager.
			if (activity.pickMode) {
				Intent i2 = new Intent();
				i2.putExtra("PATH", f.getPath());
				activity.setResult(Activity.RESULT_OK, i2);
				activity.finish();
			} else {
				Intent i3 = new Intent(activity, DrumKitActivity.class);
				i3.putExtra("NAME", f.getName());
				i3.putExtra("PATH", f.getPath());
				activity.startActivity(i3);
			}
			break;
		}
	}

}
