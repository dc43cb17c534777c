package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.keyboard.KeyboardSettingsProvider;
import com.zaldavio.walkbandprem.plugin.PluginCallback;
import com.zaldavio.walkbandprem.plugin.PluginInfo;

/**
 * What the piano screen offers its keyboards and loaders.
 */
public interface MainCallbacks extends KeyboardSettingsProvider, PluginCallback {
	void onPluginDisconnected();

	void restoreSavedPlugin();

	void refreshPiano();

	void onPluginLoaded(PluginInfo plugin);
}
