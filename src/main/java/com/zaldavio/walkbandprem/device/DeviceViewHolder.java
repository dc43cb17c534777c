/*
 * Caches the icon, name and status views of one inflated device row, so DeviceItemAdapter can
 * refill a recycled row without looking the views up again.
 */
package com.zaldavio.walkbandprem.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

final class DeviceViewHolder {
	
	final DevicePanel panel;
	
	ImageView icon;
	TextView nameView;
	TextView statusView;
	
	public DeviceViewHolder(DevicePanel dp, View convertView) {
		panel = dp;
		icon = (ImageView) convertView.findViewById(R.id.device_icon);
		nameView = (TextView) convertView.findViewById(R.id.device_name);
		statusView = (TextView) convertView.findViewById(R.id.device_status);
	}
}
