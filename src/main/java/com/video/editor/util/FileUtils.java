/*
 * Copies an asset file or a whole asset folder tree from the app's assets to a file-system path.
 */
package com.video.editor.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtils  {

	static {
		System.getProperty("line.separator");
	}

	/**
	 * A path whose listing is empty is copied as a file in 1 KB chunks. Otherwise a directory is
	 * made at toPath and each child is copied by recursion with "/"-joined paths, so "fonts/a.ttf"
	 * goes to toPath + "/a.ttf". Any exception stops the copy silently.
	 */
	public static void copyAssetsRecursively(Context context, String fromPath, String toPath) {
		try {
			String list[] = context.getAssets().list(fromPath);
			if (list.length <= 0) {
				InputStream fromAss = context.getAssets().open(fromPath);
				File file = new File(toPath);
				FileOutputStream fileOS = new FileOutputStream(file);
				byte[] mByte = new byte[1024];
				int bt = 0;
				while ((bt = fromAss.read(mByte)) != -1){
					fileOS.write(mByte, 0, bt);
				}
				fileOS.flush();
				fromAss.close();
				fileOS.close();
			} else {
				File file = new File(toPath);
				// mkdirs also creates missing parent directories, so the target tree need not
				// exist beforehand.
				file.mkdirs();
				for (String s : list) {
					copyAssetsRecursively(context, fromPath + "/" + s, toPath + "/" + s);
				}
			}
		} catch (Exception e) {
		}
	}

}
