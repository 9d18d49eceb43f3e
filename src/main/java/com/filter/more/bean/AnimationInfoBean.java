/*
 * Holds one animation entry: an enabled flag, start and end times, an order, a label and a Matrix,
 * each read and written through plain accessors with no checks.
 */
package com.filter.more.bean;

import android.graphics.Matrix;

public class AnimationInfoBean {
    private boolean enabled;
    /**
     * Boxed Long, so start and end stay null until set.
     */
    private Long startTime;
    private Long endTime;
    private int order;
    private String label;
    /**
     * Kept by reference, so later changes to the caller's Matrix show here too.
     */
    private Matrix matrix;

    public String getLabel() {
        return label;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getOrder() {
        return order;
    }

    public Long getEndTime() {
        return endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
