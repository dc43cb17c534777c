package com.zaldavio.walkbandprem.learn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;

/**
 * The lesson's instrument picker: positions 0 to 5 load the keyboard sounds 257 to 262, as the
 * piano's picker does, and the entry after them opens the market. The lesson lists no sound packs;
 * it opens with the piano's saved one (LearnModeActivity.refreshInstrumentImage).
 */
final class InstrumentItemClickListener implements AdapterView.OnItemClickListener {
	final LearnModeActivity activity;
	final InstrumentDialog dialog;

	InstrumentItemClickListener(LearnModeActivity activity, InstrumentDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (position < 6) {
			activity.loadInstrument(257 + position, activity.handler);
		} else if (position == dialog.getMarketPosition()) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example Publisher")));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, R.string.no_market, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
