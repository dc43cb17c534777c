package com.zaldavio.walkbandprem.ui;

/**
 * Notified with an Indexed item and a boolean when a selection changes.
 */
public interface SelectionListener {
    void onSelectionChanged(final Indexed p0, final boolean p1);
}
