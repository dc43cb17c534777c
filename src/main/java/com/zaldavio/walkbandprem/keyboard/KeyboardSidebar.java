/*
 * Builds a vertical side panel from a layout resource, wires up its menu entries, toggle switches
 * and key-count stepper, and keeps them in step with the stored app settings. Menu taps go
 * straight to the activity's handleMenuClick by view id. Switch changes are written to AppSettings
 * through onSelectionChanged, and the stepper's add and subtract callbacks move the stored key
 * count within 6 to 52. The panel registers itself as a shared-preference listener, so stored
 * changes come back through onSharedPreferenceChanged and refresh icons, titles and switch states.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ActionCallback;
import com.zaldavio.walkbandprem.ui.AddAndSubPreference;
import com.zaldavio.walkbandprem.ui.Indexed;
import com.zaldavio.walkbandprem.ui.SelectionListener;
import com.zaldavio.walkbandprem.ui.SwitchPreference;
import com.zaldavio.walkbandprem.ui.TextPreference;

/**
 * Side bar with the keyboard menu items and switches
 */
public final class KeyboardSidebar extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener, ActionCallback, SelectionListener{
	TextPreference instrumentItem;
	
	TextPreference recordSoundItem;
	
	TextPreference settingItem;
	
	TextPreference recordListItem;
	
	TextPreference helpItem;
	
	/**
	 * Host activity: gives the settings context, the limited-mode flag, the open state read on
	 * every touch, and the menu dispatch.
	 */
	BaseInstrumentActivity activity;
	
	AddAndSubPreference keysNumberPref;
	
	SwitchPreference metronomeSwitch;
	
	
	SwitchPreference labelSwitch;
	
	SwitchPreference shakeSwitch;
	
	SwitchPreference lockSwitch;
	
