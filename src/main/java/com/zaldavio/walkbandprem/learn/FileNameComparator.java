/*
 * Orders File objects by name using the default locale's Collator, so names sort by locale rules;
 * non-File arguments throw ClassCastException.
 */
package com.zaldavio.walkbandprem.learn;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

    @Override
    public final int compare(final Object obj1, final Object obj2) {
        File s1 = (File) obj1;
        File s2 = (File) obj2;
        return Collator.getInstance().compare(s1.getName(), s2.getName());
    }
}
