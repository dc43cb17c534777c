/*
 * Loads preset 7 on the owning activity for a click on any view it is set on.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.view.View;

final class PresetClickListener implements View.OnClickListener {
	
    final DrumKitActivity activity;

    PresetClickListener(DrumKitActivity owner) {
        activity = owner;
    }
    
	@Override
	public final void onClick(View v) {
		activity.loadPreset(7);
	}
}
