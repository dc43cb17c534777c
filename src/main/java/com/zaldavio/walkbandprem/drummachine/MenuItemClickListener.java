/*
 * Handles a tap in the instrument menu: the menu is hidden first, then the row decides what loads.
 * Rows 0 to 4 load fixed built-in instruments through the activity's handler and clear any chosen
 * plugin; the store row opens a publisher search; any later row loads the plugin instrument for
 * that adapter item.
 */
package com.zaldavio.walkbandprem.drummachine;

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

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final DrumMachineActivity activity;

    MenuItemClickListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.hideInstrumentMenu();
        // Each built-in pick sets selectedPlugin to null after starting the load, so later code
        // sees no plugin as active.
        if (position == 0) {
            activity.loadInstrument(513, activity.handler);
            activity.selectedPlugin = null;
        } else if (position == 1) {
            activity.loadInstrument(514, activity.handler);
            activity.selectedPlugin = null;
        } else if (position == 2) {
            activity.loadInstrument(515, activity.handler);
            activity.selectedPlugin = null;
        } else if (position == 3) {
            activity.loadInstrument(516, activity.handler);
            activity.selectedPlugin = null;
        } else if (position == 4) {
            activity.loadInstrument(517, activity.handler);
            activity.selectedPlugin = null;
        } else if (position == activity.instrumentAdapter.getMarketPosition()) {
            try {
                Uri uri = Uri.parse("market://search?q=pub:SAMPLE PUBLISHER");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(activity, R.string.no_market, Toast.LENGTH_SHORT).show();
            }
        } else if (position > 4) {
            PluginInfo info = activity.instrumentAdapter.getItem(position).getPluginInfo();
            // Example: a plugin directory named X resolves to the storage root, then plugin, then
            // X, each followed by a separator.
            String dir = new StringBuilder(String.valueOf(StorageUtils.getRootDir())).append(File.separator)
                    .append("plugin").append(File.separator).append(info.getDirectory()).append(File.separator)
                    .toString();
            boolean exist = new File(dir).exists();
            // A missing directory shows a progress indicator and marks plugin loading before the
            // load starts; an existing one loads without either.
            if (!exist) {
                activity.showPluginProgress();
                activity.setPluginLoading(true);
            }
            // selectedPlugin is set before the load begins, unlike the built-in rows where it is
            // cleared afterwards.
            activity.selectedPlugin = info;
            activity.loadPluginInstrument(767, info, activity.handler);
        }
    }
}
