package com.zaldavio.walkbandprem.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.recording.MidiRecordingTest;
import com.zaldavio.walkbandprem.recording.TrackRecorder;
import com.zaldavio.walkbandprem.ui.SwitchPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import mididriver.DriverAppService;

@RunWith(RobolectricTestRunner.class)
public class MidiDeviceListTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		HeardNotes.freshManager(app);
	}

	/** Installs the stand-in driver app as a service answering the driver action. */
	private DriverAppService installDriver() {
		DriverAppService service = Robolectric.setupService(DriverAppService.class);
		ComponentName name = new ComponentName(app, DriverAppService.class);
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name,
				new IntentFilter("com.zaldavio.perfectpiano.midiexternaldevice"));
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
		return service;
	}

	private static String text(ListView list, int row, int id) {
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void tapDeviceDialogButton() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheDriversDeviceConnectsItAndPassesAndRecordsItsNotesUntilDisconnected() throws Exception {
		DriverAppService driver = installDriver();
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView drivers = activity.listView;
		assertEquals(1, drivers.getAdapter().getCount());
		assertEquals("Stand-in MIDI driver", text(drivers, 0, R.id.device_group_name));
		drivers.performItemClick(drivers.getChildAt(0), 0, 0);

		ListView devices = (ListView) activity.devicePanel.getView();
		assertEquals("Stand-in keyboard", text(devices, 0, R.id.device_name));
		assertEquals("Not connected", text(devices, 0, R.id.device_status));
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		tapDeviceDialogButton();
		assertEquals("Device connected", ShadowToast.getTextOfLatestToast());
		assertEquals("Connected", text(devices, 0, R.id.device_status));

		HeardNotes heard = new HeardNotes();
		DeviceManager.getInstance(activity).dispatchMessage(heard);
		// A take started while the device is connected records its notes, as the instrument
		// screens' startRecording hands their recorder to the manager.
		TrackRecorder take = new TrackRecorder(Robolectric.buildActivity(MidiRecordingTest.Piano.class).get(), false);
		take.start();
		DeviceManager.getInstance(activity).setTrackFactory(take);
		driver.noteOn(0, 60, 100);
		driver.noteOff(0, 60, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, heard.notes.size());
		assertEquals(60, heard.notes.get(0).getNote());
		take.stop();
		MidiFile midi = new MidiFile(new File(StorageUtils.getRootDir() + "/Guitar/" + take.saveDefault() + ".mid"));
		List<MidiEvent> recorded = midi.getTracks().get(1).getEvents();
		assertEquals(60, ((NoteOnEvent) recorded.get(1)).getNote());
		assertTrue(recorded.get(2) instanceof NoteOffEvent);

		devices.performItemClick(devices.getChildAt(0), 0, 0);
		tapDeviceDialogButton();
		assertEquals("Device disconnected", ShadowToast.getTextOfLatestToast());
		driver.noteOn(0, 62, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, heard.notes.size());
	}

	@Test
	public void aDriverWhoseAppGoesAwayLeavesTheListAndIsBoundAgainOnTheNextVisit() {
		installDriver();
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ServiceDriver) activity.drivers.get(0)).onServiceDisconnected(new ComponentName(app, DriverAppService.class));
		assertEquals(0, activity.listView.getAdapter().getCount());

		MidiDeviceListActivity again = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, again.listView.getAdapter().getCount());
	}

	@Test
	public void theSidebarSwitchSetsWhetherInstrumentsRespondToDevices() {
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		activity.findViewById(R.id.menu).performClick();
		assertTrue(activity.sidebarOpen);
		SwitchPreference respond = (SwitchPreference) activity.findViewById(R.id.menu_isresponse_device);
		respond.setChecked(false);
		assertFalse(AppSettings.isMidiDeviceResponse(activity));
	}

	@Test
	public void withNoDriverInstalledTheListIsEmpty() {
		MidiDeviceListActivity activity = Robolectric.buildActivity(MidiDeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.listView.getAdapter().getCount());
	}
}
