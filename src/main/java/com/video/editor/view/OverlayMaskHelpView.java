/*
 * Draws one draggable divider line across a rectangular region and turns its position into a mask
 * ratio for a VideoTextureView. The line is horizontal or vertical per setIsHorizontalLine, and
 * the drawing is rotated by degree around the view centre. The line is stored as an offset from
 * the region's centre: dragging changes the offset and pushes a clamped 0..1 ratio to setMask, and
 * applyMaskRatio goes from the texture view's ratio back to an offset. Touch bands are rebuilt in
 * onDraw and read in onTouchEvent, so a drag can start only after a draw, and the texture view
 * must be set before moves.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.video.VideoTextureView;

import nice.video.editor.R;

/**
 * 蒙版分割线辅助视图：绘制横线或竖线，拖动时更新蒙版比例
 */
public class OverlayMaskHelpView extends View {
    private Paint paint;
    private boolean horizontal;//是否是横线
    private boolean invert;//是否反转
    private float degree;//角度

    /**
     * Bounds of the masked region in the unrotated frame, set by setCornerPoints; the line sits
     * midway between them when its offset is 0.
     */
    private float top;
    private float bottom;
    private float left;
    private float right;
    /**
     * Only the vertical line uses this, shifting x by half the difference between canvas width and
     * this value.
     */
    private int videoWidth;

    /**
     * ACTION_DOWN point after toCanvasPoint, so it is in the same rotated frame as the touch
     * bands.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Previous pointer position in the rotated frame; each move adds only the change since this
     * point to the offset.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Hit bands 10dp each side of the drawn line, rebuilt on every draw; the horizontal one is
     * used only for a horizontal line, the vertical one only for a vertical line.
     */
    private RectF horizontalTouchArea, verticalTouchArea;
    /**
     * Distance of the line from the region's centre: verticalOffset moves the horizontal line
     * along y, horizontalOffset moves the vertical line along x. Neither is clamped here; onDraw
     * pins the drawn line to the nearer region edge instead.
     */
    private float verticalOffset, horizontalOffset;
    private float horizontalRatio, verticalRatio;
    /**
     * Keep a drag going once started, even after the pointer leaves the band; cleared on
     * ACTION_UP.
     */
    private boolean draggingHorizontal, draggingVertical;
    private VideoTextureView videoTextureView;
    private float maskRatio;//蒙版的比率
    /**
     * When true, setCornerPoints shrinks the region by 10dp on each side.
     */
    private boolean hasVideoSticker;

