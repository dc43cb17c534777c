/*
 * Feeds the activity's driver list to the main ListView, with one row for each driver showing its
 * icon and name. The list is read from the activity on every call, so replacing activity.drivers
 * and notifying the adapter is enough to refresh it.
 */
package com.zaldavio.walkbandprem.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldavio.walkbandprem.R;

final class DriverAdapter<T> extends BaseAdapter {

	final MidiDeviceListActivity activity;
	
	DriverAdapter(MidiDeviceListActivity dla) {
		activity = dla;
	}
	
	private MidiDriver getDriver(int index) {
		// Reads activity.drivers each time, so a list swapped by onDevicesChanged or
		// DeviceRefreshListener is picked up.
		return activity.drivers.get(index);
	}

	@Override
	public final int getCount() {
		return activity.drivers.size();
	}

	@Override
	public final Object getItem(int position) {
		return getDriver(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DriverViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; a recycled row gets its
		// cached DriverViewHolder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(
					activity.getApplicationContext()).inflate(
					R.layout.midi_driver_item, null);
			holder = new DriverViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DriverViewHolder) convertView.getTag();
		}
		MidiDriver driver = getDriver(position);
		if (driver != null) {
			// The icon may be null when the service did not provide one.
			holder.icon.setImageBitmap(driver.getIcon());
			holder.nameView.setText(driver.getName());
		}
		return convertView;
	}
}
