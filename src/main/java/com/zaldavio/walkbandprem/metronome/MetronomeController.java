package com.zaldavio.walkbandprem.metronome;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.sound.MetronomePlayer;

/**
 * The instrument screens' metronome: tick on the first beat of a bar, tock on the others, at the
 * tempo (METRONOME_BMP) and beats per bar (METRONOME_MODE) that AppSettings holds. Whether it is
 * on is kept in OPEN_METRONOME, which it follows while its screen is resumed, so that the menu, the
 * metronome key and the sidebars' switch all turn it on and off.
 */
public final class MetronomeController implements Runnable, SharedPreferences.OnSharedPreferenceChangeListener {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MetronomePlayer player;
	private MetronomeListener listener;
	private boolean ticking;
	private int beat;

	private MetronomeController(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns the metronome of one screen, which ticks while that screen is resumed.
	 *
	 * @param player the metronome player (type 1536); with null, one is taken from the
	 *            InstrumentSoundManager
	 */
	public static MetronomeController getInstance(Context context, MetronomePlayer player) {
		MetronomeController metronome = new MetronomeController(context);
		metronome.player = player != null ? player
				: (MetronomePlayer) InstrumentSoundManager.getInstance(context).createOrGetPlayer(0x600, null, null);
		return metronome;
	}

	/**
	 * Binds the screen now showing; its listener (may be null) is told of each beat.
	 */
	public void attach(Activity activity, MetronomeListener listener) {
		this.listener = listener;
		if (listener != null) {
			listener.onBeat(-1);
		}
	}

	/** Turns the metronome on. */
	public void start() {
		AppSettings.setOpenMetronome(context, true);
		resume();
	}

	/** Turns the metronome off. */
	public void stop() {
		AppSettings.setOpenMetronome(context, false);
	}

	/** Stops ticking while the screen is away, leaving the metronome on. */
	public void pause() {
		AppSettings.unregisterPrefsListener(context, this);
		ticking = false;
		handler.removeCallbacks(this);
	}

	/** Ticks again from a bar's first beat when the metronome is on. */
	public void resume() {
		AppSettings.registerPrefsListener(context, this);
		if (!ticking && AppSettings.isOpenMetronome(context)) {
			ticking = true;
			beat = 0;
			handler.post(this);
		}
	}

	/** Stops ticking and gives the player back to the sound manager. */
	public void release() {
		pause();
		InstrumentSoundManager.getInstance(context).releasePlayer(player);
		player = null;
		listener = null;
	}

	/** Turned on, it ticks from a bar's first beat; turned off, it stops. */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("OPEN_METRONOME".equals(key)) {
			ticking = false;
			handler.removeCallbacks(this);
			resume();
		}
	}

	@Override
	public void run() {
		if (!ticking || player == null) {
			return;
		}
		player.playTick(beat == 0 ? 0 : 1);
		if (listener != null) {
			listener.onBeat(beat);
		}
		beat = (beat + 1) % AppSettings.getMetronomeMode(context);
		handler.postDelayed(this, 60000 / AppSettings.getMetronomeBmp(context));
	}
}
