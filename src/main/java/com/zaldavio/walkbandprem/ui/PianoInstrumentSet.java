/*
 * Supplies the six keyboard sounds to an InstrumentDialog as parallel arrays. Index i of the
 * names, icon ids, sample ids and tags belongs to one instrument, so the four arrays keep the same
 * length and order. Names are fetched through the dialog's resources on each call.
 */
package com.zaldavio.walkbandprem.ui;

import com.zaldavio.walkbandprem.R;

final class PianoInstrumentSet implements InstrumentSet {
	PianoInstrumentSet(InstrumentDialog instrumentDialog) {
		panel = instrumentDialog;
	}
	
	@Override
	public String[] getNames() {
		return new String[]{panel.resources.getString(R.string.piano_ins_text), panel.resources.getString(R.string.bright_ins_text), panel.resources.getString(R.string.orgel_ins_text), panel.resources.getString(R.string.organ_ins_text),panel.resources.getString(R.string.rhodes_ins_text),panel.resources.getString(R.string.synth_ins_text)};
	}
	
	@Override
	public int[] getIconIds() {
		return new int[]{R.drawable.grand_piano_icon,R.drawable.bright_piano_icon, R.drawable.musicbox_icon, R.drawable.organ_icon, R.drawable.rhodes_icon, R.drawable.synth_icon };
	}

	@Override
	public int[] getSampleIds() {
		return new int[]{R.drawable.grand_piano, R.drawable.bright_piano,R.drawable.musicbox, R.drawable.organ, 
		R.drawable.rhodes, R.drawable.synth};
	}
	
	@Override
	public String[] getTags() {
		// Tags are the literal text "null", not null references.
		return new String[] {"null", "null", "null", "null", "null", "null" };
	}
	
	final InstrumentDialog panel;
}
