/*
 * Thin static wrapper that forwards unzipping to the library's call with the same arguments and
 * result, so callers only depend on this package.
 */
package com.base.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Unpacks downloaded zip archives; hands the work on to utilcode's ZipUtils.
 */
public class ZipUtils {

    /** Unpacks zipFilePath into destDirPath and returns the files written. */
    public static List<File> unzipFile(String zipFilePath, String destDirPath) throws IOException {
        return com.blankj.utilcode.util.ZipUtils.unzipFile(zipFilePath, destDirPath);
    }
}
