package com.zaldavio.walkbandprem;

/**
 * A pad's sound index (DrumPatterns order) and its two icons.
 */
public final class ItemStyle {
	public final int index;
	public final int normalIconRes;
	public final int activeIconRes;

	public ItemStyle(int index, int normalIconRes, int activeIconRes) {
		this.index = index;
		this.normalIconRes = normalIconRes;
		this.activeIconRes = activeIconRes;
	}
}
