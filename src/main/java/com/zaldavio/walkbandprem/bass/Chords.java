/*
 * A Serializable chord with a name, a base chord and three four-slot arrays, one slot per string;
 * in chord mode the fretboard view plays capo[string] as each string's fret.
 */
package com.zaldavio.walkbandprem.bass;

import java.io.Serializable;
import java.util.Arrays;

public class Chords implements Serializable {
	private static final long serialVersionUID = 8453154174414193849L;
	String name, baseChords;
	/**
	 * The setters store the array they are given rather than a copy.
	 */
	int[] note = new int[4], fingers = new int[4], capo = new int[4];

	@Override
	public boolean equals(Object o) {
		// Equality compares toString text, which covers name, baseChords, fingers and capo but not
		// note.
		String s1 = toString();
		String s2 = o.toString();
		if (s1.equals(s2))
			return true;
		return super.equals(o);
	}

	public String getBaseChords() {
		return baseChords;
	}

	public int[] getCapo() {
		return capo;
	}

	public int[] getFingers() {
		return fingers;
	}

	public String getName() {
		return name;
	}

	public int[] getNote() {
		return note;
	}

	public void setBaseChords(String baseChords) {
		this.baseChords = baseChords;
	}

	public void setCapo(int[] capo) {
		this.capo = capo;
	}

	public void setFingers(int[] fingers) {
		this.fingers = fingers;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(int[] note) {
		this.note = note;
	}

	@Override
	public String toString() {

		// name and baseChords are written without quotes.
		return "{\"name\":" + name 
				+ ",\"baseChords\":" + baseChords + ",\"fingers\":"
				+ Arrays.toString(fingers) +  ",\"capo\":" + Arrays.toString(capo)
				+ "}";
	}
}
