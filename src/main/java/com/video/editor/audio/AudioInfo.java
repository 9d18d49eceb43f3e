/*
 * Holds one audio clip placed on an editing timeline: the range used from the source file
 * (startTime to endTime), where that range sits on the timeline (timelineStart to timelineEnd),
 * and playback settings such as speed, volume and track. setClipRange is the one method that
 * derives values. It recomputes the duration and both timeline ends from the new range, then
 * passes the range to the clip's ExoAudioPlayer. The player must therefore be attached with
 * setPlayer beforehand.
 */
package com.video.editor.audio;

import android.graphics.Bitmap;

public class AudioInfo {
    private String title;
    private String alias;
    private String filePath;
    private Bitmap thumbnail;
    /**
     * Source-file offsets in milliseconds, because setClipRange hands them to
     * ExoAudioPlayer.clipAudio, which multiplies them by 1000 to get microseconds.
     */
    private int startTime;
    private int endTime;
    private int timelineStart; // Global position in the overall timeline
    private int timelineEnd;

    /**
     * Length of the used range: endTime minus startTime after setClipRange, or whatever
     * setDuration last stored.
     */
    private long duration;
    private long padding = 0;
    private ExoAudioPlayer player;
    private long sourceStart;
    /**
     * End of the clip on the timeline, cut off at the total length passed to setClipRange.
     */
    private int visibleEnd;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimelineEnd(int timelineEnd) {
        this.timelineEnd = timelineEnd;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
    public void setTimelineStart(int timelineStart) {
        this.timelineStart = timelineStart;
    }
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
    private int track;

    private boolean selected;

    private float speed = 1.0f;

    private float volume = 1f;

    public AudioInfo() {
        startTime = 0;

    }

    public void setTrack(int track) {
        this.track = track;
    }

    public void setHidden(boolean hidden) {
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSourceStart(long sourceStart) {
        this.sourceStart = sourceStart;
    }






    /**
     * Requires setPlayer to have been called first, because the last step calls the player and a
     * null player throws. timelineStart must already be set, since both timeline ends are computed
     * from it.
     */
    public void setClipRange(int startTimeInUrl, int endTimeInUrl, long totalDuration) {

        this.startTime = startTimeInUrl;
        this.endTime = endTimeInUrl;


        // For example, a range of 1000 to 4000 gives a duration of 3000.
        this.duration = endTime - startTime;


        // With timelineStart 2000, duration 3000 and totalDuration 4500, 2000 + 3000 = 5000
        // reaches past 4500, so visibleEnd becomes 4500. With totalDuration 6000 it would be 5000.
        if (timelineStart + duration >= totalDuration) {
            this.visibleEnd = (int) totalDuration;
        } else {
            this.visibleEnd = (int) (this.timelineStart + duration);
        }


        // Unlike visibleEnd, this is never clamped, so in the example above it stays 5000.
        this.timelineEnd = (int) (this.timelineStart + duration);

        // Rebuilds the player's source so that playback covers only the new range.
        player.clipAudio(startTimeInUrl, endTimeInUrl);
    }















    public ExoAudioPlayer getPlayer() {
        return player;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public long getDuration() {
        return duration;
    }

    public int getVisibleEnd() {
        return visibleEnd;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPadding() {
        return padding;
    }

    public long getSourceStart() {
        return sourceStart;
    }

    public String getTitle() {
        return title;
    }

    public int getTimelineEnd() {
        return timelineEnd;
    }

    public float getVolume() {
        return volume;
    }
    public int getTimelineStart() {
        return timelineStart;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTrack() {
        return track;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAlias() {
        return alias;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setPlayer(ExoAudioPlayer player) {
        this.player = player;
    }
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setVisibleEnd(int visibleEnd) {
        this.visibleEnd = visibleEnd;
    }
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPadding(long padding) {
        this.padding = padding;
    }
}
