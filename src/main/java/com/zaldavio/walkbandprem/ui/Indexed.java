package com.zaldavio.walkbandprem.ui;

/**
 * Reports an integer position.
 */
public interface Indexed {
    int getIndex();
}
