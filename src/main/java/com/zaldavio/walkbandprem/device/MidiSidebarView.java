/*
 * Sidebar for the MIDI device screen with a switch that turns device response on or off. The
 * switch starts from the stored AppSettings value, and each toggle writes the new state back
 * through onSelectionChanged.
 */
package com.zaldavio.walkbandprem.device;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.Indexed;
import com.zaldavio.walkbandprem.ui.SelectionListener;
import com.zaldavio.walkbandprem.ui.SwitchPreference;

public final class MidiSidebarView extends LinearLayout
	implements SelectionListener {
	
	private MidiDeviceListActivity activity;
	
	private SwitchPreference responseSwitch;
	
	public MidiSidebarView(MidiDeviceListActivity ac) {
		super(ac);
		activity = ac;
		// Fills the sidebar container in both directions.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,		// width
				ViewGroup.LayoutParams.FILL_PARENT);	// height
		setLayoutParams(param);
		setOrientation(VERTICAL);
		LayoutInflater.from(activity).inflate(R.layout.mididevice_sidebar_layout, this);
		
		responseSwitch = (SwitchPreference)findViewById(R.id.menu_isresponse_device);
		// Reads the saved setting so the switch matches the stored state on every creation.
		responseSwitch.setChecked(AppSettings.isMidiDeviceResponse(activity));
		responseSwitch.setListener(this);
	}
	
	@Override
	public void onSelectionChanged(Indexed v, boolean checked) {
		
		// The index is compared against view ids, so each switch is told apart by its layout id.
		int index = v.getIndex();
		switch (index) {
		// Saves the setting at once; no apply step follows.
		case R.id.menu_isresponse_device:
			AppSettings.setMidiDeviceResponse(activity, checked);
			break;
		default:
			break;
		}
	}

}
