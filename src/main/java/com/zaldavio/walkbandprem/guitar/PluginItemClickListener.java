/*
 * Handles a pick in the instrument dialog after hiding it. Positions 0 to 2 select built-in sounds
 * and clear the selected plugin. The market position opens a store search. Any other position
 * above 2 installs that item's plugin. The plugin is stored as selectedPlugin before installation,
 * and GuitarActivityHandler later reads it to load its sound.
 */
package com.zaldavio.walkbandprem.guitar;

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

final class PluginItemClickListener implements AdapterView.OnItemClickListener
{
	final GuitarActivity activity;

	PluginItemClickListener(GuitarActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		activity.hideInstrumentDialog();
		if(i == 0)
		{
			activity.selectSound(769, activity.messageHandler);
			activity.selectedPlugin = null;
		} else
		if(i == 1)
		{
			activity.selectSound(770, activity.messageHandler);
			activity.selectedPlugin = null;
		} else
		if(i == 2)
		{
			activity.selectSound(771, activity.messageHandler);
			activity.selectedPlugin = null;
		} else
		if(i == activity.instrumentDialog.getMarketPosition())
		{
			try
			{
				Uri uri = Uri.parse("market://search?q=pub:Acme Soundworks");
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				activity.startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				// When no app handles market links, a short toast reports it.
				Toast.makeText(activity, R.string.no_market, 0).show();
			}
		} else
		if(i > 2)
		{
			PluginInfo pluginInfo = activity.instrumentDialog.getItem(i).getPluginInfo();
			// The path is the storage root, then plugin, then the plugin's directory, with a
			// trailing separator.
			String s1 = (new StringBuilder(String.valueOf(StorageUtils.getRootDir()))).append(File.separator).append("plugin").append(File.separator).append(pluginInfo.getDirectory()).append(File.separator).toString();
			// The loading dialog is shown only when that plugin folder does not yet exist.
			if(!(new File(s1)).exists())
			{
				activity.showLoadingDialog();
				activity.setLoading(true);
			}
			activity.selectedPlugin = pluginInfo;
			activity.pluginLoader.installPlugin(pluginInfo, activity);
		}
	}
}
