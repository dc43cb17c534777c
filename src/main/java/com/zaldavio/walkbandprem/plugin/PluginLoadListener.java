/*
 * Receives each plugin as it loads, then one notice when loading completes.
 */
package com.zaldavio.walkbandprem.plugin;

public interface PluginLoadListener {
	void onLoadFinished();
	void onPluginLoaded(PluginInfo plugin);
}
