/*
 * Comparator that FileBrowser.sortFiles applies before building rows; it casts both arguments to
 * File, so any other type throws ClassCastException.
 */
package com.zaldavio.walkbandprem.ui;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {

    // Directories first, then by name ignoring case.
    public final int compare(Object obj1, Object obj2)
    {
        File file1 = (File)obj1;
        File file2 = (File)obj2;
        boolean isDir1 = file1.isDirectory();
        boolean isDir2 = file2.isDirectory();
        int result = 0;
        if(isDir1 && !isDir2)
            result = -1;
        else
        if(!isDir1 && isDir2)
            result = 1;
        else
            result = file1.getName().compareToIgnoreCase(file2.getName());
        return result;
    }
}
