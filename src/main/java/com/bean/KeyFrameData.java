/*
 * Carries three groups of transform values, a view size and keyFrameSize, and can cross Android
 * component or process boundaries as a Parcelable. The fields are public and also have getters and
 * setters, so both routes reach the same state, and nothing is validated. writeToParcel flattens
 * the fields into a Parcel, and the Parcel constructor, called through CREATOR, reads them back in
 * the same order, so the two must always change together.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyFrameData implements Parcelable {
    /**
     * The groups _1, _2 and _3 each hold transX, transY, scaleX, scaleY and rotate; with no
     * initializers every value, scale included, starts at 0.
     */
    public float transX_1;
    public float transY_1;
    public float scaleX_1;
    public float scaleY_1;
    public float rotate_1;

    public float transX_2;
    public float transY_2;
    public float scaleX_2;
    public float scaleY_2;
    public float rotate_2;

    public float transX_3;
    public float transY_3;
    public float scaleX_3;
    public float scaleY_3;
    public float rotate_3;

    /**
     * These three ints are written after all fifteen floats in the parcel.
     */
    public int viewWidth;
    public int viewHeight;
    public int keyFrameSize;

    public int getKeyFrameSize() {
        return keyFrameSize;
    }

    public float getRotate_1() {
        return rotate_1;
    }

    public float getRotate_2() {
        return rotate_2;
    }

    public float getRotate_3() {
        return rotate_3;
    }

    public float getScaleX_1() {
        return scaleX_1;
    }

    public float getScaleX_2() {
        return scaleX_2;
    }

    public float getScaleX_3() {
        return scaleX_3;
    }

    public float getScaleY_1() {
        return scaleY_1;
    }

    public float getScaleY_2() {
        return scaleY_2;
    }

    public float getScaleY_3() {
        return scaleY_3;
    }

    public float getTransX_1() {
        return transX_1;
    }

    public float getTransX_2() {
        return transX_2;
    }

    public float getTransX_3() {
        return transX_3;
    }

    public float getTransY_1() {
        return transY_1;
    }

    public float getTransY_2() {
        return transY_2;
    }

    public float getTransY_3() {
        return transY_3;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }


    public void setKeyFrameSize(int keyFrameSize) {
        this.keyFrameSize = keyFrameSize;
    }


    public void setRotate_1(float rotate_1) {
        this.rotate_1 = rotate_1;
    }

    public void setRotate_2(float rotate_2) {
        this.rotate_2 = rotate_2;
    }

    public void setRotate_3(float rotate_3) {
        this.rotate_3 = rotate_3;
    }

    public void setScaleX_1(float scaleX_1) {
        this.scaleX_1 = scaleX_1;
    }

    public void setScaleX_2(float scaleX_2) {
        this.scaleX_2 = scaleX_2;
    }

    public void setScaleX_3(float scaleX_3) {
        this.scaleX_3 = scaleX_3;
    }

    public void setScaleY_1(float scaleY_1) {
        this.scaleY_1 = scaleY_1;
    }

    public void setScaleY_2(float scaleY_2) {
        this.scaleY_2 = scaleY_2;
    }

    public void setScaleY_3(float scaleY_3) {
        this.scaleY_3 = scaleY_3;
    }

    public void setTransX_1(float transX_1) {
        this.transX_1 = transX_1;
    }

    public void setTransX_2(float transX_2) {
        this.transX_2 = transX_2;
    }

    public void setTransX_3(float transX_3) {
        this.transX_3 = transX_3;
    }

    public void setTransY_1(float transY_1) {
        this.transY_1 = transY_1;
    }

    public void setTransY_2(float transY_2) {
        this.transY_2 = transY_2;
    }

    public void setTransY_3(float transY_3) {
        this.transY_3 = transY_3;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.transX_1);
        dest.writeFloat(this.transY_1);
        dest.writeFloat(this.scaleX_1);
        dest.writeFloat(this.scaleY_1);
        dest.writeFloat(this.rotate_1);

        dest.writeFloat(this.transX_2);
        dest.writeFloat(this.transY_2);
        dest.writeFloat(this.scaleX_2);
        dest.writeFloat(this.scaleY_2);
        dest.writeFloat(this.rotate_2);

        dest.writeFloat(this.transX_3);
        dest.writeFloat(this.transY_3);
        dest.writeFloat(this.scaleX_3);
        dest.writeFloat(this.scaleY_3);
        dest.writeFloat(this.rotate_3);

        // Any new field must be added at the same position here and in the Parcel constructor,
        // because a Parcel holds no field names and is read back strictly in write order.
        dest.writeInt(this.viewWidth);
        dest.writeInt(this.viewHeight);
        dest.writeInt(this.keyFrameSize);
    }

    /**
     * Leaves every field at 0, so the scale values are 0 rather than 1 until the setters run.
     */
    public KeyFrameData() {
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them; reading viewWidth first,
     * for instance, would take the bits of transX_1 as an int and shift every later value.
     */
    protected KeyFrameData(Parcel in) {
        this.transX_1 = in.readFloat();
        this.transY_1 = in.readFloat();
        this.scaleX_1 = in.readFloat();
        this.scaleY_1 = in.readFloat();
        this.rotate_1 = in.readFloat();

        this.transX_2 = in.readFloat();
        this.transY_2 = in.readFloat();
        this.scaleX_2 = in.readFloat();
        this.scaleY_2 = in.readFloat();
        this.rotate_2 = in.readFloat();

        this.transX_3 = in.readFloat();
        this.transY_3 = in.readFloat();
        this.scaleX_3 = in.readFloat();
        this.scaleY_3 = in.readFloat();
        this.rotate_3 = in.readFloat();

        this.viewWidth = in.readInt();
        this.viewHeight = in.readInt();
        this.keyFrameSize = in.readInt();
    }

    /**
     * The Android framework finds this static field by name to rebuild instances from a Parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<KeyFrameData> CREATOR = new Parcelable.Creator<KeyFrameData>() {
        @Override
        public KeyFrameData createFromParcel(Parcel source) {
            return new KeyFrameData(source);
        }

        @Override
        public KeyFrameData[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new KeyFrameData[size];
        }
    };
}
