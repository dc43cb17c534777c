/*
 * Feeds a driver's devices, taken from the panel's current item list, to the panel's ListView.
 * Each row shows the device name and a connected or disconnected status. Rows are recycled through
 * a DeviceViewHolder stored as the view tag, so the size and contents always follow whatever list
 * the panel holds at draw time.
 */
package com.zaldavio.walkbandprem.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.walkbandprem.R;

final class DeviceItemAdapter extends BaseAdapter {

	final DevicePanel panel;
	
	DeviceItemAdapter(DevicePanel dp) {
		panel = dp;
	}
    
    private MidiDevice getDevice(int index) {
        // Reads the panel's live list, so a list swapped by onDevicesChanged is used on the next
        // redraw.
        return (MidiDevice) panel.items.get(index);
    }

    @Override
    public final int getCount() {
        return panel.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids shift when devices are added or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(panel.context).inflate(
                    R.layout.midi_device_item, null);
            holder = new DeviceViewHolder(panel, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        MidiDevice device = getDevice(position);
        if (device != null) {
            boolean connected = device.isConnected();
            MidiDeviceInfo info = device.getInfo();
            // A device with no info keeps whatever text the recycled row showed before.
            if (info != null) {
                holder.icon.setImageResource(R.drawable.icon);
                holder.nameView.setText(info.getName());
                holder.statusView.setText(connected ? R.string.midi_device_connected : R.string.midi_device_disconnected);
            }
        }
        return convertView;
    }
}
