/*
 * Animates sticker image sequences at seven fixed spots (top-left, top-center, top-right,
 * bottom-left, bottom-center, bottom-right, center) over a FrameLayout, and composes them into
 * full-size frame images. Each spot has its own path list, ImageView, index and Handler. A start
 * method fills the list from a directory, sizes the view to the first image and posts a tick. The
 * handler then shows the next frame and reposts itself every 130 ms. All state is static and
 * shared, so the container and views must be set through the setters before any start or compose
 * call; composeFrames later reads the same lists and view sizes to bake every spot into PNG files.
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
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 动态贴纸工具类
 */
public class FrameUtils {
    /**
     * Composite bitmaps built by composeFrames, one per frame index. Each call clears the list and
     * refills it in index order, so entry n matches entry n of framePaths.
     */
    public static ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    /**
     * Saved file path of each composite, in the same order as frameBitmaps; entry n ends in
     * framePhoto/n.png under the app's external files directory.
     */
    public static ArrayList<String> framePaths = new ArrayList<>();

    /**
     * Frame paths for each spot, in ascending numeric file-name order as loaded by the load
     * methods. An empty list marks the spot as unused, and both startAll and composeFrames skip
     * it.
     */
    private static List<String> topLeftPaths = new ArrayList<>();
    private static List<String> topCenterPaths = new ArrayList<>();
    private static List<String> topRightPaths = new ArrayList<>();
    private static List<String> bottomLeftPaths = new ArrayList<>();
    private static List<String> bottomCenterPaths = new ArrayList<>();
    private static List<String> bottomRightPaths = new ArrayList<>();
    private static List<String> centerPaths = new ArrayList<>();

    /**
     * One paint shared by every drawFrame call, with bitmap filtering and dithering on.
     */
    private static Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Its measured width and height set the size of every composite bitmap, so it must be laid out
     * before composeFrames runs.
     */
    private static FrameLayout container;
    /**
     * Views that show the live animation. The start methods resize them to the first image, the
     * handlers swap their bitmaps, and composeFrames reads their current size to place each
     * sticker.
     */
    private static ImageView topLeftView;
    private static ImageView topCenterView;
    private static ImageView topRightView;
    private static ImageView bottomLeftView;
    private static ImageView bottomCenterView;
    private static ImageView bottomRightView;
    private static ImageView centerView;

    /**
     * Index of the frame now shown at each spot; -1 means the next tick shows frame 0.
     */
    private static int topLeftIndex;
    private static int topCenterIndex;
    private static int topRightIndex;
    private static int bottomLeftIndex;
    private static int bottomCenterIndex;
    private static int bottomRightIndex;
    private static int centerIndex;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first initializes
     * this class, so that thread needs a looper, such as the main thread. Each tick of message 1
     * advances the top-left frame and schedules the next one.
     */
    private static Handler topLeftHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any exception or OutOfMemoryError thrown while decoding is swallowed before the
            // repost runs, so the top-left loop stops at that point.
            try {
                if (msg.what == 1) {
                    // Wraps at the last frame. With 3 paths, index 2 becomes -1 and the increment
                    // gives 0. With an empty list, size - 1 is -1, so get(0) throws and the loop
                    // ends in the catch.
                    if (topLeftIndex >= topLeftPaths.size() - 1) {
                        topLeftIndex = -1;
                    }
                    topLeftIndex++;
                    // Each tick decodes the image again from disk instead of caching it.
                    topLeftView.setImageBitmap(BitmapFactory.decodeFile(topLeftPaths.get(topLeftIndex)));
                    // Dropping any pending tick before posting keeps exactly one tick queued.
                    // Without it, a second start while running would double the frame rate.
                    topLeftHandler.removeMessages(1);
                    topLeftHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    };

    /**
     * Same 130 ms cycle as topLeftHandler, driving topCenterPaths into topCenterView with
     * topCenterIndex.
     */
    private static Handler topCenterHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    // Same wraparound as the top-left case: after the last path the index returns
                    // to 0.
                    if (topCenterIndex >= topCenterPaths.size() - 1) {
                        topCenterIndex = -1;
                    }
                    topCenterIndex++;
                    topCenterView.setImageBitmap(BitmapFactory.decodeFile(topCenterPaths.get(topCenterIndex)));
                    topCenterHandler.removeMessages(1);
                    topCenterHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    };

