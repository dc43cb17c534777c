/*
 * Tests the plugin catalogue screen and plugin instruments. It covers marking an installed plugin,
 * unpacking its samples behind a progress dialog, store links for plugins not installed, and
 * choosing the plugin from the piano's instrument picker so its samples play and come back when
 * the piano reopens. setUp clears the PluginManager and InstrumentSoundManager singletons by
 * reflection so each test gets new ones. installPluginApp registers PluginAppService's package and
 * service with the shadow package manager and routes bindService to its binder. Waits poll with
 * short sleeps and looper idles because installing ends in a callback, not within the triggering
 * call.
 */
package com.zaldavio.walkbandprem.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;

import pluginapp.PluginAppService;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestLooper;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.plugin.PluginManager;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.sound.KeyPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FoundActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws ReflectiveOperationException {
		TestSettings.loadPast(app);
		freshManagers();
	}

	/** Both managers are process-wide: each test starts them anew on its own application. */
	public static void freshManagers() throws ReflectiveOperationException {
		// Sets each class's static instance field to null, so the next getInstance call builds a
		// new manager on this test's application.
		for (Class<?> type : new Class<?>[] { PluginManager.class, InstrumentSoundManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Installs the stand-in plugin app and lets bindService reach its service. */
	public static void installPluginApp(Application app) {
		PackageManager pm = app.getPackageManager();
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = PluginAppService.PACKAGE;
		// Installing the package makes lookups by package name find the plugin.
		shadowOf(pm).installPackage(pkg);
		ComponentName service = new ComponentName(PluginAppService.PACKAGE, PluginAppService.class.getName());
		shadowOf(pm).addServiceIfNotPresent(service);
		// The intent filter lets a query for the plugin action resolve to this service.
		shadowOf(pm).addIntentFilterForService(service, new IntentFilter("com.zaldavio.perfectpiano.plugin"));
		// Binding works only for an intent naming this component. The service is created first so
		// onBind runs on a set-up service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service),
				service, Robolectric.buildService(PluginAppService.class).create().get().onBind(null));
	}

	@Test
	public void catalogueMarksTheInstalledPluginAndUnpacksItsSamples() throws InterruptedException {
		installPluginApp(app);
		ActivityController<FoundActivity> controller = Robolectric.buildActivity(FoundActivity.class).setup();
		// A pause and resume before the plugin answers must not lose its report.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		FoundActivity activity = controller.get();
		// Only the installed plugin's marker shows; the jazz one stays invisible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_installed_violin).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_installed_jazz).getVisibility());

		// Its samples are missing, so it is installed behind a progress dialog, which the plugin's
		// call back closes.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls up to 500 times at 20 ms, about ten seconds, until the plugin's callback closes
		// the dialog.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		File dir = new File(StorageUtils.getRootDir() + "/plugin/" + PluginAppService.DIRECTORY);
		for (String sample : PluginAppService.SAMPLES) {
			// A WAV header is 44 bytes, so a larger file holds sample data beyond the header.
			assertTrue(sample, new File(dir, sample).length() > 44);
		}

		// The keyboard sound of the plugin's program now plays from those files.
		KeyPlayer player = (KeyPlayer) InstrumentSoundManager.getInstance(app).getPlayer(PluginAppService.PROGRAM, null);
		// Joining the player's worker makes sure the samples are loaded before a note is played.
		player.worker.join();
		player.playNote(39, 100);
		SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
		assertTrue(shadowOf(pool).wasPathPlayed(dir + "/violin_c4.wav"));
	}

	@Test
	public void homeMenuOpensTheCatalogueWithoutPluginsMarkedAndImagesOpenTheStore() {
		// No plugin is installed here, so the catalogue shows no markers.
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		menu.findViewById(R.id.nav_plugins).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		FoundActivity activity = Robolectric.buildActivity(FoundActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_installed_violin).getVisibility());
		activity.findViewById(R.id.img_jazz).performClick();
		// Tapping an image for a plugin that is not installed starts a store intent for its
		// package.
		assertEquals("market://details?id=com.perfectpiano.guitar.jazz",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void choosingThePluginInThePianoPickerInstallsItAndTheKeysPlayItAlsoWhenThePianoOpensAgain() throws Exception {
		installPluginApp(app);
		// Set for this test only and reset in finally, so other tests see it as false.
		BaseInstrumentActivity.sPurchased = true;
		try {
			NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
			Gallery gallery = (Gallery) menu.findViewById(R.id.nav_gallery);
			gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
			ActivityController<MainWindow> piano = Robolectric.buildActivity(MainWindow.class,
					shadowOf(menu).getNextStartedActivity()).setup();
			MainWindow window = piano.get();
			// This key opens the instrument picker, which then lists the plugin after the keyboard
			// sounds.
			window.findViewById(R.id.second_right_key).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The six keyboard sounds, then the violin, then the catalogue entry.
			assertEquals(PluginAppService.PACKAGE, window.instrumentDialog.getItem(6).getPluginInfo().getPackageName());
			ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
			((GridView) content.getChildAt(0)).performItemClick(null, 6, 6);
			File dir = new File(StorageUtils.getRootDir() + "/plugin/" + PluginAppService.DIRECTORY);
			for (int i = 0; i < 500 && window.getInstrumentType() != 511; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			for (String sample : PluginAppService.SAMPLES) {
				assertTrue(sample, new File(dir, sample).length() > 44);
			}
			KeyPlayer player = ReflectionHelpers.getField(window.primaryKeyboard, "device");
			player.worker.join();
			// The note goes through the keyboard's MIDI note-on path rather than playNote, testing
			// the same route a device note takes.
			window.primaryKeyboard.onNoteOn(new NoteOnEvent(0L, 1, 60, 100));
			SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
			assertTrue(shadowOf(pool).wasPathPlayed(dir + "/violin_c4.wav"));

			// Closed and opened again from the home menu, the piano restores the violin.
			shadowOf(pool).clearPlayed();
			// The piano is fully destroyed, so the violin must come back from stored state, not
			// from the old activity.
			piano.pause().stop().destroy();
			gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
			MainWindow again = Robolectric.buildActivity(MainWindow.class, shadowOf(menu).getNextStartedActivity())
					.setup().get();
			// The restored instrument type appears after setup returns, so it is polled.
			TestLooper.waitFor(() -> again.getInstrumentType() == 511);
			player = ReflectionHelpers.getField(again.primaryKeyboard, "device");
			player.worker.join();
			again.primaryKeyboard.onNoteOn(new NoteOnEvent(0L, 1, 60, 100));
			pool = ReflectionHelpers.getField(player, "soundPool");
			assertTrue(shadowOf(pool).wasPathPlayed(dir + "/violin_c4.wav"));
		} finally {
			BaseInstrumentActivity.sPurchased = false;
		}
	}
}
