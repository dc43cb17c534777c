/*
 * Feeds a dialog's icon list. getCount and getItem use multiChoiceItems, which are string resource
 * ids read through the context, when it is set, and multiChoiceLabels otherwise. getView reuses or
 * inflates controller.itemLayout and puts the icon from multiChoiceChecked at the same position to
 * the left of the text.
 */
package com.zaldavio.walkbandprem.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

/**
 * Icon list rows: the text of params.multiChoiceItems (or multiChoiceLabels) with the icon of
 * params.multiChoiceChecked at the same position beside it.
 */
final class CheckedItemAdapter extends BaseAdapter {
	private final DialogParams params;
	private final DialogController controller;

	CheckedItemAdapter(DialogParams params, DialogController controller) {
		this.params = params;
		this.controller = controller;
	}

	@Override
	public int getCount() {
		// When multiChoiceItems is null, multiChoiceLabels has to be set.
		return params.multiChoiceItems != null ? params.multiChoiceItems.length
				: params.multiChoiceLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return params.multiChoiceItems != null
				? params.context.getText(params.multiChoiceItems[position])
				: params.multiChoiceLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: params.inflater.inflate(controller.itemLayout, parent, false);
		TextView text = (TextView) row.findViewById(R.id.text1);
		text.setText((CharSequence) getItem(position));
		// A position past the icon array, or a missing array, gets 0. That sets no icon and also
		// clears the icon of a reused row.
		int icon = params.multiChoiceChecked != null && position < params.multiChoiceChecked.length
				? params.multiChoiceChecked[position] : 0;
		text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return row;
	}
}
