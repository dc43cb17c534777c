package com.zaldavio.walkbandprem.ui;

/**
 * Receives the id of the clicked DrumPanel entry.
 */
public interface ItemClickListener {
    void onItemClick(final int p0);
}
