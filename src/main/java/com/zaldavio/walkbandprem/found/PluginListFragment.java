/*
 * First pager page: a grid of instrument images that each open an app-store page, plus a matching
 * set of installed-state icons. On resume it creates a fresh pluginMap and registers
 * PluginListListener with the sound manager. That listener fills the map and, when loading
 * finishes, shows the icon of each listed package installed on the device; if the plugin folder is
 * missing, it asks the handler for a loading dialog and starts loadInstrument.
 * PluginInstallListener and PluginHandler later close the dialog. onPause drops the map, so plugin
 * reports are only kept between onResume and onPause.
 */
package com.zaldavio.walkbandprem.found;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.integrity.VersionGuard;
import com.zaldavio.walkbandprem.plugin.PluginCallback;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.plugin.PluginLoadListener;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;

import java.util.HashMap;

public final class PluginListFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Package names checked when loading finishes; index i pairs with installedIcons[i], so both
     * arrays must keep the same order and length of 13.
     */
    String[] packageNames = { "com.perfectpiano.drum.larsulrich",
            "com.perfectpiano.drum.analogkit",
            "com.perfectpiano.keyboards.elepiano",
            "com.perfectpiano.keyboards.stringensemble",
            "com.perfectpiano.keyboards.yamahap200",
            "com.perfectpiano.keyborad.cello",
            "com.perfectpiano.guitar.jazz",
            "com.perfectpiano.keyboards.flute",
            "com.perfectpiano.keyboards.saporanosax",
            "com.perfectpiano.keyboards.violin",
            "com.perfectpiano.guitar.overdrive",
            "com.perfectpiano.guitar.distortion",
            "com.perfectpiano.keyborad.trumpet" };
    /**
     * Null until onViewCreated fills it; onLoadFinished indexes into it, so it relies on the view
     * having been created first.
     */
    View[] installedIcons = null;
    /**
     * Plugins reported by the sound manager, keyed by package name.
     */
    HashMap<String, PluginInfo> pluginMap = new HashMap<String, PluginInfo>();
    /**
     * Set in onResume from the shared sound-manager instance, and used by PluginListListener to
     * start loading an instrument.
     */
    InstrumentSoundManager pluginManager;
    /**
     * Current loading dialog, or null when none has been shown or the last one was dismissed
     * through dismissLoadingDialog.
     */
    Dialog progressDialog = null;
    /**
     * Field initialisers build the handler and both callbacks when the fragment is created; the
     * no-argument Handler constructor binds to the creating thread's looper.
     */
    Handler handler = new PluginHandler(this);
    PluginLoadListener pluginListListener = new PluginListListener(this);
    PluginCallback installCallback = new PluginInstallListener(this);

    /**
     * Dismisses only a dialog that is showing and then forgets it; a dialog that exists but is
     * hidden keeps its reference, and showLoadingDialog will replace it.
     */
    final void dismissLoadingDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    final void showLoadingDialog() {
        // A new dialog is built only when none exists or the old one is no longer showing, so
        // repeated requests while it is visible do nothing.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new Dialog(getActivity(),
                    R.style.customDialogStyle);
            View localView = LayoutInflater.from(getActivity()).inflate(R.layout.init_plugin_dialog, null);
            // -1 is MATCH_PARENT for both width and height.
            LinearLayout.LayoutParams locallayoutParams = new LinearLayout.LayoutParams(-1, -1);
            this.progressDialog.addContentView(localView, locallayoutParams);
            // Back can cancel it; dismissLoadingDialog then sees isShowing false and leaves the
            // reference, which the next show request replaces.
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
            // Called with the activity each time a new dialog is shown.
            VersionGuard.checkVersion(getActivity());
        }
    }
    
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the pager attaches the returned view itself.
        return inflater.inflate(R.layout.found_layout_first, container, false);
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Storefront images; each uses this fragment as its click listener, and onClick maps its
        // id to a URI.
        ImageView metalKit = (ImageView) view
                .findViewById(R.id.img_metal_kit);
        ImageView hipHop = (ImageView) view.findViewById(R.id.img_hiphop);
        ImageView distortion = (ImageView) view
                .findViewById(R.id.img_distortion);
        ImageView jazz = (ImageView) view.findViewById(R.id.img_jazz);
        ImageView overdrive = (ImageView) view
                .findViewById(R.id.img_overdrive);
        ImageView elePiano = (ImageView) view
                .findViewById(R.id.img_electric_pinao);
        ImageView ensemble = (ImageView) view
                .findViewById(R.id.img_ensemble);
        ImageView yamaha = (ImageView) view.findViewById(R.id.img_yamaha);
        ImageView cell = (ImageView) view.findViewById(R.id.img_cell);
        ImageView flute = (ImageView) view.findViewById(R.id.img_flute);
        ImageView saporaSax = (ImageView) view
                .findViewById(R.id.img_saporanosax);
        ImageView violin = (ImageView) view.findViewById(R.id.img_violin);
        ImageView trumpet = (ImageView) view.findViewById(R.id.img_trumpet);

        // Installed-state icons, made visible by PluginListListener for packages found on the
        // device; nothing in this fragment hides them.
        ImageView metalKitIn = (ImageView) view
                .findViewById(R.id.img_installed_metal_kit);
        ImageView hipHopIn = (ImageView) view
                .findViewById(R.id.img_installed_hiphop);
        ImageView distortionIn = (ImageView) view
                .findViewById(R.id.img_installed_distortion);
        ImageView jazzIn = (ImageView) view
                .findViewById(R.id.img_installed_jazz);
        ImageView overdriveIn = (ImageView) view
                .findViewById(R.id.img_installed_overdrive);
        ImageView elePianoIn = (ImageView) view
                .findViewById(R.id.img_installed_electric_pinao);
        ImageView ensembleIn = (ImageView) view
                .findViewById(R.id.img_installed_ensemble);
        ImageView yamahaIn = (ImageView) view
                .findViewById(R.id.img_installed_yamaha);
        ImageView cellIn = (ImageView) view
                .findViewById(R.id.img_installed_cell);
        ImageView fluteIn = (ImageView) view
                .findViewById(R.id.img_installed_flute);
        ImageView saporaSaxIn = (ImageView) view
                .findViewById(R.id.img_installed_saporanosax);
        ImageView violinIn = (ImageView) view
                .findViewById(R.id.img_installed_violin);
        ImageView trumpetIn = (ImageView) view
                .findViewById(R.id.img_installed_trumpet);

        // same order as packageNames
        this.installedIcons = new View[] { metalKitIn, hipHopIn,
                elePianoIn, ensembleIn, yamahaIn, cellIn, jazzIn, fluteIn,
                saporaSaxIn, violinIn, overdriveIn, distortionIn, trumpetIn };

        metalKit.setOnClickListener(this);
        hipHop.setOnClickListener(this);
        distortion.setOnClickListener(this);
        jazz.setOnClickListener(this);
        overdrive.setOnClickListener(this);
        elePiano.setOnClickListener(this);
        ensemble.setOnClickListener(this);
        yamaha.setOnClickListener(this);
        cell.setOnClickListener(this);
        flute.setOnClickListener(this);
        saporaSax.setOnClickListener(this);
        violin.setOnClickListener(this);
        trumpet.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh map before registering holds only plugins reported from this registration
        // onward; onPause dropped the last one.
        this.pluginMap = new HashMap<String, PluginInfo>();
        this.pluginManager = InstrumentSoundManager.getInstance(getActivity());
        // Registered on every resume; reports from then on go into the new map through
        // PluginListListener.
        this.pluginManager.registerListener(pluginListListener);
    }

    @Override
    public final void onPause() {
        // Clears and drops the map; the next onResume builds a new one before registering again.
        if (this.pluginMap != null) {
            this.pluginMap.clear();
            this.pluginMap = null;
        }
        super.onPause();
    }

    public final void onClick(View view) {
        int id = view.getId();
        String path;
        // Each storefront image id selects the details URI of one package from packageNames, e.g.
        // the jazz image opens the page for the jazz guitar package.
        if (id == R.id.img_metal_kit)
            path = "market://details?id=com.perfectpiano.drum.larsulrich";
        else if (id == R.id.img_hiphop)
            path = "market://details?id=com.perfectpiano.drum.analogkit";
        else if (id == R.id.img_distortion)
            path = "market://details?id=com.perfectpiano.guitar.distortion";
        else if (id == R.id.img_jazz)
            path = "market://details?id=com.perfectpiano.guitar.jazz";
        else if (id == R.id.img_overdrive)
            path = "market://details?id=com.perfectpiano.guitar.overdrive";
        else if (id == R.id.img_electric_pinao)
            path = "market://details?id=com.perfectpiano.keyboards.elepiano";
        else if (id == R.id.img_ensemble)
            path = "market://details?id=com.perfectpiano.keyboards.stringensemble";
        else if (id == R.id.img_yamaha)
            path = "market://details?id=com.perfectpiano.keyboards.yamahap200";
        else if (id == R.id.img_cell)
            path = "market://details?id=com.perfectpiano.keyborad.cello";
        else if (id == R.id.img_flute)
            path = "market://details?id=com.perfectpiano.keyboards.flute";
        else if (id == R.id.img_saporanosax)
            path = "market://details?id=com.perfectpiano.keyboards.saporanosax";
        else if (id == R.id.img_violin)
            path = "market://details?id=com.perfectpiano.keyboards.violin";
        else if (id == R.id.img_trumpet)
            path = "market://details?id=com.perfectpiano.keyborad.trumpet";
        else {
            // Any other id falls back to a publisher search URI.
            path = "market://search?q=pub:Example Publisher";
        }
        // A device without an app that handles the URI gets the no_market toast instead of a
        // crash.
        try {
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.no_market, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
