package com.zaldavio.walkbandprem.bass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

/**
 * An adapter over the activity's selectedChords that shows each chord's name with a remove button;
 * a null list counts as empty. Each bind attaches a fresh RemoveChordClickListener holding that
 * row's index. After a removal and notifyDataSetChanged, the rows are rebound to the shifted
 * indices.
 */
final class SelectedChordsAdapter extends BaseAdapter {
    final BassChordsLibraryActivity activity;

    SelectedChordsAdapter(BassChordsLibraryActivity bassChordsLibraryActivity) {
        this.activity = bassChordsLibraryActivity;
    }

    public final int getCount() {
        return this.activity.selectedChords == null ? 0 : this.activity.selectedChords.size();
    }

    public final Object getItem(int n) {
        return this.activity.selectedChords.get(n);
    }

    public final long getItemId(int n) {
        return n;
    }

    public final View getView(int n, View convertView, ViewGroup viewGroup) {
        FrameLayout frameLayout = (FrameLayout) convertView;
        if (frameLayout == null) {
            // A FrameLayout reused from convertView skips inflation; only its text and listener
            // are reset below.
            frameLayout = (FrameLayout) LayoutInflater.from(this.activity).inflate(R.layout.selected_chords_item_view, null);
        }
        TextView nameText = (TextView) frameLayout.findViewById(R.id.chords_name_textview);
        ImageView removeButton = (ImageView) frameLayout.findViewById(R.id.remove_chords_bt);
        nameText.setText(((Chords) this.activity.selectedChords.get(n)).getName());
        // Replacing the listener on every bind keeps the stored index in step with the chord this
        // row now shows.
        removeButton.setOnClickListener(new RemoveChordClickListener(this.activity, n));
        return frameLayout;
    }
}
