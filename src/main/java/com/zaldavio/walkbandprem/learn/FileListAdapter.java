/*
 * Builds each row of a song list tab from its File. The owner FileListView's checkedItems and
 * multiSelectEnabled decide the row highlight and the check box.
 */
package com.zaldavio.walkbandprem.learn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

import java.io.File;

/**
 * The rows of a song list tab: the file's name, and a check mark while files are being picked.
 */
final class FileListAdapter extends ArrayAdapter<File> {
	final FileListView owner;

	FileListAdapter(FileListView owner) {
		super(owner.context, R.layout.learn_file_list_item, R.id.title);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.title)).setText(getItem(position).getName());
		// A position counts as checked when checkedItems holds any entry for it. A checked row
		// gets the blue background, and any other row gets colour 0, which is transparent.
		boolean checked = owner.checkedItems.get(position) != null;
		row.findViewById(R.id.rl_list_item).setBackgroundColor(checked ? 0xFF458EDD : 0);
		View check = row.findViewById(R.id.img_check);
		// Outside multi-select the check box is hidden entirely, even on checked rows.
		check.setVisibility(owner.multiSelectEnabled ? View.VISIBLE : View.GONE);
		check.setBackgroundResource(checked ? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background);
		return row;
	}
}
