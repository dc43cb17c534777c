/*
 * FileFilter for FileBrowser that accepts every directory and only names ending in lowercase
 * ".mid"; the byte constructor argument is ignored.
 */
package com.zaldavio.walkbandprem.ui;

import java.io.File;
import java.io.FileFilter;

final class MidiFileFilter implements FileFilter {

	final FileBrowser browser;

	private MidiFileFilter(FileBrowser browser2) {
		this.browser = browser2;
	}

	MidiFileFilter(FileBrowser browser2, byte param) {
		this(browser2);
	}

	public final boolean accept(File file) {
		return file.isDirectory()
				|| file.getName().endsWith(".mid");
	}

}
