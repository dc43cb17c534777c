package com.zaldavio.walkbandprem.ui;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Supplies DrumPanel's row titles, optional icons, row backgrounds and the items for each row
 * index.
 */
public interface DrumDataSource {
    List getItems(final int p0);

    Drawable getSelectedBackground();

    Drawable getBackground();

    String[] getTitles();

    int[] getIcons();
}