    public OverlayMaskHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.nice_accent_color));
        paint.setStrokeWidth(ConvertUtils.dp2px(2));
        horizontalTouchArea = new RectF();
        verticalTouchArea = new RectF();
    }

    //重置偏移量
    public void resetOffsets() {
        // Puts the line back at the region's centre, which the next move reports as ratio 0.5.
        verticalOffset = 0;
        horizontalOffset = 0;
    }

    //应用蒙版比例到界面
    public void applyMaskRatio() {
        if(videoTextureView.getMaskRatio() != 0) {
            if(horizontal) {
                verticalOffset = (bottom - top) * videoTextureView.getMaskRatio() - (bottom - top) / 2.0f;
            } else {
                horizontalOffset = (right - left) * videoTextureView.getMaskRatio() - (right - left) / 2.0f;
            }
        }
        invalidate();
    }

    public boolean getIsHorizontalLine() {
        return horizontal;
    }

    public float getMaskRatio() {
        return maskRatio;
    }

    /**
     * The rotation matches toCanvasPoint's inverse rotation, so drawn lines and touch points share
     * one frame. The line is drawn at centre plus offset when strictly inside the region,
     * otherwise on the nearer edge, and the hit band follows whichever position was drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (horizontal) {
            //绘制横线
            canvas.save();
            canvas.rotate(degree, canvas.getWidth() / 2, canvas.getHeight() / 2);

            if(top + (bottom - top) / 2.0f + verticalOffset > top && top + (bottom - top) / 2.0f + verticalOffset < bottom) {
                canvas.drawLine(0, top + (bottom - top) / 2.0f + verticalOffset, canvas.getWidth(), top + (bottom - top) / 2.0f + verticalOffset, paint);
                horizontalTouchArea.set(0, top + (bottom - top) / 2.0f + verticalOffset - ConvertUtils.dp2px(10), canvas.getWidth(), top + (bottom - top) / 2.0f + verticalOffset + ConvertUtils.dp2px(10));
            } else if(top + (bottom - top) / 2.0f + verticalOffset < top) {
                canvas.drawLine(0, top, canvas.getWidth(), top, paint);
                horizontalTouchArea.set(0, top - ConvertUtils.dp2px(10), canvas.getWidth(), top + ConvertUtils.dp2px(10));
            } else if(top + (bottom - top) / 2.0f + verticalOffset > bottom) {
                canvas.drawLine(0, bottom, canvas.getWidth(), bottom, paint);
                horizontalTouchArea.set(0, bottom - ConvertUtils.dp2px(10), canvas.getWidth(), bottom + ConvertUtils.dp2px(10));
            }
            canvas.restore();
        } else {
            //绘制竖线
            canvas.save();
            canvas.rotate(degree, canvas.getWidth() / 2, canvas.getHeight() / 2);
            if(left + (right - left) / 2.0f + horizontalOffset > left && left + (right - left) / 2.0f + horizontalOffset < right) {
                // (canvas width − videoWidth) / 2 is integer division and moves region x into view
                // x; a 1080px canvas and 900px video shift x by 90px.
                canvas.drawLine(left + (right - left) / 2.0f + horizontalOffset + (canvas.getWidth() - videoWidth) / 2, 0, left + (right - left) / 2.0f + horizontalOffset + (canvas.getWidth() - videoWidth) / 2, canvas.getHeight(), paint);
                verticalTouchArea.set(left + (right - left) / 2.0f + horizontalOffset + (canvas.getWidth() - videoWidth) / 2 - ConvertUtils.dp2px(10), 0, left + (right - left) / 2.0f + horizontalOffset + (canvas.getWidth() - videoWidth) / 2 + ConvertUtils.dp2px(10), canvas.getHeight());
            } else if(left + (right - left) / 2.0f + horizontalOffset < left) {
                canvas.drawLine(left + (canvas.getWidth() - videoWidth) / 2, 0, left + (canvas.getWidth() - videoWidth) / 2, canvas.getHeight(), paint);
                verticalTouchArea.set(left + (canvas.getWidth() - videoWidth) / 2 - ConvertUtils.dp2px(10), 0, left + (canvas.getWidth() - videoWidth) / 2 + ConvertUtils.dp2px(10), canvas.getHeight());
            } else if(left + (right - left) / 2.0f + horizontalOffset > right) {
                canvas.drawLine(right + (canvas.getWidth() - videoWidth) / 2, 0, right + (canvas.getWidth() - videoWidth) / 2, canvas.getHeight(), paint);
                verticalTouchArea.set(right + (canvas.getWidth() - videoWidth) / 2 - ConvertUtils.dp2px(10), 0, right + (canvas.getWidth() - videoWidth) / 2 + ConvertUtils.dp2px(10), canvas.getHeight());
            }
            canvas.restore();
        }
    }

    /**
     * Consumes every event so move and up events keep arriving after the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down only records the start; the first move decides whether a drag begins by
                // testing this point against the band from the last draw.
                float[] downPoint = toCanvasPoint(event.getX(), event.getY());
                touchDownX = downPoint[0];
                touchDownY = downPoint[1];
                lastTouchX = touchDownX;
                lastTouchY = touchDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float[] movePoint = toCanvasPoint(event.getX(), event.getY());
                if(horizontal) {
                    if(horizontalTouchArea.contains(touchDownX, touchDownY) || draggingHorizontal) {
                        draggingHorizontal = true;
                        // The delta is taken across the line in the rotated frame, so the drag
                        // follows the line even when the view is rotated.
                        float delta = movePoint[1] - lastTouchY;
                        verticalOffset += delta;
                    }
                } else {
                    if(verticalTouchArea.contains(touchDownX, touchDownY) || draggingVertical) {
                        draggingVertical = true;
                        float delta = movePoint[0] - lastTouchX;
                        horizontalOffset += delta;
                    }
                }
                // Updated even when no drag is active, so a later delta never includes earlier
                // movement.
                lastTouchX = movePoint[0];
                lastTouchY = movePoint[1];
                if(horizontal) {
                    // ratio = (offset + size / 2) / size, clamped to 0..1. Example: height 600,
                    // offset −150 gives (−150 + 300) / 600 = 0.25; offset −400 gives −0.1, clamped
                    // to 0. This runs on every move, dragging or not, and always calls setMask.
                    horizontalRatio = (verticalOffset + (bottom - top) / 2.0f) / (bottom - top);
                    if(horizontalRatio < 0) {
                        horizontalRatio = 0;
                    } else if(horizontalRatio > 1) {
                        horizontalRatio = 1;
                    }
                    maskRatio = horizontalRatio;
                    if(invert) {
                        videoTextureView.setMask(true, true, horizontalRatio);
                    } else {
                        videoTextureView.setMask(true, false, horizontalRatio);
                    }
                } else {
                    verticalRatio = (horizontalOffset + (right - left) / 2.0f) / (right - left);
                    if(verticalRatio < 0) {
                        verticalRatio = 0;
                    } else if(verticalRatio > 1) {
                        verticalRatio = 1;
                    }
                    maskRatio = verticalRatio;
                    if(invert) {
                        videoTextureView.setMask(false, true, verticalRatio);
                    } else {
                        videoTextureView.setMask(false, false, verticalRatio);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Ends any drag; the offsets and the last pushed ratio stay as they are.
                draggingHorizontal = false;
                draggingVertical = false;
                break;
        }
        return true;
    }

    //设置覆盖区域的角点坐标
    public void setCornerPoints(float[] points) {
        // Reads only entries 0, 1, 2 and 5, so the array needs at least six values. With a sticker
        // each bound moves inward by 10dp, e.g. left 100 with 10dp = 30px becomes 130. Nothing is
        // redrawn here.
        if(hasVideoSticker) {
            left = points[0] + ConvertUtils.dp2px(10);
            top = points[1] + ConvertUtils.dp2px(10);
            right = points[2] - ConvertUtils.dp2px(10);
            bottom = points[5] - ConvertUtils.dp2px(10);
        } else {
            left = points[0];
            top = points[1];
            right = points[2];
            bottom = points[5];
        }
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    //将触摸点转换到旋转后的画布坐标
    private float[] toCanvasPoint(float x, float y) {
        // Rotates the point by −degree around the view centre, the same pivot onDraw rotates
        // about, so it lands in the drawn line's frame.
        float[] point = {x, y};
        Matrix matrix = new Matrix();
        matrix.setRotate(-degree, getWidth() / 2, getHeight() / 2);
        matrix.mapPoints(point);
        return point;
    }

    public void setIsHasVideoSticker(boolean hasVideoSticker) {
        this.hasVideoSticker = hasVideoSticker;
    }

    public void setIsHorizontalLine(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setIsInvert(boolean invert) {
        this.invert = invert;
    }

    public void setVideoTextureView(VideoTextureView videoTextureView) {
        this.videoTextureView = videoTextureView;
    }

    public void setVideoHeight(int height) {
    }

    public void setVideoWidth(int width) {
        this.videoWidth = width;
    }
}
