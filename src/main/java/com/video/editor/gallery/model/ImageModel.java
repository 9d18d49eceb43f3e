/*
 * Loads every image and video that the MediaStore lists on external storage, on a new background
 * thread, and passes a folder list back through DataCallback. Images outside the size limit and
 * videos of zero duration are skipped. Each video joins both the all-media list and a video-only
 * list. buildFolders then puts three fixed folders first (favorites, all media and videos) and
 * groups the all-media items by the name of their parent directory, with findOrCreateFolder
 * reusing a folder by name or appending a new one.
 */
package com.video.editor.gallery.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.video.editor.gallery.entry.Folder;
import com.video.editor.gallery.entry.Image;
import com.video.editor.gallery.utils.ImageSingleSelectorUtils;
import com.video.editor.gallery.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import nice.video.editor.R;

/**
 * 查询所有的图片，根据父路径名分类文件夹,数据加载部分
 */
public class ImageModel {
    /**
     * Called once with the built folders, on the loader's background thread rather than the main
     * thread.
     */
    public interface DataCallback {
        void onFoldersLoaded(ArrayList<Folder> folders);
    }

    /**
     * Linear search by name only, so directories with the same last name in different paths, such
     * as /a/Camera and /b/Camera, share one folder. A new folder is appended at the end, which
     * keeps first-seen order.
     */
    private static Folder findOrCreateFolder(String parentName, ArrayList<Folder> foldersResult) {
        if (!foldersResult.isEmpty()) {
            final int size = foldersResult.size();
            for (int j = 0; j < size; j++) {
                Folder folder = foldersResult.get(j);
                if (parentName.equals(folder.getName())) {
                    return folder;
                }
            }
        }
        Folder f = new Folder(parentName);
        foldersResult.add(f); // 加入到foldersResult中
        return f;
    }

    /**
     * 查询所有的图片，根据地址中的父文件夹名字来分类文件夹
     */
    public static void loadImages(final Context context, final DataCallback callback) {
        // Each call starts its own thread, and nothing cancels it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    ContentResolver resolver = context.getApplicationContext().getContentResolver();
                    final String[] queryProjection = {
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media._ID,
                    };

                    // Newest first by DATE_ADDED; with a null selection every row the provider
                    // exposes is returned.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, queryProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

                    // 初始化返回结果的变量
                    ArrayList<Image> photoResult = new ArrayList<>();
                    ArrayList<Image> videoResult = new ArrayList<>();
                    Image image;
                    // A null cursor yields no images, and the video query still runs.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // 数据
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            long dateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                            //这里增加判定图片不大于100M,否则不添加UI
                            if (size>0&&size<104857600L){
                                //判断时间大小 如果13位那么 需要截断后转换时间戳
                                String dateString=String.valueOf(dateTime);
                                // A 13-digit date is read as milliseconds and cut to its first 10
                                // digits, which gives seconds; e.g. 1234567890123 becomes
                                // 1234567890. Dates of any other length are kept as they are.
                                if (dateString.length()==13){
                                    String dateResult=dateString.substring(0,10);
                                    image=new Image(path,Long.valueOf(dateResult),name,0);
                                    photoResult.add(image);
                                }else {
                                    image=new Image(path,dateTime,name,0);
                                    photoResult.add(image);
                                }
                            }

                        }
                        cursor.close();
                    }

                    final String[] videoQueryProjection = {
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DURATION
                    };

                    // The same newest-first query, run for videos.
                    Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoQueryProjection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");

                    if (videoCursor != null) {
                        while (videoCursor.moveToNext()) {
                            // 数据
                            String videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            String videoName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            long videoDate = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                            long videoDuration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            /*有可能有些视频是0秒*/
                            if (videoDuration>0){
                                //判断时间大小 如果13位那么 需要截断后转换时间戳
                                String dateString=String.valueOf(videoDate);
                                // The same 13-digit millisecond trim as for images.
                                if (dateString.length()==13){
                                    String dateResult=dateString.substring(0,10);
                                    // Each video goes into the all-media list and, as a separate
                                    // Image object, into the video list.
                                    photoResult.add(new Image(videoPath, Long.valueOf(dateResult), videoName,videoDuration));
                                    videoResult.add(new Image(videoPath, Long.valueOf(dateResult), videoName,videoDuration));
                                }else {
                                    photoResult.add(new Image(videoPath, videoDate, videoName,videoDuration));
                                    videoResult.add(new Image(videoPath, videoDate, videoName,videoDuration));
                                }
                            }
                        }
                        videoCursor.close();
                    }

                    //直接排序
                    Collections.sort(photoResult,new Image());
                    // Sorted with an Image instance as the comparator and then reversed, so the
                    // final order is the reverse of Image's comparison, not the query's DATE_ADDED
                    // order.
                    Collections.reverse(photoResult);

                    //直接排序
                    Collections.sort(videoResult,new Image());
                    Collections.reverse(videoResult);
                    // Folders are built on the background thread. If anything above throws, the
                    // empty catch ends the load and the callback is never called.
                    callback.onFoldersLoaded(buildFolders(context, photoResult,videoResult));
                }catch (Exception e){
                }
            }
        }).start();
    }

    /**
     * The favorites folder wraps the shared selectedImages list itself, and the all-media folder
     * wraps allImages itself, so both folders reflect later changes to those lists.
     */
    private static ArrayList<Folder> buildFolders(Context context, ArrayList<Image> allImages, ArrayList<Image> myVideos) {
        final ArrayList<Folder> foldersResult = new ArrayList<>();
        //添加 我的收藏 文件夹，默认的，不过滤
        foldersResult.add(new Folder(context.getResources().getString(R.string.my_favorite), ImageSingleSelectorUtils.selectedImages));
        //全部图片，不过滤
        foldersResult.add(new Folder(context.getResources().getString(R.string.all_pictures), allImages));
        //添加视频目录 不过滤
        foldersResult.add(new Folder(context.getResources().getString(R.string.all_videos), myVideos));
        //添加过滤后的数据
        if (allImages != null && !allImages.isEmpty()) {
            final int size = allImages.size();
            for (int i = 0; i < size; i++) {
                Image image = allImages.get(i);
                // Items are grouped in the sorted order of allImages, so each folder keeps that
                // order.
                String pathParentName = getParentFolderName(image.getPath()); // 父路径名字

                // An item whose path gives no parent name stays only in the all-media folder and,
                // for a video, the video folder.
                if (StringUtils.isNotEmpty(pathParentName)) {
                    Folder folder = findOrCreateFolder(pathParentName, foldersResult);
                    folder.addImage(image);
                }
            }
        }
        return foldersResult;
    }

    // 查找父文件夹的名字
    private static String getParentFolderName(String path) {
        if (StringUtils.isNotEmpty(path)) {
            // Example: /sdcard/DCIM/a.jpg splits into "", sdcard, DCIM and a.jpg, and returns
            // DCIM. /a.jpg splits into "" and a.jpg, and returns the empty first part.
            final String[] parts = path.split(File.separator);
            if (parts.length >= 2) {
                return parts[parts.length - 2];
            }
        }
        // A null, empty or separator-free path gives an empty name, which buildFolders skips.
        return "";
    }
}
