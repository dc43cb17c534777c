/*
 * Remote callback registered with each connected plugin service. When the service calls back, the
 * manager's current install listener hears onPluginDisconnected and is then cleared.
 */
package com.zaldavio.walkbandprem.plugin;

import com.zaldavio.pianoperfect.plugin.aidl.ClientCallbackStub;

final class PluginCallbackStub extends ClientCallbackStub {
	final PluginServiceConnection connection;

	PluginCallbackStub(PluginServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onCallback() {
		if (this.connection.manager.installListener != null) {
			this.connection.manager.installListener.onPluginDisconnected();
			this.connection.manager.installListener = null;
		}
	}
}
