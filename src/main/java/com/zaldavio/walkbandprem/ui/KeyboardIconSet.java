/*
 * Supplies the four items for kind 4096 (keyboard, guitar, drum pad and drum machine) as parallel
 * arrays, where index i in each array describes the same entry. Icon ids and sample ids are the
 * same drawables. Names come from the dialog's resources on each call, and every tag is the string
 * "null".
 */
package com.zaldavio.walkbandprem.ui;

import com.zaldavio.walkbandprem.R;

final class KeyboardIconSet implements InstrumentSet {

	final InstrumentDialog dialog;

	private KeyboardIconSet(InstrumentDialog dialog2) {
		this.dialog = dialog2;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	KeyboardIconSet(InstrumentDialog dialog2, byte param) {
		this(dialog2);
	}

	public final int[] getIconIds() {
		return new int[] { R.drawable.add_keyboard_icon, R.drawable.add_guitar_icon,
				R.drawable.add_drumpad_icon,
				R.drawable.add_drummachine_icon };
	}

	public final int[] getSampleIds() {
		return new int[] { R.drawable.add_keyboard_icon, R.drawable.add_guitar_icon,
				R.drawable.add_drumpad_icon,
				R.drawable.add_drummachine_icon };
	}

	public final String[] getNames() {
		// Reads strings through the dialog's resources field, so the dialog must have set that
		// field before loadItems asks for the names.
		return new String[] { dialog.resources.getString(R.string.nav_Piano),
				dialog.resources.getString(R.string.nav_guitar),
				dialog.resources.getString(R.string.nav_drum_pad),
				dialog.resources.getString(R.string.nav_drum_machine_text) };
	}

	public final String[] getTags() {
		return new String[] { "null", "null", "null",
				"null" };
	}

}
