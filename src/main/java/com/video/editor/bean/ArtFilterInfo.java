/*
 * Holds one art filter's name, own id and span, with two pairs of accessors that read and write
 * the same start and end fields.
 */
package com.video.editor.bean;

/**
 * An art filter laid over a span of the edited video: its times (ms), which its time line hands as
 * the span's edges. Each one has its own id.
 */
public class ArtFilterInfo {
    /**
     * Shared by every instance; each constructor reads it and then bumps it, so the first three
     * filters built get ids 0, 1 and 2 in creation order.
     */
    private static int sNextId = 0;

    private final int id;
    /**
     * Set only by the constructor, as no setter exists.
     */
    private String name;
    private long startTime;
    private long endTime;

    public ArtFilterInfo(String name, long startTime, long endTime) {
        this.id = sNextId++;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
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
     * Reads the same field as getStartTime, so a start set to 1500 through either path reads back
     * 1500 from both.
     */
    public long getStartPx() {
        return startTime;
    }

    public long getEndPx() {
        return endTime;
    }

    /**
     * The span's start as its time line hands it (ms).
     */
    public void updateStartPx(int startPx) {
        // The int is widened to long, so a start set this way stays within int range.
        this.startTime = startPx;
    }

    /**
     * The span's end as its time line hands it (ms).
     */
    public void updateEndPx(int endPx) {
        this.endTime = endPx;
    }
}
