/*
 * Receives plugin reports from the sound manager and stores each loaded plugin in the fragment's
 * map by package name. When loading finishes, every listed package is checked against the device's
 * installed apps. For an installed package the matching icon is shown. If the reported plugin has
 * no unpacked folder yet, the loading dialog is requested and the instrument is loaded, with
 * PluginInstallListener closing the dialog.
 */
package com.zaldavio.walkbandprem.found;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.plugin.PluginLoadListener;

import java.io.File;

final class PluginListListener implements PluginLoadListener {
	final PluginListFragment fragment;

	PluginListListener(PluginListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPluginLoaded(PluginInfo info) {
		// Keyed by package name, as onLoadFinished looks entries up.
		this.fragment.pluginMap.put(info.getPackageName(), info);
	}

	@Override
	public final void onLoadFinished() {
		Log.e("onLoadPluginsListComplete",
				"onLoadPluginsListComplete--------------");

		for (int i = 0; i < this.fragment.packageNames.length; i++) {
			String packageName = this.fragment.packageNames[i];

			// Stays null when getApplicationInfo throws NameNotFoundException, which marks the
			// package as not installed; its icon visibility is then left unchanged.
			ApplicationInfo applicationInfo = null;
			PackageManager pm = this.fragment.getActivity()
					.getPackageManager();
			try {
				applicationInfo = pm.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			boolean isInstalled;
			if (applicationInfo != null) {
				isInstalled = true;
			} else {
				isInstalled = false;
			}
			if (isInstalled) {
				// 0 is View.VISIBLE.
				this.fragment.installedIcons[i] 
						.setVisibility(0);
				PluginInfo info = (PluginInfo) this.fragment.pluginMap
						.get(packageName);
				// A package that is installed but was never reported through onPluginLoaded only
				// gets its icon, and nothing is loaded.
				if (info != null) {
					// Plugin folder <root>/plugin/<directory>/, where installPlugin unpacks it
					String root = new StringBuilder()
							.append(StorageUtils.getRootDir()).append(File.separator)
							.append("plugin").append(File.separator)
							.append(info.getDirectory()).append(File.separator)
							.toString();
					File rootDir = new File(root);
					// Message 2 is sent before loadInstrument so the dialog is requested first;
					// the callback's later message 0 or 1 closes it.
					if (!rootDir.exists()) {
						fragment.handler.sendEmptyMessage(2);
						this.fragment.pluginManager.loadInstrument(info,
								this.fragment.installCallback);
					}
				}
			}
		}
	}
}
