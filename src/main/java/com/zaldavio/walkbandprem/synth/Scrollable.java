package com.zaldavio.walkbandprem.synth;

/**
 * What the ruler scrolls along with it: the track area, or the note editor while it is open.
 */
public interface Scrollable {

	void scrollToX(int x);

	void scrollHeaderTo(int x);
}