	/**
	 * The layout must be inflated into this view before findViewById can locate the items, and
	 * each switch takes its stored state before any listener is attached.
	 */
	public KeyboardSidebar(BaseInstrumentActivity activity) {
		super(activity);
		
		this.activity = activity;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(activity).inflate(R.layout.keyboard_sidebar_layout, this);
		
		
		instrumentItem = (TextPreference)findViewById(R.id.menu_instrument);
		
		recordListItem = (TextPreference)findViewById(R.id.menu_record_list);
		
		settingItem = (TextPreference)findViewById(R.id.menu_setting);
	
		helpItem = (TextPreference)findViewById(R.id.menu_help);
		
		recordSoundItem = (TextPreference)findViewById(R.id.menu_record_sound);
		metronomeSwitch = (SwitchPreference)findViewById(R.id.menu_metronome);
		labelSwitch = (SwitchPreference)findViewById(R.id.menu_isshow_label);
		shakeSwitch = (SwitchPreference)findViewById(R.id.menu_is_shake);
		lockSwitch = (SwitchPreference)findViewById(R.id.menu_is_lock);
		keysNumberPref =(AddAndSubPreference)findViewById(R.id.control_key_num);
		
		
		metronomeSwitch.setChecked(AppSettings.isOpenMetronome(activity));
		labelSwitch.setChecked(AppSettings.isDrawLabel(activity));
		shakeSwitch.setChecked(AppSettings.isVibratorState(activity));
		lockSwitch.setChecked(AppSettings.isKeyboardLock(activity));
	
		
		// In limited mode the record and instrument entries are removed from the layout entirely,
		// though their click listeners are still attached below.
		if(activity.isLimitedMode()){
			recordSoundItem.setVisibility(View.GONE);
			instrumentItem.setVisibility(View.GONE);
		}

		instrumentItem.setOnClickListener(this);
		recordListItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		recordSoundItem.setOnClickListener(this);
		metronomeSwitch.setListener(this);
		labelSwitch.setListener(this);
		shakeSwitch.setListener(this);
		lockSwitch.setListener(this);
		
		// onStart and onStop below adjust the stored key count.
		keysNumberPref.setListener(this);
		int keysNum = AppSettings.getKeysNumber(activity);
		// The title is the localized keys_num text, then " : ", then the count, so a stored count
		// of 24 ends in " : 24".
		String keyNumSumary = new StringBuilder(String.valueOf(activity.getResources().getString(R.string.keys_num))).append(" : ").append(keysNum).toString();
		keysNumberPref.setTitle(keyNumSumary);
		// Registered last, once every field it touches has been found, because a change
		// notification updates those views.
		AppSettings.registerPrefsListener(activity, this);
		
	
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Swallow all touches while the side bar is not open
		if(!activity.sidebarOpen){
			// Returning true intercepts the gesture here, so none of the child items receive it.
			return true;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Entries are identified only by their view id; the activity decides what each one does.
		activity.handleMenuClick(v.getId());
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedprefs, String key) {
		// These key strings must match the ones AppSettings stores under.
		if (key.equals("IS_RECORDING")) {
			// While recording, the record entry becomes a stop entry; otherwise it shows the
			// record icon and title again.
			if(AppSettings.isRecording(activity)){
				recordSoundItem.setIconResource(R.drawable.menu_stop);
				recordSoundItem.setTitleResource(R.string.menu_stop);
			}else{
				recordSoundItem.setIconResource(R.drawable.record);
				recordSoundItem.setTitleResource(R.string.menu_rec);
			}
		}else if(key.equals("OPEN_METRONOME")){
			metronomeSwitch.setChecked(AppSettings.isOpenMetronome(activity));
		}else if(key.equals("keyboard_lock")){
			lockSwitch.setChecked(AppSettings.isKeyboardLock(activity));
		}else if(key.equals("DRAWLABEL")){
			labelSwitch.setChecked(AppSettings.isDrawLabel(activity));
		}else if(key.equals("VIBRATOR_STATE")){
			shakeSwitch.setChecked(AppSettings.isVibratorState(activity));
		}
		else if (key.equals("KEYSNUMBER")) {
			// Same title format as in the constructor.
			int keysNum = AppSettings.getKeysNumber(activity);
            String summary = new StringBuilder(String.valueOf(activity.getResources()
                    .getString(R.string.keys_num))).append(" : ").append(keysNum).toString();
            keysNumberPref.setTitle(summary);
		}
	}

	/**
	 * Raises the stored key count by one, up to 52. For example, 24 becomes 25 and the title shows
	 * 25. At 52 it returns without writing or retitling.
	 */
	@Override
	public void onAdd() {
		int keysNum = AppSettings.getKeysNumber(activity);
		if (keysNum < 52) {
			keysNum += 1;
			AppSettings.setKeysNumber(activity, keysNum);
			
		}else{
			return;
		}
		
		String summary = new StringBuilder(String.valueOf(activity.getResources().getString(R.string.keys_num))).append(" : ").append(keysNum).toString();
		keysNumberPref.setTitle(summary);
		
	}

	
	/**
	 * Lowers the stored key count by one, down to 6. For example, 7 becomes 6; after that, further
	 * taps change nothing.
	 */
	@Override
	public void onSubtract() {
		int keysNum = AppSettings.getKeysNumber(activity);
		if (keysNum > 6) {
			keysNum -= 1;
			AppSettings.setKeysNumber(activity, keysNum);
		}else{
			return;
		}
		
		String summary = new StringBuilder(String.valueOf(activity.getResources().getString(R.string.keys_num))).append(" : ").append(keysNum).toString();
		keysNumberPref.setTitle(summary);
	}
	
	/**
	 * The item's index is matched against the switches' view ids; any other index is ignored.
	 */
	@Override
	public void onSelectionChanged(Indexed indexed, boolean newVal) {
		switch (indexed.getIndex()) {
		case R.id.menu_metronome:
			AppSettings.setOpenMetronome(activity, newVal);
			break;

		case R.id.menu_isshow_label:
			AppSettings.setDrawLabel(activity, newVal);
			break;

		case R.id.menu_is_shake:
			AppSettings.setVibratorState(activity,newVal);
			break;

		case R.id.menu_is_lock:
			AppSettings.setKeyboardLock(activity,newVal);
			break;
		default:
			break;
		}
		
	}
}
