/*
 * Holds a colour filter's name and span; the name is fixed once built, while both edges can be
 * moved through setters.
 */
package com.video.editor.bean;

/**
 * A colour filter laid over a span of the edited video (times in ms).
 */
public class FilterInfo {
    private String name;
    private long startTime;
    private long endTime;

    public FilterInfo(String name, long startTime, long endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Nothing here keeps start before end, so a caller that moves one edge must keep the span
     * ordered itself.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
