/*
 * Forwards install failure as message 1 and plugin disconnect as message 0 to the fragment's
 * handler, which dismisses the loading dialog for either, so dialog work runs on the handler's
 * thread rather than the caller's.
 */
package com.zaldavio.walkbandprem.found;

import com.zaldavio.walkbandprem.plugin.PluginCallback;

final class PluginInstallListener implements PluginCallback {
	final PluginListFragment fragment;

	PluginInstallListener(PluginListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onInstallFailed() {
		fragment.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onPluginDisconnected() {
		fragment.handler.sendEmptyMessage(0);
	}
}
