/*
 * Holds the state of one clip in the editor: its source file and Uri, trim bounds and playback
 * positions, volume, speed, zoom, scale and alpha, the filter and canvas ratio chosen for it, a
 * thumbnail, and the player sources and MediaExtractors built for it. Most methods are plain
 * accessors. The ones that do work open the file at sourcePath with Android media APIs, so
 * setSourcePath must come first. initVideoExtractor or findVideoFormat caches the chosen track's
 * MediaFormat, which getRatio then reads. The static fields are shared by every clip in the
 * process, unlike the per-clip instance fields.
 */
package com.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.base.common.utils.SaveBitmapUtils;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

public class VideoBean {

    public static int instanceCount = 0;
    private float frameRate;
    private Uri uri;
    /**
     * startPosition, lastPosition and frameTime are public and also have setters, so they can be
     * written either way.
     */
    public long startPosition = 0;
    public long lastPosition = 0;
    public long frameTime = 0;
    private long mediaTime = 0;
    private long currentPosition = 0;
    private long seekPosition;
    private String sourcePath;
    private String outputPath;
    public long startOffset;
    public long bufferedPosition;
    public long timestamp;
    /**
     * Stays false until setPrepared(true) is called; nothing in this class sets it on its own.
     */
    private boolean prepared = false;
    private MediaSource primarySource;
    private MediaSource secondarySource;
    private MediaExtractor videoExtractor;
    private long trimStart, trimEnd;
    /**
     * Holds the answer of the last hasAudioTrack call, and is false before the first one.
     */
    private boolean hasMetadata = false;
    private long startTime, endTime, duration;
    private Bitmap thumbnail = null;
    private int rotation;
    private String title;
    /**
     * Starts as an empty string, so getTag gives "" rather than null until setTag is called.
     */
    private String tag = "";
    /**
     * volume, scaleFactor, zoom and alpha default to 1, while speed and frameRate have no
     * initializer and read 0 until set.
     */
    private float volume = 1.0f;
    private float speed;
    private String displayName;
    private float scaleFactor = 1.0f;
    private MediaExtractor audioExtractor;
    private MediaFormat videoFormat;
    private boolean audioEnabled, videoEnabled;
    private int videoWidth;
    private MediaFormat audioFormat;
    private float zoom = 1.0f;
    /**
     * The static fields from here on are held once for the class, so every clip sees and
     * overwrites the same values.
     */
    public static long lastModified = 0;
    public int trackId;
    public static String sharedPath;
    /** The length of the whole edited video, all clips together, in ms. */
    public static long totalDuration;
    /** The clip being edited. */
    public static int currentIndex;
    /** The icon of the transition into the next clip; 0 when there is none. */
    private int transitionResId;
    /**
     * getName gives the full class name, com.bean.VideoBean, which the extractor methods use as
     * their log tag.
     */
    private String logTag = VideoBean.class.getName();

    public int getVideoWidth() {
        return videoWidth;
    }

