/*
 * Removes the selected chord at its captured position and refreshes both lists, so a highlighted
 * library row can show its add icon again.
 */
package com.zaldavio.walkbandprem.guitar;

import android.view.View;

final class RemoveChordListener implements View.OnClickListener
{

	int position;
	final ChordsLibraryActivity activity;

	RemoveChordListener(ChordsLibraryActivity chordslibraryactivity, int i)
	{
		activity = chordslibraryactivity;
		position = i;
	}

	public final void onClick(View v)
	{
		activity.selectedChords.remove(position);
		activity.selectedAdapter.notifyDataSetChanged();
		activity.libraryAdapter.notifyDataSetChanged();
	}
}
