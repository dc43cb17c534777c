/*
 * Runs the guitar activity's onDialogClosed for any dialog button click, whichever button was
 * pressed.
 */
package com.zaldavio.walkbandprem.guitar;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final GuitarActivity activity;

	DismissClickListener(GuitarActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		activity.onDialogClosed();
	}
}