    /**
     * Same 130 ms cycle as topLeftHandler, for the top-right list, view and index.
     */
    private static Handler topRightHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (topRightIndex >= topRightPaths.size() - 1) {
                        topRightIndex = -1;
                    }
                    topRightIndex++;
                    topRightView.setImageBitmap(BitmapFactory.decodeFile(topRightPaths.get(topRightIndex)));
                    topRightHandler.removeMessages(1);
                    topRightHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    };

    /**
     * Same 130 ms cycle as topLeftHandler, for the bottom-left list, view and index.
     */
    private static Handler bottomLeftHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (bottomLeftIndex >= bottomLeftPaths.size() - 1) {
                        bottomLeftIndex = -1;
                    }
                    bottomLeftIndex++;
                    bottomLeftView.setImageBitmap(BitmapFactory.decodeFile(bottomLeftPaths.get(bottomLeftIndex)));
                    bottomLeftHandler.removeMessages(1);
                    bottomLeftHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    };

    /**
     * Same 130 ms cycle as topLeftHandler, for the bottom-center list, view and index.
     */
    private static Handler bottomCenterHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (bottomCenterIndex >= bottomCenterPaths.size() - 1) {
                        bottomCenterIndex = -1;
                    }
                    bottomCenterIndex++;
                    bottomCenterView.setImageBitmap(BitmapFactory.decodeFile(bottomCenterPaths.get(bottomCenterIndex)));
                    bottomCenterHandler.removeMessages(1);
                    bottomCenterHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    };

    /**
     * Same 130 ms cycle as topLeftHandler, for the bottom-right list, view and index.
     */
    private static Handler bottomRightHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (bottomRightIndex >= bottomRightPaths.size() - 1) {
                        bottomRightIndex = -1;
                    }
                    bottomRightIndex++;
                    bottomRightView.setImageBitmap(BitmapFactory.decodeFile(bottomRightPaths.get(bottomRightIndex)));
                    bottomRightHandler.removeMessages(1);
                    bottomRightHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    };

    /**
     * Same 130 ms cycle as topLeftHandler, for the center list, view and index.
     */
    private static Handler centerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (centerIndex >= centerPaths.size() - 1) {
                        centerIndex = -1;
                    }
                    centerIndex++;
                    // A file that fails to decode gives a null bitmap, which clears the view for
                    // that tick; the loop still continues.
                    centerView.setImageBitmap(BitmapFactory.decodeFile(centerPaths.get(centerIndex)));
                    centerHandler.removeMessages(1);
                    centerHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    };

    /**
     * Stores the container statically for composeFrames. It has to be set before composing, or
     * composeFrames returns early.
     */
    public static void setContainer(FrameLayout container) {
        FrameUtils.container = container;
    }

    /**
     * Every view setter must run before its spot's start method and before composeFrames, since
     * both read the stored view's layout params or size.
     */
    public static void setTopLeftView(ImageView topLeftView) {
        FrameUtils.topLeftView = topLeftView;
    }

    public static void setTopCenterView(ImageView topCenterView) {
        FrameUtils.topCenterView = topCenterView;
    }

    public static void setTopRightView(ImageView topRightView) {
        FrameUtils.topRightView = topRightView;
    }

    public static void setBottomLeftView(ImageView bottomLeftView) {
        FrameUtils.bottomLeftView = bottomLeftView;
    }

    public static void setBottomCenterView(ImageView bottomCenterView) {
        FrameUtils.bottomCenterView = bottomCenterView;
    }

    public static void setBottomRightView(ImageView bottomRightView) {
        FrameUtils.bottomRightView = bottomRightView;
    }

    public static void setCenterView(ImageView centerView) {
        FrameUtils.centerView = centerView;
    }

    /**
     * Restarts each spot that has paths from frame 0 without reloading files or touching layout.
     * If a loop is already running, the immediate message is handled first and removes the pending
     * delayed tick, so one loop remains per spot.
     */
    public static void startAll() {
        if (topLeftPaths.size() > 0) {
            topLeftIndex = -1;
            topLeftHandler.sendEmptyMessage(1);
        }
        if (topCenterPaths.size() > 0) {
            topCenterIndex = -1;
            topCenterHandler.sendEmptyMessage(1);
        }
        if (topRightPaths.size() > 0) {
            topRightIndex = -1;
            topRightHandler.sendEmptyMessage(1);
        }
        if (bottomLeftPaths.size() > 0) {
            bottomLeftIndex = -1;
            bottomLeftHandler.sendEmptyMessage(1);
        }
        if (bottomCenterPaths.size() > 0) {
            bottomCenterIndex = -1;
            bottomCenterHandler.sendEmptyMessage(1);
        }
        if (bottomRightPaths.size() > 0) {
            bottomRightIndex = -1;
            bottomRightHandler.sendEmptyMessage(1);
        }
        if (centerPaths.size() > 0) {
            centerIndex = -1;
            centerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds the composite frames and records their count in ConfigUtils.sFrameBitmapSize. If the
     * container is missing or not yet measured, it clears ConfigUtils.sHasAddFrame and returns.
     * When the container is missing, the earlier frameBitmaps and framePaths are left as they
     * were.
     */
    public static void composeFrames(Context context, int duration) {
        if (container == null) {
            ConfigUtils.sHasAddFrame = false;
            return;
        }
        // Drops the previous results first, so the lists only hold this call's frames.
        frameBitmaps.clear();
        framePaths.clear();
        //生成帧缓存文件夹
        String parentPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "framePhoto";
        File fileDir = new File(parentPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        } else {
            FileUtils.deleteAllInDir(parentPath);
        }
        // Number of frames at each spot, with 0 for unused spots.
        int[] size = {topLeftPaths.size() > 0 ? topLeftPaths.size() : 0,
                topCenterPaths.size() > 0 ? topCenterPaths.size() : 0,
                topRightPaths.size() > 0 ? topRightPaths.size() : 0,
                bottomLeftPaths.size() > 0 ? bottomLeftPaths.size() : 0,
                bottomCenterPaths.size() > 0 ? bottomCenterPaths.size() : 0,
                bottomRightPaths.size() > 0 ? bottomRightPaths.size() : 0,
                centerPaths.size() > 0 ? centerPaths.size() : 0};
        // The composite length is the longest sequence. For counts 0, 4, 0, 0, 6, 0, 0 it is 6,
        // and shorter spots repeat through index modulo their own count.
        int frames = size[0];
        for (int i = 0; i < size.length; i++) {
            if (size[i] > frames) {
                frames = size[i];
            }
        }

        // Set before the size check, so the count is stored even when the container turns out to
        // be unmeasured.
        ConfigUtils.sFrameBitmapSize = frames;
        int width = container.getWidth();
        int height = container.getHeight();
        // An unmeasured container would make Bitmap.createBitmap throw on a zero size, so this
        // check stops first.
        if (width <= 0 || height <= 0) {
            ConfigUtils.sHasAddFrame = false;
            return;
        }
        // Each pass allocates a full container-size ARGB_8888 bitmap at 4 bytes per pixel, about
        // 8.3 MB for 1080x1920, and keeps it in frameBitmaps.
        for (int index = 0; index < frames; index++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (topLeftPaths.size() > 0) {
                // Modulo loops shorter sequences. With 4 top-left frames, composite indexes 0 to 5
                // draw frames 0, 1, 2, 3, 0, 1.
                int i = index % topLeftPaths.size();
                // A 10dp inset from the left and top edges, matching the margins set in
                // startTopLeft.
                drawFrame(canvas, topLeftPaths.get(i), ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(10.0F));
            }
            if (topCenterPaths.size() > 0) {
                int i = index % topCenterPaths.size();
                // Centered horizontally using the view's current width, which startTopCenter set
                // to the first image's width. For a 1080-wide container and a 300-wide view, x is
                // 390.
                drawFrame(canvas, topCenterPaths.get(i), (width - topCenterView.getWidth()) / 2, ConvertUtils.dp2px(10.0F));
            }
            if (topRightPaths.size() > 0) {
                int i = index % topRightPaths.size();
                // Right-aligned: container width minus view width minus a 10dp inset.
                drawFrame(canvas, topRightPaths.get(i), width - topRightView.getWidth() - ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(10.0F));
            }

            if (bottomLeftPaths.size() > 0) {
                int i = index % bottomLeftPaths.size();
                // Bottom-aligned: container height minus view height minus a 10dp inset.
                drawFrame(canvas, bottomLeftPaths.get(i), ConvertUtils.dp2px(10.0F), height - bottomLeftView.getHeight() - ConvertUtils.dp2px(10.0F));
            }

            if (bottomCenterPaths.size() > 0) {
                int i = index % bottomCenterPaths.size();
                // Centered horizontally like the top-center sticker, and placed 10dp above the
                // bottom edge.
                drawFrame(canvas, bottomCenterPaths.get(i), (width - bottomCenterView.getWidth()) / 2, height - bottomCenterView.getHeight() - ConvertUtils.dp2px(10.0F));
            }

            if (bottomRightPaths.size() > 0) {
                int i = index % bottomRightPaths.size();
                // Right and bottom insets of 10dp, each measured from the far edge minus the
                // view's size.
                drawFrame(canvas, bottomRightPaths.get(i), width - bottomRightView.getWidth() - ConvertUtils.dp2px(10.0F), height - bottomRightView.getHeight() - ConvertUtils.dp2px(10.0F));
            }

            if (centerPaths.size() > 0) {
                int i = index % centerPaths.size();
                // Centered on both axes. For a 1080x1920 container and a 200x200 view, the sticker
                // lands at 440, 860.
                drawFrame(canvas, centerPaths.get(i), (width - centerView.getWidth()) / 2, (height - centerView.getHeight()) / 2);
            }
            frameBitmaps.add(bitmap);
            // Recorded path is the same string that the next line saves to, so framePaths[index]
            // names the PNG of frameBitmaps[index].
            framePaths.add(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "framePhoto" + File.separator + index + ".png");
            // Writes the composite as PNG, which keeps the alpha channel of the transparent
            // background.
            ImageUtils.save(bitmap, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "framePhoto" + File.separator + index + ".png", Bitmap.CompressFormat.PNG);
        }
    }

    /**
     * Decodes the image at its original pixel size and draws it unscaled at left and top, in
     * canvas pixels. A file that cannot be decoded gives null and is left out of that composite.
     */
    private static void drawFrame(Canvas canvas, String path, float left, float top) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame != null) {
            canvas.drawBitmap(frame, left, top, framePaint);
        }
    }

    /**
     * Replaces the top-left sequence with the numbered images in dic and restarts it from frame 0.
     * The view is sized to the first image in pixels with 10dp left and top margins, and then the
     * first tick is posted. If the directory is missing or empty, get(0) throws and is swallowed,
     * so the view keeps its old layout and nothing animates.
     */
    public static void startTopLeft(String dic) {
        //加载文件
        try {
            topLeftPaths.clear();
            topLeftIndex = -1;
            loadTopLeftFiles(dic);
            // The first image is decoded here only to read its size.
            Bitmap bitmap = BitmapFactory.decodeFile(topLeftPaths.get(0));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLeftView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.leftMargin = ConvertUtils.dp2px(10.0F);
            layoutParams.topMargin = ConvertUtils.dp2px(10.0F);
            topLeftView.setLayoutParams(layoutParams);

            // An immediate tick shows frame 0. If a loop was already running, the handler's
            // removeMessages leaves only this new loop.
            topLeftHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }

    /**
     * Same flow as startTopLeft for the top-center spot. It sets only size and top margin;
     * horizontal placement comes from the view's existing layout params.
     */
    public static void startTopCenter(String dic) {
        //加载文件
        try {
            topCenterPaths.clear();
            topCenterIndex = -1;
            loadTopCenterFiles(dic);
            Bitmap bitmap = BitmapFactory.decodeFile(topCenterPaths.get(0));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topCenterView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.topMargin = ConvertUtils.dp2px(10.0F);
            topCenterView.setLayoutParams(layoutParams);
            topCenterHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }

    /**
     * Same flow as startTopLeft for the top-right spot, with 10dp right and top margins.
     */
    public static void startTopRight(String dic) {
        //加载文件
        try {
            topRightPaths.clear();
            topRightIndex = -1;
            loadTopRightFiles(dic);
            Bitmap bitmap = BitmapFactory.decodeFile(topRightPaths.get(0));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) topRightView.getLayoutParams();
            layout.width = w;
            layout.height = h;
            layout.rightMargin = ConvertUtils.dp2px(10.0F);
            layout.topMargin = ConvertUtils.dp2px(10.0F);
            topRightView.setLayoutParams(layout);
            topRightHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }

    /**
     * Same flow as startTopLeft for the bottom-left spot, with 10dp left and bottom margins.
     */
    public static void startBottomLeft(String dic) {
        //加载文件
        try {
            bottomLeftPaths.clear();
            bottomLeftIndex = -1;
            loadBottomLeftFiles(dic);
            Bitmap bitmap = BitmapFactory.decodeFile(bottomLeftPaths.get(0));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLeftView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.leftMargin = ConvertUtils.dp2px(10.0F);
            layoutParams.bottomMargin = ConvertUtils.dp2px(10.0F);
            bottomLeftView.setLayoutParams(layoutParams);

            bottomLeftHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }


    /**
     * Same flow as startTopLeft for the bottom-center spot. It sets size and a 10dp bottom margin
     * and keeps the view's other layout params.
     */
    public static void startBottomCenter(String dic) {
        //加载文件
        try {
            bottomCenterPaths.clear();
            bottomCenterIndex = -1;
            loadBottomCenterFiles(dic);
            Bitmap bitmap = BitmapFactory.decodeFile(bottomCenterPaths.get(0));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomCenterView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.bottomMargin = ConvertUtils.dp2px(10.0F);
            bottomCenterView.setLayoutParams(layoutParams);
            bottomCenterHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }

    /**
     * Same flow as startTopLeft for the bottom-right spot, with 10dp right and bottom margins.
     */
    public static void startBottomRight(String dic) {
        //加载文件
        try {
            bottomRightPaths.clear();
            bottomRightIndex = -1;
            loadBottomRightFiles(dic);
            Bitmap bitmap = BitmapFactory.decodeFile(bottomRightPaths.get(0));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomRightView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.rightMargin = ConvertUtils.dp2px(10.0F);
            layoutParams.bottomMargin = ConvertUtils.dp2px(10.0F);
            bottomRightView.setLayoutParams(layoutParams);
            bottomRightHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }


    /**
     * Same flow as startTopLeft for the center spot. Only the size is changed; no margins are set.
     */
    public static void startCenter(String dic) {
        //加载文件
        try {
            centerPaths.clear();
            centerIndex = -1;
            loadCenterFiles(dic);
            Bitmap bitmap = BitmapFactory.decodeFile(centerPaths.get(0));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            centerView.setLayoutParams(layoutParams);

            centerHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }

    /**
     * Cancels the pending tick of every spot, so each loop halts and its view keeps the last frame
     * shown. Lists and indexes are kept, and startAll resumes from frame 0.
     */
    public static void stopAll() {

        topLeftHandler.removeMessages(1);
        topCenterHandler.removeMessages(1);
        topRightHandler.removeMessages(1);
        bottomLeftHandler.removeMessages(1);
        bottomCenterHandler.removeMessages(1);
        bottomRightHandler.removeMessages(1);
        centerHandler.removeMessages(1);

    }

    /**
     * Appends the files in path to topLeftPaths in numeric name order; callers clear the list
     * first. If the path is not a readable directory, listFiles gives null, the exception is
     * swallowed and the list stays unchanged.
     */
    public static void loadTopLeftFiles(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            // Arrays.asList is backed by the array, so sorting it reorders files itself, and the
            // loop below reads the sorted order. Ordering by number puts 2.png before 10.png,
            // unlike plain string order.
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Compares the integer stems before the last dot. A name with no dot, or a
                    // stem that is not an integer, throws and makes the comparison return 1.
                    int x1 = 0;
                    int x2 = 0;
                    try {
                        String nameNum1 = file1.getName().substring(
                                0,
                                file1.getName().lastIndexOf("."));
                        String nameNum2 = file2.getName().substring(
                                0,
                                file2.getName().lastIndexOf("."));
                        x1 = Integer.valueOf(nameNum1);
                        x2 = Integer.valueOf(nameNum2);

                    } catch (Exception e) {
                        return 1;
                    }
                    return (x1 > x2) ? 1 : -1;
                }
            });

            // Absolute paths are stored, so the handlers and composeFrames can decode them without
            // the directory.
            for (File file : files) {
                topLeftPaths.add(file.getAbsolutePath());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same numeric loading as loadTopLeftFiles, appending to topCenterPaths.
     */
    public static void loadTopCenterFiles(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    int x1 = 0;
                    int x2 = 0;
                    try {
                        String nameNum1 = file1.getName().substring(
                                0,
                                file1.getName().lastIndexOf("."));
                        String nameNum2 = file2.getName().substring(
                                0,
                                file2.getName().lastIndexOf("."));
                        x1 = Integer.valueOf(nameNum1);
                        x2 = Integer.valueOf(nameNum2);

                    } catch (Exception e) {
                        return 1;
                    }
                    return (x1 > x2) ? 1 : -1;
                }
            });

            for (File file : files) {
                topCenterPaths.add(file.getAbsolutePath());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same numeric loading as loadTopLeftFiles, appending to topRightPaths.
     */
    public static void loadTopRightFiles(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    int x1 = 0;
                    int x2 = 0;
                    try {
                        String nameNum1 = file1.getName().substring(
                                0,
                                file1.getName().lastIndexOf("."));
                        String nameNum2 = file2.getName().substring(
                                0,
                                file2.getName().lastIndexOf("."));
                        x1 = Integer.valueOf(nameNum1);
                        x2 = Integer.valueOf(nameNum2);

                    } catch (Exception e) {
                        return 1;
                    }
                    return (x1 > x2) ? 1 : -1;
                }
            });

            for (File file : files) {
                topRightPaths.add(file.getAbsolutePath());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same numeric loading as loadTopLeftFiles, appending to bottomLeftPaths.
     */
    public static void loadBottomLeftFiles(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    int x1 = 0;
                    int x2 = 0;
                    try {
                        String nameNum1 = file1.getName().substring(
                                0,
                                file1.getName().lastIndexOf("."));
                        String nameNum2 = file2.getName().substring(
                                0,
                                file2.getName().lastIndexOf("."));
                        x1 = Integer.valueOf(nameNum1);
                        x2 = Integer.valueOf(nameNum2);

                    } catch (Exception e) {
                        return 1;
                    }
                    return (x1 > x2) ? 1 : -1;
                }
            });

            for (File file : files) {
                bottomLeftPaths.add(file.getAbsolutePath());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same numeric loading as loadTopLeftFiles, appending to bottomCenterPaths.
     */
    public static void loadBottomCenterFiles(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    int x1 = 0;
                    int x2 = 0;
                    try {
                        String nameNum1 = file1.getName().substring(
                                0,
                                file1.getName().lastIndexOf("."));
                        String nameNum2 = file2.getName().substring(
                                0,
                                file2.getName().lastIndexOf("."));
                        x1 = Integer.valueOf(nameNum1);
                        x2 = Integer.valueOf(nameNum2);

                    } catch (Exception e) {
                        return 1;
                    }
                    return (x1 > x2) ? 1 : -1;
                }
            });

            for (File file : files) {
                bottomCenterPaths.add(file.getAbsolutePath());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same numeric loading as loadTopLeftFiles, appending to bottomRightPaths.
     */
    public static void loadBottomRightFiles(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    int x1 = 0;
                    int x2 = 0;
                    try {
                        String nameNum1 = file1.getName().substring(
                                0,
                                file1.getName().lastIndexOf("."));
                        String nameNum2 = file2.getName().substring(
                                0,
                                file2.getName().lastIndexOf("."));
                        x1 = Integer.valueOf(nameNum1);
                        x2 = Integer.valueOf(nameNum2);

                    } catch (Exception e) {
                        return 1;
                    }
                    return (x1 > x2) ? 1 : -1;
                }
            });

            for (File file : files) {
                bottomRightPaths.add(file.getAbsolutePath());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same numeric loading as loadTopLeftFiles, appending to centerPaths.
     */
    public static void loadCenterFiles(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            // Sorting in place through the list view puts files in the order that startCenter and
            // composeFrames later read.
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    int x1 = 0;
                    int x2 = 0;
                    try {
                        String nameNum1 = file1.getName().substring(
                                0,
                                file1.getName().lastIndexOf("."));
                        String nameNum2 = file2.getName().substring(
                                0,
                                file2.getName().lastIndexOf("."));
                        x1 = Integer.valueOf(nameNum1);
                        x2 = Integer.valueOf(nameNum2);

                    } catch (Exception e) {
                        return 1;
                    }
                    return (x1 > x2) ? 1 : -1;
                }
            });

            for (File file : files) {
                centerPaths.add(file.getAbsolutePath());
            }

        } catch (Exception e) {
        }
    }
}
