package com.zaldavio.walkbandprem;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. Its preferences write the default preferences under the keys that
 * AppSettings reads.
 */
public class PreferenceSettings extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		findPreference("share_app").setOnPreferenceClickListener(new ShareAppClickListener(this));
	}
}
