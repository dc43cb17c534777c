/*
 * Mutable holder for two ints that start at zero.
 */
package com.zaldavio.walkbandprem.sheet;

final class IntPair {
    public int first;
    public int second;
}
