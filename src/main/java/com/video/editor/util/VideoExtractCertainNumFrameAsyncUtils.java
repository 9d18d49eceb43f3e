/*
 * Produces timeline thumbnails for a list of clips and posts each one to the caller's Handler as a
 * VideoEditInfo in a message with what 0, topping the output up so at least 16 thumbs go out.
 * extractVideoThumbnails sets the interval msPerThumb, then walks the clips in order. A clip that
 * fails to open gets placeholder slots from sendFallbackThumbs. Other clips are either sampled
 * with MediaMetadataRetriever or repeat their stored thumbnail. frameCount, lastFrame,
 * defaultBitmap and videoBeans are instance state carried across clips, so one instance should run
 * one extraction at a time, and decoding blocks the calling thread.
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

import java.util.Vector;

import nice.video.editor.R;

public class VideoExtractCertainNumFrameAsyncUtils {

    private String logTag = VideoExtractCertainNumFrameAsyncUtils.class.getName();
    private Handler handler;
    /**
     * Starts as the downsampled placeholder drawable but is replaced by each frame getFrameBitmap
     * decodes. Later failed reads, fallbacks and padding therefore reuse the most recent real
     * frame.
     */
    private Bitmap defaultBitmap;
    /**
     * Checked between slots. When true, sampling releases the retriever and stops, and the
     * fallback loop breaks.
     */
    private volatile boolean stopped;
    private Vector<VideoBean> videoBeans;
    /**
     * Static, so one value is shared by every instance and each extractVideoThumbnails call
     * overwrites it.
     */
    private static int msPerThumb = 3000;
    /**
     * The last thumbnail sent from a decoded clip. It is kept across calls and used by the final
     * top-up.
     */
    private Bitmap lastFrame;
    /**
     * Counts slots across all clips of one extraction, including padded ones, and is compared with
     * the 16-thumb minimum.
     */
    int frameCount = 0;

    public VideoExtractCertainNumFrameAsyncUtils(Context context, int mThumbVideoCount, int mPhotoCount, Handler handler) {
        this.handler = handler;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes the placeholder at a quarter of its width and height, one
        // sixteenth of the pixels.
        options.inSampleSize = 4;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_thumb_default, options);
    }

    private Bitmap getFrameBitmap(MediaMetadataRetriever media, long currentMs, String videoPath) {
        // getFrameAtTime takes microseconds. OPTION_CLOSEST_SYNC returns the nearest sync frame,
        // which may lie before or after the requested time. Any exception or OutOfMemoryError
        // yields the current defaultBitmap.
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
        } catch (Exception | OutOfMemoryError e) {
        }
        return defaultBitmap;
    }

    private void sendThumb(Bitmap mFrame, long time, int thumbWidth) {
        VideoEditInfo videoEditInfo = new VideoEditInfo();
        videoEditInfo.bitmap = mFrame;
        videoEditInfo.time = time;
        videoEditInfo.thumbWidth = thumbWidth;
        // obtainMessage(0) takes a pooled Message with what 0; the receiver reads the
        // VideoEditInfo from obj.
        Message message = handler.obtainMessage(0);
        message.obj = videoEditInfo;
        handler.sendMessage(message);
    }

    /**
     * Stands in for a clip that could not be opened, sending the current defaultBitmap once per
     * interval. j is the clip's index in videoBeans and identifies the final clip.
     */
    private void sendFallbackThumbs(VideoBean videoBean, int thumbWidth, int j) {
        // The clip length is divided here and the remainder is dropped. For example, 10000 / 3000
        // gives 3 thumbs.
        int size = (int) (videoBean.getDuration() / msPerThumb);
        for (int i = 0; i < size; i++) {
            frameCount++;
            if (stopped) {
                break;
            }
            Bitmap frame = defaultBitmap;
            // Each slot is stamped one interval past its start, for example 3000, 6000 and 9000
            // with an interval of 3000.
            sendThumb(frame, msPerThumb + msPerThumb * i, thumbWidth);
            //最后一个视频，并且帧数未达到16帧，则将最后一帧再补充
            if (j == videoBeans.size() - 1 && i == size - 1 && frameCount < 16) {
                sendThumb(frame, msPerThumb + msPerThumb * i, thumbWidth);
            }
        }
        //帧数小于16帧时，将默认帧补充到16帧
        if (frameCount < 16) {
            // This padding runs inside every fallback call, not only after the last clip. The
            // padded sends raise frameCount, so the final padding does not repeat them.
            int addBitmapCount = 16 - frameCount;
            frameCount += addBitmapCount;
            for (int i = 0; i < addBitmapCount; i++) {
                Bitmap mFrame;
                try {
                    mFrame = defaultBitmap;
                    if (mFrame != null && !mFrame.isRecycled()) {
                        sendThumb(mFrame, 0, thumbWidth);
                    }
                } catch (OutOfMemoryError e) {
                    Bitmap frame = defaultBitmap;
                    sendThumb(frame, 0, thumbWidth);
                }
            }
        }
    }

    public void extractVideoThumbnails(Context context, Vector<VideoBean> videoBean, String sourcePath, long endTime, int videoThumbMaxCount, int thumbWidth) {
        videoBeans = videoBean;
        // The interval is VideoBean.lastModified spread over the requested count and truncated to
        // whole ms. For example, 48000 over 16 gives 3000, and 50000 over 16 gives 3125.
        msPerThumb = (int) (VideoBean.lastModified * 1f / videoThumbMaxCount);
        // Reset on each call so the 16-slot minimum applies to this extraction only.
        frameCount = 0;
        for (int i = 0; i < videoBean.size(); i++) {
            Log.d(logTag, "getVideoThumbnailsInfoForEdit: j = " + i);
            Log.d(logTag, "getVideoThumbnailsInfoForEdit: url = " + videoBean.get(i).getSourcePath());
            // A false getVideoEnabled sends the clip to the decoder; a true one makes every slot
            // reuse getThumbnail.
            if (!videoBean.get(i).getVideoEnabled()) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // Scoped storage from Android 10 blocks raw paths to media outside the app's
                    // own folders, so those paths go through a content Uri from
                    // SaveBitmapUtils.getVideoContentUri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10 以上
                        if (videoBean.get(i).getSourcePath().contains(context.getPackageName())) {//能直接访问的路径
                            media.setDataSource(videoBean.get(i).getSourcePath());
                        } else {//不能直接访问的路径
                            media.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, videoBean.get(i).getSourcePath()));
                        }
                    } else {
                        media.setDataSource(videoBean.get(i).getSourcePath());
                    }
                } catch (Exception ex) {
                    try {
                        // On an open failure the retriever is released before the placeholder
                        // slots are sent, and the loop then moves to the next clip.
                        media.release();
                        sendFallbackThumbs(videoBean.get(i), thumbWidth, i);
                        continue;
                    } catch (Exception ignored) {
                    }
                }
                long cropStartMs = videoBean.get(i).getStartTime();
                long startMs = videoBean.get(i).getStartTime();
                // The count is truncated as in sendFallbackThumbs, so a clip shorter than one
                // interval gives no slots here and skips the top-up below.
                int framePerVideo = (int) (videoBean.get(i).getDuration() / msPerThumb);
                Log.d(logTag, "getVideoThumbnailsInfoForEdit: framePerVideo = " + framePerVideo);
                for (int j = 0; j < framePerVideo; j++) {
                    // frameCount rises before the stop check, so a stopped run still counts the
                    // slot it abandons.
                    frameCount++;
                    if (!stopped) {
                        try {
                            // Frames are read at the clip's start in its file plus whole intervals,
                            // starting one interval in. For example, start 2000 with interval 3000
                            // reads 5000, 8000 and so on. The reported time leaves out the start.
                            Bitmap frame = BitmapUtils.createThumbnail(getFrameBitmap(media, startMs + msPerThumb * (j + 1), sourcePath), DisplayUtil.dpToPx(70), true, defaultBitmap);
                            Log.d(logTag, "getVideoThumbnailsInfoForEdit: (i + 1) * MS_PER_THUMB = " + (msPerThumb * (j + 1)));
                            // Kept so the final top-up after all clips repeats the latest decoded
                            // thumbnail.
                            lastFrame = frame;
                            sendThumb(frame, msPerThumb * (j + 1), thumbWidth);
                        } catch (OutOfMemoryError e) {
                            Bitmap frame = defaultBitmap;
                            sendThumb(frame, msPerThumb * (j + 1), thumbWidth);
                        }

                        //最后一个视频，则将最后一帧再补充
                        if (i == videoBean.size() - 1) {
                            // On the last slot of the final clip, the strip is filled up to 16
                            // with the frame at the clip's start (cropStartMs), all stamped with
                            // the last slot's time. For example, if three clips have given 10
                            // slots so far, 6 more are sent and frameCount becomes 16.
                            if (j == framePerVideo - 1 && frameCount < 16) {
                                int addBitmapCount = 16 - frameCount;
                                frameCount += addBitmapCount;
                                for (int k = 0; k < addBitmapCount; k++) {
                                    try {
                                        Bitmap frame1 = BitmapUtils.createThumbnail(getFrameBitmap(media, cropStartMs, sourcePath), DisplayUtil.dpToPx(70), true, defaultBitmap);
                                        sendThumb(frame1, msPerThumb * (j + 1), thumbWidth);
                                    } catch (OutOfMemoryError ignored) {
                                        Bitmap frame1 = defaultBitmap;
                                        sendThumb(frame1, msPerThumb * (j + 1), thumbWidth);
                                    }
                                }
                            }
                        }
                    } else {
                        try {
                            // Stopping releases the retriever here. The release after the loop
                            // runs again inside its own try, so an error from the second release
                            // is swallowed.
                            media.release();
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                }
                try {
                    media.release();
                } catch (Exception ignored) {
                }
            } else {
                // Clips that reuse getThumbnail send that one bitmap for every slot, and when they
                // are the final clip they top up to 16 the same way.
                int size = (int) (videoBean.get(i).getDuration() / msPerThumb);
                for (int j = 0; j < size; j++) {
                    frameCount++;
                    Bitmap mFrame = videoBean.get(i).getThumbnail();
                    sendThumb(mFrame, msPerThumb * (j + 1), thumbWidth);
                    //最后一个视频，则将最后一帧再补充
                    if (i == videoBean.size() - 1) {
                        if (j == size - 1 && frameCount < 16) {
                            int addBitmapCount = 16 - frameCount;
                            frameCount += addBitmapCount;
                            for (int k = 0; k < addBitmapCount; k++) {
                                mFrame = videoBean.get(i).getThumbnail();
                                sendThumb(mFrame, msPerThumb * (j + 1), thumbWidth);
                            }
                        }
                    }
                }
            }
        }
        //帧数小于16帧时，将最后一帧补充到16帧
        if (frameCount < 16) {
            int addBitmapCount = 16 - frameCount;
            for (int j = 0; j < addBitmapCount; j++) {
                Bitmap mFrame;
                try {
                    mFrame = lastFrame;
                    if (mFrame != null && !mFrame.isRecycled()) {
                        sendThumb(mFrame, 0, thumbWidth);
                    }
                } catch (OutOfMemoryError e) {
                    mFrame = defaultBitmap;
                    sendThumb(mFrame, 0, thumbWidth);
                }
            }
        }
    }
}
