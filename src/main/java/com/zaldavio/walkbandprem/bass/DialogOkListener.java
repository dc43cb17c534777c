/*
 * Clears the bass activity's recording session when any button of the dialog it is attached to is
 * clicked, because the button is ignored.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.DialogInterface;

final class DialogOkListener implements
		android.content.DialogInterface.OnClickListener
{
	final BassActivity activity;

	DialogOkListener(BassActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		BassActivity.clearRecordingSession(activity);
	}
}
