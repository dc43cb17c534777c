/*
 * A list adapter over the activity's childChords that highlights the row at selectedPosition. Only
 * the highlighted row shows its icon. The icon is a selected marker with no click action when
 * selectedChords already holds that chord, and otherwise an add button bound to
 * AddChordClickListener for that position. Rows are reused from convertView when one is given and
 * are otherwise inflated from a layout.
 */
package com.zaldavio.walkbandprem.bass;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

final class ChordsLibraryAdapter extends BaseAdapter {
    final BassChordsLibraryActivity activity;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called;
     * ChordsLibraryHandler resets it to -1 whenever a new chord list arrives.
     */
    int selectedPosition = -1;

    ChordsLibraryAdapter(BassChordsLibraryActivity bassChordsLibraryActivity) {
        this.activity = bassChordsLibraryActivity;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final int getCount() {
        // Reads childChords on every call, so the count follows whatever list the handler last
        // assigned.
        return this.activity.childChords.size();
    }

    public final Object getItem(int position) {
        return this.activity.childChords.get(position);
    }

    public final long getItemId(int n) {
        return n;
    }

    public final View getView(final int position, View convertView, ViewGroup viewGroup) {
        LinearLayout linearLayout = (LinearLayout) convertView;
        if (linearLayout == null) {
            linearLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.chords_item_view, null);
        }

        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.add_chords_bt);
        TextView textView = (TextView) linearLayout.findViewById(R.id.chords_name_text);
        if (position == this.selectedPosition) {
            linearLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.chordslibrary_item_bg_color));
            // -1 is the ARGB int 0xFFFFFFFF, opaque white text on the highlight colour.
            textView.setTextColor(-1);
            // 0 is View.VISIBLE.
            imageView.setVisibility(0);
            // contains compares with Chords.equals. Clearing the listener on an already-selected
            // chord stops this row from adding it twice.
            if (this.activity.selectedChords.contains(this.activity.childChords.get(position))) {
                imageView.setImageResource(R.drawable.selected_chords);
                imageView.setOnClickListener(null);
            } else {
                imageView.setImageResource(R.drawable.add_chords);
                // A new listener is set on each bind, so a reused view never keeps an earlier
                // row's position.
                imageView.setOnClickListener(new AddChordClickListener(this.activity, imageView, position));
            }
        } else {
            // 0 is fully transparent, so unhighlighted rows show the list's own background.
            linearLayout.setBackgroundColor(0);
            textView.setTextColor(Color.parseColor("#333333"));
            // INVISIBLE still takes layout space, so names line up the same way in highlighted and
            // plain rows.
            imageView.setVisibility(View.INVISIBLE);
        }
        textView.setText(((Chords) this.activity.childChords.get(position)).getName());
        return linearLayout;
    }
}
