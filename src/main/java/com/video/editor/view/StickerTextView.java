/*
 * Draws one text sticker through a single Matrix, transform, which maps the text's local box into
 * view coordinates and which touch gestures edit. Each normal onDraw restyles the paint, builds a
 * StaticLayout, maps the box corners into points and contentRect, and draws the text. In edit mode
 * it also draws a frame with corner icons. onTouchEvent hit-tests those corners and the padded
 * body on ACTION_DOWN. On ACTION_MOVE it rotates, scales or drags, snapping to a random sibling
 * and to the view centre, and on ACTION_UP it reports taps, double taps, copy and delete.
 * setWaterMark must run first, because it creates points, contentRect and transform.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.view.MotionEventCompat;

import com.video.editor.VideoEditActivity;
import com.video.editor.listener.OnStickerTextActionListener;
import com.video.editor.util.DensityUtil;
import com.video.editor.util.FileUtil;
import com.video.editor.util.Points;
import com.video.editor.util.UserMode;

import java.util.Random;

import nice.video.editor.R;

/**
 * Each instance is one sticker. During a drag it compares itself with a sibling taken from
 * activity.stickerTextViews, so that list and the activity field must be ready before the first
 * touch.
 */
public class StickerTextView extends BaseImageView {

    /**
     * When false, onDraw and drawText still compute the layout, points and contentRect but skip
     * drawing the text, and updateText leaves the text as it was.
     */
    private boolean isRenderEnabled;
    /**
     * Set on ACTION_DOWN when the touch lands on the rotate handle, the scale handle or the body.
     * It is cleared by a miss or by a second finger. ACTION_UP needs it, together with
     * isTouchInside, to count the gesture as a tap.
     */
    private boolean isDownInArea;
    /**
     * ACTION_MOVE checks isRotating first, then isScaling, then isDraggingBody, so the first flag
     * that is set decides which transform the move applies.
     */
    private boolean isDraggingBody;
    private boolean isScaling;
    private boolean isRotating;
    /**
     * isTapOnLeft and isTapOnRight are armed when ACTION_DOWN lands on the copy box or the delete
     * box. The matching action fires only on ACTION_UP.
     */
    private boolean isTapOnLeft;
    /**
     * Becomes true once a move exceeds the 5dp slop. It is cleared when a later move stays inside
     * the slop while isTouchPending is set, or through setMove.
     */
    private boolean isMoving;
    private boolean isTapOnRight;
    private VideoEditActivity activity;
    /**
     * When set, the next normal onDraw replaces the text with defaultTextValue once and then
     * clears this flag.
     */
    private boolean isDefaultText;
    private int textBorderHeight;
    private String defaultTextValue;
    private Layout.Alignment alignment;
    /**
     * Holds the midpoint of the mapped top edge, written by computeMidpoint at the end of each
     * onDraw. The centre snapping in onTouchEvent therefore reads the value from the previous
     * frame.
     */
    private PointF midPoint;
    /**
     * textWidth and textHeight start as the StaticLayout size on the first normal draw after
     * isFirstCreate is set. They are then multiplied by every scale ratio computed in
     * onTouchEvent. The centre-line snapping treats half of each as the distance from midPoint to
     * the text's edge.
     */
    private float textWidth;
    private float textHeight;
    private boolean isFirstCreate;
    /**
     * True from ACTION_DOWN until the first move beyond the slop. While it is set, small moves
     * keep the gesture a tap candidate, and the state save in ACTION_MOVE can happen only once per
     * gesture.
     */
    private boolean isTouchPending;
    /**
     * Stays true only while the finger has not moved beyond the slop. ACTION_UP treats the gesture
     * as a tap only if it is still true.
     */
    private boolean isTouchInside;
    /**
     * Degrees that onLayout's restore step applies about (midpointX, midpointY). It is stored
     * through setRotation(Double).
     */
    private double rotations;
    /**
     * isCloseTapPending and isCopyTapPending are set when ACTION_DOWN lands on the rotate handle
     * and the scale handle respectively. This stops the following ACTION_UP from adding to
     * clickCount, and both flags are cleared at the end of every ACTION_UP.
     */
    private boolean isCloseTapPending;
    private boolean isCopyTapPending;
    private int clickCount;
    private float midpointX;
    private float midpointY;
    public int lastIndex;
    private boolean isManuallyAdded;
    //实际大小
    private float layoutWidth;
    /**
     * layoutWidth and layoutHeight give the text box size in local coordinates. onDraw adds 5dp to
     * the StaticLayout size and subtracts the font's bottom from the height, while drawText uses
     * the raw width and subtracts the descent instead. updateRotateCenter maps the diagonal of
     * this box.
     */
    private float layoutHeight;
    //加宽
    private float paddedWidth;
    /**
     * The layout size plus 16dp. isTapOnCenter uses it so the body also accepts touches a little
     * past the text. The padded box still starts at the local origin, so the extra margin lies
     * only on the local right and bottom sides.
     */
    private float paddedHeight;

    /**
     * Maps the local corners (0,0) and (layoutWidth, layoutHeight) through the affine part of
     * transform and stores the midpoint of that diagonal, which is the centre of the mapped box.
     * Example: a pure translation of (100, 50) with a 200 by 40 box gives corners (100, 50) and
     * (300, 90), so the centre is (200, 70). Rotation and scaling pivot about this point, and
     * ACTION_DOWN refreshes it once per gesture.
     */
    private void updateRotateCenter(){
        float[] values = new float[9];
        transform.getValues(values);
        float x1 = values[0] * 0 + values[1] * 0 + values[2];
        float y1 = values[3] * 0 + values[4] * 0 + values[5];
        float x3 = values[0] * layoutWidth + values[1] * layoutHeight + values[2];
        float y3 = values[3] * layoutWidth + values[4] * layoutHeight + values[5];
        rotateCenter.set((x1 + x3) / 2, (y1 + y3) / 2);
    }

    /**
     * Tests whether a point is inside by comparing areas. warpA1 multiplies the first two edge
     * lengths, which equals the area of a rectangle. warpA2 adds the four triangles that (x, y)
     * forms with each edge, each found by Heron's formula using the semi-perimeters warpL1 to
     * warpL4. Corners must be passed in boundary order. Example: for a 10 by 10 square, the centre
     * gives four triangles of 25, total 100 = 10*10, so true; (15, 5) gives 25+25+25+75 = 150, so
     * false.
     */
    private boolean isPointInQuad(float[] polySides, float[] polyYCoords,
                                 float x, float y) {
        double warpOneW = Math.hypot(polySides[0] - polySides[1], polyYCoords[0] - polyYCoords[1]);
        double warpTwoW = Math.hypot(polySides[1] - polySides[2], polyYCoords[1] - polyYCoords[2]);
        double warpThreeW = Math.hypot(polySides[3] - polySides[2], polyYCoords[3] - polyYCoords[2]);
        double warpFourW = Math.hypot(polySides[0] - polySides[3], polyYCoords[0] - polyYCoords[3]);
        double pointOneW = Math.hypot(x - polySides[0], y - polyYCoords[0]);
        double pointTwoW = Math.hypot(x - polySides[1], y - polyYCoords[1]);
        double pointThreeW = Math.hypot(x - polySides[2], y - polyYCoords[2]);
        double pointFourW = Math.hypot(x - polySides[3], y - polyYCoords[3]);
        double warpL1 = (warpOneW + pointOneW + pointTwoW)/2;
        double warpL2 = (warpTwoW + pointTwoW + pointThreeW)/2;
        double warpL3 = (warpThreeW + pointThreeW + pointFourW)/2;
        double warpL4 = (warpFourW + pointFourW + pointOneW)/2;
        double warpA1 = warpOneW * warpTwoW;
        double warpA2 = Math.sqrt( warpL1 * (warpL1 - warpOneW) * (warpL1 - pointOneW) * (warpL1 - pointTwoW) ) +
                Math.sqrt( warpL2 * (warpL2 - warpTwoW) * (warpL2 - pointTwoW) * (warpL2 - pointThreeW) ) +
                Math.sqrt( warpL3 * (warpL3 - warpThreeW) * (warpL3 - pointThreeW) * (warpL3 - pointFourW) ) +
                Math.sqrt( warpL4 * (warpL4 - warpFourW) * (warpL4 - pointFourW) * (warpL4 - pointOneW) );
        // For a point inside, rounding can push the triangle sum slightly above the area, so a gap
        // under 0.5 is also accepted as inside.
        if( warpA2 < warpA1 ){
            return true;
        }else if( Math.abs(warpA1 - warpA2) < 0.5 ){
            return true;
        }
        return false;
    }

    /**
     * Distance from rotateCenter. The scale gesture divides the new distance by the old one to get
     * its ratio.
     */
    private float distanceFromCenter(float x, float y) {
        float xLen = x - this.rotateCenter.x;
        float yLen = y - this.rotateCenter.y;
        return (float) Math.sqrt(xLen * xLen + yLen * yLen);
    }

    /**
     * Angle in degrees of the vector from the first point to the second, in the range -180 to 180.
     * Because screen y points down, (0,0) to (0,10) gives 90, which is a clockwise turn on screen.
     */
    private float angleBetween(float x1, float y1, float x2, float y2) {
        double angle = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        return (float) angle;
    }

    public boolean isDownInArea() {
        return this.isDownInArea;
    }

    /**
     * drawText rebuilds transform from the four Points corners only while this is true. getBitmap
     * turns it off for its own draw so the snapshot uses the current matrix.
     */
    private boolean isPolyMappingEnabled;

