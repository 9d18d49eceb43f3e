/*
 * File helpers rooted at the app's external files directory under "FeedBack": building paths,
 * making sure a file and its parent directories exist, and reading or writing whole text files.
 * I/O errors are printed and swallowed, so callers see null or an unchanged file rather than an
 * exception.
 */
package com.dramenia;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FeedbackFileUtil {
    public static void createFileIfAbsent(String dirPath, String fileName) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // mkdirs creates every missing parent, so deep directory paths work on the first
                // call.
                dir.mkdirs();
            }
            File file = new File(dirPath + "/" + fileName);
            if (!file.exists()) {
                // Leaves an existing file and its content untouched.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getFeedbackDir(Context context) {
        // When external storage is unavailable, getExternalFilesDir returns null and string
        // concatenation yields "null/FeedBack".
        return context.getExternalFilesDir(null) + "/FeedBack";
    }

    public static String getFeedbackFilePath(Context context, String fileName) {
        // Callers may use this path as a directory, as the service does for its chat file.
        return getFeedbackDir(context) + "/" + fileName;
    }

    public static boolean fileExists(Context context, String fileName) {
        return new File(getFeedbackDir(context), fileName).exists();
    }

    /**
     * Joins all lines without their line terminators, so multi-line content comes back on one
     * line. An empty file gives "", and a missing or unreadable file gives null.
     */
    public static String readFile(String dirPath, String fileName) {
        String content = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(dirPath, fileName)));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuffer.append(readLine);
            }
            content = stringBuffer.toString();
            bufferedReader.close();
            return content;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static void writeFile(String content, String dirPath, String fileName) {
        try {
            // FileOutputStream without the append flag replaces any earlier content; text is
            // written as UTF-8.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(dirPath, fileName)), "utf-8"));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("MainActivity", "" + e);
        }
    }
}
