/*
 * Lists chord qualities, each with a display name, a short symbol and one or two interval sets
 * built in the constructor. A set of four or fewer intervals is kept whole. When an omit interval
 * is given, a copy without that interval is also added. So Major69, Dom7b9, Dom9th, Minor9th,
 * Major9th and Dom13th, which have five or more intervals, keep only their reduced set.
 */
package com.zaldavio.walkbandprem.bass;

import java.util.ArrayList;

enum ChordType {
    Major("Major", "M", new Interval[]{Interval.I1, Interval.I3, Interval.I5}, null),
    Minor("Minor", "m", new Interval[]{Interval.I1, Interval.Ib3, Interval.I5}, null),
    Dom7th("Dom 7th", "7", new Interval[]{Interval.I1, Interval.I3, Interval.I5, Interval.Ib7}, Interval.I5),
    Major7th("Major 7th", "M7", new Interval[]{Interval.I1, Interval.I3, Interval.I5, Interval.I7}, Interval.I5),
    Minor7th("Minor 7th", "m7", new Interval[]{Interval.I1, Interval.Ib3, Interval.I5, Interval.Ib7}, Interval.I5),
    Major6th("Major 6th", "M6", new Interval[]{Interval.I1, Interval.I3, Interval.I5, Interval.I6}, Interval.I5),
    Minor6th("Minor 6th", "m6", new Interval[]{Interval.I1, Interval.Ib3, Interval.I5, Interval.I6}, Interval.I5),
    Major69("Major 6/9", "6/9", new Interval[]{Interval.I1, Interval.I2, Interval.I3, Interval.I5, Interval.I6}, Interval.I3),
    Dom7thb5("Dom 7th b5", "7b5", new Interval[]{Interval.I1, Interval.I3, Interval.Ib5, Interval.Ib7}, null),
    Dom7thAug5("Dom 7th #5", "7+5", new Interval[]{Interval.I1, Interval.I3, Interval.Iaug5, Interval.Ib7}, null),
    Minor7b5("Minor 7b5", "m7b5", new Interval[]{Interval.I1, Interval.Ib3, Interval.Ib5, Interval.Ib7}, null),
    Dom7b9("Dom 7b9", "7b9", new Interval[]{Interval.I1, Interval.Ib2, Interval.I3, Interval.I5, Interval.Ib7}, Interval.I5),
    Dom9th("Dom 9th", "9", new Interval[]{Interval.I1, Interval.I2, Interval.I3, Interval.I5, Interval.Ib7}, Interval.I5),
    Minor9th("Minor 9th", "m9", new Interval[]{Interval.I1, Interval.I2, Interval.Ib3, Interval.I5, Interval.Ib7}, Interval.I5),
    Major9th("Major 9th", "M9", new Interval[]{Interval.I1, Interval.I2, Interval.I3, Interval.I5, Interval.I7}, Interval.I5),
    MajorAdd9("Major add9", "add9", new Interval[]{Interval.I1, Interval.I2, Interval.I3, Interval.I5}, Interval.I5),
    Dom13th("Dom 13th", "13", new Interval[]{Interval.I1, Interval.I2, Interval.I3, Interval.I5, Interval.I6, Interval.Ib7}, Interval.I5),
    Sus2("Sus 2", "sus2", new Interval[]{Interval.I1, Interval.I2, Interval.I5}, null),
    Sus4("Sus 4", "sus4", new Interval[]{Interval.I1, Interval.I4, Interval.I5}, null),
    b5("b5", "b5", new Interval[]{Interval.I1, Interval.I3, Interval.Ib5}, null),
    Diminished("Diminished", "dim", new Interval[]{Interval.I1, Interval.Ib3, Interval.Ib5, Interval.I6}, null),
    Augmented("Augmented", "aug", new Interval[]{Interval.I1, Interval.I3, Interval.Iaug5}, null);

    /**
     * This public field is separate from Enum.name(), which still returns the constant's
     * identifier, such as "Dom7th" rather than "Dom 7th".
     */
    public String name;
    public String symbol;
    /**
     * Holds the full set first, if it was kept, and then the reduced set; every constant ends with
     * at least one entry.
     */
    ArrayList<Interval[]> intervalSets;

    ChordType(String string2, String string3, Interval[] arrinterval, Interval interval) {
        this.name = string2;
        this.symbol = string3;
        this.intervalSets = new ArrayList<>();
        int i = arrinterval.length;
        // Sets of five or more intervals are not stored whole. For example, Dom13th's six
        // intervals are skipped here, and only its five-interval reduced set is stored.
        if (i <= 4) {
            this.intervalSets.add(arrinterval);
        }
        // also offer a voicing with the given interval left out
        if (interval != null) {
            Interval[] arrinterval2 = new Interval[i - 1];
            // If nothing matches, index stays at 2 and the third entry is dropped. In every
            // constant shown, the omit interval does occur in its array, so the loop below resets
            // index.
            int index = 2;
            int j = 0;
            while (j < i) {
                // Intervals are matched by semitone count; if more than one matched, the last
                // match would set the index.
                if (arrinterval[j].hasSameSemitones(interval)) {
                    index = j;
                }
                ++j;
            }
            j = 0;
            while (j < i - 1) {
                // Entries before index are copied as they are and later ones shift down by one.
                // For example, Dom7th [I1, I3, I5, Ib7] with I5 at 2 gives [I1, I3, Ib7].
                arrinterval2[j] = j >= index ? arrinterval[j + 1] : arrinterval[j];
                ++j;
            }
            this.intervalSets.add(arrinterval2);
            return;
        }
    }
}
