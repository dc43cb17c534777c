/*
 * Caches the title and icon views of one category row, so the adapter can refill recycled rows
 * without looking them up again.
 */
package com.zaldavio.walkbandprem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	final FileManagerActivity activity;
	TextView title;
	ImageView icon;

	public CategoryViewHolder(FileManagerActivity activity, View view) {
		this.activity = activity;
		title = (TextView) view.findViewById(R.id.filemanager_category_name);
		icon = (ImageView) view.findViewById(R.id.filemanager_category_icon);
	}

}
