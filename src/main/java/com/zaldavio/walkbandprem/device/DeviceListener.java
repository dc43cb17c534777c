/*
 * Receives the full, current driver list after the set of drivers changes.
 */
package com.zaldavio.walkbandprem.device;

import java.util.List;

public interface DeviceListener {
	/**
	 * 设备监听器
	 */
	void onDevicesChanged(List<MidiDriver> devices);
}
