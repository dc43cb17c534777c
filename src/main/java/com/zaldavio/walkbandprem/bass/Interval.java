/*
 * Scale steps from the root, each holding its distance in semitones from 0 to 11; hasSameSemitones
 * compares only that count.
 */
package com.zaldavio.walkbandprem.bass;

enum Interval {
    I1(0),
    Ib2(1),
    I2(2),
    Ib3(3),
    I3(4),
    I4(5),
    Ib5(6),
    I5(7),
    Iaug5(8),
    I6(9),
    Ib7(10),
    I7(11);

    private int semitones;
    Interval(int i) {
        this.semitones = i;
    }

    public final boolean hasSameSemitones(Interval interval) {
        return this.semitones == interval.semitones;
    }
}
