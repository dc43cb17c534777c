/*
 * Listener for install failure or plugin disconnection; callers clear it after notifying.
 */
package com.zaldavio.walkbandprem.plugin;

public interface PluginCallback {
	void onInstallFailed();
	void onPluginDisconnected();
}
