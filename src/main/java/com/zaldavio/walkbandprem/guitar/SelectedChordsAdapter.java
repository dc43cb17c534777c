/*
 * Adapter over the activity's selectedChords. Each row shows the chord name and a remove button
 * bound to RemoveChordListener with that row's index. The count is 0 while the list is null.
 */
package com.zaldavio.walkbandprem.guitar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

final class SelectedChordsAdapter extends BaseAdapter
{

	final ChordsLibraryActivity activity;

	SelectedChordsAdapter(ChordsLibraryActivity chordslibraryactivity)
	{
		activity = chordslibraryactivity;
	}

	public final int getCount()
	{
		if(activity.selectedChords == null)
			return 0;
		else
			return activity.selectedChords.size();
	}

	public final Object getItem(int i)
	{
		return activity.selectedChords.get(i);
	}

	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		// Recycled frames are reused, and the name and listener are reset on each bind.
		FrameLayout fl = (FrameLayout)view;
		if(fl == null)
			fl = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.selected_chords_item_view, null);
		TextView tv = (TextView)fl.findViewById(R.id.chords_name_textview);
		ImageView v1 = (ImageView)fl.findViewById(R.id.remove_chords_bt);
		tv.setText(activity.selectedChords.get(i).getName());
		// A fresh listener is attached on every bind, so its index matches the row after later
		// items shift down on removal.
		v1.setOnClickListener(new RemoveChordListener(activity, i));
		return fl;
	}
}
