/*
 * Holds one touch's fret, string and finger indices plus its Y position; -1 marks an index that is
 * not yet set.
 */
package com.zaldavio.walkbandprem.bass;

final class FretboardTouchState {
	int fretIndex;
	int stringIndex;
	int fingerIndex;
	float touchY;
	final BassFretboardView fretboardView;

	FretboardTouchState(BassFretboardView fretboardView2) {
		fretboardView = fretboardView2;
		fretIndex = -1;
		stringIndex = -1;
		fingerIndex = -1;
	}

}
