/*
 * Builds the learn-mode sidebar from a layout and wires each menu item to this object. Clicks are
 * passed to the activity by view id. The key-count item's add and subtract actions change the
 * stored key count within 6 to 52. Switch changes write the matching setting. The sidebar also
 * listens for preference changes, so the recording state, the key count, the auto-play color and
 * the lock switch stay in step with stored settings, whoever changes them. While the activity
 * reports the sidebar closed, touches are kept from its children.
 */
package com.zaldavio.walkbandprem.learn;

import android.content.SharedPreferences;
import android.graphics.Color;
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
 * Sidebar menu of the learn mode.
 */
public final class LearnSidebar extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, ActionCallback, SelectionListener{
	
	BaseInstrumentActivity activity;
	
	TextPreference recordItem;
	
	TextPreference settingItem;
	
	AddAndSubPreference keysNumItem;
	
	SwitchPreference lockItem;
	
	TextPreference instrumentItem;
	
	TextPreference autoPlayItem;
	
	TextPreference loadMusicItem;
	
	TextPreference loadMoreMusicItem;
	
	TextPreference helpItem;

	public LearnSidebar(BaseInstrumentActivity activity) {
		super(activity);
		this.activity = activity;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		// Inflating with this view as root attaches the layout's items as children, so the
		// findViewById lookups below only work after this call.
		LayoutInflater.from(this.activity).inflate(R.layout.learn_mode_sidebar_layout,this);

		this.autoPlayItem = (TextPreference)findViewById(R.id.menu_auto_play);
		this.loadMusicItem = (TextPreference)findViewById(R.id.menu_load_music);
		this.loadMoreMusicItem = (TextPreference)findViewById(R.id.menu_load_more_music);
		this.instrumentItem = (TextPreference)findViewById(R.id.menu_instrument);
		this.keysNumItem = (AddAndSubPreference)findViewById(R.id.control_key_num);
		this.lockItem = (SwitchPreference)findViewById(R.id.menu_is_lock);
		this.recordItem = (TextPreference)findViewById(R.id.menu_record_sound);
		this.settingItem = (TextPreference)findViewById(R.id.menu_setting);
		this.helpItem = (TextPreference)findViewById(R.id.menu_help);
		// The lock switch starts from the stored setting and is kept in step by
		// onSharedPreferenceChanged.
		this.lockItem.setChecked(AppSettings.isKeyboardLock(this.activity));
		
		// In limited mode the auto-play, instrument and lock items are hidden, though their
		// listeners are still set below.
		if(this.activity.isLimitedMode()){
			autoPlayItem.setVisibility(GONE);
			instrumentItem.setVisibility(GONE);
			if(this.activity.isLimitedMode()){
				lockItem.setVisibility(View.GONE);
			}
		}
		
		// The record item's title is black when the auto-play value is 1 and uses the lighter
		// color for any other value. The same rule is repeated for both auto-play keys in
		// onSharedPreferenceChanged.
		if(AppSettings.getAutoPlayValue(this.activity) == 1){ 
			recordItem.setTitleColor(0xFF000000);
		}else{
			recordItem.setTitleColor(Color.parseColor("#b4b5ba"));
		}
		autoPlayItem.setOnClickListener(this);

		loadMusicItem.setOnClickListener(this);
		
		loadMoreMusicItem.setOnClickListener(this);
		
		instrumentItem.setOnClickListener(this);

		// The key-count item calls back through onAdd and onSubtract, and the lock switch reports
		// through onSelectionChanged.
		keysNumItem.setListener(this);

		lockItem.setListener(this);

		recordItem.setOnClickListener(this);

		settingItem.setOnClickListener(this);
		
		helpItem.setOnClickListener(this);

		int keysnum = AppSettings.getKeysNumber(this.activity);
		// The title is the keys_num string followed by " : " and the count. The add, subtract and
		// preference paths build it the same way.
		String keysnumTag = new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.keys_num))).append(" : ").append(keysnum).toString();
		keysNumItem.setTitle(keysnumTag);
		
		// Registering here lets changes made elsewhere reach onSharedPreferenceChanged and refresh
		// these items.
		AppSettings.registerPrefsListener(LearnSidebar.this.activity, this);
		
	}

	@Override
	public final void onAdd(){
		int n = AppSettings.getKeysNumber(activity);
		// Adds one key per call. For example, 51 becomes 52, and at 52 nothing is stored and the
		// title is left unchanged.
		if(n < 52){
			n++;
			AppSettings.setKeysNumber(activity, n);
			String keysnumTag = new StringBuilder(String.valueOf(activity.getResources().getString(R.string.keys_num))).append(" : ").append(n).toString();
			keysNumItem.setTitle(keysnumTag);
		}
	}

	@Override
	public final void onSelectionChanged(Indexed preference,boolean selected) {
		// The index is matched against view ids, and selections from any other item are ignored.
		switch (preference.getIndex()) {
		case R.id.menu_isshow_label:
			AppSettings.setDrawLabel(activity, selected);
			break;
		case R.id.menu_is_shake:
			AppSettings.setVibratorState(activity, selected);
			break;
		case R.id.menu_is_lock:
			AppSettings.setKeyboardLock(activity, selected);
			break;
		}
	}
	@Override
	public final void onSubtract(){
		// Removes one key per call and stops at 6; neither this nor onAdd moves the count past 6
		// or 52.
		int n = AppSettings.getKeysNumber(activity);
		if(n > 6){
			n--;
			AppSettings.setKeysNumber(activity, n);
			String keysnumTag = new StringBuilder(String.valueOf(activity.getResources().getString(R.string.keys_num))).append(" : ").append(n).toString();
			keysNumItem.setTitle(keysnumTag);
		}
	}
	@Override
	public final void onClick(final View v) {
		// Every clickable item is handled by the activity, keyed on the clicked view's id.
		activity.handleMenuClick(v.getId());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true while the sidebar is closed takes the whole gesture from the child items,
		// so none of them react.
		if(!activity.sidebarOpen){
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefss, String keyn) {
		// Each key is compared with equals on keyn, and keys not listed here are ignored.
		if(keyn.equals("IS_RECORDING")){
			// The record item switches between a stop icon and title while recording and a record
			// icon and title otherwise.
			if(AppSettings.isRecording(activity)){
				recordItem.setIconResource(R.drawable.menu_stop);
				recordItem.setTitleResource(R.string.menu_stop);
			}else{
				recordItem.setIconResource(R.drawable.record);
				recordItem.setTitleResource(R.string.menu_rec);
			}
		}
		else if(keyn.equals("KEYSNUMBER")){
			String keysnumTag = new StringBuilder(String.valueOf(activity.getResources().getString(R.string.keys_num))).append(" : ").append(AppSettings.getKeysNumber(activity)).toString();
			keysNumItem.setTitle(keysnumTag);
		}
		else if(keyn.equals("AUTOPLAY_S")){
			if(AppSettings.getAutoPlayValue(activity) == 1){ 
				recordItem.setTitleColor(0xFF000000);
			}else{
				recordItem.setTitleColor(Color.parseColor("#b4b5ba"));
			}
		}
		else if(keyn.equals("keyboard_lock")){
			lockItem.setChecked(AppSettings.isKeyboardLock(activity));
		}else if("AUTOPLAY_SHEET".equals(keyn)){
			if(AppSettings.getAutoPlayValue(activity) == 1){ 
				recordItem.setTitleColor(0xFF000000);
			}else{
				recordItem.setTitleColor(Color.parseColor("#b4b5ba"));
			}
		}
	}
}
