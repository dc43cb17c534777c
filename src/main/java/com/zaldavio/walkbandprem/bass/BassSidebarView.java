/*
 * Builds the bass screen's side menu from a layout and keeps three switches in step with stored
 * boolean settings. Taps on text items are passed by view id to the activity's menu handler.
 * Toggling a switch writes the matching setting. The preference listener pushes every change back
 * into the switches and the record item, including changes made elsewhere. While the activity
 * reports the sidebar closed, touches are swallowed so that no menu item can be hit.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public final class BassSidebarView extends LinearLayout implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener, SelectionListener
{

	/**
	 * Host activity. It supplies the settings context, the limited-mode flag, the sidebar's open
	 * state and the menu click handler.
	 */
	BaseInstrumentActivity activity;

	TextPreference selectChordItem;
	TextPreference instrumentItem;
	TextPreference recordSoundItem;
	TextPreference recordListItem;
	TextPreference recordSampleItem;
	TextPreference settingItem;
	TextPreference helpItem;

	SwitchPreference metronomeSwitch;
	SwitchPreference showPressSwitch;
	SwitchPreference pitchBendSwitch;

	public BassSidebarView(BaseInstrumentActivity activity)
	{
		super(activity);
		this.activity = activity;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setOrientation(LinearLayout.VERTICAL);
		// Inflating into this view makes the layout's items its children, so the findViewById
		// calls below must come after this line.
		LayoutInflater.from(this.activity).inflate(R.layout.bass_sidebar_layout, this);

		// 获得控件
		selectChordItem = (TextPreference) this
				.findViewById(R.id.menu_select_chord);
		instrumentItem = (TextPreference) this
				.findViewById(R.id.menu_instrument);
		recordSoundItem = (TextPreference) this
				.findViewById(R.id.menu_record_sound);
		recordListItem = (TextPreference) this
				.findViewById(R.id.menu_record_list);
		recordSampleItem = (TextPreference) this
				.findViewById(R.id.menu_record_sample_list);
		settingItem = (TextPreference) this.findViewById(R.id.menu_setting);
		helpItem = (TextPreference) this.findViewById(R.id.menu_help);

		metronomeSwitch = (SwitchPreference) this
				.findViewById(R.id.menu_metronome);
		showPressSwitch = (SwitchPreference) this
				.findViewById(R.id.menu_is_show_press);
		pitchBendSwitch = (SwitchPreference) this
				.findViewById(R.id.menu_is_pitch_bend);

		// Switches start from the stored values; later changes arrive through
		// onSharedPreferenceChanged.
		metronomeSwitch.setChecked(AppSettings.isOpenMetronome(this.activity));
		showPressSwitch.setChecked(AppSettings
				.isBassShowPressPoint(this.activity));
		pitchBendSwitch.setChecked(AppSettings.isBassPitchBend(this.activity));

		// hide the instrument and record items
		if (this.activity.isLimitedMode())
		{
			instrumentItem.setVisibility(View.GONE);
			recordSoundItem.setVisibility(View.GONE);
		}

		selectChordItem.setOnClickListener(this);
		instrumentItem.setOnClickListener(this);
		recordSoundItem.setOnClickListener(this);
		recordListItem.setOnClickListener(this);
		recordSampleItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);

		metronomeSwitch.setListener(this);
		showPressSwitch.setListener(this);
		pitchBendSwitch.setListener(this);

		// From here on, each preference change reaches onSharedPreferenceChanged, which refreshes
		// the matching switch or the record item.
		AppSettings.registerPrefsListener(this.activity, this);
	}

	@Override
	public final void onSelectionChanged(Indexed indexed, boolean switchOpen)
	{
		// The cases are view ids, so a switch's index must equal its id for its setting to be
		// written. Any other index does nothing.
		switch (indexed.getIndex())
		{
		default:
			break;

		case R.id.menu_metronome:
			AppSettings.setOpenMetronome(activity, switchOpen);
			break;

		case R.id.menu_is_show_press:
			AppSettings.setBassShowPressPoint(activity, switchOpen);
			break;

		case R.id.menu_is_pitch_bend:
			AppSettings.setBassPitchBend(activity, switchOpen);
			break;
		}
	}

	@Override
	public final void onClick(View view)
	{
		// Every text item goes through this one handler, and the activity tells them apart by view
		// id.
		activity.handleMenuClick(view.getId());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent motionevent)
	{
		// While the sidebar is closed, returning true intercepts every touch so that child items
		// never get it. While it is open, the normal LinearLayout handling applies.
		return !activity.sidebarOpen ? true : super.onInterceptTouchEvent(motionevent);
	}

	@Override
	public final void onSharedPreferenceChanged(
			SharedPreferences sharedpreferences, String s)
	{
		// While recording, the record item shows a stop icon and title. Otherwise it shows the
		// record icon and title.
		if (s.equals("IS_RECORDING"))
		{
			if (AppSettings.isRecording(activity))
			{
				recordSoundItem.setIconResource(R.drawable.menu_stop);
				recordSoundItem.setTitleResource(R.string.menu_stop);
			} else
			{
				recordSoundItem.setIconResource(R.drawable.record);
				recordSoundItem.setTitleResource(R.string.menu_rec);
			}
			return;
		}
		// Each key refreshes only its own switch. Keys this method does not list fall through to
		// the final return and change nothing.
		if (s.equals("OPEN_METRONOME"))
		{
			metronomeSwitch.setChecked(AppSettings.isOpenMetronome(activity));
			return;
		}
		if (s.equals("bass_show_press_point"))
		{
			showPressSwitch
					.setChecked(AppSettings.isBassShowPressPoint(activity));
			return;
		}
		if (s.equals("bass_is_pitch_bend"))
		{
			pitchBendSwitch.setChecked(AppSettings.isBassPitchBend(activity));
			return;
		} else
		{
			return;
		}
	}
}
