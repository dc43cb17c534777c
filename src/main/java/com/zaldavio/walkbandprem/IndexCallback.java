/*
 * Declares a single callback that receives a changed integer index.
 */
package com.zaldavio.walkbandprem;

public interface IndexCallback {
    void onIndexChanged(int index);
}
