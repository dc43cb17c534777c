/*
 * Handles a click on a chord's add icon. It appends the chord at the stored position of
 * childChords to selectedChords, then refreshes both list adapters.
 */
package com.zaldavio.walkbandprem.bass;

import android.view.View;
import android.widget.ImageView;

final class AddChordClickListener implements View.OnClickListener {
    final BassChordsLibraryActivity activity;
    ImageView icon;
    int position;

    AddChordClickListener(BassChordsLibraryActivity bassChordsLibraryActivity, ImageView imageView, int i) {
        this.activity = bassChordsLibraryActivity;
        this.icon = imageView;
        this.position = i;
    }

    public final void onClick(View view) {
        // The position was fixed when the row was bound and is read against childChords as it
        // stands at click time; no duplicate check is made here.
        this.activity.selectedChords.add((Chords) this.activity.childChords.get(this.position));
        this.activity.selectedAdapter.notifyDataSetChanged();
        // The library list is refreshed too: ChordsLibraryAdapter picks the row icon by whether
        // selectedChords contains the chord, so this row switches from add to selected.
        this.activity.childAdapter.notifyDataSetChanged();
    }
}
