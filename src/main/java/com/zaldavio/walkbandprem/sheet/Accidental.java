/*
 * Marks whether a note carries no sign, a sharp, a flat or a natural.
 */
package com.zaldavio.walkbandprem.sheet;

public enum Accidental {
  None,
  Sharp,
  Flat,
  Natural

}
