/*
 * Holds an unchangeable painted span; all three values are final, so changing a span means
 * building a new bean.
 */
package com.video.editor.bean;

/**
 * A painted span of the effect track: from start to end (timeline positions) in one colour.
 */
public class FxEditBean {
    /**
     * No order between start and end is enforced here.
     */
    private final int start;
    private final int end;
    private final int color;

    public FxEditBean(int start, int end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getColor() {
        return color;
    }
}
