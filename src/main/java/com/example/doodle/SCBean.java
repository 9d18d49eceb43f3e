/*
 * Plain data holder for a doodle page: a list of bitmaps, the page index, X and Y scale factors
 * and the pixel size, plus a sticker position with alpha, scale and radius. Setters store their
 * values as given, without checks.
 */
package com.example.doodle;

import android.graphics.Bitmap;

import java.util.List;

public class SCBean {
    /**
     * setBitmaps stores the caller's list itself, so later changes to that list show through
     * getBitmaps.
     */
    private List<Bitmap> bitmaps;
    private int pageIndex;
    /**
     * Boxed Float fields stay null until set, so unboxing getScaleX or getScaleY into a float
     * before then throws NullPointerException.
     */
    private Float scaleX;
    private Float scaleY;
    /**
     * The int fields default to 0 until set.
     */
    private int width;
    private int height;


    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void skip(int page){

    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Float getScaleX() {
        return scaleX;
    }

    public Float getScaleY() {
        return scaleY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setScaleX(Float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(Float scaleY) {
        this.scaleY = scaleY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Where the sticker's centre lies, in source bitmap pixels, and how it is drawn there. */
    private Float x;
    private Float y;
    /**
     * Stored as given; nothing here limits alpha, scale or radius to a range.
     */
    private int alpha;
    private int scale;
    private int radius;

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
