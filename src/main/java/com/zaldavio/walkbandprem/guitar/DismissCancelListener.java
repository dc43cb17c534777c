/*
 * Runs the guitar activity's onDialogClosed when a dialog is cancelled, as by the back button or
 * an outside touch.
 */
package com.zaldavio.walkbandprem.guitar;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener
{

	final GuitarActivity activity;

	DismissCancelListener(GuitarActivity activity)
	{
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialoginterface)
	{
		activity.onDialogClosed();
	}
}
