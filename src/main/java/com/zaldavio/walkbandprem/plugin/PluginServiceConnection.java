/*
 * Binding for one plugin service, created by PluginManager.loadPlugins. On connection it wraps the
 * binder as a TonePlugin, registers a PluginCallbackStub, and builds the PluginInfo. The listener
 * hears about it only when creation succeeded.
 */
package com.zaldavio.walkbandprem.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.zaldavio.pianoperfect.plugin.aidl.TonePlugin;
import com.zaldavio.pianoperfect.plugin.aidl.TonePluginStub;

final class PluginServiceConnection implements ServiceConnection {
	private TonePlugin service;
	final PluginManager manager;

	public PluginServiceConnection(PluginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		try {
			Log.e("PluginManager", "Service connected");
			this.service = TonePluginStub.asInterface(binder);
			PluginCallbackStub callback = new PluginCallbackStub(this);
			this.service.registerCallback(callback);
			PluginInfo info = this.manager.createPluginInfo(this.service);
			if ((this.manager.listener != null) && (info != null)) {
				this.manager.listener.onPluginLoaded(info);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("PluginManager", "Exception in plugin. Skip: "+name.toString());
		} finally {
			// Runs in finally, so a throwing plugin still lowers pendingCount and loading can
			// finish.
			this.manager.serviceHandled();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Drops only this reference; the manager's maps still hold the plugin's info.
		this.service = null;
	}
}
