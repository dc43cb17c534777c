/*
 * Passes each click to the navigator's listener, read at click time, as onFirstClick; ignored
 * while that listener is null.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.view.View;

final class NavigatorFirstClickListener implements View.OnClickListener {
	final Navigator navigator;

	NavigatorFirstClickListener(Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onClick(View view) {
		if (navigator.listener != null) {
			navigator.listener.onFirstClick();
		}
	}
}
