/*
 * Handles a choice in the instrument list, always closing the instrument dialog first. Rows 0 to 5
 * load built-in sounds at once, and the market row opens a store search. Any other row past 5
 * installs a plugin instrument. For a plugin, the chosen info is kept in savedPlugin and given to
 * the plugin loader. WindowHandler then loads it from savedPlugin when message 201 arrives.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.plugin.PluginInfo;

import java.io.File;

public final class PluginItemClickListener implements AdapterView.OnItemClickListener {
    final MainWindow window;

    public PluginItemClickListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        MainWindow.dismissInstrumentDialog(window);
        if (position == 0) {
            // Rows 0 to 5 are the built-in sounds 257 to 262. Clearing savedPlugin keeps a later
            // code 201 message from applying an earlier plugin.
            window.loadInstrument(257, window.handler);
            window.savedPlugin = null;
        } else if (position == 1) {
            window.loadInstrument(258, window.handler);
            window.savedPlugin = null;
        } else if (position == 2) {
            window.loadInstrument(259, window.handler);
            window.savedPlugin = null;
        } else if (position == 3) {
            window.loadInstrument(260, window.handler);
            window.savedPlugin = null;
        } else if (position == 4) {
            window.loadInstrument(261, window.handler);
            window.savedPlugin = null;
        } else if (position == 5) {
            window.loadInstrument(262, window.handler);
            window.savedPlugin = null;
        }else if (position == window.instrumentDialog.getMarketPosition()) {
            try {
                Uri marketUri = Uri
                        .parse("market://search?q=pub:Example Publisher");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                window.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                // With no app able to open the market URI, startActivity throws
                // ActivityNotFoundException, and a short toast reports it instead.
                Toast.makeText(window, R.string.no_market,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (position > 5) {
            // Rows past 5 that are not the market row are read as plugin entries from the dialog's
            // items.
            final PluginInfo info = window.instrumentDialog.getItem(position).getPluginInfo();
            
            // Root directory, then plugin, then the plugin's own directory, ending in a separator.
            String instPath = StorageUtils.getRootDir() + File.separator
                    + "plugin" +
                    File.separator + info.getDirectory() + File.separator;
            final File dir = new File(instPath);
            // Only a missing plugin directory shows the cancellable loading dialog; when it
            // exists, installation starts without one.
            if (!dir.exists()) {
                MainWindow.showLoadingDialog(window);
                window.setProgressCancelable(true);
            }
            // Set before installing, since the code 201 handler loads it once the samples are in.
            window.savedPlugin = info;
            window.pluginLoader.installPlugin(info, window);
        }
    }
}
