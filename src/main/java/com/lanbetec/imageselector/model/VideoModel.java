/*
 * Queries the media store on a new thread for either videos or photos, newest first, keeps only
 * entries that can be opened, and groups them into folders before handing the list to the
 * callback. The two public loaders differ only in the collection they pass to load, and that
 * collection decides the columns and the filter. splitFolders puts the all-items folder at index 0
 * and one folder per directory name after it. Items keep the order they were read in, so every
 * folder stays newest first.
 */
package com.lanbetec.imageselector.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanbetec.imageselector.R;
import com.video.editor.gallery.entry.Folder;
import com.video.editor.gallery.entry.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the phone's videos (or photos) from the media store, newest first, and groups them into
 * folders: first one folder with all of them, then one per parent directory.
 */
public class VideoModel {

    /**
     * Called on the loader's thread.
     */
    public interface DataCallback {
        void onDataLoaded(ArrayList<Folder> folders);
    }

    public static void loadVideoFolders(final Context context, final DataCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadPhotoFolders(final Context context, final DataCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, callback);
    }

    private static void load(final Context context, final Uri collection, final DataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Whether this is the video collection decides both the fifth column and the
                // duration check below.
                boolean videos = collection.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                ArrayList<Image> images = new ArrayList<>();
                ContentResolver resolver = context.getApplicationContext().getContentResolver();
                // Column order matters because the reads below go by index: 0 path, 1 name, 2 date
                // added, 3 size, 4 duration for videos.
                String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE,
                        videos ? MediaStore.Video.Media.DURATION : MediaStore.MediaColumns._ID};
                Cursor cursor = null;
                try {
                    cursor = resolver.query(collection, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        long size = cursor.getLong(3);
                        // Photos get duration 0, which the check below lets through because that
                        // check only applies to videos.
                        long duration = videos ? cursor.getLong(4) : 0;
                        // 0 byte files and 0 s videos cannot be opened
                        if (path != null && size > 0 && (!videos || duration > 0)) {
                            Image image = new Image(path, cursor.getLong(2), cursor.getString(1), duration);
                            image.setVideo(videos);
                            images.add(image);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Runs on the loader thread even after a query error, with whatever entries were
                // read before it.
                callback.onDataLoaded(splitFolders(context, images));
            }
        }).start();
    }

    private static ArrayList<Folder> splitFolders(Context context, ArrayList<Image> images) {
        ArrayList<Folder> folders = new ArrayList<>();
        // Index 0 holds the full list, which is why the folder search below starts at 1.
        folders.add(new Folder(context.getString(R.string.all_pictures), images));
        for (Image image : images) {
            File parent = new File(image.getPath()).getParentFile();
            // A path with no parent, or a parent with an empty name, stays only in the all-items
            // folder.
            String name = parent == null ? "" : parent.getName();
            if (name.isEmpty()) {
                continue;
            }
            Folder folder = null;
            // Linear search by directory name alone, so two directories with the same last name
            // share one folder.
            for (int i = 1; i < folders.size() && folder == null; i++) {
                if (folders.get(i).getName().equals(name)) {
                    folder = folders.get(i);
                }
            }
            if (folder == null) {
                folder = new Folder(name);
                folders.add(folder);
            }
            folder.addImage(image);
        }
        return folders;
    }
}
