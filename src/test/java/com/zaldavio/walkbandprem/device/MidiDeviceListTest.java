/*
 * Exercises the MIDI device list screen under Robolectric. It covers finding drivers, connecting a
 * device through a dialog, routing its notes to the piano and into a recorded MIDI file, dropping
 * a driver whose service disconnects, and handling plug events sent from another thread. Each test
 * first clears the process-wide DeviceManager through PianoScreen.freshManager, so drivers from
 * earlier tests are not carried over. installDriver registers DriverAppService with the shadow
 * package manager under the driver action and gives bindService its binder, so the screen finds
 * and binds it as it would an installed app. Tests idle the main looper after actions because
 * results such as list changes and toasts are posted there.
 */
package com.zaldavio.walkbandprem.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.ui.SwitchPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mididriver.DriverAppService;

@RunWith(RobolectricTestRunner.class)
public class MidiDeviceListTest {
	/**
	 * Assigned anew in setUp before every test and used to build component names and reach the
	 * shadow package manager.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Must run before any activity is built; otherwise a DeviceManager left by an earlier test
		// would be reused with its drivers.
		PianoScreen.freshManager(app);
	}

	/** Installs the stand-in driver app as a service answering the driver action. */
	private DriverAppService installDriver() {
		// setupService creates the service and runs its onCreate, so its binder is ready to hand
		// out.
		DriverAppService service = Robolectric.setupService(DriverAppService.class);
		ComponentName name = new ComponentName(app, DriverAppService.class);
		// Both steps are needed: the package manager must know the service, and the intent filter
		// makes a query for the driver action resolve to it.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name,
				new IntentFilter("com.zaldavio.perfectpiano.midiexternaldevice"));
		// bindService for this component then receives the service's binder directly, with no real
		// process.
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
		return service;
	}

	/**
	 * populateItems makes the shadow list build its child views from the adapter, so
	 * getChildAt(row) is not null. row is a child index, so it matches the adapter position only
	 * while the list is not scrolled.
	 */
	private static String text(ListView list, int row, int id) {
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Taps the positive button of the most recent alert dialog, the one opened by tapping a device
	 * row. The same button connects or disconnects; idling then runs the posted result, such as
	 * the toast.
	 */
	private static void tapDeviceDialogButton() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first ListView under view, or null if there is none. The
	 * loop condition tests instanceof ViewGroup on every pass, so a leaf view skips the loop.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	@Test
	public void aConnectedDevicePlaysThePianoAndIsRecordedUntilDisconnected() throws Exception {
		DriverAppService driver = installDriver();
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		// The click starts an intent that the shadow captures; building the activity from it
		// reproduces opening the screen from the home menu.
		menu.findViewById(R.id.nav_midi_devices).performClick();
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// Lets the service binding and the driver list update finish before rows are read.
		shadowOf(Looper.getMainLooper()).idle();

		// The USB driver that the home menu started comes first, then the driver app.
		ListView drivers = activity.listView;
		assertEquals("USB MIDI devices", text(drivers, 0, R.id.device_group_name));
		assertEquals("Stand-in MIDI driver", text(drivers, 1, R.id.device_group_name));
		// Opening row 1 fills the device panel with that driver's devices.
		drivers.performItemClick(drivers.getChildAt(1), 1, 1);
		ListView devices = (ListView) activity.devicePanel.getView();
		assertEquals("Stand-in keyboard", text(devices, 0, R.id.device_name));
		assertEquals("Not connected", text(devices, 0, R.id.device_status));
		// Tapping the device row opens the connect dialog that tapDeviceDialogButton confirms.
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		tapDeviceDialogButton();
		assertEquals("Device connected", ShadowToast.getTextOfLatestToast());
		assertEquals("Connected", text(devices, 0, R.id.device_status));

		// On the piano, with a device connected, the record menu offers a multi-track take (row 2).
		MainWindow window = PianoScreen.open(menu);
		// Baseline count, so the later check counts only the note sent by the driver.
		int played = PianoScreen.c4Plays(window);
		window.handleMenuClick(R.id.menu_record_sound);
		// The record menu's list is found by searching the dialog's decor view, since its id is
		// not known here.
		listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
		// The note comes from the driver service, not from a key tap, so it proves the connected
		// device is wired to the piano.
		driver.noteOn(0, 60, 100); // MIDI note 60 is the piano's C4
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(played + 1, PianoScreen.c4Plays(window));
		driver.noteOff(0, 60, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// A second record click stops the take and opens the save dialog.
		window.handleMenuClick(R.id.menu_record_sound);
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.tune_name_edit)).setText("from the device");
		save.findViewById(R.id.dialog_positive).performClick();
		List<String> take = new ArrayList<String>();
		// The file name is the typed tune name plus .mid in the keyboards folder. Every track is
		// scanned so the check does not depend on which track holds the notes.
		for (MidiTrack track : new MidiFile(new File(StorageUtils.getKeyboardsDir(), "from the device.mid")).getTracks()) {
			for (MidiEvent event : track.getEvents()) {
				if (event instanceof NoteEvent) {
					take.add(event.getClass().getSimpleName() + " " + ((NoteEvent) event).getNote());
				}
			}
		}
		// Exactly one on and one off for note 60, so both directions of the key were recorded and
		// nothing else was.
		assertEquals(Arrays.asList("NoteOnEvent 60", "NoteOffEvent 60"), take);

		// Tapping the same row again opens the dialog, and its positive button now disconnects.
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		tapDeviceDialogButton();
		assertEquals("Device disconnected", ShadowToast.getTextOfLatestToast());
		driver.noteOn(0, 60, 100);
		shadowOf(Looper.getMainLooper()).idle();
		// Still played + 1: after disconnecting, the driver's note no longer reaches the piano.
		assertEquals(played + 1, PianoScreen.c4Plays(window));
	}

	@Test
	public void aDriverWhoseAppGoesAwayLeavesTheListAndIsBoundAgainOnTheNextVisit() {
		installDriver();
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ServiceDriver) activity.drivers.get(0)).onServiceDisconnected(new ComponentName(app, DriverAppService.class));
		assertEquals(0, activity.listView.getAdapter().getCount());

		// A new activity binds the driver again, so the list shows it once more.
		MidiDeviceListActivity again = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, again.listView.getAdapter().getCount());
	}

	@Test
	public void aDevicePluggedInOrOutJoinsOrLeavesTheListOnTheMainThread() throws Exception {
		DriverAppService driver = installDriver();
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		MidiDriver shown = activity.drivers.get(0);
		MidiDeviceInfo second = new MidiDeviceInfo();
		second.setInputs(2);
		second.setName("Second keyboard");
		// plugIn runs on another thread. The count stays 1 until the main looper idles, which
		// shows the new device is added through a post to the main thread.
		fromBinderThread(() -> driver.plugIn(second));
		assertEquals(1, shown.getDeviceCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shown.getDeviceCount());

		// Removes the first device; the list still holds 2 until the posted removal runs.
		fromBinderThread(() -> driver.unplug(DriverAppService.DEVICE_ID));
		assertEquals(2, shown.getDeviceCount());
		shadowOf(Looper.getMainLooper()).idle();
		// The second keyboard shifts to index 0 once the first is gone.
		assertEquals("Second keyboard", shown.getDevice(0).getInfo().getName());
		assertEquals(1, shown.getDeviceCount());
	}

	/**
	 * Runnable cannot throw checked exceptions, so this lets driver calls that throw be passed in.
	 */
	private interface BinderCall {
		void run() throws Exception;
	}

	/**
	 * join makes the call finish before the test goes on, so the next assertion sees the state
	 * right after the call and before any posted work runs.
	 */
	private static void fromBinderThread(BinderCall call) throws InterruptedException {
		Thread binder = new Thread(() -> {
			try {
				call.run();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		binder.start();
		binder.join();
	}

	@Test
	public void theSidebarSwitchSetsWhetherInstrumentsRespondToDevices() {
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		// The menu button opens the sidebar that holds the device switch.
		activity.findViewById(R.id.menu).performClick();
		assertTrue(activity.sidebarOpen);
		SwitchPreference respond = (SwitchPreference) activity.findViewById(R.id.menu_isresponse_device);
		// Unchecking the switch writes the setting at once; no save step is needed.
		respond.setChecked(false);
		assertFalse(AppSettings.isMidiDeviceResponse(activity));
	}

	@Test
	public void withNoDriverInstalledTheListIsEmpty() {
		// Built without the home menu and with no driver installed, so neither a USB nor a service
		// driver is listed.
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.listView.getAdapter().getCount());
	}
}
