/*
 * When the preference is clicked, shares a download link for the app. A store link is chosen by
 * the default locale, appended to the share text, and sent as a plain-text ACTION_SEND through the
 * system chooser.
 */
package com.zaldavio.walkbandprem;

import android.content.Intent;
import android.preference.Preference;

import java.util.Locale;

/**
 * UI listener for "share app" button.
 */
final class ShareAppClickListener
	implements Preference.OnPreferenceClickListener {

	ShareAppClickListener(PreferenceSettings activity) {
		this.settings = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceClick(Preference p) {
		String link = null;
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		
		// Only language zh together with country CN, in either letter case, gets the first link;
		// zh_TW or en_CN get the Play link.
		if ("zh".equalsIgnoreCase(lang)
				&& "cn".equalsIgnoreCase(country)) {
			// Chinese version
			link = "http://openbox.mobilem.360.cn/d.php?p=com.zaldavio.pianoperfect";
		} else {
			link = "https://play.google.com/store/apps/details?id=com.zaldavio.pianoperfect";
		}
		
		String title = settings.getString(R.string.share_title);
		String subject = settings.getString(R.string.share_subject);
		String content = settings.getString(R.string.share_content) + link;

		Intent mailer = new Intent(Intent.ACTION_SEND);
		mailer.setType("text/plain");
		mailer.putExtra(Intent.EXTRA_SUBJECT, subject);
		mailer.putExtra(Intent.EXTRA_TEXT, content);
		
		mailer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		settings.startActivity(Intent.createChooser(mailer, title));
		// Returning false reports the click as not handled, so the preference's default click
		// handling still runs.
		return false;
	}
	
	final PreferenceSettings settings;
}
