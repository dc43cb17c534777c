/*
 * Supplies the thirteen plugin items for kind 4095 as four parallel arrays, where index i in each
 * array describes the same entry. InstrumentDialog.loadItems walks them by the length of the names
 * array, so all four arrays must stay the same length and in the same order. Icon and sample ids
 * are the same drawables, and each tag is a package-style identifier string.
 */
package com.zaldavio.walkbandprem.ui;

import com.zaldavio.walkbandprem.R;

final class PluginIconSet implements InstrumentSet {

	final InstrumentDialog dialog;

	private PluginIconSet(InstrumentDialog dialog2) {
		this.dialog = dialog2;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	PluginIconSet(InstrumentDialog dialog2, byte param) {
		this(dialog2);
	}

	/**
	 * Its order must match getNames and getTags, e.g. index 0 pairs the metal kit icon with its
	 * name and the first tag.
	 */
	public final int[] getIconIds() {
		return new int[] { R.drawable.add_plugin_metal_kit, R.drawable.add_plugin_hiphop,
				R.drawable.add_plugin_electric_pinao,
				R.drawable.add_plugin_ensemble, R.drawable.add_plugin_yamaha, R.drawable.add_plugin_acousticbass,
				R.drawable.add_plugin_cell,
				R.drawable.add_plugin_jazz, R.drawable.add_plugin_flute,
				R.drawable.add_plugin_saporanosax,
				R.drawable.add_plugin_violin, R.drawable.add_plugin_overdrive, R.drawable.add_plugin_distortion };
	}

	public final int[] getSampleIds() {
		// Holds the same drawables as getIconIds, in the same order, so each item's sample id
		// equals its icon id.
		return new int[] { R.drawable.add_plugin_metal_kit, R.drawable.add_plugin_hiphop,
				R.drawable.add_plugin_electric_pinao,
				R.drawable.add_plugin_ensemble, R.drawable.add_plugin_yamaha, 
				R.drawable.add_plugin_acousticbass,
				R.drawable.add_plugin_cell,
				R.drawable.add_plugin_jazz, R.drawable.add_plugin_flute,
				R.drawable.add_plugin_saporanosax, R.drawable.add_plugin_violin,
				R.drawable.add_plugin_overdrive, R.drawable.add_plugin_distortion };
	}

	public final String[] getNames() {
		// Strings are read from the dialog's resources on each call, so they follow the current
		// locale.
		return new String[] { dialog.resources.getString(R.string.add_plugin_metal_kit),
				dialog.resources.getString(R.string.add_plugin_hiphop),
				dialog.resources.getString(R.string.add_plugin_electric_pinao),
				dialog.resources.getString(R.string.add_plugin_ensemble),
				dialog.resources.getString(R.string.add_plugin_yamaha),
				dialog.resources.getString(R.string.add_plugin_acousticbass),
				dialog.resources.getString(R.string.add_plugin_cell),
				dialog.resources.getString(R.string.add_plugin_jazz),
				dialog.resources.getString(R.string.add_plugin_flute),
				dialog.resources.getString(R.string.add_plugin_saporanosax),
				dialog.resources.getString(R.string.add_plugin_violin),
				dialog.resources.getString(R.string.add_plugin_overdrive),
				dialog.resources.getString(R.string.add_plugin_distortion) };
	}

	public final String[] getTags() {
		// Each string lines up by index with the names above, e.g. index 12 is the distortion
		// entry.
		return new String[] { "com.perfectpiano.drum.larsulrich",
				"com.perfectpiano.drum.analogkit", "com.perfectpiano.keyboards.elepiano",
				"com.perfectpiano.keyboards.stringensemble",
				"com.perfectpiano.keyboards.yamahap200",
				"com.perfectpiano.guitar.acousticbass",
				"com.perfectpiano.keyborad.cello", "com.perfectpiano.guitar.jazz",
				"com.perfectpiano.keyboards.flute",
				"com.perfectpiano.keyboards.saporanosax",
				"com.perfectpiano.keyboards.violin",
				"com.perfectpiano.guitar.overdrive",
				"com.perfectpiano.guitar.distortion" };
	}

}
