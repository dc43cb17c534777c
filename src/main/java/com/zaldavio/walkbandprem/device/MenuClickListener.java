/*
 * Click listener for the menu button that opens or closes the activity's sidebar.
 */
package com.zaldavio.walkbandprem.device;

import android.view.View;

final class MenuClickListener implements android.view.View.OnClickListener {

		final MidiDeviceListActivity activity;
		
		MenuClickListener(MidiDeviceListActivity dla) {
			activity = dla;
		}
		
		@Override
		public final void onClick(View v) {
			activity.toggleSidebar();
		}
	}
