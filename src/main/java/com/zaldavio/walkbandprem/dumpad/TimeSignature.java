/*
 * Enumerates four time signatures in the order TWOTWO, TWOFOUR, THREEFOUR, FOURFOUR, which fixes
 * their ordinal values.
 */
package com.zaldavio.walkbandprem.dumpad;

public enum TimeSignature {
    TWOTWO, TWOFOUR, THREEFOUR, FOURFOUR;
}
