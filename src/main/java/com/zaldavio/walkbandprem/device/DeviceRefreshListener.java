/*
 * Runs when the device manager finishes refreshing services: it reloads the driver list and
 * reattaches the driver adapter so the list redraws.
 */
package com.zaldavio.walkbandprem.device;

final class DeviceRefreshListener implements OnReadyListener {

		final MidiDeviceListActivity activity;
		
		DeviceRefreshListener(MidiDeviceListActivity dla) {
			activity = dla;
		}
		
		@Override
		public final void onReady() {
			activity.drivers = activity.manager.getDrivers();
			activity.listView.setAdapter(activity.adapter);
		}
	}
