/*
 * Turns numbered messages from the plugin callbacks into dialog changes on the handler's thread: 0
 * and 1 dismiss the loading dialog, 2 shows it, and other values do nothing.
 */
package com.zaldavio.walkbandprem.found;

import android.os.Handler;
import android.os.Message;

final class PluginHandler extends Handler {
	final PluginListFragment fragment;

	PluginHandler(PluginListFragment fragment) {
		this.fragment = fragment;
	}
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.fragment.dismissLoadingDialog();
			break;
		case 1:
			this.fragment.dismissLoadingDialog();
			break;
		case 2:
			this.fragment.showLoadingDialog();
			break;
		}

		super.handleMessage(msg);
	}
}
