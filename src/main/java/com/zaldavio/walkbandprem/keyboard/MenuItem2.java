/*
 * Holds an icon and a title resource id for one menu row.
 */
package com.zaldavio.walkbandprem.keyboard;

public final class MenuItem2 {
    public int iconRes;
    public int titleRes;

    public MenuItem2(final int icon, final int label) {
        this.iconRes = icon;
        this.titleRes = label;
    }
}
