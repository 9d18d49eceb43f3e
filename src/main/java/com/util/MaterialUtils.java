/*
 * Plays six image sequences as looping animations in shared static views, one each for the
 * top-left, top-center, top-right, bottom-left, bottom-center and bottom-right positions, and
 * flattens them into saved PNG frames. Each position has its own index, ImageView, sorted file
 * list and Handler. A load method fills the list from a directory, sizes the view to the first
 * image and starts that position's Handler, which then reschedules itself every 130 ms. The
 * setters must supply the views and container first, because the loaders, Handlers and composer
 * all read them from static fields. createMaterialBitmaps then reads the same lists and laid-out
 * view sizes and draws each combined frame onto a container-sized bitmap.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.base.common.utils.ConfigUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaterialUtils {

    /**
     * Output of createMaterialBitmaps: entry i of bitmaps is composed frame i, and entry i of
     * bitmapPaths is the i.png file it was saved to; both are cleared at the start of each run and
     * stay filled afterwards.
     */
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static ArrayList<String> bitmapPaths = new ArrayList<>();

    /**
     * Index of the frame each position last showed; -1 means the next Handler tick shows frame 0.
     */
    private static int topLeftIndex;
    private static int topCenterIndex;
    private static int topRightIndex;
    private static int bottomLeftIndex;
    private static int bottomCenterIndex;
    private static int bottomRightIndex;

    /**
     * Parent whose laid-out width and height give the size of every composed frame; while it is
     * unset, createMaterialBitmaps returns early.
     */
    private static FrameLayout container;
    /**
     * Views that show each position's current frame; their layout params must be
     * FrameLayout.LayoutParams, and their laid-out sizes decide where frames are placed when
     * composing.
     */
    private static ImageView topLeftImage;
    private static ImageView topCenterImage;
    private static ImageView topRightImage;
    private static ImageView bottomLeftImage;
    private static ImageView bottomCenterImage;
    private static ImageView bottomRightImage;

    /**
     * Absolute paths of each position's frames in numeric file-name order, filled by the
     * load...Files methods and read by both the Handlers and the composer.
     */
    private static List<String> topLeftFiles = new ArrayList<>();
    private static List<String> topCenterFiles = new ArrayList<>();
    private static List<String> topRightFiles = new ArrayList<>();
    private static List<String> bottomLeftFiles = new ArrayList<>();
    private static List<String> bottomCenterFiles = new ArrayList<>();
    private static List<String> bottomRightFiles = new ArrayList<>();
    /**
     * One Paint reused for every frame drawn onto composed bitmaps, with dithering and bitmap
     * filtering enabled.
     */
    private static Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Advances the top-left sequence one frame per message 1 and queues the next tick 130 ms
     * later, so the sequence loops until its messages are removed; built with the no-argument
     * constructor, it runs on the Looper of the thread that first initializes this class.
     */
    private static Handler topLeftHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any failure, including an empty list, an unset view or running out of memory while
            // decoding, is caught before the next tick is queued, so that position's loop ends
            // there.
            try {
                if (msg.what == 1) {
                    // Wraps after the last frame: with 3 files the order is 0, 1, 2, 0, and so on;
                    // with an empty list the index becomes 0 and get throws.
                    if (topLeftIndex >= topLeftFiles.size() - 1) {
                        topLeftIndex = -1;
                    }
                    topLeftIndex += 1;
                    // Each tick decodes its file afresh; nothing is cached between ticks.
                    topLeftImage.setImageBitmap(BitmapFactory.decodeFile(topLeftFiles.get(topLeftIndex)));
                    // Dropping any queued tick before scheduling keeps one pending tick per
                    // position, even when a load or startAnimations sends an extra message while a
                    // delayed one waits.
                    topLeftHandler.removeMessages(1);
                    topLeftHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception | OutOfMemoryError e) {

            }

        }
    };

    /**
     * Same looping as topLeftHandler, for the top-center index, file list and view.
     */
    private static Handler topCenterHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                if (msg.what == 1) {
                    if (topCenterIndex >= topCenterFiles.size() - 1) {
                        topCenterIndex = -1;
                    }
                    topCenterIndex += 1;
                    topCenterImage.setImageBitmap(BitmapFactory.decodeFile(topCenterFiles.get(topCenterIndex)));
                    topCenterHandler.removeMessages(1);
                    topCenterHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception | OutOfMemoryError e) {

            }

        }
    };
    /**
     * Same looping as topLeftHandler, for the top-right index, file list and view.
     */
    private static Handler topRightHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                if (msg.what == 1) {
                    if (topRightIndex >= topRightFiles.size() - 1) {
                        topRightIndex = -1;
                    }
                    topRightIndex += 1;
                    topRightImage.setImageBitmap(BitmapFactory.decodeFile(topRightFiles.get(topRightIndex)));
                    topRightHandler.removeMessages(1);
                    topRightHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception | OutOfMemoryError e) {

            }

        }
    };


    /**
     * Same looping as topLeftHandler, for the bottom-left index, file list and view.
     */
    private static Handler bottomLeftHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                if (msg.what == 1) {
                    if (bottomLeftIndex >= bottomLeftFiles.size() - 1) {
                        bottomLeftIndex = -1;
                    }
                    bottomLeftIndex += 1;
                    bottomLeftImage.setImageBitmap(BitmapFactory.decodeFile(bottomLeftFiles.get(bottomLeftIndex)));
                    bottomLeftHandler.removeMessages(1);
                    bottomLeftHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception | OutOfMemoryError e) {

            }

        }
    };
    /**
     * Same looping as topLeftHandler, for the bottom-center index, file list and view.
     */
    private static Handler bottomCenterHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                if (msg.what == 1) {
                    if (bottomCenterIndex >= bottomCenterFiles.size() - 1) {
                        bottomCenterIndex = -1;
                    }
                    bottomCenterIndex += 1;
                    bottomCenterImage.setImageBitmap(BitmapFactory.decodeFile(bottomCenterFiles.get(bottomCenterIndex)));
                    bottomCenterHandler.removeMessages(1);
                    bottomCenterHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception | OutOfMemoryError e) {

            }

        }
    };
    /**
     * Same looping as topLeftHandler, for the bottom-right index, file list and view.
     */
    private static Handler bottomRightHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                if (msg.what == 1) {
                    if (bottomRightIndex >= bottomRightFiles.size() - 1) {
                        bottomRightIndex = -1;
                    }
                    bottomRightIndex += 1;
                    bottomRightImage.setImageBitmap(BitmapFactory.decodeFile(bottomRightFiles.get(bottomRightIndex)));
                    bottomRightHandler.removeMessages(1);
                    bottomRightHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception | OutOfMemoryError e) {

            }
        }
    };

    /**
     * Replaces the bottom-center sequence with the files in the directory at path and starts it
     * looping. The view is resized to the first file's pixel size, which createMaterialBitmaps
     * later uses to place this position. An empty directory, an undecodable first file or a view
     * without FrameLayout params throws inside the try, and no new tick is queued.
     */
    public static void loadBottomCenter(String path) {
        try {

            bottomCenterFiles.clear();
            // Reset to -1 so the first tick shows frame 0; clearing first keeps an earlier
            // directory's files from remaining in the list.
            bottomCenterIndex = -1;
            loadBottomCenterFiles(path);

            // Decoded once only to read its dimensions; with an empty list get(0) throws here, and
            // a null bitmap throws on getWidth.
            Bitmap bitmap = BitmapFactory.decodeFile(bottomCenterFiles.get(0));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The cast requires the view to sit in a FrameLayout; the view takes the image's exact
            // pixel size, so a 120x80 PNG gives a 120x80 view.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomCenterImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            bottomCenterImage.setLayoutParams(layoutParams);

            // Starts the loop at once; from then on the Handler reschedules itself.
            bottomCenterHandler.sendEmptyMessage(1);

        } catch (Exception e) {

        }

    }

    /**
     * Same steps as loadBottomCenter, for the bottom-left position.
     */
    public static void loadBottomLeft(String path) {
        try {

            bottomLeftFiles.clear();
            bottomLeftIndex = -1;
            loadBottomLeftFiles(path);

            Bitmap bitmap = BitmapFactory.decodeFile(bottomLeftFiles.get(0));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLeftImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            bottomLeftImage.setLayoutParams(layoutParams);

            bottomLeftHandler.sendEmptyMessage(1);

        } catch (Exception e) {

        }
    }

    /**
     * Same steps as loadBottomCenter, for the top-left position.
     */
    public static void loadTopLeft(String path) {
        try {
            topLeftFiles.clear();
            topLeftIndex = -1;
            loadTopLeftFiles(path);

            Bitmap bitmap = BitmapFactory.decodeFile(topLeftFiles.get(0));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLeftImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            topLeftImage.setLayoutParams(layoutParams);
            topLeftHandler.sendEmptyMessage(1);

        } catch (Exception e) {

        }
    }

    /**
     * Same steps as loadBottomCenter, for the bottom-right position.
     */
    public static void loadBottomRight(String path) {
        try {
            bottomRightFiles.clear();
            bottomRightIndex = -1;
            loadBottomRightFiles(path);

            Bitmap bitmap = BitmapFactory.decodeFile(bottomRightFiles.get(0));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomRightImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            bottomRightImage.setLayoutParams(layoutParams);
            bottomRightHandler.sendEmptyMessage(1);

        } catch (Exception e) {

        }

    }

    /**
     * Same steps as loadBottomCenter, for the top-right position.
     */
    public static void loadTopRight(String path) {
        try {
            topRightFiles.clear();
            topRightIndex = -1;
            loadTopRightFiles(path);

            Bitmap bitmap = BitmapFactory.decodeFile(topRightFiles.get(0));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topRightImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            topRightImage.setLayoutParams(layoutParams);
            topRightHandler.sendEmptyMessage(1);

        } catch (Exception e) {

        }

    }

    /**
     * Same steps as loadBottomCenter, for the top-center position.
     */
    public static void loadTopCenter(String path) {
        try {
            topCenterFiles.clear();
            topCenterIndex = -1;
            loadTopCenterFiles(path);

            Bitmap bitmap = BitmapFactory.decodeFile(topCenterFiles.get(0));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topCenterImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            topCenterImage.setLayoutParams(layoutParams);
            topCenterHandler.sendEmptyMessage(1);

        } catch (Exception e) {

        }
    }

    /**
     * Removes each position's pending tick, which leaves every view on the frame it shows;
     * startAnimations restarts them from frame 0.
     */
    public static void stopAnimations() {
        topLeftHandler.removeMessages(1);
        topCenterHandler.removeMessages(1);
        topRightHandler.removeMessages(1);
        bottomLeftHandler.removeMessages(1);
        bottomCenterHandler.removeMessages(1);
        bottomRightHandler.removeMessages(1);
    }

    // Draws the decoded image at path, skipping files that do not decode to a bitmap.
    private static void drawFile(Canvas canvas, String path, float left, float top) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source != null) {
            // Drawn at its own pixel size with its top-left corner at (left, top); nothing is
            // scaled.
            canvas.drawBitmap(source, left, top, paint);
        }
    }

    // Composes the six position sequences into full-size frames and saves each frame as a PNG.
    public static void createMaterialBitmaps(Context context, int resolution) {

        // Without a container there is no frame size, so the flag is cleared and the previous
        // output lists are left as they were.
        if (container == null) {
            ConfigUtils.sHasAddMaterial = false;
            return;
        }

        // Earlier results are discarded before the new frames are built, so from here on both
        // lists describe only this run.
        bitmaps.clear();
        bitmapPaths.clear();

        // Frames go to the materialPhoto folder under the app-specific external files directory,
        // each named by its frame index.
        String dirPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materialPhoto";
        File dirFile = new File(dirPath);

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else {
            // The existing output directory is emptied before new frames are written, so files from
            // an earlier run do not sit beside the new ones.
            FileUtils.deleteAllInDir(dirPath);
        }

        int topLeftSize = (topLeftFiles.size() > 0 ? topLeftFiles.size() : 0);
        int topCenterSize = (topCenterFiles.size() > 0 ? topCenterFiles.size() : 0);
        int topRightSize = (topRightFiles.size() > 0 ? topRightFiles.size() : 0);
        int bottomLeftSize = (bottomLeftFiles.size() > 0 ? bottomLeftFiles.size() : 0);
        int bottomCenterSize = (bottomCenterFiles.size() > 0 ? bottomCenterFiles.size() : 0);
        int bottomRightSize = (bottomRightFiles.size() > 0 ? bottomRightFiles.size() : 0);
        int[] sizes = new int[]{topLeftSize, topCenterSize, topRightSize, bottomLeftSize, bottomCenterSize, bottomRightSize};
        // The longest sequence sets the frame count; lengths 3, 0, 5, 0, 0 and 2 give 5 frames.
        int maxSize = topLeftSize;
        for (int i = 0; i < 6; i++) {
            if (sizes[i] > maxSize) {
                maxSize = sizes[i];
            }
        }

        // Published before the container-size check, so it holds the new count even when that
        // check returns without producing frames.
        ConfigUtils.sMaterialBitmapSize = maxSize;

        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // A container that has not been laid out reports 0 for width or height; the flag is
        // cleared and no frames are made, although the directory has already been emptied.
        if (containerWidth <= 0 || containerHeight <= 0) {
            ConfigUtils.sHasAddMaterial = false;
            return;
        }

        // When every list is empty, maxSize is 0 and no frames are produced.
        for (int i = 0; i < maxSize; i++) {

            // A new ARGB_8888 bitmap starts fully transparent, so areas no image covers stay clear
            // in the PNG.
            Bitmap bitmap = Bitmap.createBitmap(containerWidth,
                    containerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // Positions are drawn in this fixed order, so where images overlap the later ones
            // cover the earlier ones. The modulo lets a short sequence repeat: with 3 top-left
            // files and 5 frames, frames 3 and 4 reuse top-left files 0 and 1.
            if (topLeftFiles.size() > 0) {
                drawFile(canvas, topLeftFiles.get(i % topLeftFiles.size()), 0, 0);
            }

            if (topCenterFiles.size() > 0) {
                // Centers the view's laid-out width with integer division; a 1080-wide container
                // and a 301-wide view give x = (1080 - 301) / 2 = 389.
                drawFile(canvas, topCenterFiles.get(i % topCenterFiles.size()), (containerWidth - topCenterImage.getWidth()) / 2, 0);
            }

            if (topRightFiles.size() > 0) {
                // Right-aligned: the image's left edge sits at the container width minus the view
                // width.
                drawFile(canvas, topRightFiles.get(i % topRightFiles.size()), containerWidth - topRightImage.getWidth(), 0);
            }

            if (bottomLeftFiles.size() > 0) {
                // Bottom row: y is the container height minus the view height, so the image rests
                // on the bottom edge.
                drawFile(canvas, bottomLeftFiles.get(i % bottomLeftFiles.size()), 0, containerHeight - bottomLeftImage.getHeight());
            }

            if (bottomCenterFiles.size() > 0) {
                drawFile(canvas, bottomCenterFiles.get(i % bottomCenterFiles.size()), (containerWidth - bottomCenterImage.getWidth()) / 2, containerHeight - bottomCenterImage.getHeight());
            }

            if (bottomRightFiles.size() > 0) {
                drawFile(canvas, bottomRightFiles.get(i % bottomRightFiles.size()), containerWidth - bottomRightImage.getWidth(), containerHeight - bottomRightImage.getHeight());
            }

            // The bitmap stays in memory in bitmaps as well as being written to disk, and index i
            // in both lists matches i.png.
            bitmaps.add(bitmap);
            bitmapPaths.add(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materialPhoto" + File.separator + i + ".png");
            // Writes the PNG to the same path just recorded, on the calling thread like the rest
            // of this method.
            ImageUtils.save(bitmap, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materialPhoto" + File.separator + i + ".png", Bitmap.CompressFormat.PNG);

        }

    }


    /**
     * Appends the entries of the directory at path to the bottom-center list, ordered by the
     * integer in each name before its last dot. It does not clear the list; loadBottomCenter does
     * that first. If path is not a readable directory, listFiles returns null, Arrays.asList
     * throws, and the catch leaves the list unchanged.
     */
    public static void loadBottomCenterFiles(String path) {
        try {
            File file = new File(path);
            File[] listFiles = file.listFiles();

            // Sorting the Arrays.asList view reorders the listFiles array itself, which is why the
            // loop below sees the sorted order.
            Collections.sort(Arrays.asList(listFiles), new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    try {
                        String firstName = file.getName();
                        // Strips the extension at the last dot; a name with no dot makes substring
                        // throw, and the catch then returns 1.
                        String firstNameWithoutExtension = firstName.substring(0, firstName.lastIndexOf("."));

                        String secondName = file1.getName();
                        String secondNameWithoutExtension = secondName.substring(0, secondName.lastIndexOf("."));

                        // Comparing numbers rather than text puts 2.png before 10.png; equal
                        // numbers give -1, so this comparator never returns 0.
                        if (Integer.valueOf(firstNameWithoutExtension) > Integer.valueOf(secondNameWithoutExtension)){
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                    catch (Exception e){
                        // A name that is not an integer, such as cover.png, compares as greater
                        // than the other file.
                        return 1;
                    }
                }
            });

            // Absolute paths are stored so the Handlers and composer can decode the files without
            // knowing the directory.
            for (File listFile : listFiles) {
                bottomCenterFiles.add(listFile.getAbsolutePath());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same sorting and appending as loadBottomCenterFiles, into the bottom-left list.
     */
    public static void loadBottomLeftFiles(String path) {
        try {
            File file = new File(path);
            File[] listFiles = file.listFiles();

            Collections.sort(Arrays.asList(listFiles), new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    try {
                        String firstName = file.getName();
                        String firstNameWithoutExtension = firstName.substring(0, firstName.lastIndexOf("."));

                        String secondName = file1.getName();
                        String secondNameWithoutExtension = secondName.substring(0, secondName.lastIndexOf("."));

                        if (Integer.valueOf(firstNameWithoutExtension) > Integer.valueOf(secondNameWithoutExtension)){
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                    catch (Exception e){
                        return 1;
                    }
                }
            });

            for (File listFile : listFiles) {
                bottomLeftFiles.add(listFile.getAbsolutePath());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same sorting and appending as loadBottomCenterFiles, into the top-left list.
     */
    public static void loadTopLeftFiles(String path) {
        try {
            File file = new File(path);
            File[] listFiles = file.listFiles();

            Collections.sort(Arrays.asList(listFiles), new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    try {
                        String firstName = file.getName();
                        String firstNameWithoutExtension = firstName.substring(0, firstName.lastIndexOf("."));

                        String secondName = file1.getName();
                        String secondNameWithoutExtension = secondName.substring(0, secondName.lastIndexOf("."));

                        if (Integer.valueOf(firstNameWithoutExtension) > Integer.valueOf(secondNameWithoutExtension)){
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                    catch (Exception e){
                        return 1;
                    }
                }
            });

            for (File listFile : listFiles) {
                topLeftFiles.add(listFile.getAbsolutePath());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same sorting and appending as loadBottomCenterFiles, into the bottom-right list.
     */
    public static void loadBottomRightFiles(String path) {
        try {
            File file = new File(path);
            File[] listFiles = file.listFiles();

            Collections.sort(Arrays.asList(listFiles), new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    try {
                        String firstName = file.getName();
                        String firstNameWithoutExtension = firstName.substring(0, firstName.lastIndexOf("."));

                        String secondName = file1.getName();
                        String secondNameWithoutExtension = secondName.substring(0, secondName.lastIndexOf("."));

                        if (Integer.valueOf(firstNameWithoutExtension) > Integer.valueOf(secondNameWithoutExtension)){
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                    catch (Exception e){
                        return 1;
                    }
                }
            });

            for (File listFile : listFiles) {
                bottomRightFiles.add(listFile.getAbsolutePath());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same sorting and appending as loadBottomCenterFiles, into the top-right list.
     */
    public static void loadTopRightFiles(String path) {
        try {
            File file = new File(path);
            File[] listFiles = file.listFiles();

            Collections.sort(Arrays.asList(listFiles), new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    try {
                        String firstName = file.getName();
                        String firstNameWithoutExtension = firstName.substring(0, firstName.lastIndexOf("."));

                        String secondName = file1.getName();
                        String secondNameWithoutExtension = secondName.substring(0, secondName.lastIndexOf("."));

                        if (Integer.valueOf(firstNameWithoutExtension) > Integer.valueOf(secondNameWithoutExtension)){
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                    catch (Exception e){
                        return 1;
                    }
                }
            });

            for (File listFile : listFiles) {
                topRightFiles.add(listFile.getAbsolutePath());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same sorting and appending as loadBottomCenterFiles, into the top-center list.
     */
    public static void loadTopCenterFiles(String path) {

        try {
            File file = new File(path);
            File[] listFiles = file.listFiles();
            Collections.sort(Arrays.asList(listFiles), new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    try {
                        String firstName = file.getName();
                        String firstNameWithoutExtension = firstName.substring(0, firstName.lastIndexOf("."));

                        String secondName = file1.getName();
                        String secondNameWithoutExtension = secondName.substring(0, secondName.lastIndexOf("."));

                        if (Integer.valueOf(firstNameWithoutExtension) > Integer.valueOf(secondNameWithoutExtension)){
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                    catch (Exception e){
                        return 1;
                    }
                }
            });
            for (File listFile : listFiles) {
                topCenterFiles.add(listFile.getAbsolutePath());
            }
        } catch (Exception e) {

        }

    }


    /**
     * Restarts each non-empty sequence from frame 0 by resetting its index and sending an
     * immediate tick; positions with no files are left untouched.
     */
    public static void startAnimations() {

        if (topLeftFiles.size() > 0) {
            topLeftIndex = -1;
            topLeftHandler.sendEmptyMessage(1);
        }

        if (topCenterFiles.size() > 0) {
            topCenterIndex = -1;
            topCenterHandler.sendEmptyMessage(1);
        }

        if (topRightFiles.size() > 0) {
            topRightIndex = -1;
            topRightHandler.sendEmptyMessage(1);
        }

        if (bottomLeftFiles.size() > 0) {
            bottomLeftIndex = -1;
            bottomLeftHandler.sendEmptyMessage(1);
        }

        if (bottomCenterFiles.size() > 0) {
            bottomCenterIndex = -1;
            bottomCenterHandler.sendEmptyMessage(1);
        }

        if (bottomRightFiles.size() > 0) {
            bottomRightIndex = -1;
            bottomRightHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Must be set before loadBottomCenter, which resizes this view, and before composing, which
     * reads its laid-out size.
     */
    public static void setBottomCenterImage(ImageView imageView) {
        bottomCenterImage = imageView;
    }

    public static void setBottomLeftImage(ImageView imageView) {
        bottomLeftImage = imageView;
    }

    public static void setTopLeftImage(ImageView imageView) {
        topLeftImage = imageView;
    }

    /**
     * The container's laid-out size becomes the frame size in createMaterialBitmaps; until it is
     * set, that method returns early.
     */
    public static void setContainer(FrameLayout frameLayout) {
        container = frameLayout;
    }

    public static void setBottomRightImage(ImageView imageView) {
        bottomRightImage = imageView;
    }

    public static void setTopRightImage(ImageView imageView) {
        topRightImage = imageView;
    }

    public static void setTopCenterImage(ImageView imageView) {
        topCenterImage = imageView;
    }

}
