package com.zaldavio.walkbandprem.ui;

/**
 * Fired by ClingView when a touch lands inside the highlighted target rectangle.
 */
public interface OnButtonClickListener {
	/* Called when the highlighted target is touched */
	void onButtonClick();
}
