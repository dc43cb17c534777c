package com.zaldavio.walkbandprem.pattern;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ListPage;

/**
 * The patterns of one category. A tap sends the listener the category index that came with the
 * items and the row position.
 */
public final class PatternListPage extends ListPage<PatternItem> implements AdapterView.OnItemClickListener {
	private final ArrayAdapter<PatternItem> adapter;
	private int categoryIndex;

	public PatternListPage(Context context) {
		super(context);
		adapter = new ArrayAdapter<PatternItem>(context, R.layout.drum_pattern_list_item, R.id.pattern_name);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/** args[0] is the list of patterns and args[1] its category index. */
	@Override
	public void setArguments(Object... args) {
		super.setArguments(args);
		categoryIndex = (Integer) args[1];
		adapter.clear();
		if (items != null) {
			adapter.addAll(items);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onResult(categoryIndex, position);
		}
	}
}
