package com.base.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	public  static final String FOLDER_NAME_VIDEO_EDITOR = "CoolVideoEditor";
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

	public static boolean createFolder(String folderPath) {
		File file = new File(folderPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		if (!file.exists()) {
			try {
				return file.createNewFile();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
	public static File createFolders() {
		File appDir = null;
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			appDir = Environment.getExternalStorageDirectory();
		}else{
			appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		}

		if (null == appDir) {
			return Environment.getExternalStorageDirectory();
		}

		File dir = new File(appDir, FOLDER_NAME_VIDEO_EDITOR);
		if (dir.exists()) {
			return dir;
		}
		if (dir.isFile()) {
			dir.delete();
		}
		if (dir.mkdirs()) {// 创建文件夹成功

			return dir;
		} else {//创建文件失败
			return Environment.getExternalStorageDirectory();
		}
	}

	public static boolean deleteFileNoThrow(String fileName) {
		try {
			File file = new File(fileName);
			if (file.exists()) {
				return file.delete();
			}
		} catch (NullPointerException e) {
		}
		return false;
	}

	public static File genEditFile() {
		return getEmptyFile(String.valueOf(System.currentTimeMillis()) + ".jpg");
	}

	public static String genVideoFileByPackageName(Context context) {
		String result;
    	if ("Xiaomi".equals(android.os.Build.MANUFACTURER)){
			result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "Cool_VID_" + simpleDateFormat.format(new Date()) + ".mp4";
		} else {
			result = getCoolVideoEditorFolderPath() + File.separator + "Cool_VID_" + simpleDateFormat.format(new Date()) + ".mp4";
		}
		return result;
	}

	public static String getCoolVideoEditorFolderPath(){
		createFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + FOLDER_NAME_VIDEO_EDITOR);

		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + FOLDER_NAME_VIDEO_EDITOR;
	}

	public static File getEmptyFile(String fileName) {
		File dir = createFolders();
		if (dir == null || !dir.exists()) {
			return null;
		}
		return new File(dir, fileName);
	}

	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
		}
		return size;
	}
	public static String getFormatSize(double size) {
		int megaByte = (int) (size / 1024.0 / 1024.0);
		return megaByte + "MB";
	}

	public static String saveBitmap(String filename, Bitmap bitmap) {
		File file = new File(createFolders().getAbsolutePath(), filename);
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
		} catch (IOException e) {
			return null;

		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
		}
		return file.getAbsolutePath();
	}

	public static File getEmptyFile(Context context, String fileName) {
		File dir = createFolders(context);
		if (dir == null || !dir.exists()) {
			return null;
		}
		return new File(dir, fileName);
	}
	public static File createFolders(Context context) {
		File appDir = null;
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			appDir = Environment.getExternalStorageDirectory();
		}else{
			appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		}

		if (null == appDir) {
			return Environment.getExternalStorageDirectory();
		}

		File dir = null;
		if (context == null){
			dir = new File(appDir, FOLDER_NAME_VIDEO_EDITOR);}
		else {
			dir = new File(appDir, FOLDER_NAME_VIDEO_EDITOR);
		}

		if (dir.exists()) {
			return dir;
		}
		if (dir.isFile()) {
			dir.delete();
		}
		if (dir.mkdirs()) {// 创建文件夹成功

			return dir;
		} else {//创建文件失败
			return Environment.getExternalStorageDirectory();
		}
	}

}
