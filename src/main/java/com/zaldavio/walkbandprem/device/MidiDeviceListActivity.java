/*
 * Screen for managing MIDI devices. It first lists the drivers known to the DeviceManager; tapping
 * a driver swaps the list for a DevicePanel showing that driver's devices, and Back swaps it back.
 * Tapping a device opens a detail dialog through DeviceSelectListener. The activity registers
 * itself as the manager's listener while it is alive and asks the manager to refresh services on
 * start.
 */
package com.zaldavio.walkbandprem.device;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.BaseActivity;
import com.zaldavio.walkbandprem.R;

import java.util.List;

public class MidiDeviceListActivity extends BaseActivity implements OnItemClickListener, DeviceListener {
	ListView listView;
	DevicePanel devicePanel;
	DeviceManager manager;
	List<MidiDriver> drivers;
	DriverAdapter adapter;
	
	// detail dialog
	AlertDialog.Builder dialogBuilder;
	View detailView;
	TextView deviceNameView;
    TextView deviceVersionView;
    TextView deviceManufacturerView;
    TextView deviceDescriptionView;
    
	/**
	 * Stays -1 until a driver row is tapped; DeviceSelectListener checks for it.
	 */
	int selectedIndex = -1;
	
	private LinearLayout contentLayout;
	private ImageButton menuButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midi_device_manager);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		menuButton = (ImageButton) findViewById(R.id.menu);
		menuButton.setOnClickListener(new MenuClickListener(this));
		
		// The sidebar holds the device-response switch.
		setSidebarCotentView(new MidiSidebarView(this));
		
		manager = DeviceManager.getInstance(this);
		manager.setListener(this);

		listView = new ListView(this);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setOnItemClickListener(this);
		adapter = new DriverAdapter<>(this);
		// Read now so the list can draw at once; DeviceRefreshListener reloads it when the
		// services are ready.
		drivers = manager.getDrivers();
		showDeviceList();
		
		// Created after showDeviceList, which is why showDeviceList checks for null.
		devicePanel = new DevicePanel(this);
		devicePanel.setListener(new DeviceSelectListener(this));
		
		// The refresh may report completion later, through DeviceRefreshListener.
		manager.refreshServices(new DeviceRefreshListener(this));

	}

	private void showDeviceList() {
		// Removes the panel first, so the list and the panel never share the content layout.
		if (devicePanel != null)
			contentLayout.removeView(devicePanel.getView());
		// Both sizes are -1, which Android treats as MATCH_PARENT.
		contentLayout.addView(listView, -1, -1);
		listView.setAdapter(adapter);
	}
	
	@Override
	public final void onDevicesChanged(List<MidiDriver> devs) {
		drivers = devs;
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters first, so the manager stops calling into a destroyed activity.
		manager.setListener(null);
		if (devicePanel != null)
			devicePanel.reset();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unhooks the previously shown driver before the new one is registered.
		devicePanel.reset();
		devicePanel.setArguments(drivers.get(position));
		contentLayout.removeView(listView);
		contentLayout.addView(devicePanel.getView(), -1, -1);
		selectedIndex = position;
		// Makes the next Back press return to the driver list instead of leaving the screen.
		showingList = false;
	}

	private boolean showingList = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the sidebar is open, keys go to the base activity and the page is not switched.
		if (sidebarOpen) {
			return super.onKeyDown(keyCode, event);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && !showingList) {
				showDeviceList();
				showingList = true;
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}
    
}
