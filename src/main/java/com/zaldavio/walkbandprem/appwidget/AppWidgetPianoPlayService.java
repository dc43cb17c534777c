/*
 * Turns widget start intents into messages for a ServiceHandler that runs on a background
 * HandlerThread, so sound loading and playback stay off the main thread. onCreate builds the
 * thread and handler that onStartCommand needs, and each start command carries an action code and,
 * for a play, a note index. onDestroy frees the shared NotePlayer sounds and stops the worker
 * looper.
 */
package com.zaldavio.walkbandprem.appwidget;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.zaldavio.walkbandprem.GoogleAnalyticsApplication;

public class AppWidgetPianoPlayService extends Service {
	private Looper looper;
	private ServiceHandler handler;

	@Override
	public void onCreate() {
		HandlerThread thread = new HandlerThread("AppWidgetPianoPlayService",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		// Get the HandlerThread's Looper and use it for our Handler
		looper = thread.getLooper();
		handler = new ServiceHandler(this, looper);
		GoogleAnalyticsApplication.trackScreen(this, "AppWidget");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing extra reads as 0, so 0 means no action and the intent is dropped; the
			// provider sends 1 to load and 2 to play.
			final int action = intent.getIntExtra("action_key", 0);
			if (action != 0) {
				Message msg = handler.obtainMessage();
				msg.what = action;
				if (action == AppWidgetPianoProvider.ACTION_PLAY_PRESSED) {
					// The note index picks a key, 0 to 11; a missing extra falls back to 0, the
					// first key.
					int note = intent.getIntExtra("no_key", 0);
					msg.arg1 = note;
				}

				handler.sendMessage(msg);
			}
		}
		// If we get killed, after returning from here, restart
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// We don't provide binding, so return null
		return null;
	}

	@Override
	public void onDestroy() {
		// Sounds are freed first, then quit stops the worker looper and drops any load or play
		// messages still queued.
		NotePlayer.getInstance(this).freeSounds();
		looper.quit();
	}
}
