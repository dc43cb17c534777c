/*
 * Reacts to a pick in the instrument dialog, which is hidden first in every case. The first three
 * positions load built-in instruments. The dialog's market position opens a store search. Any
 * other position above 2 installs the plugin listed there. A plugin pick is kept in
 * selectedPlugin, so a later code 201 in the message handler loads it.
 */
package com.zaldavio.walkbandprem.bass;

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

final class PluginItemClickListener implements
		android.widget.AdapterView.OnItemClickListener
{
	final BassActivity activity;

	PluginItemClickListener(BassActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int index,
			long id)
	{
		activity.hideInstrumentDialog();
		// Positions 0 to 2 load instruments 1025 to 1027. selectedPlugin is cleared so that a later
		// code 201 does not load a plugin.
		if (index == 0) {
			activity.loadInstrument(1025, activity.handler);
			activity.selectedPlugin = null;
		} else if (index == 1) {
			activity.loadInstrument(1026, activity.handler);
			activity.selectedPlugin = null;
		} else if (index == 2) {
			activity.loadInstrument(1027, activity.handler);
			activity.selectedPlugin = null;
		} else if (index == activity.instrumentDialog.getMarketPosition())
		{
			try
			{
				Uri uri1 = Uri.parse("market://search?q=pub:Example Publisher");
				Intent intent = new Intent("android.intent.action.VIEW", uri1);
				activity.startActivity(intent);
			} catch (ActivityNotFoundException _ex)
			{
				Toast.makeText(activity, R.string.no_market, Toast.LENGTH_SHORT).show();
			}
		} else if (index > 2)
		{
			PluginInfo pluginInfo = activity.instrumentDialog.getItem(index).getPluginInfo();
			// The path is <root>/plugin/<directory>/. If it does not exist yet, the loading dialog
			// shows while the plugin unpacks its sounds.
			String dirPath = new StringBuilder(String.valueOf(StorageUtils.getRootDir()))
					.append(File.separator)
					.append("plugin")
					.append(File.separator)
					.append(pluginInfo.getDirectory())
					.append(File.separator)
					.toString();
			File dirFile = new File(dirPath);
			// The loading dialog appears only for a plugin whose directory is missing; an already
			// unpacked plugin installs without it.
			if (!dirFile.exists()) {
				BassActivity.dismissLoadingDialog(activity);
				BassActivity.showLoadingDialog(activity);
			}
			// Set before installing, so any code 201 handled afterwards finds this plugin.
			activity.selectedPlugin = pluginInfo;
			activity.pluginLoader.installPlugin(pluginInfo, activity);
		}
	}
}
