package com.zaldavio.walkbandprem.ui;

/**
 * Fired by ClingView when a touch lands in the OK button area.
 */
public interface OnDismissListener {
	/* Called when the OK button is touched */
	void onDismiss();

}
