/*
 * Runs the bass activity's reactions to message codes on the handler's thread. A finished load
 * refreshes views and the instrument icon, chord lists go to the control bar, progress ticks
 * advance the loading dialog, and code 2 hands off to a new mode-switch thread. Codes not listed
 * are ignored.
 */
package com.zaldavio.walkbandprem.bass;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.sound.PlayerHandler;

final class BassMessageHandler extends Handler
{
	final BassActivity activity;

	BassMessageHandler(BassActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case PlayerHandler.MSG_LOADED:
			BassActivity.dismissLoadingDialog(activity);
			activity.refreshViews();
			activity.updateInstrumentIcon();
			// The launch intent is handled only after sounds have loaded and the views are
			// refreshed.
			BassActivity.handlePlaybackIntent(activity, activity.getIntent());
			break;

		case 4:
			activity.controlBar.setChords(BassActivity.chordsList);
			break;

		case 201:
			activity.refreshViews();
			// A plugin loads only when one was chosen, because picking a built-in instrument
			// clears selectedPlugin.
			if (activity.selectedPlugin != null)
				BassActivity.loadPlugin(activity, activity.selectedPlugin, activity.handler);
			break;

		case 101:
			BassActivity.increaseLoadingProgress(activity);
			break;

		case 88:
			BassActivity.dismissLoadingDialog(activity);
			BassActivity.showLoadingDialog(activity);
			break;

		case 2:
			(new ModeSwitchThread(activity, message.what)).start();
			break;

		case 6:
			BassActivity.dismissLoadingDialog(activity);
			break;

		default:
			break;
		}
	}
}
