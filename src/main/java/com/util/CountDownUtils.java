/*
 * Plays a directory of numbered countdown frames in an ImageView sized to the first frame, and
 * renders each frame centered into container-sized PNG files. loadCountDownPhotoPaths fills a
 * shared sorted path list read by the 130 ms handler loop and by generateCountDownBitmaps, so
 * startCountDown must run first, with the view and container already set. Generation fills
 * countDownBitmaps and countDownBitmapPaths in parallel, index i holding the bitmap and the path
 * of i.png.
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

public class CountDownUtils {
    public static ArrayList<Bitmap> countDownBitmaps = new ArrayList<>();

    public static ArrayList<String> countDownBitmapPaths = new ArrayList<String>();

    /**
     * Absolute frame paths in numeric file-name order; only startCountDown clears it, so calling
     * loadCountDownPhotoPaths again appends duplicates.
     */
    private static List<String> countDownPhotoPaths = new ArrayList<>();

    private static Paint countDownPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private static FrameLayout countDownFrameLayout;
    private static ImageView countDownImageView;

    /**
     * Index of the frame last shown; -1 means the next tick shows frame 0.
     */
    private static int countDownIndex;

    // Shows the next frame in a loop and schedules the following one
    private static Handler countDownHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                if (msg.what == 1) {
                    // With 4 paths, index 3 reaches size-1, resets to -1, and the increment wraps
                    // to frame 0. With no paths, get(0) throws and the catch ends the loop, since
                    // rescheduling comes after the frame is set.
                    if (countDownIndex >= countDownPhotoPaths.size() - 1) {
                        countDownIndex = -1;
                    }
                    countDownIndex++;
                    countDownImageView.setImageBitmap(
                            BitmapFactory.decodeFile(countDownPhotoPaths.get(countDownIndex)));
                    // Removing any pending tick first keeps one 130 ms chain alive even if an
                    // extra message was posted.
                    countDownHandler.removeMessages(1);
                    countDownHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError o) {
            }
        }
    };

    public static void startCountDown(String fileDir) {
        try {
            countDownPhotoPaths.clear();
            countDownIndex = -1;
            loadCountDownPhotoPaths(fileDir);
            // The first frame's pixel size becomes the view's layout size; with no files get(0)
            // throws, and with an undecodable file the null bitmap throws, so the catch returns
            // before the loop is posted.
            Bitmap bitmap = BitmapFactory.decodeFile(countDownPhotoPaths.get(0));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) countDownImageView.getLayoutParams();
            params.width = width;
            params.height = height;
            countDownImageView.setLayoutParams(params);
            countDownHandler.sendEmptyMessage(1);
        } catch (Exception e) {

        }
    }

    public static void stopCountDown() {
        countDownHandler.removeMessages(1);
    }

    public static void generateCountDownBitmaps(Context context, int count) {
        if (countDownFrameLayout == null) {
            ConfigUtils.sHasAddCountDown = false;
            return;
        }
        countDownBitmaps.clear();
        countDownBitmapPaths.clear();
        String dir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "countDownPhoto";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            FileUtils.deleteFilesInDir(dir);
        }
        int size = countDownPhotoPaths.size();
        ConfigUtils.sCountDownBitmapSize = size;
        int width = countDownFrameLayout.getWidth();
        int height = countDownFrameLayout.getHeight();

        // An unmeasured container reports 0, so generation must run after layout; by this point
        // the folder is already emptied and the lists cleared.
        if (width <= 0 || height <= 0) {
            ConfigUtils.sHasAddCountDown = false;
            return;
        }

        for (int i = 0; i < size; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (countDownPhotoPaths.size() > 0) {
                Bitmap originBitmap = BitmapFactory.decodeFile(countDownPhotoPaths.get(i % countDownPhotoPaths.size()));
                if (originBitmap != null) {
                    // Frames are drawn at their own pixel size, offset by half the gap between
                    // container and view: a 1080x1920 container and a 300x300 view give (390,
                    // 810). The view's size comes from startCountDown, so the frame is centered
                    // once that layout has been applied.
                    canvas.drawBitmap(originBitmap, (width - countDownImageView.getWidth()) / 2, (height - countDownImageView.getHeight()) / 2, countDownPaint);
                }
            }
            countDownBitmaps.add(bitmap);
            countDownBitmapPaths.add(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "countDownPhoto" + File.separator + i + ".png");
            ImageUtils.save(bitmap, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "countDownPhoto" + File.separator + i + ".png", Bitmap.CompressFormat.PNG);
        }

    }



    public static void loadCountDownPhotoPaths(String fileDir) {
        try {
            File targetDir = new File(fileDir);
            File[] files = targetDir.listFiles();
            // Sorting the Arrays.asList view reorders the files array in place, so 2.png comes
            // before 10.png; unparsable names compare as greater. A missing directory gives a null
            // array, the sort throws, and the catch leaves the list as it was.
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    try {
                        int index1 = Integer.valueOf(
                                file1.getName().substring(0, file1.getName().lastIndexOf("."))
                        );
                        int index2 = Integer.valueOf(
                                file2.getName().substring(0, file2.getName().lastIndexOf("."))
                        );

                        if (index1 > index2) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } catch (Exception e) {
                        return 1;
                    }
                }
            });
            for (File file : files) {
                countDownPhotoPaths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
        }
    }

    public static void resumeCountDown() {
        if (countDownPhotoPaths.size() > 0) {
            countDownIndex = -1;
            countDownHandler.sendEmptyMessage(1);
        }
    }

    public static void setCountDownFrameLayout(FrameLayout layout) {
        countDownFrameLayout = layout;
    }

    public static void setCountDownImageView(ImageView imageView) {
        countDownImageView = imageView;
    }
}
