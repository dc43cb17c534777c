package com.zaldavio.walkbandprem.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Gallery;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.TestLooper;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: the piano screen that device notes play. */
public final class PianoScreen {
	private PianoScreen() {
	}

	/** Each test begins behind the guards with a new process-wide DeviceManager. */
	public static void freshManager(Context context) {
		ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
		TestSettings.loadPast(context);
	}

	/** Opens the piano screen from the home menu's piano cover, its sounds loaded. */
	public static MainWindow open(NavigationMenuActivity menu) throws Exception {
		Gallery gallery = (Gallery) menu.findViewById(R.id.nav_gallery);
		int piano = gallery.getSelectedItemPosition();
		gallery.performItemClick(null, piano, piano);
		MainWindow window = Robolectric.buildActivity(MainWindow.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		InstrumentPlayer player = ReflectionHelpers.getField(window.primaryKeyboard, "device");
		if (player.worker != null) {
			player.worker.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return window;
	}

	/** How often the piano has played middle C's sample. */
	public static int c4Plays(MainWindow window) {
		InstrumentPlayer player = ReflectionHelpers.getField(window.primaryKeyboard, "device");
		SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
		return TestLooper.plays(pool, R.raw.c4).size();
	}
}
