/*
 * Maps a choice-dialog item to a play mode. Item 0 stores mode 0 and applies 0. Item 1 stores mode
 * 1 but applies 2. Other items do nothing.
 */
package com.zaldavio.walkbandprem.guitar;

import android.content.DialogInterface;

final class ModeChoiceListener implements DialogInterface.OnClickListener
{
	final GuitarActivity activity;

	ModeChoiceListener(GuitarActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		if(i == 0)
		{
			activity.playMode = 0;
			activity.applyPlayMode(0);
		} else
		if(i == 1)
		{
			activity.playMode = 1;
			activity.applyPlayMode(2);
		}
	}
}
