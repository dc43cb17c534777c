/*
 * Switches the pager to a fixed tab index on click; PageChangeListener then moves the cursor and
 * recolours the tabs.
 */
package com.zaldavio.walkbandprem.found;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final FoundActivity activity;
	private int tabIndex = 0;

	public TabClickListener(FoundActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	public final void onClick(View v) {
		this.activity.viewPager.setCurrentItem(this.tabIndex);
	}
}
