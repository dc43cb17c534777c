/*
 * Base for the sample players. It holds the SoundPool, the per-key sound ids and the instrument
 * id, and leaves loading, playing and stopping to subclasses. startWorker runs an InitTask on its
 * own thread, and while that thread lives, bindHandler can swap the handler that receives
 * messages. Sustain time is static, read at construction and refreshed when the "SUSTAINTIME2"
 * preference changes.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.zaldavio.walkbandprem.AppSettings;

public abstract class InstrumentPlayer implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * On Jelly Bean and later these three constants are 0.3, 0.05 and 300; on earlier releases
	 * they are 0.25, 0.1 and 100.
	 */
	public static final float SCALE_A = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? 0.3f : 0.25f;
	public static final float SCALE_B = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? 0.05f : 0.1f;
	public static final int DEFAULT_DURATION = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? 300 : 100;

	protected Context context;
	protected SoundPool soundPool;
	protected int[] soundIds;
	protected int instrumentId;
	protected PlayerHandler playerHandler = new PlayerHandler(this);
	
	/**
	 * Because this is static, the latest constructor call or preference change sets it for every
	 * player.
	 */
	protected static int sustainTime;
	
	static boolean failureShown = false;
	public boolean loadStarted = false;
	public boolean ready = false;
	public Thread worker;
	protected Handler handler;

	protected InstrumentPlayer(final Context context, final Handler handler) {
		this.context = context.getApplicationContext();
		this.handler = handler;
		sustainTime = AppSettings.getSustainTime(context);
		AppSettings.registerPrefsListener(this.context, this);
	}

	protected abstract void loadSamples();
	
	public abstract void playNote(final int note, final int velocity);

	public final boolean bindHandler(final Handler wr) {
		// Binding only works while the worker thread is alive. The old handler gets message 505
		// before it is replaced, and the new one gets 88.
		if (wr != null && worker != null && worker.isAlive()) {
			if (handler != null) {
				handler.sendEmptyMessage(505);
				handler = null;
			}
			handler = wr;
			Log.e("InstrumentsManager", "bind3");
			handler.sendEmptyMessage(88);
			return true;
		}
		return false;
	}
	

	public final void startWorker() {
		worker = new Thread(new InitTask(this));
		worker.start();
	}

	protected final void startLoader(final int duration) {
		new VolumeFadeTimer(this, duration).start();
	}
	
	protected final void startRelease(final int duration) {
		new StepFadeTimer(this, DEFAULT_DURATION, duration, SCALE_B).start();
	}

	final void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if (soundIds != null) {
			final int size = soundIds.length;
			for (int i = 0; i < size; ++i) {
				// The ids are set to -1 before the array is dropped, so any code still holding the
				// array sees -1 rather than old ids.
				soundIds[i] = -1;
			}
			soundIds = null;
		}
		loadStarted = ready = false;
	}

	public abstract void stopNote(final int note);

	public final int getActiveId() {
		// Returns 0 until loading has started, and again after release().
		if (!loadStarted) {
			return 0;
		}
		return instrumentId;
	}
	
	public int getProgram() {
		return InstrumentSoundManager.getProgramNumber(instrumentId);
	}
	
	public String getIdString() {
		return String.valueOf(instrumentId);
	}
	
	public abstract void prepare();

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("SUSTAINTIME2".equals(key)) {
			sustainTime = AppSettings.getSustainTime(context);
		}
	}

}
