package com.zaldavio.walkbandprem.bass;

/**
 * Each index starts at -1, meaning it has not been set yet.
 */
final class FretboardTouchState {
	int stringIndex;
	int fretIndex;
	int fingerIndex;
	float touchX;
	final BassFretboardView fretboardView;

	FretboardTouchState(BassFretboardView fretboardView2) {
		fretboardView = fretboardView2;
		stringIndex = -1;
		fretIndex = -1;
		fingerIndex = -1;
	}

}
