/*
 * Accepts only names ending with the given suffix, case-sensitively; the sorting is done
 * separately by listFilesSortedByDate.
 */
package com.zaldavio.walkbandprem;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilterSorted implements FilenameFilter {
	private final String suffix;

	SuffixFilterSorted(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return (filename.endsWith(suffix));
	}

}
