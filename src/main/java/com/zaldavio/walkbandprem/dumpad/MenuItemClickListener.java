package com.zaldavio.walkbandprem.dumpad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.plugin.PluginInfo;

import java.io.File;

/**
 * Positions 0 to 4 map to actions 513 to 517 and clear the current plugin. Later positions open
 * the market or load a plugin.
 */
final class MenuItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final DrumKitActivity activity;

	MenuItemClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed first, so every branch runs with the menu closed.
		this.activity.dismissMenuDialog();
		if (position == 0) {
			activity.performMenuAction(513, activity.currentPanel);
			activity.currentPlugin = null;
		} else if (position == 1) {
			activity.performMenuAction(514, this.activity.currentPanel);
			activity.currentPlugin = null;
		} else if (position == 2) {
			activity.performMenuAction(515, this.activity.currentPanel);
			activity.currentPlugin = null;
		} else if (position == 3) {
			activity.performMenuAction(516, this.activity.currentPanel);
			activity.currentPlugin = null;
		} else if (position == 4) {
			activity.performMenuAction(517, this.activity.currentPanel);
			activity.currentPlugin = null;
		} else if (position == this.activity.menuAdapter.getMarketPosition()) {
			Uri uri = Uri.parse("market://search?q=pub:Example Publisher");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Without a market app, a toast is shown instead of an uncaught exception.
			try {
				this.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this.activity, R.string.no_market, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (position > 4) {
			PluginInfo item = this.activity.menuAdapter.getMenuItem(position).getPluginInfo();
			// Builds root/plugin/<directory>/ with a trailing separator.
			String pluginPath = new StringBuilder().append(
					StorageUtils.getRootDir()).append(File.separator)
					.append("plugin").append(File.separator)
					.append(item.getDirectory()).append(File.separator).toString();
			File file = new File(pluginPath);
			// plugin resources are not on storage yet
			if (!file.exists()) {
				this.activity.showLoadingDialog();
				this.activity.setLoading(true);
			}
			activity.currentPlugin = item;
			this.activity.pluginLoader.load(activity.currentPlugin, this.activity);
		}
	}
}
