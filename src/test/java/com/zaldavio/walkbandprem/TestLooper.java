package com.zaldavio.walkbandprem;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowSoundPool;

/** Runs the main looper until a condition that a screen's worker threads reach holds. */
public final class TestLooper {
	private TestLooper() {
	}

	public static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Waits for the running threads of a type, such as a screen's loaders, to end. */
	public static void join(Class<? extends Thread> type) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(thread)) {
				thread.join();
			}
		}
	}

	/** A sound's plays; a player's thread that plays while they are read makes the read start again. */
	public static List<ShadowSoundPool.Playback> plays(SoundPool pool, int rawId) {
		while (true) {
			try {
				return shadowOf(pool).getResourcePlaybacks(rawId);
			} catch (ConcurrentModificationException e) {
				// read again
			}
		}
	}
}
