/*
 * Supplies the steel, nylon and electric guitars to an InstrumentDialog as arrays indexed by
 * instrument. The dialog's resources are read on every getNames call, so they must be set before
 * that call.
 */
package com.zaldavio.walkbandprem.ui;

import com.zaldavio.walkbandprem.R;

final class GuitarInstrumentSet implements InstrumentSet {
	GuitarInstrumentSet(InstrumentDialog instrumentDialog) {
		panel = instrumentDialog;
	}
	
	@Override
	public String[] getNames() {
		return new String[]{panel.resources.getString(R.string.guitar_steel_ins_text), 
				panel.resources.getString(R.string.guitar_nylon_ins_text), panel.resources.getString(R.string.guitar_electric_ins_text)};
	}
	
	@Override
	public int[] getIconIds() {
		return new int[]{R.drawable.change_guitar_instrument_minyao, // steel.
		R.drawable.change_guitar_instrument_gudian, // nylon
		R.drawable.change_guitar_instrument }; // electric.
	}
	
	@Override
	public int[] getSampleIds() {
		return new int[]{ R.drawable.steel_icon, R.drawable.nylon_icon, R.drawable.electric_guitar};
	}

	@Override
	public String[] getTags() {
		// Each tag is the text "null", not a null reference.
		return new String[] { "null", "null", "null", "null", "null" };
	}
	
	final InstrumentDialog panel;
}
