/*
 * Exercises the metronome and the instrument picker on a Robolectric activity. setUp clears the
 * InstrumentSoundManager singleton by reflection so each test gets a new manager. The metronome
 * test drives time with the main looper's idleFor and reads the ShadowSoundPool playback counts.
 * The picker test lays out the dialog's grid and clicks a kit so its listener swaps the player.
 */
package com.zaldavio.walkbandprem.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.metronome.MetronomeController;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetronomeAndPickerTest {
	private Activity activity;
	private InstrumentSoundManager manager;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestSettings.loadPast(activity);
		// The private static instance is set to null so getInstance builds a manager for this
		// activity instead of reusing one from an earlier test.
		Field instance = InstrumentSoundManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = InstrumentSoundManager.getInstance(activity);
	}

	@Test
	public void metronomeTicksOnBeatOneAndTocksOnTheOthersAtTheSetTempo() throws Exception {
		AppSettings.setMetronomeBmp(activity, 120);
		AppSettings.setMetronomeMode(activity, 3);
		MetronomePlayer player = (MetronomePlayer) manager.createOrGetPlayer(0x600, null, null);
		// Waits for the player's loader thread so its samples are in the pool before the metronome
		// starts.
		player.worker.join();
		final List<Integer> beats = new ArrayList<Integer>();
		MetronomeController metronome = MetronomeController.getInstance(activity, player);
		metronome.attach(activity, beat -> beats.add(beat));

		// The controller obtained with a null player is released before start, yet the counts
		// below still expect the metronome to play.
		MetronomeController.getInstance(activity, null).release();
		metronome.start();
		assertTrue(AppSettings.isOpenMetronome(activity));
		// At 120 bpm a beat lasts 500 ms. The listener is expected to report -1 first, then beats
		// 0, 1, 2, 0, 1 within the 2100 ms; the two 0s play tick and the other three play tock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowSoundPool pool = shadowOf(player.soundPool);
		assertEquals(2, pool.getResourcePlaybacks(R.raw.tick).size());
		assertEquals(3, pool.getResourcePlaybacks(R.raw.tock).size());
		assertEquals("[-1, 0, 1, 2, 0, 1]", beats.toString());

		metronome.stop();
		assertFalse(AppSettings.isOpenMetronome(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// The counts stay the same after stop, even with two more seconds of looper time.
		assertEquals(2, pool.getResourcePlaybacks(R.raw.tick).size());
		metronome.release();
	}

	@Test
	public void choosingAKitInThePickerSwitchesThePlayer() throws Exception {
		// A one-element array because the lambda must replace the current player.
		final InstrumentPlayer[] current = { manager.createOrGetPlayer(513, null, null) };
		InstrumentDialog dialog = new InstrumentDialog(activity, 767, 513);
		dialog.setItemClickListener((parent, view, position, id) -> current[0] =
				manager.switchPlayerIfNeeded(current[0], 513 + position, null));
		dialog.show();
		GridView grid = (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Measuring and laying out the grid creates its child views, which getChildAt needs.
		grid.measure(2000, 2000);
		grid.layout(0, 0, 2000, 2000);
		assertEquals(dialog.getMarketPosition() + 1, grid.getCount());
		assertEquals(activity.getString(R.string.drumkit_dance_ins_text),
				((TextView) grid.getChildAt(1).findViewById(R.id.instrument_title)).getText().toString());

		// Clicking position 1 asks for instrument 513 + 1 = 514.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(514, current[0].instrumentId);
		assertTrue(current[0] instanceof DanceDrumPlayer);
		assertEquals(514, AppSettings.getLastDrumKitSound(activity));
	}
}
