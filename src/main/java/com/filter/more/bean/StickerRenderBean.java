/*
 * Holds minimal sticker drawing state: a time window, a position in a list, a bitmap and rotation
 * settings. contains tests a timestamp against the window. The Parcelable code writes and reads
 * only the window and the bitmap, in that order.
 */
package com.filter.more.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class StickerRenderBean implements Parcelable {
    private Long startTimeMs;//用于描述是否应该绘制
    private Long endTimeMs;//用于描述是否应该绘制
    private int positionInList;//用list描述同一时刻多个贴纸
    private Bitmap bitmap;
    private float bitmapRotation;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getBitmapRotation() {
        return bitmapRotation;
    }

    public Long getEndTimeMs() {
        return endTimeMs;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public Long getStartTimeMs() {
        return startTimeMs;
    }

    public boolean isNeedToRotate() {
        return isNeedToRotate;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapRotation(float bitmapRotation) {
        this.bitmapRotation = bitmapRotation;
    }

    public void setEndTimeMs(Long endtimeMs) {
        this.endTimeMs = endtimeMs;
    }

    public void setNeedToRotate(boolean needToRotate) {
        isNeedToRotate = needToRotate;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void setStartTimeMs(Long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    private boolean isNeedToRotate;


    /**
     * Uses the same inclusive test as StickerFilterInfoBean.contains: start 0 and end 500 accept 0
     * and 500 but not 501. A null bound throws NullPointerException when unboxed.
     */
    public boolean contains(long time) {
        Log.d("StickerRenderBean", "contains: startTimeMs = " + startTimeMs);
        Log.d("StickerRenderBean", "contains: endtimeMs = " + endTimeMs);
        Log.d("StickerRenderBean", "contains: time = " + time);
        return time >= startTimeMs && time <= endTimeMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is start, end, bitmap, matching createFromParcel. positionInList,
        // bitmapRotation and isNeedToRotate are not written, so they read back as 0, 0 and false.
        // All three written values must be non-null.
        dest.writeLong(this.startTimeMs);
        dest.writeLong(this.endTimeMs);
        bitmap.writeToParcel(dest, 0);
    }

    public static final Creator<StickerRenderBean> CREATOR = new Creator<StickerRenderBean>() {
        @Override
        public StickerRenderBean createFromParcel(Parcel in) {
            StickerRenderBean bean = new StickerRenderBean();
            bean.startTimeMs = in.readLong();
            bean.endTimeMs = in.readLong();
            bean.bitmap = Bitmap.CREATOR.createFromParcel(in);
            return bean;
        }

        @Override
        public StickerRenderBean[] newArray(int size) {
            return new StickerRenderBean[size];
        }
    };
}
