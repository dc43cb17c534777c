/*
 * Lists saved song files by name and opens the tapped one in SynthActivity. setArguments runs the
 * superclass step, then rebuilds the names adapter from items in the same order. Because of that,
 * a row position in the list is also an index into items, which onItemClick relies on. reload asks
 * the data source for its list again and goes through the same path.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.ui.DrumDataSource;
import com.zaldavio.walkbandprem.ui.ListPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved songs beside the My songs menu, by name; a tap opens the song in SynthActivity.
 */
public final class SongAdapter extends ListPage<File> implements AdapterView.OnItemClickListener {
	private final DrumDataSource source;
	private final ArrayAdapter<String> names;

	public SongAdapter(Context context, DrumDataSource source) {
		super(context);
		this.source = source;
		// The names adapter starts empty and is filled only by setArguments.
		names = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(names);
		listView.setOnItemClickListener(this);
	}

	/** The songs folder, ending in a separator. */
	public static String getSongsDir() {
		return StorageUtils.getMySongsDir() + File.separator;
	}

	@Override
	public void setArguments(Object... args) {
		super.setArguments(args);
		// Clearing first keeps names in step with items when the list is set again.
		names.clear();
		for (File file : items) {
			String name = file.getName();
			// Drops the last four characters whatever they are, so each name is taken to end in
			// ".mid": "groove.mid" shows as "groove".
			names.add(name.substring(0, name.length() - ".mid".length()));
		}
	}

	/** Lists the songs folder again. */
	public void reload() {
		// Goes through setArguments so the shown names are rebuilt together with items.
		setArguments(source.getItems(0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, SynthActivity.class);
		intent.putExtra("PATH", items.get(position).getAbsolutePath());
		// True marks an existing song, so SynthActivity skips adding the starting bars of a new
		// one.
		intent.putExtra("synth_item_type", true);
		context.startActivity(intent);
	}
}
