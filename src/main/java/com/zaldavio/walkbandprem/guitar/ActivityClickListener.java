/*
 * Forwards every click on the view it is attached to into the guitar activity's action-button
 * handler, passing no view details.
 */
package com.zaldavio.walkbandprem.guitar;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener
{
	final GuitarActivity activity;

	ActivityClickListener(GuitarActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.onActionButtonClick();
	}
}
