/*
 * Holds an effect filter's id, name and span, where the time setters and the offset and width
 * setters write the same two fields.
 */
package com.video.editor.bean;

/**
 * An effect filter laid over a span of the edited video: its filter id and times (ms).
 */
public class FxFilterInfo {
    /**
     * Given by the caller, unlike ArtFilterInfo, which counts out its own ids.
     */
    private int filterId;
    private String name;
    private long startTime;
    private long endTime;

    public FxFilterInfo(int filterId, String name, long startTime, long endTime) {
        this.filterId = filterId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getFilterId() {
        return filterId;
    }

    public String getName() {
        return name;
    }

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

    /**
     * Worked out from both edges on each call, so a span from 2000 to 5000 gives 3000; it turns
     * negative if the end is set before the start.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    /**
     * The span's start as its time line hands it (ms).
     */
    public void setOffset(int offset) {
        this.startTime = offset;
    }

    /**
     * The span's end as its time line hands it (ms).
     */
    public void setWidth(int width) {
        // The value replaces the end time outright rather than being added to the start, so
        // setOffset(1000) then setWidth(4000) gives a duration of 3000.
        this.endTime = width;
    }
}
