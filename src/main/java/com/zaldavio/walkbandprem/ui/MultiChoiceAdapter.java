/*
 * Shows each item in the layout's text1 and, as each row is drawn, checks that row in the ListView
 * if params.checkedItems marks it.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldavio.walkbandprem.R;

/**
 * Rows of a multiple choice list, checked as params.checkedItems says.
 */
final class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
	private final DialogParams params;
	private final ListView listView;

	MultiChoiceAdapter(DialogParams params, Context context, int layout, CharSequence[] items, ListView listView) {
		super(context, layout, R.id.text1, items);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Only sets checks, never clears them; a null checkedItems leaves the list's own state
		// untouched.
		if (params.checkedItems != null && params.checkedItems[position]) {
			listView.setItemChecked(position, true);
		}
		return view;
	}
}
