package com.base.common.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by the number after the last '_' in the name, largest first. Ties return 1, not 0.
 */
public class FileTimeComparator implements Comparator<File> {
    @Override
    public int compare(File file, File file1) {
        // Names without a numeric suffix before the last '.' throw at this point.
        String str1 = file.getName().substring(file.getName().lastIndexOf("_") + 1, file.getName().lastIndexOf("."));
        String str2 = file1.getName().substring(file1.getName().lastIndexOf("_") + 1, file1.getName().lastIndexOf("."));

        if (Integer.valueOf(str1) > Integer.valueOf(str2)) {
            return -1;

        } else {
            return 1;
        }
    }
}
