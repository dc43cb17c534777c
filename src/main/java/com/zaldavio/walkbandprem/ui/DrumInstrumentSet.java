/*
 * Supplies the five drum kits to an InstrumentDialog as parallel arrays. Index i of the names,
 * icon ids, sample ids and tags describes one kit, so reordering one array means reordering all
 * four. Names are resolved through the dialog's resources each time getNames runs.
 */
package com.zaldavio.walkbandprem.ui;

import com.zaldavio.walkbandprem.R;

final class DrumInstrumentSet implements InstrumentSet {
	DrumInstrumentSet(InstrumentDialog instrumentDialog) {
		panel = instrumentDialog;
	}
	
	@Override
	public String[] getNames() {
		return new String[]{panel.resources.getString(R.string.drumkit_real_ins_text),
		panel.resources.getString(R.string.drumkit_dance_ins_text),
		panel.resources.getString(R.string.drumkit_hiphop_ins_text),
		panel.resources.getString(R.string.drumkit_percussion_ins_text),
		panel.resources.getString(R.string.drumkit_rock_ins_text)};
	}
	
	@Override
	public int[] getIconIds() {
		return new int[]{R.drawable.jazz_pad_icon,R.drawable.dance_pad_icon,R.drawable.hiphop_pad_icon,
		R.drawable.percussion_pad_icon,R.drawable.rock_pad_icon};
	}

	@Override
	public int[] getSampleIds() {
		return new int[]{R.drawable.jazz_pad, R.drawable.dance_pad,R.drawable.hiphop_pad,
		R.drawable.percussion_pad, R.drawable.rock_pad};
	}
	
	@Override
	public String[] getTags() {
		// Tags are the literal text "null", not null references.
		return new String[] {"null", "null", "null", "null", "null" };
	}
	
	final InstrumentDialog panel;
}
