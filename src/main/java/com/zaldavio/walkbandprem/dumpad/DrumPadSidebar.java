/*
 * Builds the drum pad's side menu from drum_pad_sidebar_layout and keeps it in step with
 * AppSettings. Plain menu entries pass their view id to the activity's handleMenuClick. The
 * metronome, MP3 bar and drum kit mode switches write their new state to AppSettings through
 * onSelectionChanged. Because the view also listens for shared preference changes, a setting
 * changed elsewhere re-checks the matching switch, and the recording flag swaps the record entry
 * between a record and a stop icon and title.
 */
package com.zaldavio.walkbandprem.dumpad;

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

/**
 * Sidebar menu of the drum pad.
 */
public final class DrumPadSidebar extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener,
        SelectionListener {

    /**
     * The hosting activity receives menu clicks and decides, through sidebarOpen, whether touches
     * reach the entries.
     */
    BaseInstrumentActivity activity;
    TextPreference demoMenu;
    TextPreference instrumentMenu;
    TextPreference recordSoundMenu;
    TextPreference recordListMenu;
    TextPreference settingMenu;
    TextPreference helpMenu;
    SwitchPreference metronomeSwitch;
    SwitchPreference mp3BarSwitch;
    SwitchPreference drumkitModeSwitch;

    public DrumPadSidebar(BaseInstrumentActivity activity) {
        super(activity);
        this.activity = activity;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        inflater.inflate(R.layout.drum_pad_sidebar_layout, this);

        demoMenu = (TextPreference) findViewById(R.id.menu_demo);
        instrumentMenu = (TextPreference) findViewById(R.id.menu_instrument);
        recordSoundMenu = (TextPreference) findViewById(R.id.menu_record_sound);
        recordListMenu = (TextPreference) findViewById(R.id.menu_record_list);
        settingMenu = (TextPreference) findViewById(R.id.menu_setting);
        helpMenu = (TextPreference) findViewById(R.id.menu_help);
        metronomeSwitch = (SwitchPreference) findViewById(R.id.menu_metronome);
        mp3BarSwitch = (SwitchPreference) findViewById(R.id.menu_mp3bar);
        drumkitModeSwitch = (SwitchPreference) findViewById(R.id.drumkit_mode);

        // The switches start from the stored settings; later changes arrive through
        // onSharedPreferenceChanged.
        metronomeSwitch.setChecked(AppSettings.isOpenMetronome(this.activity));
        mp3BarSwitch.setChecked(AppSettings.isShowMp3Bar(this.activity));
        drumkitModeSwitch.setChecked(AppSettings.isDrumKitMode(this.activity));

        // In limited mode the instrument and record entries are hidden, although click listeners
        // are still attached to them below.
        if (this.activity.isLimitedMode()) {
            instrumentMenu.setVisibility(View.GONE);
            recordSoundMenu.setVisibility(View.GONE);
        }
        
        demoMenu.setOnClickListener(this);
        instrumentMenu.setOnClickListener(this);
        recordSoundMenu.setOnClickListener(this);
        recordListMenu.setOnClickListener(this);
        settingMenu.setOnClickListener(this);
        helpMenu.setOnClickListener(this);
        metronomeSwitch.setListener(this);
        mp3BarSwitch.setListener(this);
        drumkitModeSwitch.setListener(this);

        // From here on every preference change reaches onSharedPreferenceChanged, including the
        // changes this view makes itself through its switches.
        AppSettings.registerPrefsListener(this.activity, this);
    }

    @Override
    public void onSelectionChanged(Indexed item, boolean on) {
        // getIndex is matched against the layout ids of the three switches; any other index does
        // nothing.
        switch (item.getIndex()) {
        case R.id.menu_metronome:
            AppSettings.setOpenMetronome(activity, on);
            break;
        case R.id.menu_mp3bar:
            AppSettings.setShowMp3Bar(activity, on);
            break;
        case R.id.drumkit_mode:
            AppSettings.setDrumKitMode(activity, on);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every text entry shares this listener, so the activity tells the entries apart only by
        // view id.
        activity.handleMenuClick(v.getId());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the activity reports the sidebar closed, every touch is intercepted and kept from
        // the menu entries; once it is open, normal dispatch applies.
        if (!activity.sidebarOpen) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only these four keys change the view. The recording state is read again from AppSettings
        // instead of from the prefs argument.
        if (key.equals("IS_RECORDING")) {
            if (AppSettings.isRecording(activity)) {
                recordSoundMenu.setIconResource(R.drawable.menu_stop);
                recordSoundMenu.setTitleResource(R.string.menu_stop);
            } else {
                recordSoundMenu.setIconResource(R.drawable.record);
                recordSoundMenu.setTitleResource(R.string.menu_rec);
            }
        } else if (key.equals("OPEN_METRONOME")) {
            metronomeSwitch.setChecked(AppSettings.isOpenMetronome(activity));
        } else if (key.equals("SHOWMP3BAR")) {
            mp3BarSwitch.setChecked(AppSettings.isShowMp3Bar(activity));
        } else if (key.equals("drum_kit_mode")) {
            drumkitModeSwitch.setChecked(AppSettings.isDrumKitMode(activity));
        }
    }

}
