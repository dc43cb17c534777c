package com.zaldavio.walkbandprem.bass;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper of the thread that created it. Codes not listed are ignored.
 */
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
		// The dialog is dismissed and the views are refreshed before the activity's intent is
		// handled.
		case 102:
			BassActivity.dismissLoadingDialog(activity);
			BassActivity.refreshViews(activity);
			activity.updateRecordIcon();
			BassActivity.handleIntent(activity, activity.getIntent());
			break;

		case 4:
			activity.controlBar.setChordsList(BassActivity.chordsList);
			break;

		case 201:
			BassActivity.refreshViews(activity);
			if (activity.picture != null)
				BassActivity.loadPlugin(activity, activity.picture, activity.handler);
			break;

		case 101:
			BassActivity.onLoadFailed(activity);
			break;

		case 88:
			BassActivity.dismissLoadingDialog(activity);
			BassActivity.releaseSound(activity);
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
