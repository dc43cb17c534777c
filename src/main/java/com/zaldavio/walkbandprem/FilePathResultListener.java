/*
 * Returns a selected file's path to whoever started the file manager: the path goes into a result
 * Intent under "PATH" with RESULT_OK, and the activity finishes.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;

import com.zaldavio.walkbandprem.ui.FileSelectListener;

import java.io.File;

final class FilePathResultListener implements FileSelectListener {
	final FileManagerActivity activity;

	FilePathResultListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the one-argument constructor; the byte value is ignored.
	 */
	FilePathResultListener(FileManagerActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onFileSelected(File path) {
		Intent i2 = new Intent();
		i2.putExtra("PATH", path.getPath());
		activity.setResult(Activity.RESULT_OK, i2);
		activity.finish();
	}

}
