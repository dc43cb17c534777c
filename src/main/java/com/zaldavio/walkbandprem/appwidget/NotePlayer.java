/*
 * Process-wide singleton that holds one SoundPool with the twelve widget notes. playNote loads the
 * sounds on demand, plays the chosen note, and after 200 ms posts the stream id to a PlayerHandler
 * on the main looper, which starts a NoteFadeTimer for it. freeSounds releases the pool; the next
 * load or play builds a new one.
 */
package com.zaldavio.walkbandprem.appwidget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.R;

public final class NotePlayer {
	private static NotePlayer instance;

	/**
	 * The order matches the widget's button ids, so index i is the same key in both tables.
	 */
	private final static int[] noteResIds = new int[] { R.raw.c4, R.raw.c4m,
			R.raw.d4, R.raw.d4m, R.raw.e4, R.raw.f4, R.raw.f4m, R.raw.g4,
			R.raw.g4m, R.raw.a4, R.raw.a4m, R.raw.b4, };

	private Context appContext;

	private int streamVolume;

	private int[] soundIds;
	SoundPool soundPool;

	private Handler handler = new PlayerHandler(this);

	private NotePlayer(Context context) {
		this.appContext = context.getApplicationContext();
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static NotePlayer getInstance(Context context) {
		if (instance == null) {
			instance = new NotePlayer(context);
		}
		return instance;
	}

	public final void loadSounds() {
		try {
			// Loads only once per pool; it runs again only after freeSounds has set soundPool to
			// null.
			if (soundPool == null) {
				Log.e("AppWidgetSimpleMIDIPlayer", "loadSounds now");
				final int noteCount = noteResIds.length;
				// At most two streams play at once, so a third note makes the pool stop an older
				// stream.
				soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
				soundIds = new int[noteCount];
				for (int i = 0; i < noteCount; i++) {
					// SoundPool loads asynchronously, so a play right after the first load can
					// fail and return stream id 0, which PlayerHandler skips.
					soundIds[i] = soundPool.load(appContext, noteResIds[i], 1);
				}
			}
		} catch (NullPointerException e) {
			soundPool = null;
		}
	}

	public final void playNote(int note) {
		try {
			loadSounds();
			// An index outside 0 to 11 throws ArrayIndexOutOfBoundsException, which is swallowed
			// below, so nothing plays.
			int soundId = soundIds[note];
			int streamId = soundPool.play(soundId, 0.7f, 0.7f, 1, 0, 1.0f);
			Message message = new Message();
			message.what = 1;
			message.arg1 = streamId;
			// The delay lets the note sound at full volume for 200 ms before the fade begins.
			handler.sendMessageDelayed(message, 200);
		} catch (NullPointerException e) {
			Log.e("AppWidgetSimpleMIDIPlayer", e.toString());
			freeSounds();
		} catch (ArrayIndexOutOfBoundsException e) {
			
		}

	}

	public final void freeSounds() {
		Log.e("AppWidgetSimpleMIDIPlayer", "freeSounds now");
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

}
