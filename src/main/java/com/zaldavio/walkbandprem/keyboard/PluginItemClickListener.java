package com.zaldavio.walkbandprem.keyboard;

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

final class PluginItemClickListener implements AdapterView.OnItemClickListener {
    final MainWindow window;

    PluginItemClickListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The menu closes for every position, including one that matches no branch.
        window.dismissPluginMenu();
        if (position == 0) {
            // Rows 0 to 5 are purchases with ids 257 to 262. Clearing selectedPlugin keeps a later
            // code 201 message from applying an earlier plugin.
            window.purchaseItem(257, window.pluginHandler);
            window.selectedPlugin = null;
        } else if (position == 1) {
            window.purchaseItem(258, window.pluginHandler);
            window.selectedPlugin = null;
        } else if (position == 2) {
            window.purchaseItem(259, window.pluginHandler);
            window.selectedPlugin = null;
        } else if (position == 3) {
            window.purchaseItem(260, window.pluginHandler);
            window.selectedPlugin = null;
        } else if (position == 4) {
            window.purchaseItem(261, window.pluginHandler);
            window.selectedPlugin = null;
        } else if (position == 5) {
            window.purchaseItem(262, window.pluginHandler);
            window.selectedPlugin = null;
        }else if (position == window.pluginAdapter.getMarketPosition()) {
            try {
                Uri marketUri = Uri
                        .parse("market://search?q=pub:Example Publisher");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                window.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app handles the market scheme.
                Toast.makeText(window, R.string.no_market,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (position > 5) {
            final PluginInfo info = window.pluginAdapter.getPluginItem(position).getPluginInfo();
            
            // The install path is root/plugin/<directory>/.
            String instPath = StorageUtils.getRootDir() + File.separator
                    + "plugin" +
                    File.separator + info.getDirectory() + File.separator;
            final File dir = new File(instPath);
            // A progress dialog appears only when that directory doesn't exist yet.
            if (!dir.exists()) {
                window.showProgressDialog();
                window.setPluginLoading(true);
            }
            // Set before loadPlugin, since the code 201 handler reads it.
            window.selectedPlugin = info;
            window.pluginManager.loadPlugin(info, window);
        }
    }
}
