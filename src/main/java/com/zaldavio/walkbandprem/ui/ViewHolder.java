/*
 * Caches the icon, title, installed badge and background layout of one inflated instrument row, so
 * recycled rows skip the findViewById lookups. The adapter stores it as the row's tag.
 */
package com.zaldavio.walkbandprem.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

final class ViewHolder {
	public ViewHolder(InstrumentDialog instrumentDialog, View view) {
		panel = instrumentDialog;
		icon = (ImageView) view.findViewById(R.id.instrument_icon);
		title = (TextView) view.findViewById(R.id.instrument_title);
		installedBadge = (ImageView) view.findViewById(R.id.already_installed);
		layout = (LinearLayout) view.findViewById(R.id.layout);
	}

	ImageView icon;
	ImageView installedBadge;
	TextView title;
	LinearLayout layout;

	final InstrumentDialog panel;
}
