package com.zaldavio.walkbandprem.dumpad;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    final DrumKitActivity activity;

    MenuClickListener(DrumKitActivity owner) {
        activity = owner;
    }
    
	@Override
	public final void onClick(View v) {
		// When the menu is locked, the pattern menu replaces the options menu.
		if (!DrumKitActivity.menuLocked)
			activity.openOptionsMenu();
		else 
			activity.showPatternMenu();
	}
}
