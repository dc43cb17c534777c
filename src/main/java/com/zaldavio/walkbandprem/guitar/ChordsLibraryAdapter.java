/*
 * List adapter over the activity's chordsList that highlights at most one row, the one at
 * selectedPosition. Only that row shows its action icon. The icon is a tick with no click handler
 * when the chord is already in selectedChords. Otherwise it is an add icon whose AddChordListener
 * appends the chord.
 */
package com.zaldavio.walkbandprem.guitar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

final class ChordsLibraryAdapter extends BaseAdapter
{
	int selectedPosition;
	final ChordsLibraryActivity activity;

	ChordsLibraryAdapter(ChordsLibraryActivity chordslibraryactivity)
	{
		activity = chordslibraryactivity;
		// -1 matches no row, so nothing starts highlighted.
		selectedPosition = -1;
	}

	public final int getSelectedPosition()
	{
		return selectedPosition;
	}

	public final void setSelectedPosition(int i)
	{
		selectedPosition = i;
	}

	public final int getCount()
	{
		return activity.chordsList.size();
	}

	public final Object getItem(int i)
	{
		return activity.chordsList.get(i);
	}

	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		// Recycled rows arrive with another row's state, so each branch below resets background,
		// text colour and icon visibility.
		LinearLayout li = (LinearLayout)view;
		if(li == null)
			li = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.chords_item_view, null);
		ImageView v1 = (ImageView)li.findViewById(R.id.add_chords_bt);
		TextView tv = (TextView)li.findViewById(R.id.chords_name_text);
		if(i == selectedPosition)
		{
			li.setBackgroundColor(activity.getResources().getColor(R.color.chordslibrary_item_bg_color));
			// -1 is 0xFFFFFFFF, opaque white.
			tv.setTextColor(-1);
			v1.setVisibility(0);
			if(activity.selectedChords.contains(activity.chordsList.get(i)))
			{
				v1.setImageResource(R.drawable.selected_chords);
				v1.setOnClickListener(null);
			} else
			{
				v1.setImageResource(R.drawable.add_chords);
				v1.setOnClickListener(new AddChordListener(activity, v1, i));
			}
		} else
		{
			li.setBackgroundColor(0);
			tv.setTextColor(Color.parseColor("#333333"));
			// 4 is INVISIBLE, so the icon keeps its space and the row layout stays the same as on
			// the highlighted row.
			v1.setVisibility(4);
		}
		tv.setText(activity.chordsList.get(i).getName());
		return li;
	}
}
