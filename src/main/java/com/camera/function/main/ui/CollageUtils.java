/*
 * Collects camera frames one by one until the current layout has its shot count, then crops each
 * frame, draws them onto one square bitmap, saves it and shows a 100 px wide thumbnail.
 * setCollageMode picks one of six layouts and the number of shots it needs. addPhoto appends each
 * frame and builds the image on the last one. startAutoCollage runs a timer that grabs frames on
 * the render thread and passes them to addPhoto. pendingBitmaps, autoState and autoCollageTask are
 * shared by the timer, render and UI threads, and stopAutoCollage and resetPending clear them.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.camera.IWorkerCallback;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.util.BitmapUtils;
import com.camera.function.main.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CollageUtils {
    CameraPreviewActivity activity;
    private CollageIndicatorView indicatorView;
    /**
     * One fixed path in the app's files directory, so each collage saved on Android 10 and later
     * overwrites the previous temp file before it is copied to DCIM.
     */
    private String tempFilePath = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "temp.jpg";
    /**
     * Starts at 0, which has no targetCount; in that mode each photo passed to addPhoto goes
     * straight to the build branch, builds nothing and is dropped.
     */
    private int collageMode = 0;
    /**
     * Shots needed for the current layout; it keeps its old value if setCollageMode is given a
     * mode outside 1 to 6.
     */
    private int targetCount = 0;
    // 1 while the auto collage timer is running, 0 otherwise
    private volatile int autoState = 0;
    private final Timer timer = new Timer();
    /**
     * Replaced for every finished collage; it is the temp file on Android 10 and later, otherwise
     * a file from the activity's storage utils.
     */
    private File outputFile = null;
    /**
     * Frames of the collage in progress in shot order; the list index decides where each frame
     * lands in the layout.
     */
    private List<Bitmap> pendingBitmaps = new ArrayList<>();
    /**
     * The scheduled auto task, or null when none; the render-thread runnable checks it before
     * adding a frame.
     */
    TimerTask autoCollageTask;

    public CollageUtils(CameraPreviewActivity activity, CollageIndicatorView indicatorView) {
        this.activity = activity;
        this.indicatorView = indicatorView;
    }

    // Two shots next to each other, each cropped to a centered vertical strip; square result
    private Bitmap buildTwoSideBySide(List<Bitmap> bmps) {
        int bmpW = bmps.get(0).getWidth();
        int bmpH = bmps.get(0).getHeight();
        // The square's side is the frame height, and every frame is assumed to be the size of the
        // first. Example: 1080x1920 frames give a 1920 square, cropW = 960 and cropX = (1080 -
        // 960) / 2 = 60.
        int totalSide = bmpH;
        Bitmap target = Bitmap.createBitmap(totalSide, totalSide, Bitmap.Config.ARGB_8888);
        Bitmap bmp1 = bmps.get(0);
        int cropW = totalSide / 2;
        int cropX = (bmpW - cropW) / 2;
        // Both strips use the same cropX; createBitmap throws if a frame is narrower than half its
        // height.
        Bitmap leftCrop = Bitmap.createBitmap(bmp1, cropX, 0, cropW, totalSide);
        Bitmap rightCrop = Bitmap.createBitmap(bmps.get(1), cropX, 0, cropW, totalSide);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        canvas.drawBitmap(leftCrop, 0, 0, paint);
        canvas.drawBitmap(rightCrop, cropW, 0, paint);
        // Only the temporary crops are recycled; the source frames in the list are left as they
        // are.
        leftCrop.recycle();
        rightCrop.recycle();
        return target;
    }

    // Three shots next to each other, each cropped to a centered vertical strip; square result
    private Bitmap buildThreeSideBySide(List<Bitmap> bmps){
        int bmpW = bmps.get(0).getWidth();
        int bmpH = bmps.get(0).getHeight();
        int totalSide = bmpH;
        Bitmap target = Bitmap.createBitmap(totalSide, totalSide, Bitmap.Config.ARGB_8888);
        Bitmap bmp1 = bmps.get(0);
        // Example: 1080x1920 frames give cropW = 640 and cropX = (1080 - 640) / 2 = 220.
        int cropW = totalSide / 3;
        int cropX = (bmpW - cropW) / 2;
        Bitmap leftCrop = Bitmap.createBitmap(bmp1, cropX, 0, cropW, totalSide);
        Bitmap middleCrop = Bitmap.createBitmap(bmps.get(1), cropX, 0, cropW, totalSide);
        Bitmap rightCrop = Bitmap.createBitmap(bmps.get(2), cropX, 0, cropW, totalSide);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        canvas.drawBitmap(leftCrop, 0,  0, paint);
        canvas.drawBitmap(middleCrop, cropW, 0, paint);
        // The third strip starts at two thirds of the side, which is 1280 for a 1920 side, or 2 *
        // cropW.
        canvas.drawBitmap(rightCrop, totalSide * 2 / 3, 0, paint);
        leftCrop.recycle();
        middleCrop.recycle();
        rightCrop.recycle();
        return target;
    }

    // Two shots stacked, each cropped to a centered horizontal strip; square result
    private Bitmap buildTwoStacked(List<Bitmap> bmps) {
        int bmpW = bmps.get(0).getWidth();
        int bmpH = bmps.get(0).getHeight();
        // The square's side is the frame width. Example: 1080x1920 frames give cropH = 540 and
        // cropY = (1920 - 540) / 2 = 690.
        int totalSide = bmpW;
        Bitmap target = Bitmap.createBitmap(totalSide, totalSide, Bitmap.Config.ARGB_8888);
        Bitmap bmp1 = bmps.get(0);
        int cropH = totalSide / 2;
        int cropY = (bmpH - cropH) / 2;
        Bitmap topCrop = Bitmap.createBitmap(bmp1, 0, cropY, totalSide, cropH);
        Bitmap bottomCrop = Bitmap.createBitmap(bmps.get(1), 0, cropY, totalSide, cropH);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        canvas.drawBitmap(topCrop, 0, 0, paint);
        canvas.drawBitmap(bottomCrop, 0, cropH, paint);
        topCrop.recycle();
        bottomCrop.recycle();
        return target;
    }

    /**
     * Joins four shots into a 2x2 grid, each cropped to a centered square.
     * @param originalBmps the four source shots
     * @return the square grid image
     */
    private Bitmap buildFourGrid(List<Bitmap> originalBmps) {
        int bmpW = originalBmps.get(0).getWidth();
        int bmpH = originalBmps.get(0).getHeight();

        // The crop is a square as wide as the frame, centred vertically, so frames must be at
        // least as tall as they are wide. Example: 1080x1920 gives cropY = 420 and a 2160x2160
        // result.
        int cropSize = bmpW;
        int cropX = 0;
        int cropY = (bmpH - cropSize) / 2;
        Bitmap finalBmp = Bitmap.createBitmap(
                cropSize * 2,
                cropSize * 2,
                Bitmap.Config.ARGB_8888
        );
        Bitmap cropA = Bitmap.createBitmap(
                originalBmps.get(0), cropX, cropY, cropSize, cropSize
        );
        Bitmap cropB = Bitmap.createBitmap(
                originalBmps.get(1), cropX, cropY, cropSize, cropSize
        );
        Bitmap cropC = Bitmap.createBitmap(
                originalBmps.get(2), cropX, cropY, cropSize, cropSize
        );
        Bitmap cropD = Bitmap.createBitmap(
                originalBmps.get(3), cropX, cropY, cropSize, cropSize
        );
        // Order: top left, top right, bottom left, bottom right
        Canvas canvas = new Canvas(finalBmp);
        Paint paint = new Paint();
        canvas.drawBitmap(cropA, 0, 0, paint);
        canvas.drawBitmap(cropB, cropSize, 0, paint);
        canvas.drawBitmap(cropC, 0, cropSize, paint);
        canvas.drawBitmap(cropD, cropSize, cropSize, paint);

        cropA.recycle();
        cropB.recycle();
        cropC.recycle();
        cropD.recycle();

        return finalBmp;
    }

    // Three shots stacked, each cropped to a centered horizontal strip; square result
    private Bitmap buildThreeStacked(List<Bitmap> bmps) {
        int bmpW = bmps.get(0).getWidth();
        int bmpH = bmps.get(0).getHeight();
        int totalSide = bmpW;
        Bitmap target = Bitmap.createBitmap(totalSide, totalSide, Bitmap.Config.ARGB_8888);
        Bitmap bmp1 = bmps.get(0);
        // Example: 1080x1920 frames give cropH = 360 and cropY = (1920 - 360) / 2 = 780; the
        // bottom strip starts at 720.
        int cropH = totalSide / 3;
        int cropY = (bmpH - cropH) / 2;
        Bitmap topCrop = Bitmap.createBitmap(bmp1, 0, cropY, totalSide, cropH);
        Bitmap middleCrop = Bitmap.createBitmap(bmps.get(1), 0, cropY, totalSide, cropH);
        Bitmap bottomCrop = Bitmap.createBitmap(bmps.get(2), 0, cropY, totalSide, cropH);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        canvas.drawBitmap(topCrop, 0, 0, paint);
        canvas.drawBitmap(middleCrop, 0, cropH, paint);
        canvas.drawBitmap(bottomCrop, 0, totalSide * 2 / 3, paint);
        topCrop.recycle();
        middleCrop.recycle();
        bottomCrop.recycle();
        return target;
    }

    // Nine shots in a 3x3 grid, each cropped to a centered square
    private Bitmap buildNineGrid(List<Bitmap> bmps) {
        int bmpW = bmps.get(0).getWidth();
        int bmpH = bmps.get(0).getHeight();
        // The canvas side is three frame widths, for example 3240 for 1080-wide frames.
        int canvasSide = bmpW * 3;
        Bitmap target = Bitmap.createBitmap(canvasSide, canvasSide, Bitmap.Config.ARGB_8888);
        Bitmap bmp1 = bmps.get(0);
        int cropSide = bmpW;
        // Centres a width-sized square vertically; 1080x1920 gives cropY = 420.
        int cropY = (bmpH - bmpW) / 2;

        Bitmap crop1 = Bitmap.createBitmap(bmp1, 0, cropY, cropSide, cropSide);
        Bitmap crop2 = Bitmap.createBitmap(bmps.get(1), 0, cropY, cropSide, cropSide);
        Bitmap crop3 = Bitmap.createBitmap(bmps.get(2), 0, cropY, cropSide, cropSide);
        Bitmap crop4 = Bitmap.createBitmap(bmps.get(3), 0, cropY, cropSide, cropSide);
        Bitmap crop5 = Bitmap.createBitmap(bmps.get(4), 0, cropY, cropSide, cropSide);
        Bitmap crop6 = Bitmap.createBitmap(bmps.get(5), 0, cropY, cropSide, cropSide);
        Bitmap crop7 = Bitmap.createBitmap(bmps.get(6), 0, cropY, cropSide, cropSide);
        Bitmap crop8 = Bitmap.createBitmap(bmps.get(7), 0, cropY, cropSide, cropSide);
        Bitmap crop9 = Bitmap.createBitmap(bmps.get(8), 0, cropY, cropSide, cropSide);

        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        canvas.drawBitmap(crop1, 0, 0, paint);
        // The offsets are column or row index times the frame width, so list order fills each row
        // left to right, top row first.
        float unit = bmpW;
        canvas.drawBitmap(crop2, unit, 0, paint);
        float unit2 = bmpW * 2;
        canvas.drawBitmap(crop3, unit2, 0, paint);

        canvas.drawBitmap(crop4, 0, unit, paint);
        canvas.drawBitmap(crop5, unit, unit, paint);
        canvas.drawBitmap(crop6, unit2, unit, paint);

        canvas.drawBitmap(crop7, 0, unit2, paint);
        canvas.drawBitmap(crop8, unit, unit2, paint);
        canvas.drawBitmap(crop9, unit2, unit2, paint);

        crop1.recycle(); crop2.recycle(); crop3.recycle(); crop4.recycle(); crop5.recycle();
        crop6.recycle(); crop7.recycle(); crop8.recycle(); crop9.recycle();

        return target;
    }

    /**
     * Does nothing unless auto mode is on. Clearing autoCollageTask also stops a capture already
     * posted to the render thread, because that runnable checks the field for null before calling
     * addPhoto.
     */
    public void stopAutoCollage() {
        if (isAutoCollaging()) {
            TimerTask task = autoCollageTask;
            if (task != null){
                // TimerTask.cancel stops future runs only; the Timer and its thread stay alive for
                // a later startAutoCollage.
                task.cancel();
                autoCollageTask = null;
            }
            autoState = 0;
        }
    }

    /**
     * Drops every pending frame and ends auto mode, so the next addPhoto starts a new collage.
     */
    public void resetPending() {
        pendingBitmaps.clear();
        if (isAutoCollaging()) {
            stopAutoCollage();
        }
    }

    public boolean isAutoCollaging() {
        return autoState == 1;
    }

    /**
     * Clears the collage in progress and passes the unchanged mode back to the indicator.
     */
    public void resetCollage() {
        resetPending();
        indicatorView.setCollageFlag(collageMode);
    }

    // Switches the collage layout and sets how many shots it needs
    public void setCollageMode(int mode) {
        // Choosing the mode that is already set returns early, so a partly taken collage is kept.
        if (collageMode != mode) {
            collageMode = mode;
            resetPending();
            // Modes 1 to 6 need 2, 2, 4, 3, 3 and 9 shots, matching the builder each mode calls in
            // addPhoto.
            if (collageMode == 1) {
                targetCount = 2;
            } else if (collageMode == 2) {
                targetCount = 2;
            } else if (collageMode == 3) {
                targetCount = 4;
            } else if (collageMode == 4) {
                targetCount = 3;
            } else if (collageMode == 5) {
                targetCount = 3;
            } else if (collageMode == 6) {
                targetCount = 9;
            }
            indicatorView.setCollageFlag(mode);
        }
    }

    public void addPhoto(Bitmap bmp) {
        // A frame is only stored until the list holds targetCount - 1 frames. Example: mode 3
        // (targetCount 4) stores shots one to three, and the fourth goes to the build branch.
        if (pendingBitmaps.size() < targetCount - 1) {
            pendingBitmaps.add(bmp);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the UI thread, so it reads the list size at that time, not at
                    // the time of the add.
                    indicatorView.setIndex(pendingBitmaps.size());
                }
            });
        } else {
            // Last shot of the collage: stop the auto timer and build the result
            if (isAutoCollaging()) {
                stopAutoCollage();
            }
            // Added before building so the list holds exactly targetCount frames when the builder
            // reads it.
            pendingBitmaps.add(bmp);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    indicatorView.setIndex(0);
                }
            });
            // Stays null for any mode outside 1 to 6; then nothing is saved or shown.
            Bitmap whole = null;
            if (collageMode == 1) {
                whole = buildTwoSideBySide(pendingBitmaps);
            } else if (collageMode == 2) {
                whole = buildTwoStacked(pendingBitmaps);
            } else if (collageMode == 3) {
                whole = buildFourGrid(pendingBitmaps);
            } else if (collageMode == 4) {
                whole = buildThreeSideBySide(pendingBitmaps);
            } else if (collageMode == 5) {
                whole = buildThreeStacked(pendingBitmaps);
            } else if (collageMode == 6) {
                whole = buildNineGrid(pendingBitmaps);
            }

            // The built bitmap is separate from the frames, so the list can be cleared before
            // saving.
            resetPending();
            if (whole != null){
                try{
                    // On Android 10 and later the image goes to the private temp file, otherwise
                    // to a new file named by FileUtils.createFileName.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        outputFile = new File(tempFilePath);
                    }else {
                        outputFile = activity.getStorageUtils().getFile(FileUtils.createFileName());
                    }
                }catch (IOException e){
                    // no output file, nothing is saved
                    return;
                }catch(Exception e){
                    return;
                }

                // onFailed is empty, so a failed save is not reported and the steps below still
                // run.
                IWorkerCallback callback = new IWorkerCallback() {

                    @Override
                    public void onFailed(Exception t) {}
                };

                BitmapUtils.saveBitmap(whole, outputFile.getAbsolutePath(), callback);
                // The media store is updated with outputFile right after saveBitmap is called.
                activity.getCameraView().getRenderer().updateMediaStore(outputFile);

                // Thumbnail 100 px wide
                int screenWidth = 100;
                // Scales the width to 100 px and the height by the same factor. Example: a 2160 px
                // wide grid gives ratio 100 / 2160, about 0.046.
                float ratio = screenWidth / (float)whole.getWidth();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(ratio, ratio);

                // Marks the gallery ready before the thumbnail is handed to the renderer.
                activity.galleryReady = true;

                Bitmap bitmap = Bitmap.createBitmap(whole,0, 0, whole.getWidth(), whole.getHeight(), scaleMatrix, true);
                activity.getCameraView().getRenderer().showResultImage(outputFile.getAbsolutePath(),bitmap);
                activity.setGalleryPulse(false);

                // On Android 10+ the collage is written privately first and then copied to DCIM
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (activity != null) {
                        try {
                            String fileName = FileUtils.createFileName();
                            String fileNameExt = activity.getStorageUtils().getAlbumName();
                            // lastSavedPath is set from the storage utils with its own
                            // createFileName call; any exception in this block is swallowed, so a
                            // failed copy leaves no trace.
                            String publicFilePath = activity.getStorageUtils().getFile(FileUtils.createFileName()).getAbsolutePath();
                            GLRender.lastSavedPath = publicFilePath;
                            // Copies the temp file into a DCIM album whose name comes from
                            // getAlbumName.
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(activity, tempFilePath, fileName, fileNameExt);
                        } catch (Exception e) {
                            //ignore
                        }
                    }else {
                        if (ConfigUtils.isXiaomiDevice()) {
                            String fileName = FileUtils.createFileName();
                            String fileNameExt = "Camera";
                            GLRender.lastSavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + fileNameExt + File.separator + fileName;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(), tempFilePath, fileName, fileNameExt);
                        }else {
                            String fileName = FileUtils.createFileName();
                            String fileNameExt = "CoolVideoEditor";
                            GLRender.lastSavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + fileNameExt + File.separator + fileName;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(), tempFilePath, fileName, fileNameExt);
                        }

                    }
                }
            }

        }
    }

    /**
     * interval must be positive: Timer.schedule throws IllegalArgumentException for a period of
     * zero or less. Calling this twice without stopAutoCollage replaces autoCollageTask while the
     * first task keeps running.
     */
    public void startAutoCollage(long interval) {
        autoState = 1;
        // Takes a shot every interval ms, starting after interval ms
        autoCollageTask = new TimerTask() {
            @Override
            public void run() {

                // Grab the frame on the render thread
                activity.getGlRender().postDeferredRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick gets the current frame from the renderer and flips it before
                        // it is used.
                        activity.getGlRender().initScreenBitmap();
                        Bitmap bmpTemp = activity.getGlRender().getCurrentBitmap();
                        Bitmap bmp = activity.getGlRender().flipBitmap(bmpTemp);

                        // A tick that was already queued when stopAutoCollage cleared the task
                        // adds no frame.
                        if (autoCollageTask != null) {
                            if (interval > 0){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Any exception from the capture flash is ignored, so
                                            // the shot is still added.
                                            activity.playCaptureFlashSecondary();
                                        }catch (Exception e){
                                            //ignore
                                        }
                                    }
                                });
                            }
                            // Runs on the render thread; on the last shot addPhoto stops the timer
                            // itself and builds the collage.
                            addPhoto(bmp);
                        }
                    }
                });
            }
        };
        // First run after interval ms, then every interval ms; this is fixed-delay scheduling, so
        // a late run delays the following ones instead of running them back to back.
        timer.schedule(autoCollageTask, interval,interval);
    }
}
