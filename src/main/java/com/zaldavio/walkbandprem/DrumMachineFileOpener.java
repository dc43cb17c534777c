/*
 * Routes a picked file by the type code in params[0], with the File in params[1]. Types 1, 3 and 6
 * either return the path as the result in pick mode or open the floating audio player. Every other
 * type opens DrumMachineActivity with the file's name and path, whatever pickMode is.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;

import com.zaldavio.walkbandprem.audio.AudioPlayerFloatingActivity;
import com.zaldavio.walkbandprem.drummachine.DrumMachineActivity;
import com.zaldavio.walkbandprem.ui.OnResultListener;

import java.io.File;

final class DrumMachineFileOpener implements OnResultListener {
	final FileManagerActivity activity;

	DrumMachineFileOpener(FileManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the one-argument constructor; the byte value is ignored.
	 */
	DrumMachineFileOpener(FileManagerActivity activity, byte unused) {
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
			// In pick mode the path goes back to the caller with RESULT_OK and the file manager
			// closes.
			if (activity.pickMode) {
				Intent i2 = new Intent();
				i2.putExtra("PATH", f.getPath());
				activity.setResult(Activity.RESULT_OK, i2);
				activity.finish();
			} else {
				Intent i = new Intent(activity,
						AudioPlayerFloatingActivity.class);
				i.putExtra("FULLNAME", f.getPath());
				i.putExtra("FILENAME", f.getName());
				activity.startActivity(i);
			}
			break;
		default:
			Intent i3 = new Intent(activity, DrumMachineActivity.class);
			i3.putExtra("NAME", f.getName());
			i3.putExtra("PATH", f.getPath());
			activity.startActivity(i3);
			break;
		}
	}

}
