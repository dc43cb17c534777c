package com.zaldavio.walkbandprem;

import android.view.View;
import android.widget.AdapterView;

/** A row of the menu dialog runs the menu item of the same position in keyCodes. */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final DrumKitActivity activity;

	MenuItemClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dismissMenuDialog();
		activity.handleMenuItem(DrumKitActivity.keyCodes[position]);
	}
}
