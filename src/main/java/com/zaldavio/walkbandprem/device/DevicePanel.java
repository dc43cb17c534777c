/*
 * Shows the devices of one selected driver as a list page and updates it when the driver reports
 * changes. setArguments switches the page to a driver, and reset unregisters it. A tap on a row
 * goes to the page's result listener through PanelItemClickListener.
 */
package com.zaldavio.walkbandprem.device;

import android.content.Context;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ListPage;

import java.util.List;

public final class DevicePanel extends ListPage<MidiDevice> implements DeviceListListener {
	
	private DeviceItemAdapter adapter = new DeviceItemAdapter(this);
	private MidiDriver selectedDriver;
	
	public DevicePanel(Context context) {
		super(context);
		listView.setOnItemClickListener(new PanelItemClickListener(this));
	}
	
	@Override
	public void reset() {
		super.reset();
		// Unregisters from the driver so later device changes stop reaching this page.
		if (selectedDriver != null) {
			selectedDriver.setListener(null);
		}
	}

	@Override
	public void onDevicesChanged(List<MidiDevice> devs) {
    	// Keeps a reference to the driver's own list rather than a copy.
    	items = devs;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setArguments(Object... params) {
		// Unregisters the old driver before switching, so only the current driver can replace the
		// items.
		if (selectedDriver != null) {
			selectedDriver.setListener(null);
		}
		// params[0] must be a MidiDriver; any other type throws ClassCastException.
		selectedDriver = (MidiDriver) params[0];
		selectedDriver.setListener(this);
		List<MidiDevice> devices = selectedDriver.getDevices();
		super.setArguments(devices);
		listView.setAdapter(adapter);
		// An empty driver still gets the adapter, so the list shows blank, and a toast explains
		// why.
		if (devices.size() == 0) {
			Toast.makeText(context, R.string.midi_device_no_device, Toast.LENGTH_SHORT).show();
		}
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}
	
}
