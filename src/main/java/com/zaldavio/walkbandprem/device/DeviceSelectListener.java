/*
 * Opens the detail dialog for a device row tapped in the device panel. It looks up the driver
 * selected in the activity and the device at the tapped position, then fills a detail layout with
 * the device info. The positive button connects or disconnects according to the device's current
 * state.
 */
package com.zaldavio.walkbandprem.device;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.OnResultListener;

final class DeviceSelectListener implements OnResultListener{

	final MidiDeviceListActivity activity;
	
	DeviceSelectListener(MidiDeviceListActivity dla) {
		activity = dla;
	}
	
	@Override
	public final void onResult(Object... params) {
		// selectedIndex stays -1 until a driver row has been tapped, so there is no driver to look
		// up yet.
		if (activity.selectedIndex == -1) 
			return;
		MidiDriver driver = activity.drivers.get(activity.selectedIndex);
		// params[0] is the tapped row position boxed as an Integer. getDevice returns null only
		// when the driver has no devices.
		MidiDevice device = driver.getDevice(((Integer)params[0]).intValue());
		if (driver == null || device == null)
			return;
		// The builder and detail views are stored on the activity and replaced on every selection.
		activity.dialogBuilder = new AlertDialog.Builder(activity);
		activity.detailView = LayoutInflater.from(activity).inflate(R.layout.midi_device_detail_layout, null);
		activity.deviceNameView = (TextView) activity.detailView.findViewById(R.id.device_name);
		activity.deviceVersionView = (TextView) activity.detailView.findViewById(R.id.device_version);
		activity.deviceManufacturerView = (TextView) activity.detailView.findViewById(R.id.device_manufacturer);
		activity.deviceDescriptionView = (TextView) activity.detailView.findViewById(R.id.device_description);
		MidiDeviceInfo info = device.getInfo();
		activity.deviceNameView.setText(info.getName());
		activity.deviceVersionView.setText(info.getDescription());
		activity.deviceManufacturerView.setText(info.getAddress());
		activity.deviceDescriptionView.setText(info.getVendor());
		
		boolean isConnected = device.isConnected();
		// The button label and the action passed to ConnectDialogListener both come from the same
		// isConnected value, so they always agree.
		int disconnectButtonText = isConnected ? R.string.midi_device_disconnect_device : R.string.midi_device_connect_device;
		activity.dialogBuilder
			.setTitle(R.string.midi_device_detail)
			.setView(activity.detailView)
			.setPositiveButton(disconnectButtonText, new ConnectDialogListener(activity, isConnected, driver, device))
    		.setNegativeButton(R.string.cancel, new CancelDialogListener(activity));
    	// show() builds its own dialog from the builder before showing it.
    	activity.dialogBuilder.create();
		activity.dialogBuilder.show();
	}
	
}
