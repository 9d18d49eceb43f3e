/*
 * Holds the state of one clip on an editor timeline: its trim range in the source, its place on
 * the timeline, transform values (pivot, translation, rotation, alpha), playback settings, and its
 * player and texture view. Most members store or return a field with no checks, so related fields
 * stay in step only if the caller keeps them so. setRange is the one method that derives values:
 * it computes duration and both timeline ends from the trim range, then passes the range to the
 * player. Callers set timelineStart and the player before calling setRange.
 */
package com.video.editor.video;

import android.graphics.Bitmap;

public class VideoInfo {
    private boolean visible;
    private boolean locked;

    private float volume;
    private boolean selected;

    /**
     * Equals end minus start after setRange, but setDuration overwrites it without looking at
     * start or end.
     */
    private long duration;

    private int end;
    private boolean looping;
    private long seekPosition;

    private float alpha;
    private float rotation;

    private long sourceDuration;

    private String name;
    /**
     * Unlike timelineEnd, this is timelineStart plus duration with no clamp, so it can be past the
     * total length given to setRange.
     */
    private int timelineEndRaw;

    private double pivotY;

    private int timelineStart;

    private int start = 0;

    private int trackIndex;
    private int layer;

    private String title;

    private String label;
    private ExoVideoPlayer player;
    private VideoTextureView textureView;

    /**
     * Starts at 1, while the other numeric fields start at Java's zero default, so alpha and
     * volume read 0 until set.
     */
    private float speed = 1;

    private double pivotX;

    private double translateX;

    private double translateY;
    private Bitmap thumbnail;
    private int timelineEnd;



    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void markDirty(boolean seekPromotion) {
    }

    public void setVolume(float progress) {
        volume = progress;
    }

    public void setSelected(boolean b) {
        this.selected= b;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimelineEnd(int i) {
        this.timelineEnd = i;
    }

    public void setEnd(int i) {
        this.end = i;
    }

    public void setLooping(boolean b) {
        this.looping = b;
    }

    public void setSeekPosition(long position) {
        this.seekPosition = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;

    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setName(String s) {
        this.name = s;
    }

    public void setTimelineEndRaw(int i) {
        this.timelineEndRaw = i;
    }

    public void setPivotY(double v) {
        this.pivotY = v;
    }

    public void setTimelineStart(int trimStart) {
        this.timelineStart = trimStart;
    }

    public void setStart(int trimStart) {
        this.start = trimStart;
    }

    public void setTrackIndex(int i) {
        this.trackIndex = i;
    }

    public void setLayer(int i) {
        this.layer = i;
    }

    public void setTitle(String chosenAudioName) {
        this.title = chosenAudioName;
    }

    public void setPlayer(ExoVideoPlayer exoVideoPlayer) {
        this.player = exoVideoPlayer;
    }

    public void setSpeed(float speed) {
        this.speed = speed;

    }

    public void setPivotX(double v) {
        this.pivotX = v;
    }

    public void setTranslateX(double v) {
        this.translateX = v;
    }

    /**
     * Sets the trim range, derives duration and both timeline ends from it and the current
     * timelineStart, then clips the player; l is the total length that caps timelineEnd.
     */
    public void setRange(int start, int end, long l) {
        this.start = start;
        this.end = end;
        // Example: start 200, end 700 gives duration 500.
        this.duration = end - start;

        // timeline end is clamped to the given total length
        if (timelineStart + duration >= l) {
            // Example: timelineStart 1000, duration 500 and l 1200 give 1500 >= 1200, so
            // timelineEnd becomes 1200; with l 2000 it becomes 1500.
            this.timelineEnd = (int) l;
        } else {
            this.timelineEnd = (int) (timelineStart + duration);
        }

        // Stores the unclamped end, 1500 in both cases of the example above.
        this.timelineEndRaw=(int) (timelineStart + duration);
        // Runs after every field is updated and needs setPlayer to have been called first, since a
        // null player throws NullPointerException here.
        player.clip(start,end);
    }

    public void setTranslateY(double v) {
        this.translateY = v;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setSourceDuration(long trimEnd) {
        this.sourceDuration = trimEnd;
    }

    public float getVolume() {
        return volume;
    }


    public long getDuration() {
        return duration;
    }

    public int getTimelineEnd() {
        return timelineEnd;
    }

    /**
     * Widens the int field to long; getStart does the same.
     */
    public long getEnd() {
        return end;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isLooping() {
        return looping;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public long getSourceDuration() {
        return sourceDuration;
    }

    public String getName() {
        return name;
    }

    public int getTimelineEndRaw() {
        return timelineEndRaw;
    }

    public double getPivotY() {
        return pivotY;
    }

    public int getTimelineStart() {
        return timelineStart;
    }

    public long getStart() {
        return start;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getLayer() {
        return layer;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public ExoVideoPlayer getPlayer() {
        return player;
    }

    /** The view that shows the overlay over the player, and keeps its place. */
    public VideoTextureView getTextureView() {
        return textureView;
    }

    public void setTextureView(VideoTextureView textureView) {
        this.textureView = textureView;
    }

    public float getSpeed() {
        return speed;
    }

    public double getPivotX() {
        return pivotX;
    }

    public double getTranslateX() {
        return translateX;
    }

    public double getTranslateY() {
        return translateY;
    }
}
