/*
 * Subclassing TypeToken keeps the full ArrayList<Chords> type at runtime, so the loader can pass
 * it to Gson's fromJson.
 */
package com.zaldavio.walkbandprem.bass;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ChordsListTypeToken extends TypeToken<ArrayList<Chords>> {
    final ChordsLoaderThread loader;

    ChordsListTypeToken(ChordsLoaderThread chordsLoaderThread) {
        this.loader = chordsLoaderThread;
    }
}
