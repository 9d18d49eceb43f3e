/*
 * Holds the probed properties of one video (size, rotation, bit rate, frame rate, codec, aspect
 * ratio, which stream kinds it has, duration, audio sample rate and channels, and location values)
 * together with the settings of one overlay laid over it. Every method only stores or returns a
 * field, with no checks and nothing derived. So aspectRatio is kept apart from width and height,
 * and callers must set each value themselves.
 */
package com.bean;

public class VideoInfoBean {

    private int width;
    private int height;
    /**
     * rotation, bitrate, frameRate and aspectRatio are floats, while width, height and duration
     * are ints.
     */
    private float rotation;
    private float bitrate;
    private float frameRate;
    private String codec;
    private float aspectRatio;
    /**
     * All three flags start false, so an instance that nobody filled in reports no audio, video or
     * subtitle streams.
     */
    private boolean hasAudio, hasVideo, hasSubtitle;
    /**
     * An int that starts at 0; getDuration widens it to long.
     */
    private int duration=0;
    private int sampleRate;
    private int channelCount;
    /**
     * The location values default to 0.0, which cannot be told apart from a real reading of 0.
     */
    private double latitude,longitude,altitude;
    private double bearing;

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setReservedTag(String tag) {
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setReservedLabel(String codec) {
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setReservedCount(int height) {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Whatever is passed is stored as sampleRate, and duration is left untouched.
     */
    public void setSampleRate(int duration) {
        this.sampleRate = duration;
    }

    public void setReservedInt(int duration) {
    }

    /**
     * Likewise stores its argument as channelCount.
     */
    public void setChannelCount(int duration) {
        this.channelCount = duration;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Returns the int width widened to long, while getHeight returns int; both come from int
     * fields, so neither can exceed Integer.MAX_VALUE.
     */
    public long getWidth() {
        return width;
    }

    /**
     * Returned as stored; setWidth and setHeight do not update it.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public float getBitrate() {
        return bitrate;
    }

    public String getCodec() {
        return codec;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public boolean getHasAudio(){
        return hasAudio;
    }
    public boolean getHasVideo(){
        return hasVideo;
    }
    public boolean getHasSubtitle(){
        return hasSubtitle;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setHasSubtitle(boolean hasSubtitle) {
        this.hasSubtitle = hasSubtitle;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBitrate(float bitrate) {
        this.bitrate = bitrate;
    }

    public void setReservedString(String codec) {
    }

    public void setReservedLong(long value) {
    }

    // The overlay (picture-in-picture or phone-frame sticker) the composer lays over the
    // video: its file and span, where it starts in the video (delay, ms), how it is placed and
    // mixed, and which sticker frame it sits in.
    private String path;
    private long startTime;
    private long endTime;
    /**
     * An int count of ms, while startTime and endTime are long.
     */
    private int delay;
    /**
     * alpha and volume start at 1 until their setters change them.
     */
    private float alpha = 1.0f;
    private float volume = 1.0f;
    /**
     * cropRatio starts at 0 and both crop flags start false until set.
     */
    private float cropRatio;
    private boolean verticalCrop;
    private boolean cropFromEnd;
    private int x;
    private int y;
    private int scaleWidth;
    private int rotateWidth;
    private int stickerResId;
    private int shellResId;

    /**
     * The overlay file's path, null until setPath is called.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The start and end of the overlay's span are set independently, and nothing here checks that
     * endTime is past startTime.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getCropRatio() {
        return cropRatio;
    }

    public void setCropRatio(float cropRatio) {
        this.cropRatio = cropRatio;
    }

    public boolean isVerticalCrop() {
        return verticalCrop;
    }

    public void setVerticalCrop(boolean verticalCrop) {
        this.verticalCrop = verticalCrop;
    }

    public boolean isCropFromEnd() {
        return cropFromEnd;
    }

    public void setCropFromEnd(boolean cropFromEnd) {
        this.cropFromEnd = cropFromEnd;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public int getRotateWidth() {
        return rotateWidth;
    }

    public void setRotateWidth(int rotateWidth) {
        this.rotateWidth = rotateWidth;
    }

    public int getStickerResId() {
        return stickerResId;
    }

    public int getShellResId() {
        return shellResId;
    }
}
