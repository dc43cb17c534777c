package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.zaldavio.walkbandprem.bass.BassActivity;
import com.zaldavio.walkbandprem.device.MidiDeviceListActivity;
import com.zaldavio.walkbandprem.device.usb.UsbMidiRegistrar;
import com.zaldavio.walkbandprem.drummachine.DrumMachineActivity;
import com.zaldavio.walkbandprem.found.FoundActivity;
import com.zaldavio.walkbandprem.guitar.GuitarActivity;
import com.zaldavio.walkbandprem.learn.SongsListActivity;
import com.zaldavio.walkbandprem.synth.MySongsListActivity;

/**
 * The home menu: a gallery with one cover per instrument screen, and buttons for the screens
 * that no instrument screen opens.
 */
public final class NavigationMenuActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/** The covers' images, titles and screens, in the same order. */
	static final int[] COVER_IMAGES = { R.drawable.nav_cover_piano,
			R.drawable.nav_cover_guitar, R.drawable.nav_cover_bass,
			R.drawable.nav_cover_drumpad, R.drawable.nav_cover_drummachine };
	static final int[] COVER_TITLES = { R.string.nav_Piano, R.string.nav_guitar,
			R.string.nav_bass, R.string.nav_drum_pad, R.string.nav_drum_machine_text };
	static final Class<?>[] COVER_SCREENS = { MainWindow.class, GuitarActivity.class,
			BassActivity.class, DrumKitActivity.class, DrumMachineActivity.class };
	/** The buttons below the gallery and their screens. */
	private static final int[] BUTTONS = { R.id.nav_files, R.id.nav_learn, R.id.nav_my_songs,
			R.id.nav_midi_devices, R.id.nav_plugins };
	private static final Class<?>[] BUTTON_SCREENS = { FileManagerActivity.class, SongsListActivity.class,
			MySongsListActivity.class, MidiDeviceListActivity.class, FoundActivity.class };

	private static boolean promotePiano;
	private CoverGalleryAdapter adapter;
	/** USB MIDI devices play the instrument screens opened from here while this menu lives. */
	private final UsbMidiRegistrar usbMidi = new UsbMidiRegistrar();

	/**
	 * Whether the store link should lead to the piano app: true while it is not installed.
	 */
	static boolean shouldPromotePiano() {
		return promotePiano;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_menu);
		try {
			getPackageManager().getPackageInfo("com.zaldavio.perfectpiano", 0);
			promotePiano = false;
		} catch (PackageManager.NameNotFoundException e) {
			promotePiano = true;
		}
		adapter = new CoverGalleryAdapter(this, COVER_IMAGES, COVER_TITLES);
		Gallery gallery = (Gallery) findViewById(R.id.nav_gallery);
		gallery.setAdapter(adapter);
		// Start in the middle of the endless list so that it scrolls both ways.
		int middle = Integer.MAX_VALUE / 2;
		gallery.setSelection(middle - middle % COVER_IMAGES.length);
		gallery.setOnItemClickListener(this);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		new Handler().post(new NoOpRunnable(this));
		usbMidi.initialize(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(COVER_SCREENS[position % COVER_SCREENS.length]);
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == view.getId()) {
				open(BUTTON_SCREENS[i]);
			}
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.recycleBitmaps();
		usbMidi.release();
	}
}
