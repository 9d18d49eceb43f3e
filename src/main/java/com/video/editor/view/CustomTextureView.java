/*
 * Lets the user drag, pinch-scale and twist the video picture shown in a TextureView, and keeps a
 * separate transform and drag total for each of up to three key-frame segments. A gesture begins
 * by copying currentMatrix into savedMatrix. Each move rebuilds the transform from that snapshot
 * in workingMatrix, and applyMatrix shows the result and copies it into the segment matrix chosen
 * by comparing currentVideoPosition with keyFrameTimes. When a drag ends, its displacement is
 * appended to that segment's offset lists and updateTranslations re-sums them. Touches are ignored
 * until key-frame times are supplied, and the position must be kept current for the right segment
 * to be chosen.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import java.util.ArrayList;

public class CustomTextureView extends TextureView {

    /**
     * Point of the first finger at ACTION_DOWN, in view coordinates; a drag's translation is
     * measured from here, not from the previous move event.
     */
    float downX = 0.0f;
    float downY = 0.0f;
    /**
     * Pinch state captured at ACTION_POINTER_DOWN: the centre between the two fingers, their
     * distance and their angle in degrees. Scale and rotation during the pinch are a ratio and a
     * difference against these values.
     */
    PointF midPoint = new PointF();
    float startDistance = 1.0f;
    float startRotation = 0.0f;
    /**
     * currentMatrix is the transform shown, workingMatrix is rebuilt on every move, and
     * savedMatrix is the snapshot the current gesture started from.
     */
    Matrix currentMatrix = new Matrix();
    Matrix workingMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /* 0 = idle, 1 = drag, 2 = pinch zoom / rotate */
    int mode = 0;
    boolean outOfBounds = false;
    /**
     * Degrees turned since the pinch began, recomputed on every two-finger move.
     */
    private float rotationDelta;
    private long currentVideoPosition;
    /**
     * Filled from currentMatrix by each applyMatrix call and handed out by reference from
     * getMatrixValue.
     */
    private float[] matrixValues = new float[9];
    /**
     * Start times of the key frames. Only sizes 1 to 3 select a segment; with any other size
     * nothing is stored per segment.
     */
    private ArrayList<Long> keyFrameTimes = new ArrayList<>();
    /**
     * Transforms recorded for the first, second and third key-frame segments. The getters return
     * these instances themselves, so a caller that changes one changes this view's state.
     */
    private Matrix firstMatrix = new Matrix();
    private Matrix secondMatrix = new Matrix();
    private Matrix thirdMatrix = new Matrix();
    public boolean touchEnabled = true;
    /** Whether a key-frame animation of the picture is running (the multitrack timeline sets it). */
    public boolean keyFrameActive;

    /**
     * One entry per finished drag in the first segment, with the X and Y lists growing together;
     * the second and third pairs below work the same way for their segments.
     */
    private ArrayList<Float> firstOffsetsX = new ArrayList<>();

    private ArrayList<Float> firstOffsetsY = new ArrayList<>();

    private ArrayList<Float> secondOffsetsX = new ArrayList<>();

    private ArrayList<Float> secondOffsetsY = new ArrayList<>();

    private ArrayList<Float> thirdOffsetsX = new ArrayList<>();

    private ArrayList<Float> thirdOffsetsY = new ArrayList<>();

    /**
     * Sums of the matching offset lists, written only by updateTranslations. Clearing the lists
     * does not reset them.
     */
    private float firstTransX;

    private float firstTransY;

    private float secondTransX;

    private float secondTransY;

    private float thirdTransX;

    private float thirdTransY;


    public CustomTextureView(Context context) {
        super(context);
        initialize(context);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }


    /**
     * Both constructors route here; it gives the view a fresh identity currentMatrix.
     */
    private void initialize(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        this.currentMatrix = new Matrix();
    }

    /**
     * Needs two pointers; it is only called on ACTION_POINTER_DOWN.
     */
    private void computeMidPoint(PointF pointF, MotionEvent event) {
        pointF.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    private float computeRotation(MotionEvent motionEvent) {
        try {
            // atan2 of the vector from the second finger to the first gives -180 to 180 degrees;
            // fingers at (0,0) and (100,100) give -135. If reading the pointers throws, for
            // example with only one finger down, the catch returns 0.
            return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
        } catch (Exception e) {
            return 0.0f;
        }
    }

    private float computeSpacing(MotionEvent event) {
        // Distance between the first two pointers; (0,0) and (300,400) give 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    private boolean isOutOfBounds() {
        return false;
    }

    /* Applies the current matrix and stores it for the key frame segment of the current position. */
    private void applyMatrix() {
        // Picks the segment: with times [0, 2000, 5000], position 3000 is at or after the second
        // time and before the third, so secondMatrix takes the copy, and 6000 goes to thirdMatrix.
        // The first time is never compared, so any position before the second time goes to
        // firstMatrix.
        setTransform(this.currentMatrix);
        this.currentMatrix.getValues(this.matrixValues);
        if (this.keyFrameTimes.size() == 1) {
            this.firstMatrix.set(this.currentMatrix);
        } else if (this.keyFrameTimes.size() == 2) {
            if (this.currentVideoPosition < this.keyFrameTimes.get(1).longValue()) {
                this.firstMatrix.set(this.currentMatrix);
            } else if (this.currentVideoPosition >= this.keyFrameTimes.get(1).longValue()) {
                this.secondMatrix.set(this.currentMatrix);
            }
        } else if (this.keyFrameTimes.size() == 3) {
            if (this.currentVideoPosition < this.keyFrameTimes.get(1).longValue()) {
                this.firstMatrix.set(this.currentMatrix);
            } else if (this.currentVideoPosition >= this.keyFrameTimes.get(1).longValue() && this.currentVideoPosition < this.keyFrameTimes.get(2).longValue()) {
                this.secondMatrix.set(this.currentMatrix);
            } else if (this.currentVideoPosition >= this.keyFrameTimes.get(2).longValue()) {
                this.thirdMatrix.set(this.currentMatrix);
            }
        }
        requestLayout();
    }

    /**
     * Sets all three matrices so the next gesture starts from the given transform. It does not
     * call setTransform, so the picture changes only at the next applyMatrix.
     */
    public void setMatrix(Matrix matrix) {
        this.currentMatrix.set(matrix);
        this.workingMatrix.set(matrix);
        this.savedMatrix.set(matrix);
    }

    public void setCurrentVideoPosition(long position) {
        this.currentVideoPosition = position;
    }

    public void setVideoKeyFrameTimes(ArrayList<Long> arrayList) {
        // Keeps the caller's list itself, so later changes to it alter segment choice and whether
        // touches are accepted.
        this.keyFrameTimes = arrayList;
    }

    public Matrix getFirstMatrix() {
        return this.firstMatrix;
    }

    public Matrix getSecondMatrix() {
        return this.secondMatrix;
    }

    public Matrix getThirdMatrix() {
        return this.thirdMatrix;
    }

    public float[] getMatrixValue() {
        return this.matrixValues;
    }

    public float getFirstTransX() {
        return this.firstTransX;
    }

    public float getFirstTransY() {
        return this.firstTransY;
    }

    public float getSecondTransx() {
        return this.secondTransX;
    }

    public float getSecondTransy() {
        return this.secondTransY;
    }

    public float getThirdTransx() {
        return this.thirdTransX;
    }

    public float getThirdTransy() {
        return this.thirdTransY;
    }

    /**
     * The sums are left as they are, and updateTranslations skips empty lists, so an old total
     * stays until the next drag in that segment.
     */
    public void clearFirstOffsets() {
        this.firstOffsetsX.clear();
        this.firstOffsetsY.clear();
    }

    public void clearSecondOffsets() {
        this.secondOffsetsX.clear();
        this.secondOffsetsY.clear();
    }

    public void clearThirdOffsets() {
        this.thirdOffsetsX.clear();
        this.thirdOffsetsY.clear();
    }

    /**
     * Returns false while no key frames are set or touch is off, leaving the gesture unconsumed.
     * ACTION_DOWN falls to the bottom block, and ACTION_UP and ACTION_POINTER_UP fall through to
     * the commit block below the move and pointer-down branches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.keyFrameTimes.size() <= 0 || !this.touchEnabled) {
            return false;
        }
        // Actions other than down, up, move and pointer down or up, such as cancel, are consumed
        // without changes.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Scale and rotation are both applied to savedMatrix around the starting
                    // midpoint, so each move replaces the previous one instead of compounding it.
                    // For a start distance of 200 px, a current one of 300 px and an angle going
                    // from 10 to 40 degrees, the picture is scaled by 1.5 and turned 30 degrees.
                    if (this.mode == 2) {
                        this.workingMatrix.set(this.savedMatrix);
                        this.rotationDelta = computeRotation(motionEvent) - this.startRotation;
                        float scale = computeSpacing(motionEvent) / this.startDistance;
                        this.workingMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        this.workingMatrix.postRotate(this.rotationDelta, this.midPoint.x, this.midPoint.y);
                        this.outOfBounds = isOutOfBounds();
                        if (!this.outOfBounds) {
                            this.currentMatrix.set(this.workingMatrix);
                            applyMatrix();
                        }
                        return true;
                    } else if (this.mode == 1) {
                        this.workingMatrix.set(this.savedMatrix);
                        // Adds the total displacement since the down event to the snapshot: down
                        // at (100,100) and now at (160,130) gives a translation of (60,30) from
                        // the starting transform.
                        this.workingMatrix.postTranslate(motionEvent.getX() - this.downX, motionEvent.getY() - this.downY);
                        this.outOfBounds = isOutOfBounds();
                        if (this.outOfBounds) {
                            return true;
                        }
                        this.currentMatrix.set(this.workingMatrix);
                        applyMatrix();
                        return true;
                    }
                    return true;
                } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    // Switching to pinch snapshots currentMatrix, so any drag applied before the
                    // second finger landed is kept.
                    this.mode = 2;
                    this.startDistance = computeSpacing(motionEvent);
                    this.startRotation = computeRotation(motionEvent);
                    this.savedMatrix.set(this.currentMatrix);
                    computeMidPoint(this.midPoint, motionEvent);
                    return true;
                } else if (action != MotionEvent.ACTION_POINTER_UP) {
                    return true;
                }
            }
            // Only a drag appends its final first-finger displacement to the current segment's
            // offsets; lifting after a pinch records nothing.
            if (this.mode == 1) {
                if (this.keyFrameTimes.size() == 1) {
                    this.firstOffsetsX.add(Float.valueOf(motionEvent.getX() - this.downX));
                    this.firstOffsetsY.add(Float.valueOf(motionEvent.getY() - this.downY));
                } else if (this.keyFrameTimes.size() == 2) {
                    if (this.currentVideoPosition < this.keyFrameTimes.get(1).longValue()) {
                        this.firstOffsetsX.add(Float.valueOf(motionEvent.getX() - this.downX));
                        this.firstOffsetsY.add(Float.valueOf(motionEvent.getY() - this.downY));
                    } else if (this.currentVideoPosition >= this.keyFrameTimes.get(1).longValue()) {
                        this.secondOffsetsX.add(Float.valueOf(motionEvent.getX() - this.downX));
                        this.secondOffsetsY.add(Float.valueOf(motionEvent.getY() - this.downY));
                    }
                } else if (this.keyFrameTimes.size() == 3) {
                    if (this.currentVideoPosition < this.keyFrameTimes.get(1).longValue()) {
                        this.firstOffsetsX.add(Float.valueOf(motionEvent.getX() - this.downX));
                        this.firstOffsetsY.add(Float.valueOf(motionEvent.getY() - this.downY));
                    } else if (this.currentVideoPosition >= this.keyFrameTimes.get(1).longValue() && this.currentVideoPosition < this.keyFrameTimes.get(2).longValue()) {
                        this.secondOffsetsX.add(Float.valueOf(motionEvent.getX() - this.downX));
                        this.secondOffsetsY.add(Float.valueOf(motionEvent.getY() - this.downY));
                    } else if (this.currentVideoPosition >= this.keyFrameTimes.get(2).longValue()) {
                        this.thirdOffsetsX.add(Float.valueOf(motionEvent.getX() - this.downX));
                        this.thirdOffsetsY.add(Float.valueOf(motionEvent.getY() - this.downY));
                    }
                }
                updateTranslations();
            }
            // Commits the shown transform to the segment matrix again. Mode 0 means a finger still
            // down after ACTION_POINTER_UP changes nothing until a new ACTION_DOWN.
            applyMatrix();
            this.mode = 0;
            return true;
        }
        // First finger down: start a drag from the current transform.
        this.mode = 1;
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        this.savedMatrix.set(this.currentMatrix);
        return true;
    }

    /* Sums the recorded drag offsets of the key frame segment of the current position. */
    private void updateTranslations() {
        // Re-sums every recorded offset from zero instead of adding only the latest: offsets 60
        // and -20 give 40. The segment test matches the one in applyMatrix and onTouchEvent, so
        // the sum updated belongs to the segment the drag was stored in. Only one branch runs, so
        // the shared counter j is used once.
        int size = this.keyFrameTimes.size();
        int j = 0;
        if (size == 1) {
            if (this.firstOffsetsX.size() > 0) {
                this.firstTransX = 0.0f;
                this.firstTransY = 0.0f;
                for (int i = 0; i < this.firstOffsetsX.size(); i++) {
                    this.firstTransX += this.firstOffsetsX.get(i).floatValue();
                }
                while (j < this.firstOffsetsY.size()) {
                    this.firstTransY += this.firstOffsetsY.get(j).floatValue();
                    j++;
                }
                return;
            }
            return;
        } else if (this.keyFrameTimes.size() == 2) {
            if (this.currentVideoPosition < this.keyFrameTimes.get(1).longValue()) {
                if (this.firstOffsetsX.size() > 0) {
                    this.firstTransX = 0.0f;
                    this.firstTransY = 0.0f;
                    for (int i = 0; i < this.firstOffsetsX.size(); i++) {
                        this.firstTransX += this.firstOffsetsX.get(i).floatValue();
                    }
                    while (j < this.firstOffsetsY.size()) {
                        this.firstTransY += this.firstOffsetsY.get(j).floatValue();
                        j++;
                    }
                    return;
                }
                return;
            } else if (this.currentVideoPosition >= this.keyFrameTimes.get(1).longValue() && this.secondOffsetsX.size() > 0) {
                this.secondTransX = 0.0f;
                this.secondTransY = 0.0f;
                for (int i = 0; i < this.secondOffsetsX.size(); i++) {
                    this.secondTransX += this.secondOffsetsX.get(i).floatValue();
                }
                while (j < this.secondOffsetsY.size()) {
                    this.secondTransY += this.secondOffsetsY.get(j).floatValue();
                    j++;
                }
                return;
            } else {
                return;
            }
        } else if (this.keyFrameTimes.size() == 3) {
            if (this.currentVideoPosition < this.keyFrameTimes.get(1).longValue()) {
                if (this.firstOffsetsX.size() > 0) {
                    this.firstTransX = 0.0f;
                    this.firstTransY = 0.0f;
                    for (int i = 0; i < this.firstOffsetsX.size(); i++) {
                        this.firstTransX += this.firstOffsetsX.get(i).floatValue();
                    }
                    while (j < this.firstOffsetsY.size()) {
                        this.firstTransY += this.firstOffsetsY.get(j).floatValue();
                        j++;
                    }
                    return;
                }
                return;
            } else if (this.currentVideoPosition >= this.keyFrameTimes.get(1).longValue() && this.currentVideoPosition < this.keyFrameTimes.get(2).longValue()) {
                if (this.secondOffsetsX.size() > 0) {
                    this.secondTransX = 0.0f;
                    this.secondTransY = 0.0f;
                    for (int i = 0; i < this.secondOffsetsX.size(); i++) {
                        this.secondTransX += this.secondOffsetsX.get(i).floatValue();
                    }
                    while (j < this.secondOffsetsY.size()) {
                        this.secondTransY += this.secondOffsetsY.get(j).floatValue();
                        j++;
                    }
                    return;
                }
                return;
            } else if (this.currentVideoPosition >= this.keyFrameTimes.get(2).longValue() && this.thirdOffsetsX.size() > 0) {
                this.thirdTransX = 0.0f;
                this.thirdTransY = 0.0f;
                for (int i = 0; i < this.thirdOffsetsX.size(); i++) {
                    this.thirdTransX += this.thirdOffsetsX.get(i).floatValue();
                }
                while (j < this.thirdOffsetsY.size()) {
                    this.thirdTransY += this.thirdOffsetsY.get(j).floatValue();
                    j++;
                }
            }
        }
    }

    /**
     * Returns the gesture matrices to identity. Segment matrices, matrixValues, offsets, sums and
     * the transform now shown are left as they are.
     */
    public void resetMatrices() {
        this.currentMatrix.reset();
        this.workingMatrix.reset();
        this.savedMatrix.reset();
    }

}
