/*
 * Holds its owning layout plus width, row and column limits, which start at 999, 99 and 99.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class CellState {
	final CellLayout layout;
	
	int widthLimit;
	int rowLimit;
	int colLimit;
	
	public CellState(CellLayout layout) {
		this.layout = layout;
		this.widthLimit = 999;
		this.rowLimit = 99;
		this.colLimit = 99;
	}
}
