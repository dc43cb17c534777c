/*
 * Runs on the thread whose Looper it was created with, and passes chord loading between the
 * activity and ChordsLoaderThread. A request message starts a background load. The result message
 * installs the new childChords list, then either creates and attaches the list adapter or clears
 * its selection and refreshes it.
 */
package com.zaldavio.walkbandprem.bass;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ChordsLibraryHandler extends Handler {
    final BassChordsLibraryActivity activity;

    ChordsLibraryHandler(BassChordsLibraryActivity bassChordsLibraryActivity) {
        this.activity = bassChordsLibraryActivity;
    }

    /**
     * what 0 takes arg1 as an index into chordEntries and loads "basschords/<fileName>.json" on a
     * new thread. what 1 brings the loaded chords. what 2, a failed load, falls through and is
     * ignored.
     */
    public final void handleMessage(Message message) {
        String path;
        switch (message.what) {
            case 0:
                int position = message.arg1;
                // arg1 is used with no bounds check, so it must be a valid chordEntries index; for
                // example, fileName "x" gives "basschords/x.json".
                path = "basschords/" + this.activity.chordEntries[position].fileName + ".json";
                new ChordsLoaderThread(this.activity, path).start();
                break;
            case 1:
                // A null obj leaves childChords null and nothing else changes.
                this.activity.childChords = (ArrayList) message.obj;
                if (this.activity.childChords != null) {
                    // The first non-null list creates and attaches the adapter. Later lists reuse
                    // it and reset selectedPosition to -1, since the old index may point elsewhere
                    // or past the end of the new list.
                    if (this.activity.childAdapter == null) {
                        this.activity.childAdapter = new ChordsLibraryAdapter(this.activity);
                        this.activity.childChordsListView.setAdapter(this.activity.childAdapter);
                        break;
                    } else {
                        this.activity.childAdapter.setSelectedPosition(-1);
                        this.activity.childAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }
}
