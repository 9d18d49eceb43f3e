/*
 * Carries the state for drawing one sticker: a time window, animations, left-bottom position, view
 * size, a matrix, a bitmap or bitmap list, a paint, a center point and rotation settings. contains
 * tests a timestamp against the window. The Parcelable code writes only the window, the
 * left-bottom position and the single bitmap, and CREATOR reads them back in the same order.
 */
package com.filter.more.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.raltaria.BaseAnimation;

import java.util.List;

public class StickerFilterInfoBean implements Parcelable {
    private Long startTimeMs;//用于描述是否应该绘制
    private Long endTimeMs;//用于描述是否应该绘制
    private List<BaseAnimation> animations;//贴纸动画
    private int leftBottomX;//view上的位置x
    private int leftBottomY;//view上的位置y
    private Matrix matrix;
    private Bitmap bitmap;
    private List<Bitmap> bitmapList;
    private Paint paint;
    private boolean isGif;
    private int animDuration;
    private int stickerViewWidth;
    private int stickerViewHeight;
    private int positionInList;
    /**
     * Stored by reference as given; the array is not copied.
     */
    private float[] centerCoord;

    public int getAnimDuration() {
        return animDuration;
    }

    public List<BaseAnimation> getAnimations() {
        return animations;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<Bitmap> getBitmapList() {
        return bitmapList;
    }

    public float[] getCenterCoord() {
        return centerCoord;
    }

    public Long getEndTimeMs() {
        return endTimeMs;
    }

    public int getLeftBottomX() {
        return leftBottomX;
    }

    public int getLeftBottomY() {
        return leftBottomY;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public Long getStartTimeMs() {
        return startTimeMs;
    }

    public int getStickerViewHeight() {
        return stickerViewHeight;
    }

    public int getStickerViewWidth() {
        return stickerViewWidth;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isNeedToRotate() {
        return isNeedToRotate;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setAnimations(List<BaseAnimation> animations) {
        this.animations = animations;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    public void setCenterCoord(float[] centerCoord) {
        this.centerCoord = centerCoord;
    }

    public void setEndTimeMs(Long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setLeftBottomX(int leftBottomX) {
        this.leftBottomX = leftBottomX;
    }

    public void setLeftBottomY(int leftBottomY) {
        this.leftBottomY = leftBottomY;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setNeedToRotate(boolean needToRotate) {
        isNeedToRotate = needToRotate;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void setStartTimeMs(Long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public void setStickerViewHeight(int stickerViewHeight) {
        this.stickerViewHeight = stickerViewHeight;
    }

    public void setStickerViewWidth(int stickerViewWidth) {
        this.stickerViewWidth = stickerViewWidth;
    }

    /**
     * bitmapRotation and isNeedToRotate sit after the accessors but are ordinary fields, and
     * neither is written to the parcel.
     */
    private float bitmapRotation;


    private boolean isNeedToRotate;

    public float getBitmapRotation() {
        return bitmapRotation;
    }


    public void setBitmapRotation(float bitmapRotation) {
        this.bitmapRotation = bitmapRotation;
    }

    /**
     * Inclusive at both ends: with start 1000 and end 3000, the times 1000 and 3000 return true
     * and 3001 returns false. Both bounds are unboxed, so calling this before both setters throws
     * NullPointerException. The three log lines run first, on every call.
     */
    public boolean contains(long time) {
        Log.d("StickerRenderBean", "contains: startTimeMs = " + startTimeMs);
        Log.d("StickerRenderBean", "contains: endtimeMs = " + endTimeMs);
        Log.d("StickerRenderBean", "contains: time = " + time);
        return time >= startTimeMs && time <= endTimeMs;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes start, end, left-bottom x and y, then the bitmap. createFromParcel reads in
        // exactly this order, so any change here must be mirrored there. startTimeMs, endTimeMs
        // and bitmap must be non-null, or the unboxing or the bitmap call throws.
        dest.writeLong(this.startTimeMs);
        dest.writeLong(this.endTimeMs);
        dest.writeInt(this.leftBottomX);
        dest.writeInt(this.leftBottomY);
        bitmap.writeToParcel(dest, 0);
    }

    /**
     * Builds the bean with the implicit no-argument constructor. Every field not read from the
     * parcel, such as matrix, animations, paint and positionInList, comes back as null, 0 or
     * false.
     */
    public static final Creator<StickerFilterInfoBean> CREATOR = new Creator<StickerFilterInfoBean>() {
        @Override
        public StickerFilterInfoBean createFromParcel(Parcel in) {
            StickerFilterInfoBean bean = new StickerFilterInfoBean();
            bean.startTimeMs = in.readLong();
            bean.endTimeMs = in.readLong();
            bean.leftBottomX = in.readInt();
            bean.leftBottomY = in.readInt();
            // Bitmap.CREATOR consumes what Bitmap.writeToParcel wrote, after the two longs and two
            // ints, keeping the stream aligned.
            bean.bitmap = Bitmap.CREATOR.createFromParcel(in);
            return bean;
        }

        @Override
        public StickerFilterInfoBean[] newArray(int size) {
            return new StickerFilterInfoBean[size];
        }
    };
}
