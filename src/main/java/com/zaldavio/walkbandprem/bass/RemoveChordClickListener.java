/*
 * Removes the selected chord at its bound index and refreshes both lists, so the library row shows
 * its add icon again.
 */
package com.zaldavio.walkbandprem.bass;

import android.view.View;

final class RemoveChordClickListener implements View.OnClickListener {
    final BassChordsLibraryActivity activity;
    int position;

    RemoveChordClickListener(BassChordsLibraryActivity bassChordsLibraryActivity, int i) {
        this.activity = bassChordsLibraryActivity;
        this.position = i;
    }

    public final void onClick(View view) {
        // remove(int) removes by index, so later chords shift down until the adapter rebinds their
        // rows.
        this.activity.selectedChords.remove(this.position);
        this.activity.selectedAdapter.notifyDataSetChanged();
        this.activity.childAdapter.notifyDataSetChanged();
    }
}
