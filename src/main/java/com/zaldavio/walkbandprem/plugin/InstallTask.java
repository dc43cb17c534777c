/*
 * Runs on a thread started by PluginManager.installPlugin and asks the remote plugin to set its
 * preset to the target directory path. On a RemoteException it reports the failure to the
 * manager's install listener and then clears it.
 */
package com.zaldavio.walkbandprem.plugin;

import android.os.RemoteException;

import com.zaldavio.pianoperfect.plugin.aidl.TonePlugin;

final class InstallTask implements Runnable {
	final PluginManager manager;
	private final TonePlugin plugin;
	private final String targetPath;

	InstallTask(PluginManager manager, TonePlugin plugin, String targetPath) {
		this.manager = manager;
		this.plugin = plugin;
		this.targetPath = targetPath;
	}

	@Override
	public final void run() {
		try {
			this.plugin.setPreset(this.targetPath);
		} catch (RemoteException e) {
			e.printStackTrace();
			if (this.manager.installListener != null) {
				this.manager.installListener.onInstallFailed();
				this.manager.installListener = null;
			}
		}
	}
}
