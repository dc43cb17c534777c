/*
 * Clears the bass activity's recording session whenever the dialog it is attached to is cancelled
 * rather than confirmed.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.DialogInterface;

final class DialogCancelListener implements
		android.content.DialogInterface.OnCancelListener
{
	final BassActivity activity;

	DialogCancelListener(BassActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		BassActivity.clearRecordingSession(activity);
	}
}
