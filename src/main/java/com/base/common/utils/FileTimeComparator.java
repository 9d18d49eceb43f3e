/*
 * Orders files by the integer between the last '_' and the last '.' of each name, larger numbers
 * first.
 */
package com.base.common.utils;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator<File> {
    @Override
    public int compare(File first, File second) {
        String firstNumber = first.getName().substring(first.getName().lastIndexOf("_") + 1, first.getName().lastIndexOf("."));
        String secondNumber = second.getName().substring(second.getName().lastIndexOf("_") + 1, second.getName().lastIndexOf("."));

        // For example, x_10.png sorts before x_2.png. Equal numbers return 1, and non-numeric keys
        // throw.
        if (Integer.valueOf(firstNumber) > Integer.valueOf(secondNumber)) {
            return -1;

        } else {
            return 1;
        }
    }
}
