/*
 * Closes the preset dialog, then performs the action stored in PRESET_ACTIONS at the tapped row.
 * The array needs an entry for every row, or the lookup throws.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.view.View;
import android.widget.AdapterView;

final class PresetItemClickListener implements AdapterView.OnItemClickListener {
	final DrumKitActivity activity;

	PresetItemClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.dismissPresetDialog();
		this.activity.performAction(DrumKitActivity.PRESET_ACTIONS[position]);
	}
}
