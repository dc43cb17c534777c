/*
 * Callback that receives a single integer value each time that value changes.
 */
package com.zaldavio.walkbandprem.drummachine;

public interface IntValueListener {
    public void onValueChange(int value);
}
