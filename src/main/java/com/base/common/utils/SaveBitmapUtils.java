/*
 * Copies to public folders go through copyToPublic, which creates DCIM or Music/folderName,
 * streams the private file into it and scans the result only when the copy completed. Copies back
 * to private storage first look the public path up in the media store and then stream from the Uri
 * found. Every method swallows failures: a copy leaves no file or a partial one, a lookup falls
 * back to a file Uri and decoding returns null. isImage, isGif and isNormalEditVideo judge a path
 * by its extension alone.
 */
package com.base.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves media between the app's own folders and the public ones (DCIM, Music), finds the media
 * store's Uri of a file and tells the media store about new files.
 *
 * The app targets API 29 with legacy external storage, so public folders are written as plain
 * files; each new public file is then scanned so that the gallery shows it.
 */
public class SaveBitmapUtils {

    /**
     * Matched, ignoring case, against the text after the last dot.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic"};
    private static final String[] EDIT_VIDEO_EXTENSIONS = {"mp4", "mkv", "ts"};

    /**
     * Tells the media store about one file: connects, scans the file and disconnects when done.
     */
    public static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        /**
         * Kept so the callbacks can start the scan and then disconnect.
         */
        private MediaScannerConnection scannerConnection;

        private String filePath;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            // connect() returns before the connection is up; the scan starts only in
            // onMediaScannerConnected, which is why the path is stored first.
            scannerConnection = new MediaScannerConnection(context, this);
            scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scannerConnection.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnects after the one scan so the connection does not stay bound.
            scannerConnection.disconnect();
        }
    }

    public static Uri getImageContentUri(Context context, String path) {
        return getContentUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static Uri getVideoContentUri(Context context, String path) {
        return getContentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static Uri getAudioContentUri(Context context, String path) {
        return getContentUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
    }

    /**
     * The media store's Uri of the row whose data is path; a file Uri when the store has no such
     * row (yet); null for a null path.
     */
    private static Uri getContentUri(Context context, Uri collection, String path) {
        if (path == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Looks the row up by its file path column and reads only its id.
            cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // e.g. id 42 in the images collection gives that collection's Uri with /42
                // appended.
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Failed or empty queries end here too, so a non-null path always yields a Uri; a file Uri
        // opened through the content resolver reads the file directly.
        return Uri.fromFile(new File(path));
    }

    public static boolean isImage(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    public static boolean isGif(String path) {
        return hasExtension(path, new String[]{"gif"});
    }

    /** Videos that the editor and the tools open directly; other containers go to the converter. */
    public static boolean isNormalEditVideo(String path) {
        return hasExtension(path, EDIT_VIDEO_EXTENSIONS);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        // A path without a dot has no extension; a dot only in a folder name gives a tail like
        // "b/c" for "a.b/c", which matches nothing.
        if (path == null || path.lastIndexOf('.') < 0) {
            return false;
        }
        // e.g. "clip.MP4" gives "MP4", which matches "mp4".
        String extension = path.substring(path.lastIndexOf('.') + 1);
        for (String e : extensions) {
            if (e.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap readBitmapFromPathByQ(Context context, String path) {
        return readBitmapFromPathOptionsByQ(context, path, null);
    }

    /**
     * Decodes the image at path through its media store Uri. With options.inJustDecodeBounds only
     * the size is read into options and null is returned.
     */
    public static Bitmap readBitmapFromPathOptionsByQ(Context context, String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(getImageContentUri(context, path));
            // decodeStream returns null for data it cannot decode, and any exception also yields
            // null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The four DCIM copies make the same call: any readable source path lands at
     * DCIM/folderName/fileName, replacing a file of that name.
     */
    public static void copyImageFromPrivateToDCIM(Context context, String privatePath, String fileName, String folderName) {
        copyToPublic(context, privatePath, Environment.DIRECTORY_DCIM, folderName, fileName);
    }

    public static void copyImageFromExternalPrivateToDCIM(Context context, String privatePath, String fileName, String folderName) {
        copyToPublic(context, privatePath, Environment.DIRECTORY_DCIM, folderName, fileName);
    }

    public static void copyVideoFromPrivateToDCIM(Context context, String privatePath, String fileName, String folderName) {
        copyToPublic(context, privatePath, Environment.DIRECTORY_DCIM, folderName, fileName);
    }

    public static void copyVideoFromExternalPrivateToDCIM(Context context, String privatePath, String fileName, String folderName) {
        copyToPublic(context, privatePath, Environment.DIRECTORY_DCIM, folderName, fileName);
    }

    /** Audio goes to Music/folderName. */
    public static void copyAudioFromExternalPrivateToDCIM(Context context, String privatePath, String fileName, String folderName) {
        copyToPublic(context, privatePath, Environment.DIRECTORY_MUSIC, folderName, fileName);
    }

    /**
     * Reads through the media store's Uri for publicPath, or a file Uri when it has none, and
     * writes privatePath after creating its parent folders.
     */
    public static void copyImageFromPublicToPrivate(Context context, String publicPath, String privatePath) {
        copyToPrivate(context, getImageContentUri(context, publicPath), privatePath);
    }

    public static void copyVideoFromPublicToPrivate(Context context, String publicPath, String privatePath) {
        copyToPrivate(context, getVideoContentUri(context, publicPath), privatePath);
    }

    public static void copyAudioFromPublicToPrivate(Context context, String publicPath, String privatePath) {
        copyToPrivate(context, getAudioContentUri(context, publicPath), privatePath);
    }

    /** Writes bitmap as a JPEG (quality 100) to DCIM/folderName/fileName. */
    public static void saveJpegBitmapToFolderByQ(Context context, Bitmap bitmap, String fileName, String folderName) {
        // Creates DCIM/folderName when needed; an existing file with this name is replaced.
        File file = publicFile(Environment.DIRECTORY_DCIM, folderName, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the highest JPEG quality; the bitmap is left as it was for the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            // On failure the method returns before the scan, so the gallery is not told about the
            // file.
            return;
        } finally {
            close(out);
        }
        // Runs after the finally block has closed the stream, so the scanner reads the finished
        // file.
        ablumUpdate(context, file.getAbsolutePath());
    }

    /**
     * This and the next three update methods all make the same scan.
     */
    public static void ablumUpdate(Context context, String path) {
        scan(context, path);
    }

    public static void videoUpdate(Context context, String path) {
        scan(context, path);
    }

    public static void shortVideoUpdate(Context context, String path) {
        scan(context, path);
    }

    public static void audioRecordUpdate(Context context, String path) {
        scan(context, path);
    }

    private static void scan(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        // Uses the application context so the scan does not depend on an activity; no MIME types
        // or completion callback are passed.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    private static File publicFile(String type, String folderName, String fileName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(type), folderName);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the file
        // later fails and the copy is dropped without notice.
        folder.mkdirs();
        return new File(folder, fileName);
    }

    private static void copyToPublic(Context context, String privatePath, String type, String folderName, String fileName) {
        File target = publicFile(type, folderName, fileName);
        InputStream in = null;
        try {
            in = new FileInputStream(privatePath);
            // Only a copy that ran to the end is scanned.
            if (copy(in, target)) {
                scan(context, target.getAbsolutePath());
            }
        } catch (Exception e) {
        } finally {
            close(in);
        }
    }

    private static void copyToPrivate(Context context, Uri source, String privatePath) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(source);
            File target = new File(privatePath);
            // A bare file name has no parent, so there is no folder to create.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            copy(in, target);
        } catch (Exception e) {
        } finally {
            close(in);
        }
    }

    private static boolean copy(InputStream in, File target) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // Copies in 64 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            // True only once every byte was written and flushed; the input stream is left open for
            // the caller to close.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Closes without throwing: null is ignored and errors from close are dropped.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
