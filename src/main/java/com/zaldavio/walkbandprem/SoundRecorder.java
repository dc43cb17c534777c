/*
 * Calls run as start, then save or cancel; both first stop and release the MediaRecorder, so the
 * take file is closed before it is renamed or deleted. The recorder and take file are the state
 * shared across calls, and getDefaultName returns the timestamp taken by the last start.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.media.MediaRecorder;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the microphone into a temporary file of the drum pad folder; save renames the take,
 * cancel deletes it.
 */
final class SoundRecorder {
	private final Context context;
	private MediaRecorder recorder;
	private File take;
	private String defaultName;

	SoundRecorder(Context context) {
		this.context = context;
	}

	/** source is a MediaRecorder.AudioSource; returns false when recording could not start. */
	final boolean start(int source) {
		String dir = StorageUtils.getDrumPadDir();
		if (dir == null) {
			return false;
		}
		defaultName = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss-aaa").format(new Date());
		// Every take uses this same hidden file name, so a new start writes over an earlier take
		// that was never saved.
		take = new File(dir, ".take.3gp");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(source);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(take.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			// Any failed setup step releases the native recorder; nulling the field makes a later
			// stop do nothing.
			recorder.release();
			recorder = null;
			Toast.makeText(context, R.string.record_failed, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	final void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// nothing was recorded
			}
			recorder.release();
			recorder = null;
		}
	}

	final void cancel() {
		stop();
		if (take != null) {
			take.delete();
		}
	}

	final String save(String name) {
		stop();
		if (take == null || !take.exists()) {
			return null;
		}
		File target = new File(take.getParentFile(), name + ".3gp");
		// The take moves to name plus .3gp in the same folder; a failed rename returns null, just
		// as a missing take does.
		return take.renameTo(target) ? target.getAbsolutePath() : null;
	}

	final String getDefaultName() {
		return defaultName;
	}
}
