/*
 * Stores the settings of one drawn stroke as a single object: path, colour, size, opacity, paint
 * style, cap, join, miter, effects, transfer mode and erase and fill flags. Every setter keeps the
 * reference it is given without copying, so later changes to a passed Path, Bitmap or list show
 * through the bean.
 */
package com.example.doodle;

import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Xfermode;

import java.util.List;

public class PathBean {
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPath(Path mPath) {
        this.path = mPath;
    }

    public void setPathEffect(PathEffect mPathEffect) {
        this.pathEffect = mPathEffect;
    }

    public void setScBeans(List<SCBean> scBeans) {
        this.scBeans = scBeans;
    }

    public void setStyle(Paint.Style mPaintStyle) {
        this.style = mPaintStyle;
    }

    public void setMiter(float mMiter) {
        this.miter = mMiter;
    }

    public void setXfermode(Xfermode mXfermode) {
        this.xfermode = mXfermode;
    }


    public int getOpacity() {
        return opacity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint.Cap getCap() {
        return cap;
    }

    public int getSize() {
        return size;
    }

    public Paint.Join getJoin() {
        return join;
    }

    public MaskFilter getMaskFilter() {
        return maskFilter;
    }

    public int getColor() {
        return color;
    }

    public int getMode() {
        return mode;
    }

    public Path getPath() {
        return path;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public List<SCBean> getScBeans() {
        return scBeans;
    }

    public Paint.Style getStyle() {
        return style;
    }

    public float getMiter() {
        return miter;
    }

    public Xfermode getXfermode() {
        return xfermode;
    }

    public boolean isErase() {
        return erase;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setJoin(Paint.Join join) {
        this.join = join;
    }

    public void setMaskFilter(MaskFilter maskFilter) {
        this.maskFilter = maskFilter;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Unset ints read 0, so a bean whose setters were never called has colour 0, size 0, opacity 0
     * and mode 0.
     */
    private int opacity, color, size, mode;
    private Bitmap bitmap;
    private MaskFilter maskFilter;
    /**
     * Both flags stay false until their setters run.
     */
    private boolean erase, filled;
    /**
     * Held by reference; the bean itself never reads or changes the list.
     */
    private List<SCBean> scBeans;
    private Path path;
    private PathEffect pathEffect;
    /**
     * Style, cap and join, like the other object fields, stay null until their setters run.
     */
    private Paint.Style style;
    private Paint.Cap cap;
    private Paint.Join join;
    /**
     * Stays 0 until setMiter or applyPaint stores a value.
     */
    private float miter;
    private Xfermode xfermode;

    /**
     * Takes the paint's stroke miter into the bean; MyView.addPathBean copies the paint's other
     * settings itself right after.
     */
    public void applyPaint(Paint paint) {
        // Only this one field changes, so the bean's style, cap, join and other fields keep
        // whatever values they had before the call.
        miter = paint.getStrokeMiter();
    }

    /**
     * Extra paint settings kept apart from the main group; each starts at 0 or false and changes
     * only through its own setter.
     */
    private int styleMode;
    private boolean antiAlias, dither;

    public int getStyleMode() {
        return styleMode;
    }

    public void setStyleMode(int styleMode) {
        this.styleMode = styleMode;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public boolean isDither() {
        return dither;
    }

    public void setDither(boolean dither) {
        this.dither = dither;
    }
}
