package com.zaldavio.walkbandprem;

/**
 * Plays one pad of the kit at a pressure level 1..3.
 */
public interface PatternModel {
	void playPad(int index, int level);
}
