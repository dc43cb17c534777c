package com.zaldavio.walkbandprem.appwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the service's background looper, so loading and playing never block the main thread.
 */
final class ServiceHandler extends Handler {
	final AppWidgetPianoPlayService service;

	// Create the Handler object using the Looper from workerThread
	public ServiceHandler(AppWidgetPianoPlayService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	// Handles load and play requests on the worker thread
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case AppWidgetPianoProvider.ACTION_LOAD_PRESSED:
			NotePlayer.getInstance(service).loadSounds();
			break;
		case AppWidgetPianoProvider.ACTION_PLAY_PRESSED:
			// arg1 holds the key index set in onStartCommand.
			final int note = msg.arg1;
			NotePlayer.getInstance(service).playNote(note);
			break;
		default:
			break;
		}
	}
}
