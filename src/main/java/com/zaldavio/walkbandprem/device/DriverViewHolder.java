/*
 * Caches the icon and name views of one inflated driver row, so DriverAdapter can refill a
 * recycled row without repeating the view lookups.
 */
package com.zaldavio.walkbandprem.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

final class DriverViewHolder {
	
	final MidiDeviceListActivity activity;
	
	ImageView icon;
	TextView nameView;
	
	public DriverViewHolder(MidiDeviceListActivity dla, View convertView) {
		activity = dla;
		icon = (ImageView) convertView.findViewById(R.id.device_group_icon);
		nameView = (TextView) convertView.findViewById(R.id.device_group_name);
	}
}
