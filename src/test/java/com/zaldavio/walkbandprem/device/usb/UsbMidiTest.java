/*
 * Checks that a USB MIDI keyboard attached before the home menu opens is picked up by the USB
 * driver, and that a note-on packet read from it plays C4 on the piano screen. The device has one
 * configuration holding one interface with a single bulk IN endpoint, and it is registered with
 * the shadow UsbManager with permission granted. The packet is written through the shadow of the
 * driver's connection for that device. The test then polls, sleeping and idling the main looper,
 * because the play does not happen within the write call.
 */
package com.zaldavio.walkbandprem.device.usb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.device.DeviceManager;
import com.zaldavio.walkbandprem.device.PianoScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsbMidiTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clears the shared DeviceManager so the driver list holds only what this test sets up.
		PianoScreen.freshManager(app);
	}

	/** A USB MIDI keyboard: one MIDI streaming interface with a bulk IN endpoint of 4 bytes. */
	private static UsbDevice keyboard() {
		UsbInterface midi = new UsbInterface(0, 0, "MIDI", 1, 3, 0);
		// USB_DIR_IN | 1 makes endpoint 1 an IN endpoint. A maximum packet size of 4 fits exactly
		// one four-byte USB-MIDI event packet.
		midi.setEndpoints(new UsbEndpoint[] { new UsbEndpoint(UsbConstants.USB_DIR_IN | 1,
				UsbConstants.USB_ENDPOINT_XFER_BULK, 4, 0) });
		UsbConfiguration configuration = new UsbConfiguration(1, "MIDI", 0, 0);
		configuration.setInterfaces(new UsbInterface[] { midi });
		return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Maker", "Keyboard",
				"1.0", new UsbConfiguration[] { configuration }, "1", false, false, false, false, false)
				.build(new IUsbSerialReader.Default());
	}

	@Test
	public void aUsbKeyboardsNoteOnPlaysThePiano() throws Exception {
		UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		UsbDevice device = keyboard();
		// The true flag grants permission, so the driver can open the device without a permission
		// request.
		shadowOf(usb).addOrUpdateUsbDevice(device, true);
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the home menu starts the USB driver; with no other driver installed it is at
		// index 0 and has found the one keyboard.
		UsbMidiDriver driver = (UsbMidiDriver) DeviceManager.getInstance(app).getDrivers().get(0);
		assertEquals(1, driver.getDeviceCount());

		MainWindow window = PianoScreen.open(menu);
		int played = PianoScreen.c4Plays(window);
		// Cable 0, code index 9 (note on), channel 0, note 60 (C4), velocity 90.
		shadowOf(driver.connections.get(device)).writeIncomingData(new byte[] { 0x09, (byte) 0x90, 60, 90 });
		// Polls at most 100 times at 10 ms, about one second, and stops as soon as the count
		// changes.
		for (int i = 0; i < 100 && PianoScreen.c4Plays(window) == played; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(played + 1, PianoScreen.c4Plays(window));
	}
}
