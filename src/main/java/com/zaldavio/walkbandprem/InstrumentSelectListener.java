/*
 * Handles a pick in the instrument dialog. The dialog is closed first, then the position picks a
 * built-in kit, the store search or a plugin kit. Built-in and plugin loads both report to the
 * activity's uiHandler, and instrumentPack tracks which plugin, if any, is current.
 */
package com.zaldavio.walkbandprem;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.plugin.PluginInfo;

import java.io.File;

/**
 * Positions 0 to 4 load the kits 513 to 517 and clear the current plugin. Later positions open
 * the market or load a plugin.
 */
final class InstrumentSelectListener implements
		android.widget.AdapterView.OnItemClickListener {
	final DrumKitActivity activity;

	InstrumentSelectListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.dismissInstrumentDialog();
		if (position == 0) {
			activity.loadInstrument(513, activity.uiHandler);
			activity.instrumentPack = null;
		} else if (position == 1) {
			activity.loadInstrument(514, activity.uiHandler);
			activity.instrumentPack = null;
		} else if (position == 2) {
			activity.loadInstrument(515, activity.uiHandler);
			activity.instrumentPack = null;
		} else if (position == 3) {
			activity.loadInstrument(516, activity.uiHandler);
			activity.instrumentPack = null;
		} else if (position == 4) {
			activity.loadInstrument(517, activity.uiHandler);
			activity.instrumentPack = null;
		} else if (position == this.activity.instrumentDialog.getMarketPosition()) {
			Uri uri = Uri.parse("market://search?q=pub:Example Publisher");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				this.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this.activity, R.string.no_market, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (position > 4) {
			PluginInfo item = this.activity.instrumentDialog.getItem(position).getPluginInfo();
			// Builds root/plugin/<directory>/ with a trailing separator; for example, directory
			// "kit1" gives <root>/plugin/kit1/.
			String pluginPath = new StringBuilder().append(
					StorageUtils.getRootDir()).append(File.separator)
					.append("plugin").append(File.separator)
					.append(item.getDirectory()).append(File.separator).toString();
			File file = new File(pluginPath);
			// plugin resources are not on storage yet
			if (!file.exists()) {
				// The cancelable loading dialog appears only when the plugin's folder is absent,
				// so a plugin already on storage loads without it.
				this.activity.showLoadingDialog();
				this.activity.setLoadingCancelable(true);
			}
			// instrumentPack is set before the load starts, so it already names this plugin while
			// loading runs.
			activity.instrumentPack = item;
			// Unlike the built-in kits, a plugin load always passes the fixed id 767 together with
			// the plugin's info.
			activity.loadPluginInstrument(767, item, activity.uiHandler);
		}
	}
}
