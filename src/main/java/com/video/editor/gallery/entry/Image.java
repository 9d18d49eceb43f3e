/*
 * Holds one gallery or selector entry, a picture, a video or a date header, and compares entries
 * by the time they were added.
 */
package com.video.editor.gallery.entry;

import java.util.Comparator;

/**
 * 媒体文件 (a picture or a video) as the galleries and the selectors list it. The production
 * gallery also uses it for its date headers (viewType 0, with date set).
 */
public class Image implements Comparator<Image> {

    /**
     * openItem in the production gallery finds the tapped item by an equal path.
     */
    public String path;
    /** date added, in seconds */
    public long time;
    public String name;
    /** in milliseconds, 0 for a picture */
    public long duration;
    /** 0: a date header, 1: a media item */
    public int viewType = 1;
    /** the header's date text, "MMM dd yyyy" */
    public String date;
    private boolean selected;
    /**
     * -1 until a grid sets it.
     */
    private int selectedPosition = -1;
    private boolean video;

    public Image() {
    }

    public Image(String path, long time, String name, long duration) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
        // A duration above 0 marks a video; the empty constructor leaves the flag false until
        // setVideo.
        this.video = duration > 0;
    }

    /** Oldest first; callers reverse the sorted list to show the newest first. */
    @Override
    public int compare(Image first, Image second) {
        // Long.compare avoids the overflow that subtracting two times could give.
        return Long.compare(first.time, second.time);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The item's position in the grid that last showed it. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Overrides the flag the four-argument constructor derived from duration.
     */
    public void setVideo(boolean video) {
        this.video = video;
    }
}
