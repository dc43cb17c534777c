/*
 * Handles a tap on a multiple choice dialog row by copying the row's check state from the ListView
 * into params.checkedItems, then passing it to the multi-choice listener.
 */
package com.zaldavio.walkbandprem.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tapped row of a multiple choice list flips its check and tells the listener.
 */
final class MultiChoiceClickHandler implements AdapterView.OnItemClickListener {
	private final DialogParams params;
	private final ListView listView;
	private final DialogController controller;

	MultiChoiceClickHandler(DialogParams params, ListView listView, DialogController controller) {
		this.params = params;
		this.listView = listView;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ListView has already flipped the row in choice mode before calling here, so this is
		// the new state.
		boolean checked = listView.isItemChecked(position);
		if (params.checkedItems != null) {
			// Writing it back keeps the array current for MultiChoiceAdapter, which checks rows
			// again from it.
			params.checkedItems[position] = checked;
		}
		// multiChoiceListener has to be set for every multiple choice list.
		params.multiChoiceListener.onClick(controller.dialogInterface, position, checked);
	}
}
