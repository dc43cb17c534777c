package com.zaldavio.walkbandprem.pattern;

/**
 * One built-in drum pattern in the pattern list; the list shows its name.
 */
public final class PatternItem {
	public final Object name;

	public PatternItem(Object name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
