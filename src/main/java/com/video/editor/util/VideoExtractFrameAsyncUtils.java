/*
 * Walks a list of clips and posts one thumbnail per fixed time slot to the caller's Handler in a
 * message with what 0, where VideoEditInfo.index is the slot within the clip and arg1 is the clip
 * index. The constructor picks the slot length from VideoCodecUtils.SELECT_VIDEO_DURATION and
 * stores it in a static field. Clips with getVideoEnabled false are decoded with
 * MediaMetadataRetriever, others repeat getThumbnail, and clips that fail to open get placeholder
 * slots from sendFallbackThumbs. All methods are synchronized on the instance, and the clip loop
 * also ends when the calling thread is interrupted.
 */
package com.video.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.VideoCodecUtils;
import com.bean.VideoBean;
import com.video.editor.bean.VideoEditInfo;

import java.util.Vector;

import nice.video.editor.R;

public class VideoExtractFrameAsyncUtils  {

    private Handler handler;
    private Bitmap defaultBitmap;
    private volatile boolean stopped;
    /**
     * Static and set by every constructor, so creating a new instance also changes the interval
     * for instances that already exist.
     */
    private static int frameIntervalMs = 1000;

    public VideoExtractFrameAsyncUtils(Context context, int mThumbVideoCount, int mPhotoCount, Handler handler) {
        this.handler = handler;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_thumb_default, options);

        // A known duration of at most 60000 ms gives 333 ms slots; a longer, zero or negative one
        // gives 500. For example, a 30000 ms selection uses 333.
        long videoDuration = VideoCodecUtils.SELECT_VIDEO_DURATION;
        if(videoDuration > 0 && videoDuration <= 60 * 1000){
            frameIntervalMs = 333;
        }else{
            frameIntervalMs = 500;
        }
    }

    /**
     * Because every method is synchronized, the extraction loop holds the instance lock
     * throughout, and another thread calling in waits until it ends.
     */
    private synchronized Bitmap getFrameBitmap(MediaMetadataRetriever media, long currentMs, String videoPath) {
        long ms = currentMs * 1000;
        Bitmap bitmap;
        try {
            bitmap = media.getFrameAtTime(ms, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                // Each decoded frame replaces the placeholder, so later failures repeat the latest
                // good frame.
                defaultBitmap = bitmap;
            }else{
                bitmap = defaultBitmap;
            }
            return bitmap;
        }catch (Exception | OutOfMemoryError e){
        }
        return defaultBitmap;
    }

    private synchronized void sendThumb(Bitmap mFrame, long time, int thumbWidth, int i, int j) {
        VideoEditInfo videoEditInfo = new VideoEditInfo();
        videoEditInfo.bitmap = mFrame;
        videoEditInfo.time = time;
        videoEditInfo.index = i;
        videoEditInfo.thumbWidth = thumbWidth;
        Message message = handler.obtainMessage(0);
        message.obj = videoEditInfo;
        // arg1 carries the clip index, so the receiver can place the slot in the right clip.
        message.arg1 = j;
        handler.sendMessage(message);
    }

    /**
     * Gives a clip that failed to open as many placeholder slots as a decodable clip of the same
     * duration would get, so later clips stay aligned.
     */
    private synchronized void sendFallbackThumbs(VideoBean videoBean, long startTime, int j) {
        //只要有这个余数（frameIntervalMs）就增加一个格子（多截一帧）
        int framePerVideo = (int) (videoBean.getDuration() * 1f / (frameIntervalMs * 1f));
        if(videoBean.getDuration() % frameIntervalMs != 0) {
            framePerVideo = framePerVideo + 1;
        }
        long duration = videoBean.getStartTime();
        long startMs = videoBean.getSeekPosition();
        for (int i = 0; i < framePerVideo && !stopped; i++) {
            Bitmap frame = defaultBitmap;
            // Uses the same slot width as real thumbs, dpToPx(20) * 3.
            sendThumb(frame, (i + 1) * 1000, DisplayUtil.dpToPx(20) * 3, i, j);
        }
    }

    public synchronized void extractThumbnails(Context context, Vector<VideoBean> videoBean, String sourcePath, long startTime) {
        // isInterrupted does not clear the flag, so an interrupt stops both this loop and the slot
        // loop and stays set for the caller.
        for (int i = 0; i < videoBean.size() && !Thread.currentThread().isInterrupted(); i++) {
            if (!videoBean.get(i).getVideoEnabled()) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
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
                        // The retriever is released before the placeholders are sent, and the loop
                        // then takes the next clip.
                        media.release();
                        sendFallbackThumbs(videoBean.get(i), startTime, i);
                        continue;
                    } catch (Exception ignored) {
                    }
                }
                //只要有这个余数（frameIntervalMs）就增加一个格子（多截一帧）
                int framePerVideo = (int) (videoBean.get(i).getDuration() * 1f / (frameIntervalMs * 1f));
                if(videoBean.get(i).getDuration() % frameIntervalMs != 0) {
                    framePerVideo = framePerVideo + 1;
                }
                long duration = videoBean.get(i).getStartTime();
                long startMs = videoBean.get(i).getStartTime();
                for (int j = 0; j < framePerVideo; j++) {
                    if (!stopped && !Thread.currentThread().isInterrupted()) {
                        // Each slot shows the frame where it starts in the clip's kept part of its
                        // file. For example, 4 slots of 333 read from start+0 through start+999.
                        long time = startMs + j * frameIntervalMs;
                        Bitmap bitmap = BitmapUtils.createThumbnail(getFrameBitmap(media, time, sourcePath), DisplayUtil.dpToPx(60), true, defaultBitmap);
                        // Passes slot j before clip i, so index holds the slot and arg1 the clip.
                        sendThumb(bitmap, (j + 1) * 1000, DisplayUtil.dpToPx(20) * 3, j, i);

                    } else {
                        try {
                            // On a stop or interrupt the retriever is released here. The release
                            // after the loop then runs again, and any error from it is swallowed.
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
            }else {
                //只要有这个余数（frameIntervalMs）就增加一个格子（多截一帧）
                int framePerVideo = (int) (videoBean.get(i).getDuration() * 1f / (frameIntervalMs * 1f));
                if(videoBean.get(i).getDuration() % frameIntervalMs != 0) {
                    framePerVideo = framePerVideo + 1;
                }
                // Clips that reuse getThumbnail get the same slot count, and this loop checks
                // neither stopped nor interruption.
                for (int j = 0; j < framePerVideo; j++) {
                    Bitmap mFrame = videoBean.get(i).getThumbnail();
                    sendThumb(mFrame, (j + 1) * 1000, DisplayUtil.dpToPx(20) * 3, j, i);
                }
            }
        }
    }

}
