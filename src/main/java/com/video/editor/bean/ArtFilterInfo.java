package com.video.editor.bean;

/**
 * An art filter laid over a span of the edited video: its times (ms) and the span's edges on the
 * timeline (px). Each one has its own id.
 */
public class ArtFilterInfo {
    private static int sNextId = 0;

    private final int id;
    private String name;
    private long startTime;
    private long endTime;
    private long startPx;
    private long endPx;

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

    public long getStartPx() {
        return startPx;
    }

    public long getEndPx() {
        return endPx;
    }

    public void updateStartPx(int startPx) {
        this.startPx = startPx;
    }

    public void updateEndPx(int endPx) {
        this.endPx = endPx;
    }
}