    /**
     * Draws a cross through (getLeft()+getWidth()/2, getTop()+getHeight()/2), the same centre that
     * the snapping in onTouchEvent compares midPoint against. It shares guidePath with the other
     * guides, and each guide resets the path before use.
     */
    private void drawGuides(Canvas canvas) {
        if (this.showGuides) {
            // vertical
            this.guidePath.reset();
            guidePath.moveTo(getLeft() + getWidth() / 2, (float) (getTop()));
            this.guidePath.lineTo(getLeft() + getWidth() / 2, (float) getBottom());
            canvas.drawPath(guidePath, guidePaint);

            // horizontal
            this.guidePath.reset();
            guidePath.moveTo((float) (getLeft()), getTop() + getHeight() / 2);
            this.guidePath.lineTo((float) getRight(), getTop() + getHeight() / 2);
            canvas.drawPath(guidePath, guidePaint);
        }
    }

    /**
     * The change in angle about rotateCenter between the previous touch and this event. Example: a
     * previous touch at 0 degrees and this one at 30 degrees gives 30. ACTION_MOVE then updates
     * lastTouchX/Y, so each step adds only the newest increment. Crossing ±180 gives a value near
     * ±360, which postRotate draws as the same small turn.
     */
    private float getRotationDelta(MotionEvent event) {
        final float OldAngle = angleFromCenter(lastTouchX, lastTouchY);
        final float NewAngle = angleFromCenter(event.getX(), event.getY());
        return NewAngle - OldAngle;
    }

    private float angleFromCenter(float x, float y) {
        float xLen = x - this.rotateCenter.x;
        float yLen = y - this.rotateCenter.y;
        return (float) Math.toDegrees(Math.atan2(yLen, xLen));
    }

