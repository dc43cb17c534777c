/*
 * Accepts directories and names ending in lowercase .mid, so the browse list can enter folders and
 * show MIDI files; unlike the check in onResult, this match is case-sensitive.
 */
package com.zaldavio.walkbandprem.learn;

import java.io.File;
import java.io.FileFilter;

final class MidiFileFilter implements FileFilter {
	final LearnSongsView owner;

	MidiFileFilter(LearnSongsView listener) {
		owner =  listener;
	}

	@Override
	public final boolean accept(File pathname) {
		return pathname.isDirectory() || pathname.getName().endsWith(".mid");
	}
}
