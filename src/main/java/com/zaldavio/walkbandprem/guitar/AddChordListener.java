/*
 * Click handler for a library row's add button: appends the chord at its captured position to the
 * activity's selected list, then refreshes both lists.
 */
package com.zaldavio.walkbandprem.guitar;

import android.view.View;
import android.widget.ImageView;

final class AddChordListener implements View.OnClickListener
{
	int position;
	ImageView addButton;
	final ChordsLibraryActivity activity;

	AddChordListener(ChordsLibraryActivity chordslibraryactivity, ImageView imageview, int i)
	{
		activity = chordslibraryactivity;
		addButton = imageview;
		position = i;
	}

	public final void onClick(View v)
	{
		activity.selectedChords.add(activity.chordsList.get(position));
		activity.selectedAdapter.notifyDataSetChanged();
		// The library is refreshed as well because its highlighted row shows a tick instead of the
		// add icon once the chord is selected.
		activity.libraryAdapter.notifyDataSetChanged();
	}
}
