/*
 * Maps a semitone within one octave to whether its piano key is black.
 */
package com.zaldavio.walkbandprem.sheet;

public final class BlackKeys {

  // semitone is counted from A
  public static boolean isBlackKey(int semitone) {
    boolean isblack = false;
    // Offsets 1, 4, 6, 9 and 11 are black, e.g. 1 (A sharp); any value outside 0 to 11, negatives
    // included, returns false.
    switch(semitone) {
      case 0:
      case 2:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
        isblack = false;
        break;
      case 1:
      case 4:
      case 6:
      case 9:
      case 11:
        isblack = true;
        break;
    }
    return isblack;
  }
}
