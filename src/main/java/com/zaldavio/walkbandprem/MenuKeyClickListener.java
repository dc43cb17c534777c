package com.zaldavio.walkbandprem;

import android.view.View;

final class MenuKeyClickListener implements View.OnClickListener {

    final DrumKitActivity activity;

    MenuKeyClickListener(DrumKitActivity owner) {
        activity = owner;
    }
    
	@Override
	public final void onClick(View v) {
		// When the menu is locked, the sidebar replaces the options menu.
		if (!DrumKitActivity.menuLocked)
			activity.openOptionsMenu();
		else 
			activity.toggleSidebar();
	}
}
