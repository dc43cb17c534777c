/*
 * Listens to the search box on the download screen. Typing does nothing. Submitting non-blank text
 * filters the song list and then clears and collapses the search view. Submit always returns true,
 * so SearchView takes no default action.
 */
package com.zaldavio.walkbandprem;

import android.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final DownloadMoreSongsActivity activity;
    private final SearchView searchView;

    SearchQueryListener(DownloadMoreSongsActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        if (query != null && query.trim().length() > 0) {
            DownloadMoreSongsActivity.filterSongs(activity, query);
            searchView.setQuery(null, false);
            searchView.setIconified(true);
        }
        return true;
    }
}
