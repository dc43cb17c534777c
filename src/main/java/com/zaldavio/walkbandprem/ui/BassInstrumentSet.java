/*
 * Supplies the three bass instruments to an InstrumentDialog as parallel arrays, so index i of the
 * names, icon ids and sample ids describes the same instrument. Names are looked up through the
 * dialog's resources on each call.
 */
package com.zaldavio.walkbandprem.ui;

import com.zaldavio.walkbandprem.R;

final class BassInstrumentSet implements InstrumentSet {
	BassInstrumentSet(InstrumentDialog instrumentDialog) {
		panel = instrumentDialog;
	}
	
	@Override
	public String[] getNames() {
		return new String[]{panel.resources.getString(R.string.bass_acoustic_ins_text), panel.resources.getString(R.string.bass_picked_ins_text), panel.resources.getString(R.string.bass_slap_ins_text)};
	}
	
	@Override
	public int[] getIconIds() {
		return new int[]{R.drawable.acoustic_bass_icon,R.drawable.picked_bass_icon,R.drawable.slap_bass_icon};
	}
	
	@Override
	public int[] getSampleIds() {
		return new int[]{ R.drawable.acoustic_bass, R.drawable.picked_bass,R.drawable.slap_bass};
	}
	
	@Override
	public String[] getTags() {
		// Each tag is the literal text "null", not a null reference.
		return new String[] {"null", "null", "null", "null", "null" };
	}
	
	final InstrumentDialog panel;
}
