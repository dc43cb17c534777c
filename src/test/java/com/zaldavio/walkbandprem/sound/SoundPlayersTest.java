/*
 * Loads instrument players through InstrumentSoundManager and checks, through ShadowSoundPool
 * playbacks, which sample each note plays and at what rate and volume. setUp resets the manager
 * singleton and the static failureShown flag so no state carries over between tests. load waits
 * for the loader thread and drains the main looper, so the messages the player posts to handler
 * are recorded before assertions run.
 */
package com.zaldavio.walkbandprem.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.TestLooper;
import com.zaldavio.walkbandprem.TestSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayersTest {
	private Application app;
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * Records only the what field of each message the players post, in arrival order.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			messages.add(msg.what);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSettings.loadPast(app);
		Field instance = InstrumentSoundManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Cleared so a failure toast can be shown again in this test.
		InstrumentPlayer.failureShown = false;
	}

	/** Loads a player the way the screens do and waits for its loader thread. */
	private InstrumentPlayer load(int type) throws InterruptedException {
		InstrumentPlayer player = InstrumentSoundManager.getInstance(app).createOrGetPlayer(type, null, handler);
		player.worker.join();
		// Idling the main looper delivers the messages the loader thread posted to handler.
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	/**
	 * Returns the most recent playback of rawId, failing the test if the sample never played.
	 */
	private static ShadowSoundPool.Playback last(InstrumentPlayer player, int rawId) {
		List<ShadowSoundPool.Playback> plays = TestLooper.plays(player.soundPool, rawId);
		assertFalse("no playback of the sample", plays.isEmpty());
		return plays.get(plays.size() - 1);
	}

	@Test
	public void pianoKeyPlaysItsSampleAtTheKeysRate() throws Exception {
		KeyPlayer piano = (KeyPlayer) load(257);
		assertEquals(88, (int) messages.get(0));
		assertEquals(101, (int) messages.get(1));
		assertEquals(102, (int) messages.get(messages.size() - 1));

		piano.playNote(39, 100);
		// Key 39 plays its own sample c4 unshifted.
		assertEquals(1f, last(piano, R.raw.c4).rate, 1e-4);
		piano.playNoteWithLevel(0, 2);
		ShadowSoundPool.Playback a0 = last(piano, R.raw.a0m);
		// Key 0 plays a0m one semitone down: 2^(-1/12) ≈ 0.9439.
		assertEquals((float) Math.pow(2, -1 / 12.0), a0.rate, 1e-4);
		assertEquals(0.7f, a0.leftVolume, 1e-4);
	}

	@Test
	public void guitarAndBassPlayTheSampleForTheFret() throws Exception {
		InstrumentPlayer guitar = load(769);
		guitar.playNote(45, 100);
		ShadowSoundPool.Playback e4 = last(guitar, R.raw.steel_e4);
		// Note 45 plays steel_e4 two semitones up: 2^(2/12) ≈ 1.1225.
		assertEquals((float) Math.pow(2, 2 / 12.0), e4.rate, 1e-4);
		assertEquals(0.8f, e4.leftVolume, 1e-4);

		NotePlayer bass = (NotePlayer) load(1025);
		bass.playWithPressure(0, 39, 0.7f);
		assertEquals(1f, last(bass, R.raw.bass_acoustic_39).rate, 1e-4);
		assertEquals(32, bass.getProgram());
		// These pitch-bend, play and stop calls carry no assertion; the test only needs them not
		// to throw.
		bass.setPitchBend(1.06f);
		bass.playNote(39, 100);
		bass.stopNote(39);
		bass.setPitchBend(1.06f);
	}

	@Test
	public void drumPadAndDrumNotePlayTheKitsSample() throws Exception {
		VelocitySoundPlayer rock = (VelocitySoundPlayer) load(517);
		rock.playVelocity(11, VelocitySoundPlayer.velocityBand(120));
		assertEquals(1.2f, last(rock, R.raw.rock_bass_drum).leftVolume, 1e-4);

		VelocitySoundPlayer jazz = (VelocitySoundPlayer) load(513);
		// Key index 17 is MIDI note 38 minus 21.
		jazz.playNote(38 - 21, 50);
		assertEquals(0.5f, last(jazz, R.raw.jazz_snare_drum).leftVolume, 1e-4);
		shadowOf(jazz.soundPool).clearPlayed();
		// Note 60 is expected to play none of the kit's samples.
		jazz.playNote(60 - 21, 100);
		for (int raw : com.zaldavio.walkbandprem.dumpad.DrumPatterns.drumSampleIds) {
			assertFalse(shadowOf(jazz.soundPool).wasResourcePlayed(raw));
		}
	}

	@Test
	public void pluginWhoseSamplesFailToLoadShowsTheFailureAndEndsTheWait() throws Exception {
		InstrumentPlayer plugin = load(511);
		assertEquals(88, (int) messages.get(0));
		assertEquals(102, (int) messages.get(messages.size() - 1));
		assertEquals(app.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
		// After the failure getActiveId reports 0, and the next load does not hand back the failed
		// player.
		assertEquals(0, plugin.getActiveId());
		// Asked for again, the sound is loaded afresh.
		assertNotSame(plugin, load(511));
	}

	@Test
	public void playingAfterTheSoundIsGoneShowsTheFailureOnce() throws Exception {
		KeyPlayer piano = (KeyPlayer) load(257);
		InstrumentSoundManager.getInstance(app).releaseAll();
		// With the pool released, playNoteStream returns -1 and posts the failure toast to the
		// main looper.
		assertEquals(-1, piano.playNoteStream(39, 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void onlyTheLastKeyboardSoundIsReloadedOncePluginsAreLoaded() {
		com.zaldavio.walkbandprem.AppSettings.setLastKeyboardSound(app, 260);
		InstrumentSoundManager manager = InstrumentSoundManager.getInstance(app);
		manager.onLoadFinished();
		assertEquals("[260]", manager.refCounts.keySet().toString());
	}
}