    /**
     * Hit box of handleWidth by handleHeight centred on the mapped top-right corner, points[2] and
     * points[3], where onDraw draws topLeftIcon.
     */
    private boolean isTapOnDelete(float x, float y) {
        float[] p = points;
        float px = p[2];
        float py = p[3];
        // create the bounds of the rect given pts[2,3]
        RectF rect = new RectF();
        rect.left = px - handleWidth / 2;
        rect.right = px + handleWidth / 2;
        rect.top = py - handleHeight / 2;
        rect.bottom = py + handleHeight / 2;

        if (rect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Hit box of leftHandleWidth by leftHandleHeight centred on the mapped top-left corner, where
     * onDraw draws copyIcon.
     */
    private boolean isTapOnCopy(float x, float y) {
        float[] p = points;
        float px = p[0];
        float py = p[1];
        // create the bounds of the rect given pts[0,1]
        RectF rect = new RectF();
        rect.left = px - leftHandleWidth / 2;
        rect.right = px + leftHandleWidth / 2;
        rect.top = py - leftHandleHeight / 2;
        rect.bottom = py + leftHandleHeight / 2;

        if (rect.contains(x, y)) {
            return true;
        }
        return false;

    }

    /**
     * Uses the same top-right corner as isTapOnDelete but its own box size. onTouchEvent reaches
     * this test only after isTapOnDelete has missed, so only the part of this box outside the
     * delete box responds.
     */
    private boolean isTapOnRightHandle(float x, float y) {
        float[] p = points;
        float px = p[2];
        float py = p[3];
        // create the bounds of the rect given pts[2,3]
        RectF rect = new RectF();
        rect.left = px - rightHandleWidth / 2;
        rect.right = px + rightHandleWidth / 2;
        rect.top = py - rightHandleHeight / 2;
        rect.bottom = py + rightHandleHeight / 2;
        if (rect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Hit box two thirds of the handle size, centred on the bottom-left corner, points[6] and
     * points[7], where the rotated rotateIcon is drawn. Calling it also clears isRotating, so
     * ACTION_DOWN sets that flag again after a hit.
     */
    public boolean isTapOnRotate(float x, float y) {
        isRotating = false;
        float[] p = points;
        float px = p[6];
        float py = p[7];
        // create the bounds of the rect given pts[6,7]
        RectF rect = new RectF();
        rect.left = px - handleWidth / 3;
        rect.right = px + handleWidth / 3;
        rect.top = py - handleHeight / 3;
        rect.bottom = py + handleHeight / 3;

        if (rect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Same two-thirds box around the bottom-right corner, points[4] and points[5], where scaleIcon
     * is drawn. Calling it also clears isScaling.
     */
    public boolean isTapOnScale(float x, float y) {
        isScaling = false;
        float[] p = points;
        float px = p[4];
        float py = p[5];
        // create the bounds of the rect given pts[4,5]
        RectF rect = new RectF();
        rect.left = px - handleWidth / 3;
        rect.right = px + handleWidth / 3;
        rect.top = py - handleHeight / 3;
        rect.bottom = py + handleHeight / 3;

        if (rect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the four corners of the padded box through transform by hand and tests the first
     * pointer against the resulting quad. The quad rotates, scales and moves with the sticker.
     */
    public boolean isTapOnCenter(MotionEvent e) {
        // 用矩阵映射加宽后的四个角点，判断触点是否在四边形内
        float[] polys = new float[8];
        float[] values = new float[9];
        transform.getValues(values);
        polys[0] = values[0] * 0 + values[1] * 0 + values[2];
        polys[1] = values[3] * 0 + values[4] * 0 + values[5];
        polys[2] = values[0] * paddedWidth + values[1] * 0 + values[2];
        polys[3] = values[3] * paddedWidth + values[4] * 0 + values[5];
        polys[4] = values[0] * 0 + values[1] * paddedHeight + values[2];
        polys[5] = values[3] * 0 + values[4] * paddedHeight + values[5];
        polys[6] = values[0] * paddedWidth + values[1] * paddedHeight + values[2];
        polys[7] = values[3] * paddedWidth + values[4] * paddedHeight + values[5];
        // polys holds the corners as top-left, top-right, bottom-left, bottom-right. They are
        // reordered into boundary order (top-left, top-right, bottom-right, bottom-left) because
        // isPointInQuad pairs neighbouring entries as edges.
        float[] pys = new float[4];
        float[] pxs = new float[4];
        pys[0] = polys[1];
        pys[1] = polys[3];
        pys[2] = polys[7];
        pys[3] = polys[5];
        pxs[0] = polys[0];
        pxs[1] = polys[2];
        pxs[2] = polys[6];
        pxs[3] = polys[4];
        return isPointInQuad(pxs,pys,e.getX(0),e.getY(0));
    }

    public float getDynamicTextLeftTopX() {
        return this.points[0];
    }

    /**
     * The y of the midpoint of the top edge, found as the smaller y plus half the difference.
     * Example: top-left y 100 and top-right y 120 give 100 + 10 = 110.
     */
    public float getDynamicTextLeftTopY() {
        float y1 = 0;
        if (this.points[1] >= this.points[3]) {
            y1 = this.points[3];
        } else {
            y1 = this.points[1];
        }
        float y2 = Math.abs((this.points[1] - this.points[3]) / 2);
        float y = y1 + y2;
        return y;
    }

    public Points getPoints() {
        return pointsData;
    }

    /**
     * pointsData supplies the four target corners that drawText maps the text onto while recover
     * mode is drawing.
     */
    public void setPoints(Points pointsData) {
        this.pointsData = pointsData;
    }

    private Points pointsData;

    public String getFontColor() {
        return fontColor;
    }

    /**
     * parseColor runs first, so an unparseable string throws IllegalArgumentException and the
     * previous colour is kept.
     */
    public void setFontColor(String fontColor) {
        Color.parseColor(fontColor);
        this.fontColor = fontColor;
    }

    private String fontColor;

    public boolean getFirstCreate(){
        return isFirstCreate;
    }

    private String align;

    public String getAlign() {
        return this.align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public Layout.Alignment getAlignment() {
        return this.alignment;
    }

    private boolean isBold;
    private String fontPath;
    private float fontSize;
    private float letterSpacing;
    private float spacingAdd;
    private float spacingMult;
    private float skewX;

    public boolean getIsBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * A path starting with "fonts" is loaded from the app assets. Any other path is loaded from
     * the file system only if the file exists; otherwise the previous typeface stays. The path
     * must not be null, because startsWith is called on it.
     */
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        if (this.fontPath.startsWith("fonts")) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), this.fontPath);
        } else if (FileUtil.fileExists(this.fontPath)) {
            typeface = Typeface.createFromFile(this.fontPath);
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public float getSkewX() {
        return skewX;
    }

    public float getSpacingAdd() {
        return spacingAdd;
    }

    public void setSpacingAdd(float spacingAdd) {
        this.spacingAdd = spacingAdd;
    }

    public float getspacingMult() {
        return spacingMult;
    }

    /**
     * Recomputed from spacingAdd on every draw and passed to the StaticLayout as its extra line
     * spacing.
     */
    private float spacing; // 行距

    public OnStickerTextActionListener getOnStickerTextActionListener() {
        return actionListener;
    }

    public void setOnStickerTextActionListener(OnStickerTextActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Must be set before touches or updateText. updateText, the first drag beyond the slop, and
     * the copy, delete and tap branches of ACTION_UP all call it without a null check.
     */
    private OnStickerTextActionListener actionListener;

    /**
     * 触摸监听
     */
    private OnStickerTouchListener touchListener;

    /**
     * 是否正在编辑
     */
    private boolean isEdit;


    /**
     * Holds the current string. onDraw and drawText read the text from it on every frame, so a new
     * text takes effect on the next draw.
     */
    private SizeAdjustingTextView textView;
    /**
     * The paint used by normal onDraw. applyPaintStyle restyles it on every frame, so style
     * setters need only store their field and trigger a redraw.
     */
    private TextPaint textPaint;

    public String getTemplateContent() {
        return this.templateContent;
    }

    /**
     * onLayout's restore step measures this string and copies it into textView.
     */
    public void setTemplateContent(String content) {
        templateContent = content;
    }

    private String templateContent;

    /**
     * Changes the text without invalidating. updateText does the same but also saves undo state
     * and redraws.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setCapital(boolean capital) {
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    /**
     * Copies the style fields onto the given paint and returns that same paint. Letter spacing is
     * set only on API 21 and later, where the method exists. A null fontColor leaves the paint's
     * colour unchanged. A bad colour string makes parseColor throw IllegalArgumentException.
     */
    public TextPaint applyPaintStyle(TextPaint textPaint) throws RuntimeException {
        textPaint.setTextSize(fontSize);
        if ( Build.VERSION.SDK_INT >= 21 ){
            textPaint.setLetterSpacing(letterSpacing);
        }
        if (fontColor != null){
            textPaint.setColor(Color.parseColor(fontColor));
        }
        textPaint.setFakeBoldText(isBold);
        textPaint.setTypeface(typeface);
        textPaint.setTextSkewX(skewX);
        return textPaint;
    }

    /**
     * Draws in recover mode. It styles a fresh paint, lays out the text and, when poly mapping is
     * on, replaces transform with a perspective mapping of the text box onto the four corners of
     * pts. The matrix stays in transform, so the normal draws that follow keep this placement.
     */
    public void drawText(Canvas canvas, Points pts, String content) {
        // 设置Text
        textView.setText(content);

        // 设置TextArg
        TextPaint textPaint = new TextPaint();
        try {
            applyPaintStyle(textPaint);
        } catch (RuntimeException e) {
            throw e;
        }

        //模板文字对齐方式alignment
        if (this.align.equals("left")) {
            this.alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if(this.align.equals("center")) {
            this.alignment = Layout.Alignment.ALIGN_CENTER;
        }else if(this.align.equals("right")){
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }else{
            this.alignment = Layout.Alignment.ALIGN_CENTER;
        }

        // The width that the StaticLayout wraps to: the widest line, clamped to the view by
        // measureTextWidth.
        float textWidth = measureTextWidth(String.valueOf(textView.getText()), textPaint);
        // ascent and top are both negative, so this is the gap between the top of the font's
        // tallest glyphs and the ascent. Example: top -30 and ascent -25 give 5. The source quad
        // starts its top edge this far down.
        float textTopOffset = textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top;
        float textDescent = textPaint.getFontMetrics().descent;
        float textBottom = textPaint.getFontMetrics().bottom;

        // A spacingAdd of -50 or less means no extra spacing. Otherwise the font's own line
        // spacing, converted by pxToDp, is subtracted. Example: spacingAdd 10 with a converted
        // font spacing of 20 gives -10.
        if (spacingAdd <= -50) {
            spacing = 0;
        } else {
            spacing = spacingAdd - DensityUtil.pxToDp(getContext(), textPaint.getFontSpacing());
        }

        // 设置StaticLayout
        StaticLayout layout = TextStaticLayout.create(String.valueOf(textView.getText()), textPaint, (int)textWidth, this.alignment, spacingMult, spacing, true);
        // 获取View的实际宽高（按照方向位移之前的）
        layoutWidth = layout.getWidth();
        // In this path the height drops the descent, while onDraw drops the font bottom and adds
        // 5dp, so the two modes size the box differently.
        layoutHeight = layout.getHeight() - textDescent;
        paddedWidth = layoutWidth+DensityUtil.dpToPx(getContext(), 16);
        paddedHeight = layoutHeight+DensityUtil.dpToPx(getContext(), 16);
        // setPolyToPoly with four point pairs builds a perspective matrix that sends the top-left,
        // top-right, bottom-right and bottom-left source corners to pts corners 1 to 4. The fifth
        // source pair, the centre, is ignored because the count is 4.
        if (this.isPolyMappingEnabled){
            float point0x = pts.getX1();
            float point0y = pts.getY1();
            float point1x = pts.getX2();
            float point1y = pts.getY2();
            float point2x = pts.getX3();
            float point2y = pts.getY3();
            float point3x = pts.getX4();
            float point3y = pts.getY4();
            // The angle of the top edge of the target corners. The centre-line snapping in
            // onTouchEvent compares this against 0, 90, 180 and -90.
            this.rotation = this.angleBetween(point0x,point0y,point1x,point1y);
            float width = layout.getWidth()+DensityUtil.dpToPx(getContext(), 5);
            float height = (layout.getHeight() - textBottom)+DensityUtil.dpToPx(getContext(), 5);
            float[] src = {0,0 + textTopOffset,
                            width,0 + textTopOffset,
                            width,height,
                            0,height,
                            width/2,height/2};
            float[] dst = {point0x,point0y,
                            point1x,point1y,
                            point2x,point2y,
                            point3x,point3y};
            this.transform.setPolyToPoly(src,0,dst,0,4);
        }
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (isRenderEnabled) {
            PrintUtils.print("textW:" + textView.getWidth());
            PrintUtils.print("textH:" + textView.getHeight());
            canvas.save();
            canvas.concat(transform);
            layout.draw(canvas);
            canvas.restore();
            // Recover mode draws only once. The next onDraw takes the normal path, using the
            // matrix built above.
            isRecoverMode = false;
        }
    }

    /**
     * Measures the widest line. Splitting with limit -1 keeps trailing empty lines, which measure
     * as 0. The width is then clamped between getWidth() minus dp_260 and getWidth() minus dp_20.
     * Example: with those bounds at 220 and 940, a 50 px line is widened to 220 and a 1200 px line
     * is narrowed to 940.
     */
    public float measureTextWidth(String str,TextPaint textPaint){
        float textWidth = textPaint.measureText(str);
        if (str.contains("\n")) {
            String[] textArray = str.split("\n", -1);
            textWidth = textPaint.measureText(textArray[0]);
            for (int i = 0; i < textArray.length; i++) {
                if (textPaint.measureText(textArray[i]) > textWidth) {
                    textWidth = textPaint.measureText(textArray[i]);
                }
            }
        }
        if (textWidth > getWidth() - getResources().getDimension(R.dimen.dp_20)) {
            textWidth = getWidth() - getResources().getDimension(R.dimen.dp_20);
        } else if(textWidth < getWidth() - getResources().getDimension(R.dimen.dp_260)) {
            textWidth = getWidth() - getResources().getDimension(R.dimen.dp_260);
        }
        return textWidth;
    }

    /**
     * Saves the current state through the listener before changing the text, so an undo step holds
     * the old text. Null or empty content becomes an empty string. The redraw happens even when
     * rendering is off.
     */
    public void updateText(String content) {
        //保存上一个状态
        actionListener.onSaveState(this);
        if (isRenderEnabled) {
            // 设置Text
            if (TextUtils.isEmpty(content)) {
                textView.setText("", TextView.BufferType.NORMAL);
            } else {
                textView.setText(content, TextView.BufferType.NORMAL);
            }
        }
        invalidate();
    }

    /**
     * Redraws after the change. setIsEdit changes the same flag without redrawing.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        postInvalidate();
    }

    public boolean getIsEdit() {
        return this.isEdit;
    }

    /**
     * Returns (0,0) before points exists. Otherwise x is halfway along the top edge and y is
     * halfway between the top-left and bottom-right corners, which is the centre when the box is
     * unrotated. Example: top-left (100,50), top-right (300,50) and bottom-right (300,90) give
     * (200,70).
     */
    public PointF getMid() {
        PointF mid = new PointF();
        if (points == null || points.length == 0) {
            mid.x = 0f;
            mid.y = 0f;
            return mid;
        }
        mid.x = points[0] + (points[2] - points[0]) / 2;
        mid.y = points[1] + (points[5] - points[1]) / 2;
        return mid;
    }

    public Matrix getMarkMatrix() {
        return this.transform;
    }

    private float getTextHeight() {
        return this.textHeight;
    }

    private float getTextWidth() {
        return this.textWidth;
    }

    /**
     * The ratio of the accumulated scale, which each accepted scale step multiplies, to
     * initialScale.
     */
    public float getFinalScale() {
        return this.currentScale / this.initialScale;
    }

    /**
     * When rendering is on, the bitmap is also kept as sourceBitmap. A non-null bitmap replaces
     * points (ten floats: four corners and a centre), contentRect and transform with new objects.
     * This discards any earlier placement and resets the matrix to identity. onDraw draws nothing
     * while bitmap is null.
     */
    public void setWaterMark(@NonNull Bitmap bitmap) {
        if (isRenderEnabled && bitmap != null) {
            this.sourceBitmap = bitmap;
            this.bitmap = bitmap;
        } else {
            this.bitmap = bitmap;
        }
        lastScale = 0;
        setFocusable(true);
        try {
            if (bitmap != null) {
                points = new float[10];
                contentRect = new RectF();
                transform = new Matrix();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postInvalidate();
    }

    public RectF getContentRect() {
        return this.contentRect;
    }

    /**
     * 编辑框高度
     */
    public float getBorderHeight() {
        return this.borderHeight;
    }

    public void setBorderHeight(float height) {
        this.borderHeight = height;
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Draws the text and, in edit mode, the frame, then draws every guide whose flag is set. It
     * also refreshes points, contentRect and midPoint, which onTouchEvent reads for hit tests and
     * snapping.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setWaterMark has provided a bitmap and a matrix.
        if (bitmap == null || this.transform == null) return;
        if (isRecoverMode) {
            // 恢复模式，按Points绘制文字
            drawText(canvas, this.pointsData, textcontent);
        } else {
            // 正常模式，获取各种属性并设置
            applyPaintStyle(textPaint);
            //模板文字对齐方式alignment
            if (this.align.equals("left")) {
                this.alignment = Layout.Alignment.ALIGN_NORMAL;
            } else if(this.align.equals("center")) {
                this.alignment = Layout.Alignment.ALIGN_CENTER;
            }else if(this.align.equals("right")){
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }else{
                this.alignment = Layout.Alignment.ALIGN_CENTER;
            }
            if (isDefaultText) {
                textView.setText(defaultTextValue);
                isDefaultText = false;
            }
            //贴图有偏移,则设置好偏移量并重置
            if (pendingOffsetX != 0 || pendingOffsetY != 0) {
                float adjustOffsetX = DensityUtil.pxToDp(context, getWidth() * pendingOffsetX) - DensityUtil.pxToDp(context, getRotateMidpointX());
                float adjustOffsetY = DensityUtil.pxToDp(context, getHeight() * pendingOffsetY) - DensityUtil.pxToDp(context, getRotateMidpointY());
                Log.d("StickerTextView", "onDraw: adjustOffsetY = " + adjustOffsetY);
                transform.postTranslate(DensityUtil.dpToPx(context, adjustOffsetX), DensityUtil.dpToPx(context, adjustOffsetY));
                pendingOffsetX = 0f;
                pendingOffsetY = 0f;
            }
            float textWidth = measureTextWidth(String.valueOf(textView.getText()), textPaint);
            float textTopOffset = textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top;
            float textBottom = textPaint.getFontMetrics().bottom;
            if (spacingAdd <= -50) {
                spacing = 0;
            } else {
                spacing = spacingAdd - DensityUtil.pxToDp(getContext(), textPaint.getFontSpacing());
            }
            // 设置StaticLayout
            StaticLayout layout = TextStaticLayout.create(String.valueOf(textView.getText()), textPaint, (int)textWidth, this.alignment, spacingMult, spacing, true);
            // Captures the unscaled layout size once, as the starting value for textWidth and
            // textHeight.
            if(isFirstCreate){
                this.textWidth = layout.getWidth();
                this.textHeight = layout.getHeight();
                isFirstCreate = false;
            }
            // Local text box: the layout plus 5dp each way, with the font's bottom removed from
            // the height. The padded box used for touch adds another 16dp.
            layoutWidth = layout.getWidth()+DensityUtil.dpToPx(getContext(), 5);
            layoutHeight = (layout.getHeight()-textBottom)+DensityUtil.dpToPx(getContext(), 5);
            paddedWidth = layoutWidth+DensityUtil.dpToPx(getContext(), 16);
            paddedHeight = layoutHeight+DensityUtil.dpToPx(getContext(), 16);
            // Holds the top-left, top-right, bottom-right and bottom-left corners followed by the
            // centre, with the top edge lowered by textTopOffset. After mapping, points has the
            // same order, which the handles, hit tests and getters rely on.
            localPoints = new float[] {
                    0, 0+textTopOffset,
                    layoutWidth, 0+textTopOffset,
                    layoutWidth, layoutHeight,
                    0, layoutHeight,
                    layoutWidth/2, layoutHeight/2
            };
            localRect = new RectF(0,0,layoutWidth,layoutHeight);
            // Writes ten values into points, which must have room for them. setWaterMark creates
            // the array with exactly ten.
            transform.mapPoints(points, localPoints);
            this.getDegree();
           // When requested, records the mapped top-edge and right-edge lengths as the original
           // size, then clears the request.
           if(this.needsSizeRecalc){
                originalTextWidth = getRealTextWidth();
                originalTextHeight = getRealTextHeight();
                this.needsSizeRecalc = false;
            }
           //更新content区域
            transform.mapRect(contentRect,localRect);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (isRenderEnabled) {
                canvas.save();
                canvas.concat(transform);
                // localPoints and localRect are replaced here after points has been mapped. The
                // next normal draw rebuilds them before mapping again.
                float drawWidth = layout.getWidth();
                float drawHeight = layout.getHeight()-textTopOffset;
                localPoints = new float[] {
                        0, 0,
                        drawWidth, 0,
                        drawWidth, drawHeight,
                        0, drawHeight,
                        drawWidth/2, drawHeight/2
                };
                localRect = new RectF(0,0,drawWidth,drawHeight);
                layout.draw(canvas);
                canvas.restore();
                // Copies the layout's line-spacing multiplier back, so the next layout uses the
                // same value.
                this.spacingMult = layout.getSpacingMultiplier();
            }
        }
        // The arguments are the x values first and then the y values of the top-left and top-right
        // corners, so midPoint becomes the midpoint of the top edge.
        computeMidpoint(this.points[0], this.points[2], this.points[1], this.points[3]);
        if (isEdit) {
            canvas.drawLine(this.points[0], this.points[1], this.points[2], this.points[3], borderPaint);
            canvas.drawLine(this.points[2], this.points[3], this.points[4], this.points[5], borderPaint);
            canvas.drawLine(this.points[4], this.points[5], this.points[6], this.points[7], borderPaint);
            canvas.drawLine(this.points[6], this.points[7], this.points[0], this.points[1], borderPaint);
            canvas.drawLine(this.points[0] + 1, this.points[1] + 1, this.points[2] - 1, this.points[3] + 1, shadowPaint);
            canvas.drawLine(this.points[2] - 1, this.points[3] + 1, this.points[4] - 1, this.points[5] - 1, shadowPaint);
            canvas.drawLine(this.points[4] - 1, this.points[5] - 1, this.points[6] + 1, this.points[7] - 1, shadowPaint);
            canvas.drawLine(this.points[6] + 1, this.points[7] - 1, this.points[0] + 1, this.points[1] + 1, shadowPaint);
            canvas.drawLine(this.points[0] + 3, this.points[1] + 3, this.points[2] - 3, this.points[3] + 3, dashedPaint);
            canvas.drawLine(this.points[2] - 3, this.points[3] + 3, this.points[4] - 3, this.points[5] - 3, dashedPaint);
            canvas.drawLine(this.points[4] - 3, this.points[5] - 3, this.points[6] + 3, this.points[7] - 3, dashedPaint);
            canvas.drawLine(this.points[6] + 3, this.points[7] - 3, this.points[0] + 3, this.points[1] + 3, dashedPaint);
            // Each handle is a 24dp square centred on a corner. The scale icon is drawn at the
            // bottom-right corner and the 90-degree-rotated rotate icon at bottom-left. The copy
            // icon sits at top-left and topLeftIcon at top-right. These placements match the
            // hit-test corners used in onTouchEvent.
            Rect src_rightHandle = new Rect();
            src_rightHandle.left = (int) (points[4] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_rightHandle.right = (int) (points[4] + DensityUtil.dpToPx(getContext(), 24) / 2);
            src_rightHandle.top = (int) (points[5] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_rightHandle.bottom = (int) (points[5] + DensityUtil.dpToPx(getContext(), 24) / 2);
            canvas.drawBitmap(scaleIcon, null, src_rightHandle, null);
            Rect src_rotationHandle = new Rect();
            src_rotationHandle.left = (int) (points[0] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_rotationHandle.right = (int) (points[0] + DensityUtil.dpToPx(getContext(), 24) / 2);
            src_rotationHandle.top = (int) (points[1] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_rotationHandle.bottom = (int) (points[1] + DensityUtil.dpToPx(getContext(), 24) / 2);
            Rect src_deleteHandle = new Rect();
            src_deleteHandle.left = (int) (points[2] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_deleteHandle.right = (int) (points[2] + DensityUtil.dpToPx(getContext(), 24) / 2);
            src_deleteHandle.top = (int) (points[3] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_deleteHandle.bottom = (int) (points[3] + DensityUtil.dpToPx(getContext(), 24) / 2);
            Rect src_copyHandle = new Rect();
            src_copyHandle.left = (int) (points[6] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_copyHandle.right = (int) (points[6] + DensityUtil.dpToPx(getContext(), 24) / 2);
            src_copyHandle.top = (int) (points[7] - DensityUtil.dpToPx(getContext(), 24) / 2);
            src_copyHandle.bottom = (int) (points[7] + DensityUtil.dpToPx(getContext(), 24) / 2);
            canvas.save();
            canvas.drawBitmap(copyIcon, null, src_rotationHandle, null);
            canvas.restore();
            canvas.drawBitmap(topLeftIcon, null, src_deleteHandle, null);
            canvas.save();
            // The rotation is about the bottom-left corner, so the icon turns in place. restore()
            // keeps later drawing unrotated.
            canvas.rotate(90, points[6], points[7]);
            canvas.drawBitmap(rotateIcon, null, src_copyHandle, null);
            canvas.restore();
        }
        // Each guide method checks its own flag. onTouchEvent sets the flags during a drag and
        // clears them all on ACTION_UP.
        drawGuides(canvas);
        showTopGuide(canvas);
        showBottomGuide(canvas);
        showLeftGuide(canvas);
        showRightGuide(canvas);
        //显示上下左右对齐辅助线
        showTopEdgeGuide(canvas);
        showBottomEdgeGuide(canvas);
        showRightEdgeGuide(canvas);
        showLeftEdgeGuide(canvas);
        //显示上下左右距离辅助线
        showRightGuideAlt(canvas);
        showLeftGuideAlt(canvas);
        showBottomGuideAlt(canvas);
        showTopGuideAlt(canvas);
    }

    public void setEdited(boolean isEdited) {

    }

    /**
     * Reuses the single midPoint object and returns it, so callers holding the result see later
     * updates.
     */
    private PointF computeMidpoint(float x1, float x2, float y1, float y2) {
        midPoint.x = x1 + (x2 - x1) / 2;
        midPoint.y = y1 + (y2 - y1) / 2;
        return midPoint;
    }

    /**
     * Vertical line at the x of the other sticker's top-edge midpoint, running from that midpoint
     * to 10 px past the midpoint of this sticker's bottom edge. onTouchEvent turns it on when the
     * midpoints are within 20 px horizontally and the other sticker's midpoint is not lower.
     */
    private void showTopGuide(Canvas canvas) {
        if (this.showTopGuide) {
            this.guidePath.reset();

            if (guidePoints != null) {
                guidePath.moveTo((guidePoints[2] + guidePoints[0]) / 2, (guidePoints[1] + guidePoints[3]) / 2);
                guidePath.lineTo((guidePoints[2] + guidePoints[0]) / 2, (this.points[5] + this.points[7]) / 2 + 10);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Vertical line from the midpoint of the other sticker's bottom edge to 10 px above the
     * midpoint of this sticker's top edge. It is chosen when the other sticker's midpoint is lower
     * on screen.
     */
    private void showBottomGuide(Canvas canvas) {
        if (this.showBottomGuide) {
            this.guidePath.reset();
            if (guidePoints != null) {
                guidePath.moveTo((guidePoints[4] + guidePoints[6]) / 2, (guidePoints[5] + guidePoints[7]) / 2);
                guidePath.lineTo((guidePoints[4] + guidePoints[6]) / 2, (this.points[1] + this.points[3]) / 2 - 10);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Horizontal line halfway between the other sticker's top-left and bottom-right y. It runs
     * from the other sticker's top-right x to 10 px left of this sticker's top-left corner, and is
     * used when the midpoints are within 20 px vertically and the other sticker lies to the right.
     */
    private void showLeftGuide(Canvas canvas) {
        if (this.showLeftGuide) {
            this.guidePath.reset();
            if(guidePoints != null) {
                guidePath.moveTo(guidePoints[2], (guidePoints[1] + guidePoints[5]) / 2);
                guidePath.lineTo(this.points[0] - 10, (guidePoints[1] + guidePoints[5]) / 2);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Same height, running from the other sticker's top-left x to 10 px right of this sticker's
     * top-right corner. It is used when the other sticker's midpoint is not to the right.
     */
    private void showRightGuide(Canvas canvas) {
        if (this.showRightGuide) {
            this.guidePath.reset();
            if(guidePoints != null) {
                guidePath.moveTo(guidePoints[0], (guidePoints[1] + guidePoints[5]) / 2);
                guidePath.lineTo(this.points[2] + 10, (guidePoints[1] + guidePoints[5]) / 2);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Vertical line on the other sticker's left x, from 10 px below this sticker's top to 10 px
     * above the other sticker's bottom-right y. It is shown after the left edges snap together and
     * the other sticker's bounds reach lower.
     */
    private void showTopEdgeGuide(Canvas canvas) {
        if (this.showTopEdgeGuide) {
            this.guidePath.reset();
            if(guidePoints != null) {
                guidePath.moveTo(guidePoints[0], this.points[1] + 10);
                guidePath.lineTo(guidePoints[0], guidePoints[5] - 10);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Vertical line on the same left x, from 10 px below this sticker's bottom-right y to 10 px
     * above the other sticker's top. It is shown after a left-edge snap when the other sticker's
     * bottom is not lower.
     */
    private void showBottomEdgeGuide(Canvas canvas) {
        if (this.showBottomEdgeGuide) {
            this.guidePath.reset();
            if(guidePoints != null) {
                guidePath.moveTo(guidePoints[0], this.points[5] + 10);
                guidePath.lineTo(guidePoints[0], guidePoints[1] - 10);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Vertical line on the other sticker's top-right x, from 10 px above this sticker's top-right
     * y to 10 px below the other sticker's bottom-left y. It is used after a right-edge snap when
     * the other sticker reaches lower.
     */
    private void showRightEdgeGuide(Canvas canvas) {
        if (this.showRightEdgeGuide) {
            this.guidePath.reset();
            if(guidePoints != null) {
                guidePath.moveTo(guidePoints[2], this.points[3] - 10);
                guidePath.lineTo(guidePoints[2], guidePoints[7] + 10);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Vertical line on the same right x, from 10 px below this sticker's bottom-left y to 10 px
     * above the other sticker's top-right y. It is used after a right-edge snap when the other
     * sticker does not reach lower.
     */
    private void showLeftEdgeGuide(Canvas canvas) {
        if (this.showLeftEdgeGuide) {
            this.guidePath.reset();
            if(guidePoints != null) {
                guidePath.moveTo(guidePoints[2], this.points[7] + 10);
                guidePath.lineTo(guidePoints[2], guidePoints[3] - 10);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Horizontal line at the other sticker's top y, from 10 px left of its top-left x to 10 px
     * past this sticker's top-right x. It is used after a top-edge snap when the other sticker is
     * not farther right.
     */
    private void showRightGuideAlt(Canvas canvas) {
        if (this.showRightGuideAlt) {
            this.guidePath.reset();
            if (guidePoints != null) {
                guidePath.moveTo(guidePoints[0] - 10, guidePoints[1]);
                guidePath.lineTo(this.points[2] + 10, this.guidePoints[1]);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Horizontal line at the other sticker's top y, from 10 px right of its top-right x to 10 px
     * left of this sticker's top-left x. It is used after a top-edge snap when the other sticker's
     * left edge is farther right.
     */
    private void showLeftGuideAlt(Canvas canvas) {
        if (this.showLeftGuideAlt) {
            this.guidePath.reset();
            if (guidePoints != null) {
                guidePath.moveTo(guidePoints[2] + 10, guidePoints[1]);
                guidePath.lineTo(this.points[0] - 10, this.guidePoints[1]);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Horizontal line at the other sticker's bottom-right y, from 10 px left of that corner to 10
     * px past this sticker's bottom-left x. It is used after a bottom-edge snap when the other
     * sticker is not farther right.
     */
    private void showBottomGuideAlt(Canvas canvas) {
        if (this.showBottomGuideAlt) {
            this.guidePath.reset();
            if (guidePoints != null) {
                guidePath.moveTo(guidePoints[4] - 10, guidePoints[5]);
                guidePath.lineTo(this.points[6] + 10, this.guidePoints[5]);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    /**
     * Horizontal line at the same bottom y, from 10 px right of the other sticker's bottom-left x
     * to 10 px short of this sticker's bottom-right x. It is used after a bottom-edge snap when
     * the other sticker is farther right.
     */
    private void showTopGuideAlt(Canvas canvas) {
        if (this.showTopGuideAlt) {
            this.guidePath.reset();
            if (guidePoints != null) {
                guidePath.moveTo(guidePoints[6] + 10, guidePoints[5]);
                guidePath.lineTo(this.points[4] - 10, this.guidePoints[5]);
                canvas.drawPath(guidePath, this.guidePaint);
            }
        }
    }

    // 手柄与文字主体的触摸回调
    public interface OnStickerTouchListener {
        /**
         * Called on ACTION_DOWN inside the top-right handle box when the delete box was missed.
         */
        void onHandleTouched(StickerTextView view);
        /**
         * Called on ACTION_DOWN inside the padded body, after the drag has started.
         */
        void onBodyTouched(StickerTextView view);
    }

    public void setOnStickerTouchListener(OnStickerTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Runs on every layout pass and records the display width, converted through pxToDp, as
     * viewWidth. The cast requires the context to be a VideoEditActivity; any other context throws
     * ClassCastException. When setCallOnLayout(true) was called, it restyles a paint, stores the
     * negated top offset and reapplies the saved placement.
     */
    @Override
    @RequiresApi(api = 21)
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clears the flag that suppresses undo saves during moves, so it lasts only until the next
        // layout.
        if (isBackwardCreated) {
            isBackwardCreated = false;
        }
        int width = ((VideoEditActivity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        viewWidth = DensityUtil.pxToDp(getContext(), width);
        // 恢复文字属性及矩阵信息
        if (callOnLayout) {
            // 更新TextPaint信息及StaticLayout信息
            TextPaint tPaint = new TextPaint();
            applyPaintStyle(tPaint);
            float textWidth = measureTextWidth(templateContent, tPaint);
            float textTopOffset = -(tPaint.getFontMetrics().ascent - tPaint.getFontMetrics().top);
            this.textTopOffset = textTopOffset;
            TextStaticLayout.create(String.valueOf(textView.getText()), tPaint, (int)textWidth, this.alignment, spacingMult, 0.0f, true);

            // 更新矩阵信息（位移、旋转信息）
            transform.postTranslate(getWidth()/4, getHeight()/2);
            // The translation just above uses integer division, so a 1080 by 1920 view shifts the
            // sticker by (270, 960). The saved rotation is then applied about (midpointX,
            // midpointY) in view coordinates. postTranslate and postRotate add to the matrix
            // rather than replace it.
            transform.postRotate((float) rotations, midpointX, midpointY);
            textView.setText(templateContent);
        }
        // Clears the request, so the restore runs only once per setCallOnLayout(true).
        setCallOnLayout(false);
    }

    /**
     * Only an alpha of exactly 0 counts. Scaling and dragging are refused while it is true;
     * rotation is not.
     */
    public boolean isTransparent() {
        return this.getAlpha() == 0.0f;
    }

    private float lastTouchX;
    private float lastTouchY;

    private float offsetX;
    private float offsetY;
    private boolean isBackwardCreated;  //为真时移动不保存状态
    private boolean isRecoverMode;  //恢复模式：按Points绘制文字
    private float pendingOffsetX;   //待应用的偏移比例
    private float pendingOffsetY;   //待应用的偏移比例

    public Double getRotations() {
        return this.rotations;
    }

    /**
     * This overloads View.setRotation(float) with a boxed Double. It only stores rotations for
     * onLayout and does not rotate the view. A null argument throws NullPointerException on
     * unboxing.
     */
    public void setRotation(Double rotation) {
        rotations = rotation;
    }

    public float getMidpointX() {
        return this.midpointX;
    }

    public void setMidpointX(float x) {
        this.midpointX = x;
    }

    public float getMidpointY() {
        return this.midpointY;
    }

    public void setMidpointY(float y) {
        this.midpointY = y;
    }

    public boolean getIsManuallyAdded() {
        return this.isManuallyAdded;
    }

    public void setIsManuallyAdded(boolean isManuallyAdded) {
        this.isManuallyAdded = isManuallyAdded;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setBackwardCreated(boolean backwardCreated) {
        this.isBackwardCreated = backwardCreated;
    }

    public boolean getIsRecoverMode() {
        return this.isRecoverMode;
    }

    public void setFirstCreate(boolean isFirstCreate){
        this.isFirstCreate = isFirstCreate;
    }

    /**
     * Both midpoint getters recompute rotateCenter from the current matrix before reading it, so
     * they are always up to date.
     */
    public float getRotateMidpointX(){
        this.updateRotateCenter();
        return this.rotateCenter.x;
    }
    public float getRotateMidpointY(){
        this.updateRotateCenter();
        return this.rotateCenter.y;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * ACTION_DOWN decides the gesture from the first hit among rotate, scale, delete, copy, the
     * right handle and the body. ACTION_MOVE applies that gesture to transform. ACTION_UP fires
     * copy, delete, tap and double tap. A down that misses everything returns false, so Android
     * sends the rest of that gesture elsewhere.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getActionMasked();
        // Created once from the measured size at the first touch and not resized afterwards.
        if (touchBounds == null) {
            touchBounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }

        final float x = event.getX();
        final float y = event.getY();
        boolean handled = true;

        switch (MotionEventCompat.getActionMasked(event)) {
            //手指按下
            case MotionEvent.ACTION_DOWN: {
                // Picks the sibling for this gesture's alignment snapping. nextInt throws
                // IllegalArgumentException if stickerTextViews is empty, and the pick can be this
                // sticker itself.
                Random random = new Random();
                otherSticker = this.activity.stickerTextViews.get(random.nextInt(this.activity.stickerTextViews.size()));
                isTouchPending = true;
                // The order matters where boxes overlap. For example, the delete test runs before
                // the right-handle test on the same corner, and every handle is tested before the
                // body.
                if (isTapOnRotate(x, y)) {
                    // 点击的是旋转按钮
                    isTouchPending = true;
                    // 旋转操作
                    isRotating = true;
                    //若点击旋转按钮，不计入单击次数
                    isCloseTapPending = true;
                    isTouchInside = true;
                    //按下了操作区域
                    isDownInArea = true;
                    //记录每次点击的坐标
                    lastTouchX = x;
                    lastTouchY = y;
                    // The pivot is fixed at the start of the gesture, so moves that change the
                    // matrix do not shift it mid-rotation.
                    updateRotateCenter();
                    isTouchInside = true;
                    isDownInArea = true;
                } else if (isTapOnScale(x, y)) {
                    // 点击的是拉伸按钮
                    isTouchPending = true;
                    // 缩放
                    isScaling = true;
                    //若点击缩放按钮，不计入单击次数
                    isCopyTapPending = true;
                    isTouchInside = true;
                    //按下了操作区域
                    isDownInArea = true;
                    //记录每次点击的坐标
                    lastTouchX = x;
                    lastTouchY = y;
                    updateRotateCenter();
                    isTouchInside = true;
                    isDownInArea = true;
                    distanceFromCenter(x, y);
                }else if (isTapOnDelete(x, y)) {
                    // 点击的是删除按钮
                    isTapOnRight = true;
                } else if (isTapOnCopy(x, y)) {    // 点击的是复制按钮
                    isTapOnLeft = true;
                } else if (isTapOnRightHandle(x, y)) {
                    if (touchListener != null) {
                        touchListener.onHandleTouched(this);
                    }
                } else if (isTapOnCenter(event)) {
                    //判断是否为移动操作
                    isTouchPending = true;
                    isTouchInside = true;
                    //按下了操作区域
                    isDownInArea = true;
                    //记录每次点击的坐标
                    lastTouchX = x;
                    lastTouchY = y;
                    isDraggingBody = true;
                    if (touchListener != null) {
                        touchListener.onBodyTouched(this);
                    }
                } else {
                    // Touching outside leaves edit mode and resets clickCount, so a later tap on
                    // the sticker starts counting from zero.
                    setEdit(false);
                    setmClickCount(0);
                    isDownInArea = false;
                    return false;
                }
            }
            break;


            case MotionEvent.ACTION_MOVE:
                // Measured from the last handled position, which rotate, scale and drag update on
                // each step, so each move applies only its increment.
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                //若为按下状态，需要超过某个值才可移动，否则视为手抖
                if (isTouchPending) {
                    // A slop of 5dp on both axes. Example: moving 3dp across and 2dp down keeps
                    // the gesture a tap; moving 6dp across starts a move.
                    if (Math.abs(dx) < DensityUtil.dpToPx(getContext(),5.0f) && Math.abs(dy) < DensityUtil.dpToPx(getContext(),5.0f)) {
                        isMoving = false;
                        isTouchInside = true;
                    } else {
                        //为移动标志,移动不是点击事件
                        isMoving = true;
                        //滑动了则关闭所有点击事件标识
                        isTouchPending = false;
                        isTouchInside = false;

                        // 只有在移动时才记录状态
                        if (!isBackwardCreated && (isDraggingBody || isScaling || isRotating)) {
                            actionListener.onSaveState(this);
                        }
                    }
                }

                if (isMoving) {
                    setEdited(true);
                    // 调整旋转角度和放大缩小
                    if (isRotating) {
                        // Rotates about the pivot fixed at ACTION_DOWN. onDraw rebuilds points and
                        // contentRect from the new matrix on the next frame.
                        float rotation = getRotationDelta(event);
                        transform.postRotate(rotation, rotateCenter.x, rotateCenter.y);
                        transform.mapRect(contentRect,contentRect);
                        invalidate();
                        lastTouchX = x;
                        lastTouchY = y;
                    } else {
                        if (isScaling && !isTransparent()) {
                            // 获取缩放的比例
                            float oldDistance = distanceFromCenter(lastTouchX, lastTouchY);
                            float newDistance = distanceFromCenter(event.getX(), event.getY());
                            float scale = 0;
                            // This is the absolute difference between the two distances. An equal
                            // distance leaves scale at 0 and applies no step.
                            if ((float) Math.sqrt((oldDistance - newDistance) * (oldDistance - newDistance)) > 0) {
                                scale = newDistance / oldDistance;
                                float v = lastScale * scale;
                                textWidth = textWidth * scale;
                                textHeight = textHeight * scale;
                                // 增加缩放的倍数限制
                                if (v >= 0 && v <= 10) {
                                    transform.postScale(scale, scale, rotateCenter.x, rotateCenter.y);
                                    currentScale *= scale;
                                    lastScale = v;
                                }
                            }
                            invalidate();
                            lastTouchX = x;
                            lastTouchY = y;
                        } else {
                            if (isDraggingBody && !isTransparent()) {
                                // Sibling alignment runs only for an unrotated sticker and when
                                // the user setting allows it. Snaps happen before this move's own
                                // translation.
                                if (getDegree() == 0 && UserMode.alignToOtherSticker) {
                                    // 更新Other
                                    guidePoints = otherSticker.getPoint();
                                    // Midpoints within 20 px horizontally snap together once.
                                    // Example: this midpoint at x 300 and the sibling's at 312
                                    // shift the sticker +12. isTranslatedX blocks repeat snaps
                                    // until the gap reaches 20 again.
                                    if (Math.abs(otherSticker.getMid().x - getMid().x) < 20) {
                                        // 偏移矩阵让两个中点重合
                                        float ofDeviationX = otherSticker.getMid().x - getMid().x;
                                        if (!isTranslatedX) {
                                            transform.postTranslate(ofDeviationX, 0);
                                            isTranslatedX = true;
                                        }
                                        // Only one of the four midpoint guides stays on, depending
                                        // on which sticker is lower.
                                        if (otherSticker.getMid().y > getMid().y) {
                                            // 上面的
                                            showTopGuide = false;
                                            showBottomGuide = true;
                                            showLeftGuide = false;
                                            showRightGuide = false;
                                        } else {
                                            // 下面的
                                            showTopGuide = true;
                                            showBottomGuide = false;
                                            showLeftGuide = false;
                                            showRightGuide = false;
                                        }
                                    } else {
                                        isTranslatedX = false;
                                        showTopGuide = false;
                                        showBottomGuide = false;
                                        showLeftGuide = false;
                                        showRightGuide = false;
                                    }
                                    // The same once-only snap on the vertical axis. It also clears
                                    // the horizontal guides that the x check just set.
                                    if (Math.abs(otherSticker.getMid().y - getMid().y) < 20) {
                                        // 偏移矩阵让两个中点重合
                                        float ofDeviationY = otherSticker.getMid().y - getMid().y;
                                        if (!isTranslatedY) {
                                            transform.postTranslate(0, ofDeviationY);
                                            isTranslatedY = true;
                                        }
                                        if (otherSticker.getMid().x > getMid().x) {
                                            showLeftGuide = true;
                                            showRightGuide = false;
                                            showTopEdgeGuide = false;
                                            showBottomEdgeGuide = false;
                                            showRightEdgeGuide = false;
                                            showLeftEdgeGuide = false;
                                            showRightGuideAlt = false;
                                            showLeftGuideAlt = false;
                                            showBottomGuideAlt = false;
                                            showTopGuide = false;
                                            showBottomGuide = false;
                                            showTopGuideAlt = false;
                                        } else {
                                            showLeftGuide = false;
                                            showRightGuide = true;
                                            showTopEdgeGuide = false;
                                            showBottomEdgeGuide = false;
                                            showRightEdgeGuide = false;
                                            showLeftEdgeGuide = false;
                                            showRightGuideAlt = false;
                                            showLeftGuideAlt = false;
                                            showBottomGuideAlt = false;
                                            showTopGuideAlt = false;
                                            showTopGuide = false;
                                            showBottomGuide = false;
                                        }
                                    } else {
                                        isTranslatedY = false;
                                        showTopGuide = false;
                                        showBottomGuide = false;
                                        showLeftGuide = false;
                                        showRightGuide = false;
                                    }
                                    // 比较边界

                                    // Other的contentRect
                                    RectF otherContentRect = otherSticker.getContentRect();
                                    // 当前的contentRect
                                    RectF currentContentRect = getContentRect();
                                    // 取绝对距离
                                    if (Math.abs(otherContentRect.left - currentContentRect.left) < 20) {
                                        float ofDeviationEdge = otherContentRect.left - currentContentRect.left;
                                        if (!isTranslatedEdge) {
                                            transform.postTranslate(ofDeviationEdge, 0);
                                            isTranslatedEdge = true;
                                            // 比较哪个在下面
                                            if (otherContentRect.bottom > currentContentRect.bottom) {
                                                showTopEdgeGuide = true;
                                                showBottomEdgeGuide = false;
                                                showRightEdgeGuide = false;
                                                showLeftEdgeGuide = false;
                                                showRightGuideAlt = false;
                                                showLeftGuideAlt = false;
                                                showBottomGuideAlt = false;
                                                showTopGuideAlt = false;
                                            } else {
                                                showTopEdgeGuide = false;
                                                showBottomEdgeGuide = true;
                                                showRightEdgeGuide = false;
                                                showLeftEdgeGuide = false;
                                                showRightGuideAlt = false;
                                                showLeftGuideAlt = false;
                                                showBottomGuideAlt = false;
                                                showTopGuideAlt = false;
                                            }
                                        }
                                    } else if (Math.abs(otherContentRect.right - currentContentRect.right) < 20) {
                                        float ofDeviationEdge = otherContentRect.right - currentContentRect.right;
                                        if (!isTranslatedEdge) {
                                            transform.postTranslate(ofDeviationEdge, 0);
                                            isTranslatedEdge = true;
                                            // 比较哪个在下面
                                            if (otherContentRect.bottom > currentContentRect.bottom) {
                                                showTopEdgeGuide = false;
                                                showBottomEdgeGuide = false;
                                                showRightEdgeGuide = true;
                                                showLeftEdgeGuide = false;
                                                showRightGuideAlt = false;
                                                showLeftGuideAlt = false;
                                                showBottomGuideAlt = false;
                                                showTopGuideAlt = false;
                                            } else {
                                                showTopEdgeGuide = false;
                                                showBottomEdgeGuide = false;
                                                showRightEdgeGuide = false;
                                                showLeftEdgeGuide = true;
                                                showRightGuideAlt = false;
                                                showLeftGuideAlt = false;
                                                showBottomGuideAlt = false;
                                                showTopGuideAlt = false;
                                            }
                                        }
                                    } else if (Math.abs(otherContentRect.top - currentContentRect.top) < 20) {
                                        float ofDeviationEdge = otherContentRect.top - currentContentRect.top;
                                        if (!isTranslatedEdge) {
                                            transform.postTranslate(0, ofDeviationEdge);
                                            isTranslatedEdge = true;
                                            // 比较哪个在左边
                                            if (otherContentRect.left > currentContentRect.left) {
                                                showTopEdgeGuide = false;
                                                showBottomEdgeGuide = false;
                                                showRightEdgeGuide = false;
                                                showLeftEdgeGuide = false;
                                                showRightGuideAlt = false;
                                                showLeftGuideAlt = true;
                                                showBottomGuideAlt = false;
                                                showTopGuideAlt = false;
                                            } else {
                                                showTopEdgeGuide = false;
                                                showBottomEdgeGuide = false;
                                                showRightEdgeGuide = false;
                                                showLeftEdgeGuide = false;
                                                showRightGuideAlt = true;
                                                showLeftGuideAlt = false;
                                                showBottomGuideAlt = false;
                                                showTopGuideAlt = false;
                                            }
                                        }
                                    } else if (Math.abs(otherContentRect.bottom - currentContentRect.bottom) < 20) {
                                        float ofDeviationEdge = otherContentRect.bottom - currentContentRect.bottom;
                                        if (!isTranslatedEdge) {
                                            transform.postTranslate(0, ofDeviationEdge);
                                            isTranslatedEdge = true;
                                            // 比较哪个在左边
                                            if (otherContentRect.left > currentContentRect.left) {
                                                showTopEdgeGuide = false;
                                                showBottomEdgeGuide = false;
                                                showRightEdgeGuide = false;
                                                showLeftEdgeGuide = false;
                                                showRightGuideAlt = false;
                                                showLeftGuideAlt = false;
                                                showBottomGuideAlt = false;
                                                showTopGuideAlt = true;
                                            } else {
                                                showTopEdgeGuide = false;
                                                showBottomEdgeGuide = false;
                                                showRightEdgeGuide = false;
                                                showLeftEdgeGuide = false;
                                                showRightGuideAlt = false;
                                                showLeftGuideAlt = false;
                                                showBottomGuideAlt = true;
                                                showTopGuideAlt = false;
                                            }
                                        }
                                    } else {
                                        isTranslatedEdge = false;
                                        showTopEdgeGuide = false;
                                        showBottomEdgeGuide = false;
                                        showRightEdgeGuide = false;
                                        showLeftEdgeGuide = false;
                                        showRightGuideAlt = false;
                                        showLeftGuideAlt = false;
                                        showBottomGuideAlt = false;
                                        showTopGuideAlt = false;
                                    }
                                }
                                // The finger's own movement is applied after any snap offsets in
                                // the same step.
                                transform.postTranslate(dx, dy);

                                if (UserMode.snapToCenterGuide) {
                                    // 左右对比显示参考线，中心点取的是贴纸的中心
                                    if (Math.abs(Math.abs(midPoint.x - (getLeft() + getWidth() / 2)) - getTextWidth() / 2) < 10) {
                                        showGuides = true;
                                        // The edge snap happens only when rotation is one of the
                                        // right angles, and only once until the sticker leaves the
                                        // band.
                                        if ((rotation == 0 || rotation == 90 || rotation == 180 || rotation == -90) && isSnappedX == false) {
                                            float x2 = Math.abs(midPoint.x - (getLeft() + getWidth() / 2)) - getTextWidth() / 2;
                                            int xP = 1;
                                            if (midPoint.x - (getLeft() + getWidth() / 2) > 0) {
                                                xP = -1;
                                            }
                                            transform.postTranslate(x2 * xP, 0);
                                            isSnappedX = true;
                                        }
                                    } else if (Math.abs(midPoint.x - (getLeft() + getWidth() / 2)) < 40) {
                                        showGuides = true;
                                        isSnappedX = false;
                                        isSnappedY = false;
                                    } else if (Math.abs(Math.abs(midPoint.y - (getTop() + getHeight() / 2)) - getTextHeight() / 2) < 10) {
                                        showGuides = true;
                                        if ((rotation == 0 || rotation == 90 || rotation == 180 || rotation == -90) && isSnappedY == false) {
                                            float deviation = Math.abs(midPoint.y - (getTop() + getHeight() / 2)) - getTextHeight() / 2;
                                            int mult = 1;
                                            if (midPoint.y - (getTop() + getHeight() / 2) > 0) {
                                                mult = -1;
                                            }
                                            transform.postTranslate(0, deviation * mult);
                                            isSnappedY = true;
                                        }
                                    } else if (Math.abs(midPoint.y - (getTop() + getHeight() / 2)) < 40) {
                                        showGuides = true;
                                        isSnappedX = false;
                                        isSnappedY = false;
                                    } else {
                                        showGuides = false;
                                        isSnappedX = false;
                                        isSnappedY = false;
                                    }
                                    // 自动吸附中点
                                    if (Math.abs(midPoint.x - (getLeft() + getWidth() / 2)) < 10) {
                                        showGuides = true;
                                        if (!isSnappedCenterX) {
                                            transform.postTranslate(-(midPoint.x - (getLeft() + getWidth() / 2)), 0);
                                            isSnappedCenterX = true;
                                        }
                                    } else if (Math.abs(midPoint.y - (getTop() + getHeight() / 2)) < 10) {
                                        // 按照View的中心点比较
                                        showGuides = true;
                                        if (!isSnappedCenterY) {
                                            transform.postTranslate(0, -(midPoint.y - (getTop() + getHeight() / 2)));
                                            isSnappedCenterY = true;
                                        }
                                    } else {
                                        showGuides = false;
                                        isSnappedCenterX = false;
                                        isSnappedCenterY = false;
                                    }
                                }

                                // 每次移动后都记录新的x，y，用于计算单步的偏移信息
                                invalidate();
                                lastTouchX = x;
                                lastTouchY = y;
                            }
                            //恢复状态
                            isTouchPending = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //松手就清空引导线
                this.showGuides = false;
                showTopGuide = false;
                showBottomGuide = false;
                showLeftGuide = false;
                showRightGuide = false;
                showTopEdgeGuide = false;
                showBottomEdgeGuide = false;
                showRightEdgeGuide = false;
                showLeftEdgeGuide = false;
                showRightGuideAlt = false;
                showLeftGuideAlt = false;
                showBottomGuideAlt = false;
                showTopGuideAlt = false;
                // Rotation and dragging end here. isScaling stays set until the next ACTION_DOWN
                // calls isTapOnScale.
                isRotating = false;
                isDraggingBody = false;
                //按下的是复制按钮
                if (isTapOnCopy(x, y) && isTapOnLeft && this.isEdit) {
                    // Copy fires only if the finger lifts over the same copy box that armed
                    // isTapOnLeft while the sticker is in edit mode. Otherwise the flag stays
                    // armed.
                    actionListener.onCopy(this);
                    isTapOnLeft = false;
                }
                //按下的是删除按钮
                if (isTapOnDelete(x, y) && isTapOnRight && this.isEdit) {
                    // Same rule for delete, using isTapOnRight and the top-right box.
                    actionListener.onDelete(this);
                    isTapOnRight = false;
                }
                // A tap is a down on the rotate handle, scale handle or body with no move beyond
                // the slop. Each tap calls onTap.
                if (isDownInArea() && isTouchInside) {
                    //为点击事件，进入编辑模式
                    actionListener.onTap(this, true);
                    //计算单双击事件，按下旋转和缩放按钮不计数
                    if (!isCopyTapPending && !isCloseTapPending) {
                        // There is no time limit between taps. The first tap makes clickCount 1,
                        // and the second makes 2, which resets it to 1 and calls onEditText. After
                        // that, every further tap opens editing until a miss resets the count to
                        // 0.
                        clickCount++;
                    }
                    //触发双击事件
                    if (clickCount == 2) {
                        //回复默认值
                        this.setmClickCount(1);
                        //编辑文字
                        actionListener.onEditText(this);
                    }
                } else {
                    // A gesture that moved, or a down on copy or delete that was not in the area,
                    // returns false.
                    this.showGuides = false;
                    invalidate();
                    handled = false;
                }
                // Clears the handle markers, so the next tap is counted normally.
                isCopyTapPending = false;
                isCloseTapPending = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            // A second finger cancels rotate, scale and drag, and stops the release from counting
            // as a tap.
            case MotionEvent.ACTION_POINTER_DOWN:
                isRotating = false;
                isScaling = false;
                isDraggingBody = false;
                isDownInArea = false;
                break;
        }
        return handled;
    }

    public void setTextBorderHeight(int height) {
        this.textBorderHeight = height;
    }

    public int getTextBorderHeight() {
        return this.textBorderHeight;
    }

    public void setBorderLineLayout(RatioFrameLayout borderLineLayout) {
        this.borderLineLayout = borderLineLayout;
    }

    public RatioFrameLayout getBorderLineLayout() {
        return this.borderLineLayout;
    }

    public void setDefaultText(boolean isDefaultText) {
        this.isDefaultText = isDefaultText;
    }

    public void setCallOnLayout(boolean callOnLayout) {
        this.callOnLayout = callOnLayout;
    }

    @Override
    public Bitmap getBitmap() {
        // Renders the whole view into a new ARGB_8888 bitmap of the view's size. Poly mapping is
        // off during this draw, so recover mode keeps the current matrix, and afterwards it is
        // always set back to true.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.isPolyMappingEnabled = false;
        this.draw(canvas);
        this.isPolyMappingEnabled = true;
        canvas.save();
        return bitmap;
    }

    public int getTheViewWidth() {
        return this.viewWidth;
    }

    public int getViewIndex(){
        return this.viewIndex;
    }

    public void setViewIndex(int viewIndex){
        this.viewIndex = viewIndex;
    }

    public void setIsEdit(boolean edit) {
        this.isEdit = edit;
    }

    public SizeAdjustingTextView getSizeTextView() {
        return this.textView;
    }

    public void setPositionInFrameLayout(int position) {

    }

    public void setTextcontent(String content) {
        this.textcontent = content;
    }

    public void setBeenRendered(boolean beenRendered) {

    }

    public void setDelete(boolean delete) {

    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetX(float x) {
        this.offsetX = x;
    }

    public void setOffsetY(float y) {
        this.offsetY = y;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // Copies the values into the existing matrix, which must already exist from setWaterMark.
        this.transform.set(matrix);
    }

    public void setMove(boolean move) {
        this.isMoving = move;
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Redraws after focus changes.
        super.setFocusable(focusable);
        postInvalidate();
    }

    public int getmClickCount() {
        return clickCount;
    }

    public void setmClickCount(int mCurrentCount) {
        this.clickCount = mCurrentCount;
    }

    public void setmIsDownInArea(boolean isDownInArea) {
        this.isDownInArea = isDownInArea;
    }

    private boolean needsSizeRecalc;

    public void setIsAlpha0(boolean b){ }

    /**
     * The length of the mapped top edge. Example: top-left (0,0) and top-right (30,40) give 50.
     */
    public float getRealTextWidth() {
        float x12 = Math.abs(this.points[2] - this.points[0]);
        float y12 = Math.abs(this.points[3] - this.points[1]);
        return (float) Math.sqrt(x12 * x12 + y12 * y12);
    }

    /**
     * The length of the mapped right edge, from top-right to bottom-right.
     */
    public float getRealTextHeight() {
        float x34 = Math.abs(this.points[4] - this.points[2]);
        float y34 = Math.abs(this.points[5] - this.points[3]);
        return (float) Math.sqrt(x34 * x34 + y34 * y34);
    }

    /**
     * Takes the angle of the vector from top-right to top-left, subtracts 180 and wraps the result
     * into 0 to 360. Example: unrotated, the vector (-100, 0) gives 180 - 180 = 0. With the top
     * edge pointing down the screen, (0, -100) gives -90 - 180 + 360 = 90.
     */
    public float getDegree() {
        if (this.points == null || this.points.length == 0) {
            return 0;
        } else {
            double c = this.points[0] - this.points[2];
            double d = this.points[1] - this.points[3];
            float angle = (float) Math.toDegrees(Math.atan2(d, c));
            float returnAngle = angle - 180;
            if (returnAngle < 0) {
                returnAngle = 360 + returnAngle;
            }
            return returnAngle;
        }
    }

    /**
     * Returns the array itself, so a sibling's guidePoints follows this sticker's later draws.
     */
    public float[] getPoint() {
        return this.points;
    }

    public float getLeftTop() {
        return this.points[0];
    }

    private int viewIndex;

    private int viewWidth;

    private boolean callOnLayout;

    /**
     * The sibling chosen at random on each ACTION_DOWN, used for alignment snapping.
     */
    private StickerTextView otherSticker;

    private String textcontent;

    /**
     * Set only by drawText from the target corners, and compared against right angles by the
     * centre-edge snap.
     */
    private float rotation;

    private float borderHeight;
    private float borderWidth;
    private RatioFrameLayout borderLineLayout;
    /**
     * Flags that select which guide lines onDraw draws. They are all cleared on ACTION_UP.
     */
    private boolean showTopGuide;
    private boolean showBottomGuide;
    private boolean showLeftGuide;
    private boolean showRightGuide;
    private boolean showTopEdgeGuide;
    private boolean showRightEdgeGuide;
    private boolean showBottomEdgeGuide;
    private boolean showLeftEdgeGuide;
    private boolean showLeftGuideAlt;
    private boolean showRightGuideAlt;
    private boolean showBottomGuideAlt;
    private boolean showTopGuideAlt;
    private boolean showGuides;
    /**
     * Once-only snap latches for the view-centre snapping. Each resets when the sticker leaves its
     * band.
     */
    private boolean isSnappedCenterX;
    private boolean isSnappedCenterY;
    private boolean isSnappedX;
    private boolean isSnappedY;
    /**
     * The sibling's corner array: top-left, top-right, bottom-right, bottom-left, centre.
     */
    private float[] guidePoints;
    /**
     * Once-only latches for sibling midpoint snapping, with isTranslatedEdge doing the same for
     * edges.
     */
    private boolean isTranslatedX;
    private boolean isTranslatedY;

    /**
     * Axis-aligned view bounds of the mapped text box, refreshed on every normal draw.
     */
    private RectF contentRect;
    private boolean isTranslatedEdge;
    private float originalTextWidth;
    private float originalTextHeight;

    /**
     * Maps local text coordinates to view coordinates. All gestures and restores change only this
     * matrix.
     */
    private Matrix transform;

    private Bitmap bitmap;


    /**
     * Ten values, in the order top-left, top-right, bottom-right, bottom-left, centre, as x then y
     * pairs, refreshed on every normal draw.
     */
    private float[] points;
    private float[] localPoints;
    private RectF localRect;
    private RectF touchBounds;
    private Paint borderPaint;

    private Paint dashedPaint;
    private Paint guidePaint;
    private Path guidePath;
    private Bitmap rotateIcon;
    private Bitmap topLeftIcon;
    private Bitmap scaleIcon;

    private Bitmap copyIcon;

    /**
     * handleWidth and handleHeight size the delete box. The rotate and scale boxes use two thirds
     * of them.
     */
    private float handleWidth;
    private float handleHeight;

    private float leftHandleWidth;
    private float leftHandleHeight;
    private float rightHandleWidth;
    private float rightHandleHeight;

    /**
     * currentScale accumulates accepted scale steps. lastScale is reset to 0 by setWaterMark.
     */
    private float currentScale, lastScale;

    private float initialScale;

    /**
     * Pivot for rotation and scaling, set by updateRotateCenter.
     */
    private PointF rotateCenter;

    private Paint shadowPaint;

    /**
     * Leaves every field at its default, so points and transform are null until setWaterMark
     * creates them.
     */
    protected StickerTextView() {
        super(null);
    }

    /**
     * X1 to X4 and Y1 to Y4 read the mapped top-left, top-right, bottom-right and bottom-left
     * corners.
     */
    public float getX1() {
        return this.points[0];
    }

    public float getX2() {
        return this.points[2];
    }

    public float getX3() {
        return this.points[4];
    }

    public float getX4() {
        return this.points[6];
    }

    public float getY1() {
        return this.points[1];
    }

    public float getY2() {
        return this.points[3];
    }

    public float getY3() {
        return this.points[5];
    }

    public float getY4() {
        return this.points[7];
    }

    public Bitmap getmBitmap() {
        return this.bitmap;
    }

    public float getmOriginalTextHeight() {
        return this.originalTextHeight;
    }

    public float getmOriginalTextWidth() {
        return this.originalTextWidth;
    }

    public void setmOriginalTextHeight(float height) {
        this.originalTextHeight = height;
    }

    public void setmOriginalTextWidth(float width) {
        this.originalTextWidth = width;
    }

    /**
     * On each rendered normal draw, onDraw overwrites this with the layout's own multiplier.
     */
    public void setspacingMult(float spacingMult) {
        this.spacingMult = spacingMult;
    }

    private Bitmap sourceBitmap;

    public void setmTextTopOffset(float offset) {
        this.textTopOffset = offset;
    }

    public float getmTextTopOffset() {
        return this.textTopOffset;
    }

    /**
     * Written by onLayout, stored negated, and by the setter. onDraw and drawText compute a local
     * variable of the same name and do not read this field.
     */
    private float textTopOffset;

    public void setmTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getmTypeface() {
        return this.typeface;
    }

    /**
     * Set by setFontPath or setmTypeface and applied by applyPaintStyle on every draw.
     */
    private Typeface typeface;

    public void setFromUGCpackage(boolean b) {
    }

    /**
     * The pending-offset step in onDraw converts units through this field rather than
     * getContext().
     */
    private Context context;

}
