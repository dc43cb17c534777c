/*
 * Checks through Robolectric that the settings screen's sustain slider writes a value that
 * AppSettings reads back, that its share row starts a chooser wrapping a send intent, and that the
 * help screen started with type 4 shows the bass help text. The settings test first loads
 * AppSettings' state through TestSettings and confirms the starting value of 200. That way the
 * later 450 can only have come through the dialog.
 */
package com.zaldavio.walkbandprem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndHelpTest {
	/**
	 * Scans the adapter rows for a Preference whose key matches and returns that row's index. Rows
	 * that are not Preferences are skipped, and a key that is not found fails the test with the
	 * key as its message.
	 */
	private static int positionOf(ListView list, String key) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof android.preference.Preference
					&& key.equals(((android.preference.Preference) item).getKey())) {
				return i;
			}
		}
		throw new AssertionError(key);
	}

	@Test
	public void theSustainSliderChangesWhatAppSettingsReads() {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
		assertEquals(200, AppSettings.getSustainTime(RuntimeEnvironment.getApplication()));
		PreferenceSettings settings = Robolectric.buildActivity(PreferenceSettings.class).setup().get();
		ListView list = settings.getListView();
		int row = positionOf(list, "SUSTAINTIME2");
		// Clicking the row with the adapter's own view for it opens the preference's dialog, which
		// getLatestDialog then returns.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(450);
		// The dialog's label follows the seek bar, so progress 450 shows "450" before any button
		// is pressed.
		assertEquals("450", ((TextView) dialog.findViewById(R.id.current_value)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that whatever the positive button posted runs before the stored
		// value is read.
		shadowOf(settings.getMainLooper()).idle();
		assertEquals(450, AppSettings.getSustainTime(settings));

		row = positionOf(list, "share_app");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent itself in its EXTRA_INTENT extra.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
	}

	@Test
	public void theHelpScreenShowsThePageOfItsInstrument() {
		// Type 4 is the value the bass screen's help menu sends, as BassActivityTest checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("type", 4);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		String page = ((TextView) help.findViewById(R.id.help_text)).getText().toString();
		assertEquals(help.getString(R.string.help_bass), page);
	}
}
