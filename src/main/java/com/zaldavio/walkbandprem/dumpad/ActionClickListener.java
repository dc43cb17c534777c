package com.zaldavio.walkbandprem.dumpad;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	
    final DrumKitActivity activity;

    ActionClickListener(DrumKitActivity owner) {
        activity = owner;
    }
    
	@Override
	public final void onClick(View v) {
		// Opens the load dialog on any click.
		activity.showLoadDialog();
	}
}
