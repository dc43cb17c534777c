/*
 * Page that lists the .mid files of the my-songs folder, sorted by date, inside a DrumPanel. It
 * supplies the panel with one title and icon for a new-song-from-recording entry. The panel pulls
 * items through getItems, which rescans the folder on every call. setArguments rescans and selects
 * the first item, and refresh reloads the song adapter.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.ui.BasePage;
import com.zaldavio.walkbandprem.ui.DrumDataSource;
import com.zaldavio.walkbandprem.ui.DrumPanel;
import com.zaldavio.walkbandprem.ui.ItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of saved songs
 */
public final class RecordSongsPage extends BasePage implements DrumDataSource {
	
	/**
	 * Reused list that loadSongFiles refills in place; getItems returns this same instance, so
	 * callers see its contents change on the next rescan.
	 */
	private ArrayList<File> songFiles = new ArrayList<File>();

	private DrumPanel panel;

	private SongAdapter songs;

	public RecordSongsPage(Context context, ItemClickListener clickListener) {
		super(context);
		this.songs = new SongAdapter(context, this);
		panel = new DrumPanel(context, songs, this);
		panel.setClickListener(clickListener);
	}

	private void loadSongFiles() {
		// Cleared before each listing so the list holds only the files from the current scan.
		songFiles.clear();
		StorageUtils.listFilesSortedByDate(songFiles, StorageUtils.getMySongsDir(), ".mid");
	}
	
	@Override
	public List getItems(int position) {
		loadSongFiles();
		return songFiles;
	}

	@Override
	public void reset() {
		panel.reset();
	}
	
	@Override
	public void setArguments(Object... args) {
		loadSongFiles();
		// Selecting position 0 happens after the rescan, so it refers to the first file in the
		// current date order.
		panel.selectItem(0);
	}

	@Override
	public Drawable getSelectedBackground() {
		return context.getResources().getDrawable(R.drawable.bt_press_bg);
	}
	
	@Override
	public Drawable getBackground() {
		return null;
	}

	@Override
	public String[] getTitles() {
		return new String[]{context.getResources()
				.getString(R.string.new_song_from_rec)};
	}

	@Override
	public int[] getIcons() {
		return new int[] {
				R.drawable.add_song_from_reocd };
	}
	
	public void refresh() {
		songs.reload();
	}

	@Override
	public View getView() {
		return panel.getView();
	}
}
