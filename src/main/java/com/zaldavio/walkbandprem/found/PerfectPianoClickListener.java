/*
 * Opens a fixed app-store details URI through the fragment's openMarket when its view is clicked.
 */
package com.zaldavio.walkbandprem.found;

import android.view.View;

final class PerfectPianoClickListener implements View.OnClickListener {
	final PerfectPianoFragment fragment;

	PerfectPianoClickListener(PerfectPianoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.openMarket("market://details?id=com.zaldavio.perfectpiano");
	}
}
