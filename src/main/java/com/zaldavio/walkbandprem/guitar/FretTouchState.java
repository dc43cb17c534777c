/*
 * Holds one touch's fret, string and finger on a fretboard, each starting at -1.
 */
package com.zaldavio.walkbandprem.guitar;

final class FretTouchState
{
	int fret;
	int stringIndex;
	int finger;
	final FretboardView fretboard;
	float touchOffset;

	FretTouchState(FretboardView fretboard)
	{
		this.fretboard = fretboard;
		fret = -1;
		stringIndex = -1;
		finger = -1;
	}
}
