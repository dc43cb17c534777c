/*
 * Forwards a tap on a device row to the panel's result listener with the row position, which
 * DeviceSelectListener uses to open the detail dialog.
 */
package com.zaldavio.walkbandprem.device;

import android.view.View;
import android.widget.AdapterView;

final class PanelItemClickListener implements AdapterView.OnItemClickListener {
	
	final DevicePanel panel;
	
	PanelItemClickListener(DevicePanel dp) {
		panel = dp;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		panel.listener.onResult(position);
	}
	
}
