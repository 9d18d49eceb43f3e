/*
 * Samples evenly spaced thumbnails from one clip for a trim or split editing strip and posts each
 * one to the caller's Handler as a VideoEditInfo. Trim mode posts what 0 and split mode posts what
 * 1, with index set to the slot number. extractThumbnails stores the mode in editMode and opens
 * the clip with MediaMetadataRetriever. It then either samples videoThumbMaxCount frames or, if
 * the clip cannot be opened, sends that many placeholder slots through sendFallbackThumbs, which
 * reads editMode to choose the message code. Decoding runs on the calling thread.
 */
package com.video.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.base.common.utils.SaveBitmapUtils;
import com.bean.VideoBean;
import com.video.editor.bean.VideoEditInfo;

import nice.video.editor.R;

public class VideoExtractFrameAsyncForEditUtils {

    private Handler handler;
    private String logTag = VideoExtractFrameAsyncForEditUtils.class.getName();
    /**
     * Replaced by each frame that decodes, so a failed read repeats the latest good frame instead
     * of the placeholder.
     */
    private Bitmap defaultBitmap;
    private volatile boolean stopped;
    /**
     * sendFallbackThumbs reads this, so it has to be set before the open-failure path can run.
     */
    private int editMode;
    public VideoExtractFrameAsyncForEditUtils(Context context, int mThumbVideoCount, int mPhotoCount, Handler handler) {
        this.handler = handler;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so 5 decodes at a quarter of
        // the width and height, the same as 4.
        options.inSampleSize = 5;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_thumb_default, options);
    }

    private Bitmap getFrameBitmap(MediaMetadataRetriever media, long currentMs, String videoPath) {
        // getFrameAtTime takes microseconds. Read errors and OutOfMemoryError fall back to the
        // current defaultBitmap.
        long ms = currentMs * 1000;
        Bitmap bitmap;
        try {
            bitmap = media.getFrameAtTime(ms, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                defaultBitmap = bitmap;
            } else {
                bitmap = defaultBitmap;
            }
            return bitmap;
        }catch (Exception | OutOfMemoryError e){
        }
        return defaultBitmap;
    }

    /**
     * time is the slot's ordinal in seconds, (j+1)*1000, not the sampled position. Any mode other
     * than 0 or 1 leaves what at its default of 0.
     */
    private void sendThumb(Bitmap mFrame, long time, int thumbWidth, int mode, int i) {
        VideoEditInfo videoEditInfo = new VideoEditInfo();
        videoEditInfo.bitmap = mFrame;
        videoEditInfo.time = time;
        videoEditInfo.index = i;
        videoEditInfo.thumbWidth = thumbWidth;
        Message message = handler.obtainMessage();
        if (mode == 0) {
            message.what = 0;
        } else if (mode == 1) {
            message.what = 1;
        }
        message.obj = videoEditInfo;
        handler.sendMessage(message);
    }

    /**
     * Placeholder slots carry the same time and index values as real ones, so the strip keeps its
     * length. An editMode other than 0 or 1 sends nothing.
     */
    private void sendFallbackThumbs(VideoBean videoBean, int framePerVideo, int thumbWidth) {
        // 0：修剪模式，1：分割模式
        if (editMode == 0) {
            Log.d(logTag, "EDITMODE_TRIM: ");
            long duration = videoBean.getEndTime();
            for (int j = 0; j < framePerVideo && !stopped; j++) {
                Bitmap frame = defaultBitmap;
                sendThumb(frame, (j + 1) * 1000, thumbWidth, 0, j);
            }
        } else if (editMode == 1) {
            long duration = videoBean.getDuration();
            Log.d(logTag, "EDITMODE_SPLIT duration = " + duration);
            for (int j = 0; j < framePerVideo && !stopped; j++) {
                Log.d(logTag, "EDITMODE_SPLIT: = " + (videoBean.getStartPosition() + videoBean.getSeekPosition() + (long) (duration * 1f / (float) framePerVideo) * j));
                Bitmap frame = defaultBitmap;
                sendThumb(frame, (j + 1) * 1000, thumbWidth, 1, j);
            }
        }
    }

    /**
     * Trim mode spreads frames over getEndTime starting at getCurrentPosition. Split mode spreads
     * them over getDuration starting at getStartTime.
     */
    public void extractThumbnails(Context context, VideoBean videoBean, String sourcePath, long endTime, int videoThumbMaxCount, int thumbWidth, int splitMode) {
        // Set first because the open-failure path below reads editMode through sendFallbackThumbs.
        editMode = splitMode;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10 以上
                if (videoBean.getSourcePath().contains(context.getPackageName())) {//能直接访问的路径
                    media.setDataSource(videoBean.getSourcePath());
                } else {//不能直接访问的路径
                    media.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, videoBean.getSourcePath()));
                }
            } else {
                media.setDataSource(videoBean.getSourcePath());
            }
        } catch (Exception ex) {
            try {
                media.release();
                // Returns after the fallback, so nothing is sampled from a clip that failed to
                // open.
                sendFallbackThumbs(videoBean, videoThumbMaxCount, thumbWidth);
                return;
            } catch (Exception ignored) {
            }
        }
        // A splitMode other than 0 or 1 samples nothing and only releases the retriever.
        if (splitMode == 0) {
            long duration = videoBean.getEndTime();
            for (int j = 0; j < videoThumbMaxCount; j++) {
                if (stopped) {
                    try {
                        media.release();
                    } catch (Exception ignored) {
                    }
                    break;
                }
                // The step is the span over the count, truncated to whole ms before it is
                // multiplied by j. For example, getEndTime 10000 over 10 slots samples
                // getCurrentPosition plus 0, 1000 and so on up to 9000.
                Bitmap bitmap = BitmapUtils.createThumbnail(getFrameBitmap(media, videoBean.getCurrentPosition() + (long) (duration * 1f / (float) videoThumbMaxCount) * j, sourcePath), DisplayUtil.dpToPx(60), true, defaultBitmap);
                // A null thumbnail becomes defaultBitmap here, while split mode below sends
                // whatever createThumbnail returns.
                if (bitmap != null) {
                    sendThumb(bitmap, (j + 1) * 1000, thumbWidth, 0, j);
                } else {
                    sendThumb(defaultBitmap, (j + 1) * 1000, thumbWidth, 0, j);
                }
            }
        } else if (splitMode == 1) {
            long duration = videoBean.getDuration();
            for (int j = 0; j < videoThumbMaxCount; j++) {
                if (stopped) {
                    try {
                        media.release();
                    } catch (Exception ignored) {
                    }
                    break;
                }
                // For example, getDuration 7000 over 4 slots gives a step of 1750, so getStartTime
                // plus 0, 1750, 3500 and 5250 are sampled.
                Bitmap bitmap = BitmapUtils.createThumbnail(getFrameBitmap(media, videoBean.getStartTime() + (long) (duration * 1f / (float) videoThumbMaxCount) * j, sourcePath), DisplayUtil.dpToPx(60), true, defaultBitmap);
                sendThumb(bitmap, (j + 1) * 1000, thumbWidth, 1, j);
            }
        }
        // Also runs after a stop has already released the retriever; any error is swallowed.
        try {
            media.release();
        } catch (Exception ignored) {
        }
    }
}
