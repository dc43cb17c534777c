package com.zaldavio.walkbandprem.learn;

import android.content.Context;

import com.zaldavio.walkbandprem.SongItem;
import com.zaldavio.walkbandprem.ui.ListPage;

/**
 * The download screen's list of songs, one DownloadSongAdapter row each. A tap sends the
 * listener the category index that came with the items and the row position.
 */
public final class SongListHost extends ListPage<SongItem> {
	int categoryIndex;
	private final DownloadSongAdapter adapter;

	public SongListHost(Context context) {
		super(context);
		adapter = new DownloadSongAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	/**
	 * args[0] is the list of songs and args[1] its category index, -1 for search results.
	 */
	@Override
	public void setArguments(Object... args) {
		super.setArguments(args);
		categoryIndex = (Integer) args[1];
		adapter.clear();
		if (items != null) {
			adapter.addAll(items);
		}
	}
}
