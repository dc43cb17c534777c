/*
 * Sorts File objects newest first: a positive lastModified difference means lhs is newer, so
 * compare returns -1 and lhs comes first.
 */
package com.zaldavio.walkbandprem;

import java.io.File;
import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator<Object> {

	@Override
	public final int compare(Object lhs, Object rhs) {
		File f1 = (File) lhs;
		File f2 = (File) rhs;
		long diff = f1.lastModified() - f2.lastModified();
		if (diff > 0) {
			return -1;
		} else if (diff == 0) {
			return 0;
		} else {
			return 1;
		}
	}

}
