/*
 * Loops a directory of numbered image frames in an ImageView and renders the same frames into
 * container-sized PNG files. loadBlendPhotoPaths fills a shared sorted path list that both the 130
 * ms handler loop and generateBlendBitmaps read, so a start must precede generation or resume.
 * Generation fills blendBitmaps and blendBitmapPaths in parallel, index i holding the bitmap and
 * the path of i.png.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class BlendUtils {
    public static ArrayList<Bitmap> blendBitmaps = new ArrayList<>();

    public static ArrayList<String> blendBitmapPaths = new ArrayList<String>();

    /**
     * Absolute frame paths in numeric file-name order; only startBlend clears it, so a direct call
     * to loadBlendPhotoPaths appends to what is already there.
     */
    private static List<String> blendPhotoPaths = new ArrayList<>();

    private static Paint blendPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private static FrameLayout blendFrameLayout;
    private static ImageView blendImageView;


    private static int blendIndex;

    // Shows the next frame in a loop and schedules the following one
    private static Handler blendHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                // With 3 paths, index 2 reaches size-1, resets to -1, and the increment shows
                // frame 0 again. With no paths, get(0) throws and the catch ends the loop, because
                // the next tick is posted only after a frame is shown.
                if (msg.what == 1) {
                    if (blendIndex >= blendPhotoPaths.size() - 1) {
                        blendIndex = -1;
                    }
                    blendIndex++;
                    blendImageView.setImageBitmap(
                            BitmapFactory.decodeFile(blendPhotoPaths.get(blendIndex)));
                    // Dropping any pending tick before posting the next keeps a single 130 ms
                    // chain, even when start or resume posts an extra message while the loop is
                    // running.
                    blendHandler.removeMessages(1);
                    blendHandler.sendEmptyMessageDelayed(1, 130);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError o) {
            }
        }
    };

    public static void startBlend(String fileDir) {
        try {
            blendPhotoPaths.clear();
            blendIndex = -1;
            loadBlendPhotoPaths(fileDir);
            blendHandler.sendEmptyMessage(1);
        } catch (Exception e) {
        }
    }

    public static void stopBlend() {
        blendHandler.removeMessages(1);
    }

    public static void generateBlendBitmaps(Context context, int count) {
        if (blendFrameLayout == null) {
            ConfigUtils.sHasAddBlend = false;
            return;
        }
        blendBitmaps.clear();
        blendBitmapPaths.clear();
        String dir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "blendPhoto";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            FileUtils.deleteFilesInDir(dir);
        }
        int size = blendPhotoPaths.size();
        ConfigUtils.sBlendBitmapSize = size;
        int width = blendFrameLayout.getWidth();
        int height = blendFrameLayout.getHeight();

        // A container that has not been measured reports 0, so generation must run after layout;
        // otherwise the folder has already been emptied and the lists cleared, leaving no frames.
        if (width <= 0 || height <= 0) {
            ConfigUtils.sHasAddBlend = false;
            return;
        }

        for (int i = 0; i < size; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (blendPhotoPaths.size() > 0) {
                Bitmap originBitmap = BitmapFactory.decodeFile(blendPhotoPaths.get(i % blendPhotoPaths.size()));
                if (originBitmap != null) {
                    // The destination Rect stretches each frame to fill the whole container,
                    // whatever its aspect ratio; a frame that fails to decode leaves a transparent
                    // bitmap, which is still stored and saved.
                    canvas.drawBitmap(originBitmap, null, new Rect(0, 0, width, height), blendPaint);
                }
            }
            blendBitmaps.add(bitmap);
            blendBitmapPaths.add(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "blendPhoto" + File.separator + i + ".png");
            ImageUtils.save(bitmap, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "blendPhoto" + File.separator + i + ".png", Bitmap.CompressFormat.PNG);
        }

    }



    public static void loadBlendPhotoPaths(String fileDir) {
        try {
            File targetDir = new File(fileDir);
            File[] files = targetDir.listFiles();
            // Sorting the Arrays.asList view reorders the files array itself, so paths are added
            // in numeric order, e.g. 2.png before 10.png, where plain name order puts 10 first; a
            // name that does not parse compares as greater. A missing directory makes listFiles
            // return null, the sort throws, and the catch leaves the list unchanged.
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
                blendPhotoPaths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
        }
    }

    public static void resumeBlend() {
        if (blendPhotoPaths.size() > 0) {
            blendIndex = -1;
            blendHandler.sendEmptyMessage(1);
        }
    }

    public static void setBlendFrameLayout(FrameLayout layout) {
        blendFrameLayout = layout;
    }

    public static void setBlendImageView(ImageView imageView) {
        blendImageView = imageView;
    }
}
