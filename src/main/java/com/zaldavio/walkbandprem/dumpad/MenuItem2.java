/*
 * Holds a menu entry's icon and title resource ids, plus an optional literal title.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class MenuItem2 {
	public int iconRes;
	public int titleRes;
	
	boolean useTitleText;
	public String titleText;
	
	public MenuItem2(int icon, int title) {
		iconRes = icon;
		titleRes = title;
		useTitleText = false;
	}
}
