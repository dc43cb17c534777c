/*
 * Vertical sidebar inflated from a layout with menu entries and a metronome switch. Clicks on the
 * text entries pass their view id to the activity's handleMenuClick. Toggling the switch writes
 * the metronome setting, and a shared-preference listener pushes changes of that setting back into
 * the switch, keeping the switch and the stored value in step. In limited mode, the stop,
 * reset-track and synthesize entries are hidden.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.Indexed;
import com.zaldavio.walkbandprem.ui.SelectionListener;
import com.zaldavio.walkbandprem.ui.SwitchPreference;
import com.zaldavio.walkbandprem.ui.TextPreference;

public final class TrackSidebarView extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener, 
	View.OnClickListener, SelectionListener {
	
	BaseInstrumentActivity activity;
	
	TextPreference addBeat, 
		stop, resetTrack, synthesizeTrack, setting, help;
	
	SwitchPreference metronome;

	public TrackSidebarView(BaseInstrumentActivity activity) {
		super(activity);
		this.activity = activity;
		
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		inflater.inflate(R.layout.tracks_sidebar_layout, this);
		
		addBeat = (TextPreference)findViewById(R.id.menu_add_beat);
		stop = (TextPreference)findViewById(R.id.menu_stop);
		resetTrack = (TextPreference)findViewById(R.id.menu_reset_track);
		synthesizeTrack = (TextPreference)findViewById(R.id.menu_synthesize_track);
		setting = (TextPreference)findViewById(R.id.menu_setting);
		help = (TextPreference)findViewById(R.id.menu_help);
		metronome = (SwitchPreference) findViewById(R.id.menu_metronome);
		// Starts from the stored setting, so the switch matches it before any listener is
		// attached.
		metronome.setChecked(AppSettings.isOpenMetronome(this.activity));
	
		// hide items according to the state of the activity
		if (this.activity.isLimitedMode()) {
			stop.setVisibility(GONE);
			resetTrack.setVisibility(GONE);
		}
		
		if (this.activity.isLimitedMode()) {
			stop.setVisibility(GONE);
			resetTrack.setVisibility(GONE);
			synthesizeTrack.setVisibility(GONE);
		}
		
		// All six entries share this view as their listener, and onClick tells them apart only by
		// view id.
		stop.setOnClickListener(this);
		resetTrack.setOnClickListener(this);
		setting.setOnClickListener(this);
		help.setOnClickListener(this);
		addBeat.setOnClickListener(this);
		synthesizeTrack.setOnClickListener(this);
		
		metronome.setListener(this);
		
		// register shared preference listener
		AppSettings.registerPrefsListener(this.activity, this);
	}
	
	@Override
	public void onSelectionChanged(Indexed indexed, boolean selected) {		
		// Only the metronome switch is handled; selections from other indexed items are ignored.
		switch(indexed.getIndex()){		
		case R.id.menu_metronome:
			AppSettings.setOpenMetronome(activity, selected);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Whichever entry was tapped, the activity receives only its layout id and decides the
		// action.
		activity.handleMenuClick(v.getId());
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Only the OPEN_METRONOME key is handled, and its value is read again from AppSettings
		// rather than from the passed preferences.
		if (key.equals("OPEN_METRONOME")){
			metronome.setChecked(AppSettings.isOpenMetronome(activity));
		}
	}
}
