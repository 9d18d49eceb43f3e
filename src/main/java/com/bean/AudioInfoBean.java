/*
 * Stores the settings of one piece of music in an edit as plain fields: the source file, the
 * output file for its trimmed piece, its offset in the video and its used span, plus format values
 * such as channel count, bit rate, MIME type, speed, volume and duration. Every setter stores its
 * argument unchanged and every getter returns the field. Nothing is checked or derived, so callers
 * must keep the values consistent with each other.
 */
package com.bean;

public class AudioInfoBean {

    private String title;
    /**
     * volume and speed have no initializer, so both read 0 until they are set.
     */
    private float volume;
    private float speed;
    /**
     * Stored as an int that starts at 0, and getDuration widens it to long, so values above
     * Integer.MAX_VALUE cannot be held.
     */
    private int duration = 0;
    private int channelCount;
    private int bitRate;
    private String mimeType;
    private String path;
    private String targetPath;
    private long offset;
    private long startTime;
    private long endTime;

    /** The music file. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Where the trimmed piece of the music is written. */
    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /** Where the music starts in the video, in ms. */
    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /** The used part of the music file, in ms. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Pairs with getStartTime to bound the used part; the two are set separately and never
     * compared here.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setReservedCount(int channelCount) {
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setReservedString(String mimeType) {
    }

    public float getSpeed() {
        return speed;
    }

    public void setReservedLabel(String speed) {
    }

    public int getChannelCount() {
        return channelCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setReservedLong(long duration) {
    }

    public String getTitle() {
        return title;
    }

    public float getVolume() {
        return volume;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setReservedInt(int duration) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
