package com.zaldavio.walkbandprem.device;

import android.os.Handler;
import android.os.Message;

/**
 * Moves device-list change notices from binder callbacks onto the handler's thread. Code 0 follows
 * a removal and 1 follows an addition; both notify the listener the same way.
 */
final class DriverHandler extends Handler {
	
	final ServiceDriver driver;
	
	DriverHandler(ServiceDriver drv) {
		driver = drv;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (driver.listener != null)
				driver.listener.onDevicesChanged(driver.getDevices());
			break;
		case 1:
			if (driver.listener != null)
				driver.listener.onDevicesChanged(driver.getDevices());
			break;
		default:
			break;
		}
	}
}
