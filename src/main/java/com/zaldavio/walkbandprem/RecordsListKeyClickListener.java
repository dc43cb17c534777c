/*
 * Click handler for a button of DrumKitActivity; every click is passed to the activity's
 * handleMenuItem as action 8, with no other work.
 */
package com.zaldavio.walkbandprem;

import android.view.View;

final class RecordsListKeyClickListener implements View.OnClickListener {
	
    final DrumKitActivity activity;

    RecordsListKeyClickListener(DrumKitActivity owner) {
        activity = owner;
    }
    
	@Override
	public final void onClick(View v) {
		// Opens the recordings list.
		activity.handleMenuItem(8);
	}
}
