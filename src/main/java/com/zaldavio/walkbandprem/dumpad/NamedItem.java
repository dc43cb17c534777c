/*
 * Holds a name fixed at construction, which is read back through getName.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class NamedItem {
	private String name;

	public NamedItem(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}
}
