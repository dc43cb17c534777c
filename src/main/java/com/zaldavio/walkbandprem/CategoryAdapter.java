/*
 * Fills a list with one row for each entry of the activity's categoryNames, showing the matching
 * icon from categoryIcons next to the name. Rows are inflated once and then reused through a
 * CategoryViewHolder kept as the view tag.
 */
package com.zaldavio.walkbandprem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class CategoryAdapter extends BaseAdapter {
	final FileManagerActivity activity;

	CategoryAdapter(FileManagerActivity activity) {
		this.activity = activity;
	}

	CategoryAdapter(FileManagerActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final int getCount() {
		return activity.categoryNames.length;
	}

	@Override
	public final Object getItem(int position) {
		return activity.categoryNames[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		CategoryViewHolder h = null;
		// A new row gets its holder attached as the tag, and a recycled row reads that holder
		// back, so findViewById runs only once per row.
		if (convertView == null) {
			v = activity.inflater.inflate(R.layout.filemanager_list_category_item, null);
			h = new CategoryViewHolder(activity, v);
			v.setTag(h);
		} else {
			v = convertView;
			h = (CategoryViewHolder) v.getTag();
		}
		// The count comes from categoryNames, so categoryIcons must be at least as long.
		h.icon.setImageResource(activity.categoryIcons[position]);
		h.title.setText(activity.categoryNames[position]);
		return v;
	}

}
