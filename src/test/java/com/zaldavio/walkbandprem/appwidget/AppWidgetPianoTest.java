/*
 * Places a piano widget through Robolectric's AppWidgetManager shadow and clicks its views to
 * check what they send. Each key button starts the play service with its note index, and the
 * full-screen button opens Splash. The service, when run with a key's intent, plays the matching
 * sample. Creating a widget also starts a load request, which is consumed or cleared first so that
 * getNextStartedService returns the key's own intent.
 */
package com.zaldavio.walkbandprem.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetPianoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The shadow inflates the widget's layout, so the returned view holds real child views whose
	 * click intents can be performed.
	 */
	private View createWidget() {
		ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
		int id = manager.createWidget(AppWidgetPianoProvider.class, R.layout.appwidget_piano_layout);
		return manager.getViewFor(id);
	}

	@Test
	public void eachKeySendsItsNoteAndFullScreenOpensSplash() {
		View widget = createWidget();
		Intent load = shadowOf(app).getNextStartedService();
		// The first service started on creation carries the load action; clearing it afterwards
		// keeps the per-key reads below in step with the clicks.
		assertEquals(AppWidgetPianoProvider.ACTION_LOAD_PRESSED, load.getIntExtra("action_key", 0));
		shadowOf(app).clearStartedServices();

		int[] ids = AppWidgetPianoProvider.widgetButtonIds;
		// A button's place in widgetButtonIds is its note number: the third button, for example,
		// must send no_key 2.
		for (int note = 0; note < ids.length; note++) {
			widget.findViewById(ids[note]).performClick();
			Intent key = shadowOf(app).getNextStartedService();
			assertEquals(AppWidgetPianoPlayService.class.getName(), key.getComponent().getClassName());
			assertEquals(AppWidgetPianoProvider.ACTION_PLAY_PRESSED, key.getIntExtra("action_key", 0));
			assertEquals(note, key.getIntExtra("no_key", -1));
		}

		widget.findViewById(R.id.app_widget_full_screen).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void keyIntentMakesTheServicePlayThatSample() {
		View widget = createWidget();
		shadowOf(app).clearStartedServices();
		widget.findViewById(R.id.app_widget_e4).performClick();
		Intent key = shadowOf(app).getNextStartedService();

		// Start flags 0 and start id 1. The service does its work on its own looper thread, named
		// after the service, and that looper has to be idled before anything is played.
		Robolectric.buildService(AppWidgetPianoPlayService.class, key).create().startCommand(0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("AppWidgetPianoPlayService")) {
				shadowOf(looper).idle();
			}
		}
		// NotePlayer is a shared instance, so its soundPool is the one the service played through.
		// The d4m check proves that only the clicked key's sample sounded.
		NotePlayer player = NotePlayer.getInstance(app);
		assertTrue(shadowOf(player.soundPool).wasResourcePlayed(R.raw.e4));
		assertFalse(shadowOf(player.soundPool).wasResourcePlayed(R.raw.d4m));
	}
}
