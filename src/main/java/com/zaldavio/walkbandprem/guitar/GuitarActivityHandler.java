/*
 * Main-thread dispatcher for the guitar screen. Each message code maps to an activity step, such
 * as refreshing the instrument, redrawing chords, refreshing the plugin list or handling a
 * finished sound load. Codes 0, 6 and any unlisted code are ignored.
 */
package com.zaldavio.walkbandprem.guitar;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.sound.PlayerHandler;

final class GuitarActivityHandler extends Handler
{
	final GuitarActivity activity;

	GuitarActivityHandler(GuitarActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0: // '\0'
		case 6: // '\006'
		default:
			break;

		case 88: // 'X'
			activity.refreshInstrument();
			activity.showLoadingDialog();
			break;

		case 2: // '\002'
			(new GuitarTaskThread(activity, message.what)).start();
			break;

		case 4: // '\004'
			activity.guitarView.setChords(GuitarActivity.chords);
			break;

		case 5: // '\005'
			activity.refreshInstrument();
			break;

		case 101: // 'e'
			activity.refreshPluginList();
			break;

		case PlayerHandler.MSG_LOADED:
			activity.refreshInstrument();
			activity.dismissLoadingDialog();
			activity.updateViews();
			// The launching intent is handled only after loading finishes and the views are
			// updated.
			activity.handleIntent(activity.getIntent());
			break;

		case 201: // '\311'
			activity.dismissLoadingDialog();
			// Loads the selected plugin's sound when one is set.
			if (activity.selectedPlugin != null)
				activity.loadPluginSound(activity.selectedPlugin, activity.messageHandler);
			break;
		}
	}
}
