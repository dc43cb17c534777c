/*
 * Callback that receives a driver's current device list whenever that list changes.
 */
package com.zaldavio.walkbandprem.device;

import java.util.List;

public interface DeviceListListener {
	void onDevicesChanged(List<MidiDevice> devices);
}
