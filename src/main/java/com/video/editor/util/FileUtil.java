/*
 * Reports whether a file or directory exists at a path; a null or empty path gives false without
 * touching the file system.
 */
package com.video.editor.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
	public static boolean fileExists(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File file = new File(filePath);
		return file.exists();
	}
}