    public long getDuration() {
        return duration;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Opens a new MediaMetadataRetriever on sourcePath for each call, asks whether the file has
     * audio, caches the answer in hasMetadata and returns it.
     */
    public boolean hasAudioTrack(Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // From Android 10 on, files outside the app's own storage are opened through a content Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This is a plain substring test: any path containing the package name is opened
            // directly, and every other path goes through the content Uri from SaveBitmapUtils.
            if (sourcePath.contains(context.getPackageName())) {
                retriever.setDataSource(sourcePath);
            } else {
                retriever.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, sourcePath));
            }
        } else {
            retriever.setDataSource(sourcePath);
        }
        // The retriever returns a value for this key only when the file has an audio track, so a
        // non-null string is taken as yes and null as no.
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        if (hasAudio != null) {
            hasMetadata = true;
        } else {
            hasMetadata = false;
        }
        // release declares IOException on newer platform versions; the error is dropped so the
        // answer already read is still returned.
        try { retriever.release(); } catch (java.io.IOException e) { }
        return hasMetadata;
    }

    /**
     * Builds a new extractor over sourcePath, replacing whatever audioExtractor held, and selects
     * its first audio track. An IOException while opening is swallowed, so the call returns
     * normally either way and the caller cannot tell from the result whether a track was selected.
     */
    public void initAudioExtractor(Context context) {
        audioExtractor = new MediaExtractor();
        try {
            audioExtractor = new MediaExtractor();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (sourcePath.contains(context.getPackageName())) {
                    audioExtractor.setDataSource(sourcePath);
                } else {
                    audioExtractor.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, sourcePath), null);
                }
            } else {
                audioExtractor.setDataSource(sourcePath);
            }
            // audioFormat is overwritten for every track inspected. For tracks [video, audio] it
            // ends as track 1's format with track 1 selected. With no audio track it ends as the
            // last track's format and nothing is selected.
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                String mime = audioFormat.getString(MediaFormat.KEY_MIME);
                Log.d(logTag, "initAudioExtractor: mime = " + mime);
                if (mime.startsWith("audio")) {
                    audioExtractor.selectTrack(i);
                    break;
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Uses the same source choice as hasAudioTrack, then selects the first track whose MIME type
     * starts with "video" and leaves its format in videoFormat for getRatio and findVideoFormat.
     */
    public void initVideoExtractor(Context context, String url) {
        try {
            videoExtractor = new MediaExtractor();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (sourcePath.contains(context.getPackageName())) {
                    videoExtractor.setDataSource(sourcePath);
                } else {
                    videoExtractor.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, sourcePath), null);
                }
            } else {
                videoExtractor.setDataSource(sourcePath);
            }
            // Stops at the first match, so for tracks [audio, video] it selects index 1. With no
            // video track, videoFormat ends as the last track's format and no track is selected.
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                videoFormat = videoExtractor.getTrackFormat(i);
                String mime = videoFormat.getString(MediaFormat.KEY_MIME);
                Log.d(logTag, "initVideoExtractor: mime = " + mime);
                if (mime.startsWith("video")) {
                    Log.d(logTag, "initVideoExtractor: i = " + i);
                    Log.d(logTag, "initVideoExtractor: videoExtractor.getTrackCount() = " + videoExtractor.getTrackCount());
                    videoExtractor.selectTrack(i);
                    break;
                }
            }
        } catch (Exception ignored) {
            if (videoExtractor.getTrackCount() > 0) {
                videoExtractor.selectTrack(0);
            }
        }
    }

    public void setReservedFloat(float zoom) {
    }

    public boolean getAudioEnabled() {
        return audioEnabled;
    }

    public void setReservedLong(long startTime) {
    }

    /**
     * Repeats the track search of initVideoExtractor on the existing extractor, so videoExtractor
     * must already be set through initVideoExtractor or setVideoExtractor. It selects the first
     * video track again and returns its format. With no tracks the loop does not run and the
     * previously stored videoFormat comes back unchanged.
     */
    public MediaFormat findVideoFormat() {
        for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
            videoFormat = videoExtractor.getTrackFormat(i);
            String mime = videoFormat.getString(MediaFormat.KEY_MIME);
            Log.d(logTag, "initVideoExtractor: mime = " + mime);
            if (mime.startsWith("video")) {
                Log.d(logTag, "initVideoExtractor: i = " + i);
                Log.d(logTag, "initVideoExtractor: videoExtractor.getTrackCount() = " + videoExtractor.getTrackCount());
                videoExtractor.selectTrack(i);
                break;
            }
        }
        return videoFormat;
    }

    public float getFrameRate() {
        return frameRate;
    }


    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public boolean getPrepared() {
        return prepared;
    }

    public void setAudioExtractor(MediaExtractor audioExtractor) {
        this.audioExtractor = audioExtractor;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMediaTime(long mediaTime) {
        this.mediaTime = mediaTime;
    }

    public void setTrimEnd(long trimEnd) {
        this.trimEnd = trimEnd;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setFrameTime(long frameTime) {

        this.frameTime = frameTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSecondarySource(MediaSource secondarySource) {
        this.secondarySource = secondarySource;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setPrimarySource(MediaSource primarySource) {
        this.primarySource = primarySource;
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }

    /**
     * Null until initAudioExtractor or setAudioExtractor runs.
     */
    public MediaExtractor getAudioExtractor() {
        return audioExtractor;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getMediaTime() {
        return mediaTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public long getTrimEnd() {
        return trimEnd;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public float getSpeed() {
        return speed;
    }

    public void setTrimStart(long trimStart) {
        this.trimStart = trimStart;
    }

    public MediaSource getSecondarySource() {
        return secondarySource;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public MediaSource getPrimarySource() {
        return primarySource;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public float getZoom() {
        return zoom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public Uri getUri() {
        return uri;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * Null until initVideoExtractor or setVideoExtractor runs, and findVideoFormat relies on it
     * being set.
     */
    public MediaExtractor getVideoExtractor() {
        return videoExtractor;
    }

    public void setVideoExtractor(MediaExtractor videoExtractor) {
        this.videoExtractor = videoExtractor;
    }

    public int getRotation() {
        return rotation;
    }


    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public String getTag() {
        return tag;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getTitle() {
        return title;
    }

    public long getTrimStart() {
        return trimStart;
    }

    public void setReservedString(String title) {
    }


    public int getTransitionResId() {
        return transitionResId;
    }

    public void setTransitionResId(int transitionResId) {
        this.transitionResId = transitionResId;
    }

    public boolean hasTransition() {
        // Any non-zero resource id counts: 0 gives false and any other id gives true.
        return transitionResId != 0;
    }

    /** Bytes of the source file; 0 when not known. */
    private int size;

    public void setSize(int size) {
        this.size = size;
    }

    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private float alpha = 1.0f;
    private String tempPath;
    private String audioPath;

    /** Opacity of the clip in the export, 1 for opaque. */
    public float getAlpha() {
        return alpha;
    }

    /** A per-clip temporary video the export removes when it ends, null when there is none. */
    public String getTempPath() {
        return tempPath;
    }

    /** The clip's own sound as a separate file, written by the export. */
    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /** Width over height of the clip's frames, 0 before its video format is known. */
    public float getRatio() {
        // videoFormat is only filled by initVideoExtractor or findVideoFormat, so one of them must
        // run first for a non-zero result.
        if (videoFormat == null) {
            return 0f;
        }
        // The width is cast to float before dividing, so 1920 by 1080 gives about 1.778, where
        // plain int division would give 1.
        return (float) videoFormat.getInteger(MediaFormat.KEY_WIDTH) / videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    // Members the editor's player view, ratio panel and control view read.
    /** The picture's own width to height, the canvas ratio chosen for the clip and its label. */
    private float orgRatio = 1f;
    private float ratioValue = 1f;
    /**
     * The defaults pair a ratio of 1 with the label "original". setRatioValue and setRatioLabel
     * are independent, so callers must keep the value and the label matching.
     */
    private String ratioLabel = "original";
    /** The filter chosen for the clip (its asset path and name); null when there is none. */
    private String filterPath;
    private String filterName;
    /** The clip selected in the editor's clip list. */
    public static int selectedIndex;

    public float getOrgRatio() {
        return orgRatio;
    }

    public void setOrgRatio(float orgRatio) {
        this.orgRatio = orgRatio;
    }

    public float getRatioValue() {
        return ratioValue;
    }

    public void setRatioValue(float ratioValue) {
        this.ratioValue = ratioValue;
    }

    public String getRatioLabel() {
        return ratioLabel;
    }

    public void setRatioLabel(String ratioLabel) {
        this.ratioLabel = ratioLabel;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public String getFilterName() {
        return filterName;
    }

    /**
     * Sets path and name in one call so they cannot come from different filters; passing null for
     * both clears the choice.
     */
    public void setFilter(String filterPath, String filterName) {
        this.filterPath = filterPath;
        this.filterName = filterName;
    }
}
