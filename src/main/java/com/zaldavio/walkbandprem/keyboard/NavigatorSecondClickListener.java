/*
 * Passes each click to the navigator's listener, read at click time, as onSecondClick; ignored
 * while that listener is null.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.view.View;

final class NavigatorSecondClickListener implements View.OnClickListener {
	final Navigator navigator;

	NavigatorSecondClickListener(Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onClick(View view) {
		if (navigator.listener != null) {
			navigator.listener.onSecondClick();
		}
	}
}
