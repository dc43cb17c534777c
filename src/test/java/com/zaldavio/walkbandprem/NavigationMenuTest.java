/*
 * Follows the app's start: the splash screen finishes itself after starting the home menu, and
 * that intent then builds the menu. From the menu, the gallery's selected cover opens the piano
 * screen and the cover two places after it opens the bass screen. The learn and MIDI-devices
 * buttons open their lists. Each step is checked by the started activity's class name.
 */
package com.zaldavio.walkbandprem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {
	@Test
	public void splashOpensTheHomeMenuAndACoverOpensItsScreen() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(splash.isFinishing());
		Intent menu = shadowOf(splash).getNextStartedActivity();
		assertEquals(NavigationMenuActivity.class.getName(), menu.getComponent().getClassName());

		NavigationMenuActivity activity = Robolectric.buildActivity(NavigationMenuActivity.class, menu)
				.setup().get();
		Gallery gallery = (Gallery) activity.findViewById(R.id.nav_gallery);
		int piano = gallery.getSelectedItemPosition();
		gallery.performItemClick(null, piano, piano);
		assertEquals("com.zaldavio.walkbandprem.MainWindow",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Positions are counted from the selected cover, so the test does not depend on where the
		// gallery starts.
		gallery.performItemClick(null, piano + 2, piano + 2);
		assertEquals("com.zaldavio.walkbandprem.bass.BassActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.nav_learn).performClick();
		assertEquals("com.zaldavio.walkbandprem.learn.SongsListActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.nav_midi_devices).performClick();
		assertEquals("com.zaldavio.walkbandprem.device.MidiDeviceListActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
