/*
 * Draws a text sticker that the user can move, scale, rotate and style, optionally set inside a
 * frame image. The text is laid out three times (shadow, stroke, fill) and painted into an
 * offscreen bitmap, and onDraw places that bitmap with the inherited matrix. Most setters change a
 * field or paint and then run the same rebuild: measureTextLayouts, resetPoints, renderTextBitmap,
 * then mapPointsAndInvalidate. Touches go through a GestureDetector. Its onDown stores a click
 * type from the mapped corners or the outline, and the later scroll, tap and double-tap callbacks
 * act on that type.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.base.common.utils.ConfigUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class TextSticker extends BaseImageView {
    /**
     * Where the text box starts inside the bitmap in frame mode. Only setImageSticker and the
     * per-id layout tables set these; renderTextBitmap then raises textY by the line shift.
     */
    private int textX;
    private int textY;
    //绘制了绘画文本的Bitmap
    private Bitmap textBitmap;
    private String text;
    private Typeface typeface;
    /**
     * The same text is laid out with one paint per layout, all at the same width, so outline and
     * glow line up with the fill. They are rebuilt on every refresh, so a paint change shows on
     * straight text only after the next refresh.
     */
    private StaticLayout textLayout;
    private StaticLayout strokeLayout;
    private StaticLayout shadowLayout;
    private TextPaint textPaint;
    private TextPaint strokePaint;
    private TextPaint shadowPaint;
    private Paint borderPaint;
    /**
     * Passed to StaticLayout as the spacing multiplier, so 1.0 keeps the font's own line height.
     */
    private float lineSpacing;
    //text preview width and height
    private float width, height;
    //scale min
    private float minScale;
    /**
     * Receives the selection, press, edit and delete callbacks. The gesture listener calls it
     * without a null check, so it has to be set before the sticker gets touches.
     */
    private OperationListener operationListener;

    public boolean pressed;
    /** Set by the owner when the sticker is deleted. */
    public boolean deleted;

    /**
     * While true, onDraw draws the outline and the corner icons. A press outside the sticker
     * clears it, and a press on its body sets it again.
     */
    private boolean inEdit2 = true;

    /**
     * Set when the last onDown hit neither an icon nor the outline. onTouchEvent returns its
     * negation.
     */
    private boolean outside = false;

    private Canvas textCanvas;

    /**
     * Lower bound for the measured text width, and the numerator of minScale.
     */
    private int minWidth = DisplayUtil.dpToPx(50);
    /**
     * Upper bound for the measured text width in measureTextWidth.
     */
    private int screenWidth;
    /**
     * Size of the containing view, used only to find its centre when snapping. Both stay 0 until
     * setParentSize is called.
     */
    private int parentWidth, parentHeight;
    //是否贴近水平中心
    private boolean centerHorizontalFlag;
    //是否贴近垂直中心
    private boolean centerVerticalFlag;
    //help view
    private OverlayCenterHelpView centerHelpView;
    //触摸点（屏幕上的点击位置）
    private float firstPointerX, firstPointerY, secondPointerX, secondPointerY;
    //辅助记录上次双指状态的旋转角度
    private float lastTwoFingerAngle;
    //辅助记录单指状态的旋转角度
    private float rotateAngle;

    private GestureDetector gestureDetector;

    private Paint bgPaint;

    /**
     * Edge in pixels of the square each corner icon is drawn into and hit-tested against. The
     * constructor's 60 is replaced in loadIconBitmaps.
     */
    private int iconSize;

    private Bitmap deleteIcon, rotateIcon, editIcon, mirrorIcon;

    /**
     * Screen rectangles of the corner icons, recomputed in every onDraw. translateWithSnap reads
     * them to find the sticker's centre, so they hold the corners as of the last drawn frame.
     */
    private Rect deleteRect, rotateRect, editRect, mirrorRect;
    /**
     * Result of the latest onDown, which every later gesture callback switches on. It is null
     * until the first press.
     */
    private ClickType clickType;

    /**
     * Inset of the rounded background inside the bitmap on all four sides.
     */
    private int padding;

    /**
     * Fill of the rounded background used when there is no frame image. The alpha starts at 0, so
     * no background shows until setBackgroundAlphaValue raises it.
     */
    private int backgroundColor;
    private int backgroundAlpha;

    private int textAlpha;

    /**
     * Last opaque alpha chosen through setBackgroundAlphaValue, kept while the drawn alpha is
     * forced to 0. It starts at 255.
     */
    private int lastBackgroundAlpha;

    private int bgCornerRadius;

    /**
     * Extra vertical offset that the phone layout table adds to textY in every branch. It is set
     * by applyIconOffset.
     */
    private int iconOffset;

    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    private String fontPath;
    private boolean bold, underline, strikeThru;
    private Paint.Align align;
    private float charSpacing;
    private float skewX;
    /**
     * Arguments of the setShadowLayer call that applyTextStyle puts on all three paints. A radius
     * of 0 removes the shadow layer.
     */
    private float shadowRadius, shadowX, shadowY;
    /**
     * Outline colour and width. A colour of 0 is fully transparent, so no outline shows until both
     * are set.
     */
    private int strokeColor = 0;
    private int shadowColor = Color.BLACK;
    private float strokeSize;

    /**
     * Private mutable copy of the frame image. When it is non-null, its size fixes the bitmap
     * size, the text wraps at maxWidth, and the background colour is not drawn.
     */
    private Bitmap sourceBitmap;
    /**
     * Counts FLIP taps from 1 to 4, then wraps back to 0 after the fourth.
     */
    private int flipCount;
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Reused for each flip; it is reset before every mirror.
     */
    private Matrix flipMatrix = new Matrix();

    private Context context;
    /**
     * Frame-mode wrap width and arc height, taken from setImageSticker's maxWidth and maxHeight
     * and adjusted by the per-id tables.
     */
    private int arcHeight;
    private int maxWidth;
    /**
     * 0 draws straight text through the layouts; any other value draws it along the upper half of
     * an oval whose depth grows with it.
     */
    private int bendingValue = 0;
    private Path arcPath;
    /**
     * Shift along and away from the arc path for curved text, in pixels.
     */
    private int bendingOffsetX = 0;
    private int bendingOffsetY = 0;
    /**
     * Outline of the sticker in view coordinates, used by detectClickType for the body test. It is
     * rebuilt only when the outline is drawn.
     */
    private Path boundsPath;

    /**
     * Estimated number of text lines in frame mode. renderTextBitmap uses it to raise the text,
     * and setText uses it to refuse text longer than three lines.
     */
    private int lineCount;

    //未变换的四角及中心点
    private float[] originalPoints;
    //经matrix变换后的四角及中心点
    private float[] points;
    /**
     * Top-left of the untransformed sticker in view coordinates. applyInitialTransform adds it to
     * the matrix once.
     */
    private int originX;
    private int originY;

    /**
     * Builds a sticker centred on (w, h). The order matters: paints must exist before measuring,
     * measuring sets the width and height that centerOrigin and initBoundPoints need, and the
     * bitmap and first transform need both. rotateAngle starts as the angle from the centre to the
     * bottom-right corner. 1000 in lastTwoFingerAngle marks that no two-finger angle has been
     * recorded yet.
     */
    public TextSticker(Context context, String text, int w, int h) {
        super(context);
        this.context = context;
        this.text = text;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        boundsPath = new Path();
        arcPath = new Path();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        lineSpacing = 1.0f;
        // Temporary value; loadIconBitmaps overwrites it from the delete icon.
        iconSize = 60;
        iconOffset = 0;
        padding = DisplayUtil.dpToPx(2);
        backgroundAlpha = 0;
        backgroundColor = 0;
        textAlpha = 255;
        lastBackgroundAlpha = 255;
        shadowRadius = 0;
        shadowX = 0;
        shadowY = 0;
        loadIconBitmaps();
        initPaints();
        measureTextLayouts();
        centerOrigin(w, h);
        initBoundPoints();
        renderTextBitmap();
        applyInitialTransform();

        rotateAngle = angleBetween(new Point((int) width, (int) height), new Point((int) width / 2, (int) height / 2));
        lastTwoFingerAngle = 1000f;
        gestureDetector = new GestureDetector(context, new StickerGestureListener());
        deleteRect = new Rect();
        rotateRect = new Rect();
        mirrorRect = new Rect();
        editRect = new Rect();
    }

    /**
     * Called only from the constructor. It posts the start offset onto the inherited matrix and
     * fills points.
     */
    private void applyInitialTransform() {
        matrix.postTranslate(originX, originY);
        matrix.mapPoints(points, originalPoints);
    }

    /*
     * 1、加载操作按钮图片
     */
    private void loadIconBitmaps() {
        // All four icons are drawn scaled into iconSize squares, so the delete icon's width alone
        // sets their size, at 70% of it.
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.text_delete);
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate);
        editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.text_editing);
        mirrorIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mirror);
        iconSize = (int) (deleteIcon.getWidth() * 0.7f);
    }

    /*
     * 2、初始化绘制图片为字体所需Paint对象
     */
    private void initPaints() {
        // The three text paints get the same typeface and size (80 dp on tablets, 28 dp
        // otherwise), so their layouts wrap identically.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTypeface(typeface);
        if (ConfigUtils.isTablet()) {
            textPaint.setTextSize(DisplayUtil.dpToPx(80));
        } else {
            textPaint.setTextSize(DisplayUtil.dpToPx(28));
        }
        textPaint.setColor(Color.BLACK);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setFilterBitmap(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DisplayUtil.dpToPx(2));

        // Outline-only paint. Its colour starts at strokeColor 0 (transparent), so it is invisible
        // until a stroke setter runs.
        strokePaint = new TextPaint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setTypeface(typeface);
        if (ConfigUtils.isTablet()) {
            strokePaint.setTextSize(DisplayUtil.dpToPx(80));
        } else {
            strokePaint.setTextSize(DisplayUtil.dpToPx(28));
        }
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeSize);

        // Also drawn as an outline. The glow comes from the blur mask filter that
        // setColorsAndEffects adds.
        shadowPaint = new TextPaint();
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setFilterBitmap(true);
        shadowPaint.setTypeface(typeface);
        if (ConfigUtils.isTablet()) {
            shadowPaint.setTextSize(DisplayUtil.dpToPx(80));
        } else {
            shadowPaint.setTextSize(DisplayUtil.dpToPx(28));
        }
        shadowPaint.setColor(strokeColor);
        shadowPaint.setStrokeWidth(strokeSize);

    }

    /**
     * Five x,y pairs in the order top-left, top-right, bottom-right, bottom-left, centre. Every
     * user of points depends on this order (0/1 top-left, 4/5 bottom-right, 8/9 centre).
     */
    private void initBoundPoints() {
        originalPoints = new float[]{0, 0, width, 0, width, height, 0, height, width / 2, height / 2};
        points = originalPoints.clone();
    }

    /**
     * Turns a centre into a top-left. For example, width 200, height 80 and centre (540, 960) give
     * (440, 920).
     */
    private void centerOrigin(int x, int y) {
        originX = x - (int) width / 2;
        originY = y - (int) height / 2;
    }

    /*
     * 根据贴图初始化位置，更新点集合
     */
    private void mapPointsAndInvalidate() {
        // Must follow every change to the matrix or originalPoints, since hit tests, snapping,
        // scaling and rotation all read points. postInvalidate allows calls off the UI thread.
        matrix.mapPoints(points, originalPoints);
        postInvalidate();
    }

    /*
     * 将文本绘制到透明图上
     */
    private void renderTextBitmap() {
        try {
            // Replacing the bitmap recycles the old one. A Bitmap obtained earlier from getBitmap
            // or getBitmapList must not be kept across any refresh. Any exception here is dropped,
            // and if createBitmap throws, textBitmap is left null.
            if (textBitmap != null && !textBitmap.isRecycled()) {
                textBitmap.recycle();
                textBitmap = null;
            }
            // The size follows width and height, truncated to int.
            textBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            textCanvas = new Canvas(textBitmap);
            RectF bgRect = new RectF();
            bgRect.top = padding;
            bgRect.bottom = textBitmap.getHeight() - padding;
            bgRect.left = padding;
            bgRect.right = textBitmap.getWidth() - padding;
            bgPaint.setAntiAlias(true);
            bgPaint.setColor(backgroundColor);
            bgPaint.setAlpha(backgroundAlpha);
            // In frame mode the frame image is stretched over the whole bitmap instead of the
            // rounded background.
            if (sourceBitmap != null) {
                textCanvas.drawBitmap(sourceBitmap, null, new RectF(0, 0, width, height), null);
            } else {
                textCanvas.drawRoundRect(bgRect, bgCornerRadius, bgCornerRadius, bgPaint);
            }
            // The translate below places the text inside the bitmap; save and restore keep it
            // local to this drawing.
            textCanvas.save();
            // Frame text is raised by one text size per estimated line, at most two. For example,
            // textY 300 px with an 84 px text size and lineCount 2 translates to 300 − 168 = 132;
            // three or more lines also rise only 168.
            if (sourceBitmap != null) {
                if (lineCount <= 2) {
                    if (ConfigUtils.isTablet()) {
                        textCanvas.translate(textX, textY - (lineCount * textPaint.getTextSize()));
                    } else {
                        textCanvas.translate(textX, textY - (lineCount * textPaint.getTextSize()));
                    }
                } else {
                    if (ConfigUtils.isTablet()) {
                        textCanvas.translate(textX, textY - (2 * textPaint.getTextSize()));
                    } else {
                        textCanvas.translate(textX, textY - (2 * textPaint.getTextSize()));
                    }
                }
            } else {
                //普通文本
                if (bendingValue == 0) {
                    textCanvas.translate(ConvertUtils.dp2px(5), DisplayUtil.dpToPx(10));
                } else {
                    textCanvas.translate(0, DisplayUtil.dpToPx(6));
                }
            }
            // Drawn shadow first, then stroke, then fill, so each layer covers the one before.
            if (bendingValue == 0) {
                shadowLayout.draw(textCanvas);
                strokeLayout.draw(textCanvas);
                textLayout.draw(textCanvas);
            } else {
                // Curved text follows the upper half of an oval, swept from −180° through 180°. It
                // is drawn with the paints directly rather than the layouts, so their wrapping and
                // alignment are not applied.
                arcPath.reset();
                if (sourceBitmap != null) {
                    // In frame mode the oval spans maxWidth by arcHeight + bendingValue from the
                    // origin, and both offsets are halved with integer division.
                    arcPath.addArc(0, 0, maxWidth, arcHeight + bendingValue, -180, 180);
                    textCanvas.drawTextOnPath(text, arcPath, bendingOffsetX / 2, bendingOffsetY / 2, shadowPaint);
                    textCanvas.drawTextOnPath(text, arcPath, bendingOffsetX / 2, bendingOffsetY / 2, strokePaint);
                    textCanvas.drawTextOnPath(text, arcPath, bendingOffsetX / 2, bendingOffsetY / 2, textPaint);
                } else {
                    // Without a frame the oval fills the background rectangle. Its top is pushed
                    // down 15 dp and its bottom is extended by bendingValue dp, which deepens the
                    // arc.
                    arcPath.addArc(bgRect.left, bgRect.top + ConvertUtils.dp2px(15), bgRect.right, bgRect.bottom + ConvertUtils.dp2px(bendingValue), -180, 180);
                    textCanvas.drawTextOnPath(text, arcPath, bendingOffsetX, bendingOffsetY, shadowPaint);
                    textCanvas.drawTextOnPath(text, arcPath, bendingOffsetX, bendingOffsetY, strokePaint);
                    textCanvas.drawTextOnPath(text, arcPath, bendingOffsetX, bendingOffsetY, textPaint);
                }
            }
            textCanvas.restore();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds only the untransformed corners. The matrix is kept, so after a size change the
     * top-left stays on screen and the sticker grows from there.
     */
    private void resetPoints() {
        originalPoints = new float[]{0, 0, width, 0, width, height, 0, height, width / 2, height / 2};
    }

    /*
     * 测量文本尺寸
     */
    private void measureTextLayouts() {
        // Style goes into all three paints first, so measuring and layout use the current
        // typeface, bold, skew and spacing. A set stringFontColor also recolours the stroke and
        // shadow paints here.
        applyTextStyle(textPaint);
        applyTextStyle(strokePaint);
        applyTextStyle(shadowPaint);
        // Frame mode takes the frame's pixel width. Otherwise it takes the widest line, clamped to
        // minWidth..screenWidth.
        if (sourceBitmap != null) {
            width = sourceWidth;
        } else {
            width = measureTextWidth(text, textPaint);
        }
        // Frame-mode line estimate. Without a newline it is the text width divided by the usable
        // width maxWidth − 5 dp, plus one: 500 px of text and 240 px usable give 2 + 1 = 3. With
        // newlines it is the number of parts (split drops trailing empty lines), plus the overflow
        // of the third part when there are exactly three. Empty text leaves it unchanged.
        if (sourceBitmap != null) {
            if (!TextUtils.isEmpty(text)) {
                if (text.contains("\n")) {
                    String[] splitText = text.split("\n");
                    lineCount = splitText.length;
                    if (lineCount == 3) {
                        float measureText = textPaint.measureText(splitText[2]);
                        lineCount = lineCount + (int) (measureText / (maxWidth - ConvertUtils.dp2px(5)));
                    }
                } else {
                    float measureText = textPaint.measureText(text);
                    lineCount = (int) (measureText / (maxWidth - ConvertUtils.dp2px(5)));
                    lineCount++;
                }
            }
        }
        // Adds 20 dp to the width. The layout width for straight text is 10 dp less than that, so
        // at density 2 a 180 px line gives a width of 220 and a layout width of 200.
        width = width + (float) DisplayUtil.dpToPx(20);
        float float1;
        if (sourceBitmap != null) {
            float1 = (maxWidth);
        } else {
            float1 = (width - DisplayUtil.dpToPx(10));
        }
        // includepad is true, so the layout height includes the font's extra top and bottom
        // padding.
        shadowLayout = new StaticLayout(text, shadowPaint, (int) float1, alignment, lineSpacing, 0.0f, true);
        strokeLayout = new StaticLayout(text, strokePaint, (int) float1, alignment, lineSpacing, 0.0f, true);
        textLayout = new StaticLayout(text, textPaint, (int) float1, alignment, lineSpacing, 0.0f, true);

        // Height is the text height plus 20 dp plus bendingValue / 15 dp, using integer division,
        // so values under 15 add nothing. Frame mode then replaces it with the frame height plus
        // 20 dp.
        height = 0.0f;
        if (height < textLayout.getHeight()) {
            height = textLayout.getHeight() + DisplayUtil.dpToPx(20) + DisplayUtil.dpToPx(bendingValue / 15);
        }
        // Computed from the width alone, before the frame-mode height override.
        minScale = minWidth / width;
        if (sourceBitmap != null) {
            height = sourceHeight + DisplayUtil.dpToPx(20);
        }
    }

    /*
     * 7、旋转图片
     */
    private void rotateByTouch(MotionEvent event) {
        // Rotates about the current centre by the change in angle since the previous event, so the
        // matrix gathers only deltas. With two pointers the angle is that of the line between
        // them. The 1000 sentinel makes the first such event a zero turn.
        if (event.getPointerCount() == 2) {
            float rotateNow = angleBetween(new Point((int) event.getX(0), (int) event.getY(0)),
                    new Point((int) event.getX(1), (int) event.getY(1)));
            if (lastTwoFingerAngle == 1000f) {
                lastTwoFingerAngle = rotateNow;
            }
            float toRotate = rotateNow - lastTwoFingerAngle;
            matrix.postRotate(toRotate, points[8], points[9]);
            mapPointsAndInvalidate();
            lastTwoFingerAngle = rotateNow;

            // The shown angle is read back from the matrix. After postRotate(30), skew-x is
            // −sin30·s and scale-x is cos30·s, atan2 gives −30°, and the overlay shows 30. Uniform
            // scale s cancels out.
            if (centerHelpView != null) {
                float[] matrixMP = new float[9];
                matrix.getValues(matrixMP);
                double rotateNow2 = Math.atan2(matrixMP[Matrix.MSKEW_X], matrixMP[Matrix.MSCALE_X]);
                long rotateNow2Angle = Math.round(Math.toDegrees(rotateNow2));
                centerHelpView.setVisibility(VISIBLE);
                centerHelpView.setIsShowRotateValue(true);
                centerHelpView.setRotateValue(rotateNow2Angle * -1);
            }
        } else {
            // One finger, which only happens from the SCALE corner. The angle of the finger around
            // the centre is compared with rotateAngle from the previous event or the last lift.
            float rotateNow = angleBetween(new Point((int) event.getX(), (int) event.getY()),
                    new Point((int) points[8], (int) points[9]));
            float toRotate = rotateNow - rotateAngle;
            matrix.postRotate(toRotate, points[8], points[9]);
            mapPointsAndInvalidate();
            rotateAngle = rotateNow;

            //show rotate angle value
            if (centerHelpView != null) {
                float[] matrixMP = new float[9];
                matrix.getValues(matrixMP);
                double rotateNow2 = Math.atan2(matrixMP[Matrix.MSKEW_X], matrixMP[Matrix.MSCALE_X]);
                long rotateNow2Angle = Math.round(Math.toDegrees(rotateNow2));
                centerHelpView.setVisibility(VISIBLE);
                centerHelpView.setIsShowRotateValue(true);
                centerHelpView.setRotateValue(rotateNow2Angle * -1);
            }
        }
    }

    /*
     * 6、缩放图片
     */
    private void scaleByTouch(MotionEvent event) {
        // The factor is the current span over the previous span, taken around the centre. With two
        // pointers the previous span comes from the stored pair. With one finger it runs from the
        // mapped top-left to the bottom-right corner, and the current span from the top-left to
        // the finger, so moving the corner from 100 px to 150 px away scales by 1.5.
        float oldFx, oldFy, oldSx, oldSy, nowFx, nowFy, nowSx, nowSy;
        if (event.getPointerCount() == 2) {
            oldSx = secondPointerX;
            oldSy = secondPointerY;
            oldFx = firstPointerX;
            oldFy = firstPointerY;
            nowSx = event.getX(1);
            nowSy = event.getY(1);
            nowFx = event.getX(0);
            nowFy = event.getY(0);
        } else {
            oldSx = points[4];
            oldSy = points[5];
            oldFx = points[0];
            oldFy = points[1];

            nowSx = event.getX();
            nowSy = event.getY();
            nowFx = oldFx;//单指拖动到右下 实现缩放
            nowFy = oldFy;

        }

        float lastLength = distance(oldSx, oldSy, oldFx, oldFy);
        float currentLength = distance(nowSx, nowSy, nowFx, nowFy);
        float scale = currentLength / lastLength;
        // Shrinking is refused only while the scale is already below minScale; enlarging is never
        // refused.
        if (getScaleValue() < minScale && scale < 1.0f) return;

        matrix.postScale(scale, scale, points[8], points[9]);
        mapPointsAndInvalidate();

        // One-finger scaling reads its previous span from points each time, so there is no pair to
        // store.
        if (event.getPointerCount() == 2) {
            setTouchPoints(nowFx, nowFy, nowSx, nowSy);
        }
    }

    /**
     * Direction from subjectPoint to referencePoint in degrees, measured clockwise from screen-up,
     * between −180 and 180. asin alone covers only ±90, so the quadrant tests extend it: right
     * gives 90, down-right at 45° gives 180 − 45 = 135, straight down gives −180, and left gives
     * −90.
     */
    public float angleBetween(Point referencePoint, Point subjectPoint) {
        float scaleReferenceX = referencePoint.x - subjectPoint.x;
        float scaleReferenceY = referencePoint.y - subjectPoint.y;

        float angle = (float) (Math.asin(scaleReferenceX / Math.sqrt(scaleReferenceX * scaleReferenceX +
                scaleReferenceY * scaleReferenceY)) * 180.0 / Math.PI);

        // Coincident points make 0/0, so the angle is NaN and 0 is returned.
        if (Float.isNaN(angle)) {
            return 0;
        }

        if (scaleReferenceX >= 0 && scaleReferenceY <= 0) {
            //第一象限
            return angle;
        } else if (scaleReferenceX <= 0 && scaleReferenceY <= 0) {
            //第二象限

            return angle;
        } else if (scaleReferenceX <= 0 && scaleReferenceY >= 0) {
            //第三象限

            return -180 - angle;
        } else if (scaleReferenceX >= 0 && scaleReferenceY >= 0) {
            //第四象限

            return 180 - angle;
        }
        return 0;
    }

    /*
     * 8、计算两点之间的长度
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Resets the fill to plain black without a gradient, and hides the outline and glow with
     * transparent, zero-width paints. The setShadowLayer values are kept, and a set
     * stringFontColor is reapplied by the refresh.
     */
    public void clearEffects() {
        strokeSize = 0f;
        strokeColor = 0;
        textPaint.setColor(Color.BLACK);
        textPaint.setShader(null);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeWidth(strokeSize);
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setStrokeWidth(strokeSize);
        shadowPaint.setMaskFilter(null);
        refreshAll();
    }

    /**
     * Unlike clearEffects, it keeps the gradient shader and the glow paint, but still resets the
     * fill to black.
     */
    public void clearStroke() {
        strokeSize = 0f;
        strokeColor = 0;
        textPaint.setColor(Color.BLACK);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeWidth(strokeSize);
        refreshAll();
    }

    public Paint.Align getAlign() {
        return align;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBgCornerRadius() {
        return bgCornerRadius;
    }

    @Override
    public Bitmap getBitmap() {
        return textBitmap;
    }

    @Override
    public List<Bitmap> getBitmapList() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(textBitmap);
        return bitmaps;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getLastBackgroundAlpha() {
        return lastBackgroundAlpha;
    }

    /*
     * 按照matrix绘制处理图片
     */
    @Override
    public Bitmap getMatrixBitmap() {
        // Returns a new bitmap with the full transform applied. createBitmap sizes it to the
        // transformed bounds, so the matrix's translation does not offset the content.
        return Bitmap.createBitmap(textBitmap, 0, 0, textBitmap.getWidth(), textBitmap.getHeight(),
                matrix, true);
    }

    /**
     * Uniform scale, as the ratio of the centre-to-top-left distance after and before the matrix;
     * rotation and translation leave it unchanged. For example, 50 px before and 75 px after give
     * 1.5. It compares squared lengths and takes one square root.
     */
    public float getScaleValue() {
        float x0 = originalPoints[8];
        float y0 = originalPoints[9];
        float x1 = originalPoints[0];
        float y1 = originalPoints[1];
        float a = x0 - x1;
        float b = y0 - y1;
        float length0 = a * a + b * b;

        x0 = points[8];
        y0 = points[9];
        x1 = points[0];
        y1 = points[1];
        a = x0 - x1;
        b = y0 - y1;
        float length1 = a * a + b * b;

        return (float) Math.sqrt(length1 / length0);
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowX() {
        return shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public float getSkewX() {
        return skewX;
    }

    private String stringFontColor;

    public String getStringFontColor() {
        return stringFontColor;
    }

    public String getText() {
        return text;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public Typeface getmTypeface() {
        return typeface;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isStrikeThru() {
        return strikeThru;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * Width of the widest line, clamped to minWidth..screenWidth. For example, lines of 120 px and
     * 300 px on a 1080 px screen give 300, and a 30 px word gives minWidth.
     */
    public float measureTextWidth(String text, TextPaint textPaint) {
        float maxWidth;

        float defaultWidth = textPaint.measureText(text);
        if (text.contains("\n")) {
            // The −1 limit keeps trailing empty lines; they measure 0 and never win.
            String[] splitText = text.split("\n", -1);
            maxWidth = textPaint.measureText(splitText[0]);// 属于内部初始化只取第一行文本宽度 then 对比多行文本比大小
            for (int i = 0; i < splitText.length; i++) {
                if (textPaint.measureText(splitText[i]) > maxWidth) {
                    maxWidth = textPaint.measureText(splitText[i]);
                }
            }
        } else {
            maxWidth = defaultWidth;
        }

        if (maxWidth >= screenWidth) {
            return screenWidth;
        } else if (maxWidth <= minWidth) {
            return minWidth;
        } else {
            return maxWidth;
        }
    }

    /*
     * 4、移动图片
     */
    public void translateWithSnap(float transX, float transY) {
        // Applies the drag delta first, then checks each axis for a snap against the parent's
        // centre.
        matrix.postTranslate(transX, transY);
        mapPointsAndInvalidate();

        // The horizontal centre is midway between the left edge of the edit icon (top-left) and
        // the right edge of the delete icon (top-right). Those rectangles come from the last
        // onDraw.
        int widthNow = Math.round(deleteRect.right - editRect.left);
        int centerXNow = widthNow / 2 + editRect.left;
        int centerX = parentWidth / 2;
        int off = centerXNow - centerX;
        // Snapping happens once on entering the band of ConvertUtils.dp2px(5) around the parent
        // centre. The flag prevents re-snapping while the sticker stays inside it, and leaving the
        // band clears the flag. For example, an offset of 3 moves the sticker by -3. parentWidth
        // and parentHeight are 0 until setParentSize is called.
        if ((Math.abs(off) < ConvertUtils.dp2px(5)) && !centerHorizontalFlag) {
            matrix.postTranslate(centerX - centerXNow, 0);
            mapPointsAndInvalidate();
            if (centerHelpView != null) {
                centerHelpView.setVisibility(VISIBLE);
                centerHelpView.setIsCenterHorizontal(true);
                VibrateUtils.vibrate(10);
            }
            centerHorizontalFlag = true;
        } else if (Math.abs(off) >= ConvertUtils.dp2px(5)) {
            if (centerHelpView != null) {
                centerHelpView.setIsCenterHorizontal(false);
            }
            centerHorizontalFlag = false;
        }

        // The same rule vertically, from the top of the delete icon to the bottom of the rotate
        // icon. Each axis keeps its own flag, so it snaps and releases on its own.
        int heightNow = Math.round(rotateRect.bottom - deleteRect.top);
        int centerYNow = heightNow / 2 + deleteRect.top;
        int centerY = parentHeight / 2;
        int off2 = centerYNow - centerY;
        if (Math.abs(off2) < ConvertUtils.dp2px(5) && !centerVerticalFlag) {
            matrix.postTranslate(0, centerY - centerYNow);
            mapPointsAndInvalidate();
            if (centerHelpView != null) {
                centerHelpView.setVisibility(VISIBLE);
                centerHelpView.setIsCenterVertical(true);
                VibrateUtils.vibrate(10);
            }
            centerVerticalFlag = true;
        } else if (Math.abs(off2) >= ConvertUtils.dp2px(5)) {
            if (centerHelpView != null) {
                centerHelpView.setIsCenterVertical(false);
            }
            centerVerticalFlag = false;
        }
    }

    /**
     * Copies the shared style fields onto a paint and returns it. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse. That passes out of
     * measureTextLayouts, so every setter that refreshes can throw it.
     */
    public TextPaint applyTextStyle(TextPaint tp) throws RuntimeException {

        if (stringFontColor != null) {
            tp.setColor(Color.parseColor(stringFontColor));
        }
        tp.setFakeBoldText(bold);
        tp.setUnderlineText(underline);
        tp.setStrikeThruText(strikeThru);
        tp.setTypeface(typeface);
        tp.setTextSkewX(skewX);
        tp.setLetterSpacing(charSpacing);
        // The shadow layer goes on all three paints, so the outline and glow passes cast it as
        // well.
        tp.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
        return tp;
    }

    /**
     * The rebuild after a style change, in the order each step needs: the size and layouts, then
     * the corners, then the bitmap, then the mapped points. The matrix is untouched, so position,
     * rotation and scale survive.
     */
    public void refreshAll() {
        measureTextLayouts();
        resetPoints();
        renderTextBitmap();
        mapPointsAndInvalidate();
    }

    /**
     * 设置文字颜色（同时设置效果）
     */
    public void setColorsAndEffects(int strokeInt, int pathColor, int outSizeMultiple, int shadowOutColor, int gradientStart, int gradientEnd) {
        // Sets the fill, gradient, outline and glow in one call, where a colour of 0 means off.
        // The gradient is vertical, sized from the layout built at the previous refresh.
        textPaint.setColor(pathColor);
        if (gradientStart != 0) {
            textPaint.setShader(new LinearGradient(textLayout.getWidth() / 2, 0, textLayout.getWidth() / 2, textLayout.getHeight(),
                    gradientStart, gradientEnd,
                    Shader.TileMode.CLAMP));
        } else {
            textPaint.setShader(null);
        }
        // A non-zero outline colour gets a 2 px outline when strokeInt is 20 or more, and 5 px
        // otherwise.
        if (outSizeMultiple != 0) {
            strokePaint.setColor(outSizeMultiple);
            if (strokeInt >= 20) {
                strokePaint.setStrokeWidth(2);
            } else {
                strokePaint.setStrokeWidth(5);
            }
        } else {
            strokePaint.setColor(gradientStart);
            strokePaint.setStrokeWidth(0);
        }
        // With no outline, the glow is a 5 px stroke with a NORMAL blur of radius 6. With an
        // outline, it matches the outline width and uses an OUTER blur of radius 10, which draws
        // only outside the shape.
        if (shadowOutColor != 0 && outSizeMultiple == 0) {//阴影没有描边
            shadowPaint.setColor(shadowOutColor);
            shadowPaint.setStrokeWidth(5);
            shadowPaint.setMaskFilter(new BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL));
        } else if (shadowOutColor != 0 && outSizeMultiple != 0) {// 阴影有描边
            shadowPaint.setColor(shadowOutColor);
            shadowPaint.setStrokeWidth(strokePaint.getStrokeWidth());
            shadowPaint.setMaskFilter(new BlurMaskFilter(10f, BlurMaskFilter.Blur.OUTER));
        } else {
            shadowPaint.setColor(Color.TRANSPARENT);
            shadowPaint.setStrokeWidth(0);
            shadowPaint.setMaskFilter(null);
        }
        refreshAll();
    }

    /*
     * 1、判断用户点击类型
     */
    private void detectClickType(int x, int y) {
        // A square of iconSize centred on the touch is tested against the corners in the order
        // top-left (EDITOR), top-right (DELETE), bottom-right (SCALE), bottom-left (FLIP), and the
        // first hit wins. With iconSize 42, a corner within 21 px on both axes counts.
        RectF rectF = new RectF(x - iconSize / 2, y - iconSize / 2, x + iconSize / 2, y + iconSize / 2);
        if (rectF.contains(points[0], points[1])) {
            clickType = ClickType.EDITOR;
        } else if (rectF.contains(points[2], points[3])) {
            clickType = ClickType.DELETE;
        } else if (rectF.contains(points[4], points[5])) {
            clickType = ClickType.SCALE;
        } else if (rectF.contains(points[6], points[7])) {
            clickType = ClickType.FLIP;
        } else {
            // The outline becomes a Region clipped to its own bounds, which gives an exact inside
            // test for a rotated box. boundsPath changes only when the outline is drawn, so while
            // inEdit2 is false it keeps the last drawn shape.
            RectF rectF2 = new RectF();
            boundsPath.computeBounds(rectF2, true);
            Region region = new Region();
            region.setPath(boundsPath, new Region((int) rectF2.left, (int) rectF2.top, (int) rectF2.right, (int) rectF2.bottom));
            // A body hit shows the controls again. A miss hides them and sets outside, so
            // onTouchEvent stops taking this gesture.
            if (region.contains(x, y)) {
                if (outside) {
                    outside = false;
                }
                if (!inEdit2) {
                    inEdit2 = true;
                    postInvalidate();
                }
                clickType = ClickType.IMAGE;
            } else {
                if (inEdit2) {
                    inEdit2 = false;
                    postInvalidate();
                }
                if (!outside) {
                    outside = true;
                }
                clickType = ClickType.OUT;
            }
        }
    }

    /*
     * 3、触摸移动有缩放操作
     */
    private void handleMultiTouch(MotionEvent event) {
        // 缩放
        scaleByTouch(event);
        // 旋转
        rotateByTouch(event);

    }

    /**
     * Lets the owner raise the same edit callback as the edit icon; it does nothing without a
     * listener.
     */
    public void notifyEditRequested() {
        if (operationListener != null) {
            operationListener.onStickerEdit(this);
        }
    }

    private void onImageDoubleTap() {

    }

    public void onStickerDeleted() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides the help overlay when the sticker leaves the window; the overlay reference is
        // kept.
        super.onDetachedFromWindow();
        if (centerHelpView != null) centerHelpView.setVisibility(GONE);
    }

    /*
     * 5、绘制图片
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Maps the bitmap's own corners through the matrix, puts an icon rectangle on each, then
        // draws. animations entry 0 is called first, entry 1 only if that returned false, and
        // currentAnimation only if neither returned true. Any exception, a null textBitmap
        // included, ends the frame silently.
        super.onDraw(canvas);
        try {
            float[] mTextMatrix = new float[9];
            matrix.getValues(mTextMatrix);
            // Each corner is the affine part of the matrix times (x, y, 1); perspective entries
            // are ignored. With only a translation of (440, 920) and a 200 px wide bitmap, the
            // top-right lands at (640, 920).
            float originLeftTopX = mTextMatrix[0] * 0
                    + mTextMatrix[1] * 0
                    + mTextMatrix[2];

            float originLeftTopY = mTextMatrix[3] * 0
                    + mTextMatrix[4] * 0
                    + mTextMatrix[5];

            float originRightTopX = mTextMatrix[0] * textBitmap.getWidth()
                    + mTextMatrix[1] * 0
                    + mTextMatrix[2];
            float originRightTopY = mTextMatrix[3] * textBitmap.getWidth()
                    + mTextMatrix[4] * 0
                    + mTextMatrix[5];

            float originLeftBottomX = mTextMatrix[0] * 0
                    + mTextMatrix[1] * textBitmap.getHeight()
                    + mTextMatrix[2];
            float originLeftBottomY = mTextMatrix[3] * 0
                    + mTextMatrix[4] * textBitmap.getHeight()
                    + mTextMatrix[5];

            float originRightBottomX = mTextMatrix[0] * textBitmap.getWidth()
                    + mTextMatrix[1] * textBitmap.getHeight()
                    + mTextMatrix[2];
            float originRightBottomY = mTextMatrix[3] * textBitmap.getWidth()
                    + mTextMatrix[4] * textBitmap.getHeight()
                    + mTextMatrix[5];
            //icon rect
            deleteRect.left = (int) (originRightTopX - iconSize / 2);
            deleteRect.right = (int) (originRightTopX + iconSize / 2);
            deleteRect.top = (int) (originRightTopY - iconSize / 2);
            deleteRect.bottom = (int) (originRightTopY + iconSize / 2);
            rotateRect.left = (int) (originRightBottomX - iconSize / 2);
            rotateRect.right = (int) (originRightBottomX + iconSize / 2);
            rotateRect.top = (int) (originRightBottomY - iconSize / 2);
            rotateRect.bottom = (int) (originRightBottomY + iconSize / 2);
            editRect.left = (int) (originLeftTopX - iconSize / 2);
            editRect.right = (int) (originLeftTopX + iconSize / 2);
            editRect.top = (int) (originLeftTopY - iconSize / 2);
            editRect.bottom = (int) (originLeftTopY + iconSize / 2);
            mirrorRect.left = (int) (originLeftBottomX - iconSize / 2);
            mirrorRect.right = (int) (originLeftBottomX + iconSize / 2);
            mirrorRect.top = (int) (originLeftBottomY - iconSize / 2);
            mirrorRect.bottom = (int) (originLeftBottomY + iconSize / 2);

            // leftBottomX ends as the smallest icon-centre x and leftBottomY as the largest
            // icon-centre y, the left and bottom extremes of the rotated box. Both are inherited
            // fields.
            leftBottomX = deleteRect.centerX();
            if (leftBottomX > rotateRect.centerX())
                leftBottomX = rotateRect.centerX();
            if (leftBottomX > editRect.centerX())
                leftBottomX = editRect.centerX();
            if (leftBottomX > mirrorRect.centerX())
                leftBottomX = mirrorRect.centerX();
            leftBottomY = mirrorRect.centerY();
            if (leftBottomY < rotateRect.centerY())
                leftBottomY = rotateRect.centerY();
            if (leftBottomY < editRect.centerY())
                leftBottomY = editRect.centerY();
            if (leftBottomY < mirrorRect.centerY())
                leftBottomY = mirrorRect.centerY();


            centerCoord = computeCenter(originLeftTopX, originLeftTopY, originRightBottomX, originRightBottomY);
            //绘制操作的小图标
            if (inEdit2) {
                drawBorderAndIcons(canvas);
            }
            boolean isSet = false;
            boolean flag = false;
            // Only the first two entries are drawn.
            for (int i = 0; i < animations.size(); i++) {
                if (i == 0) {
                    isSet = animations.get(i).drawFrame(textBitmap, canvas, null, matrix, centerCoord, startTime, endTime, frameTime, animDuration);
                } else if (i == 1 && !isSet) {
                    flag = animations.get(i).drawFrame(textBitmap, canvas, null, matrix, centerCoord, startTime, endTime, frameTime, animDuration);
                }
            }

            if (!isSet && !flag) {
                currentAnimation.drawFrame(textBitmap, canvas, null, matrix, centerCoord, startTime, endTime, frameTime, animDuration);
            }
            if (selected)
                canvas.drawBitmap(textBitmap, matrix, null);
        } catch (Exception e) {
        }
    }

    private void drawBorderAndIcons(Canvas canvas) {
        // Rebuilds the hit outline from the mapped corners, then draws the edges in 2 dp white.
        boundsPath.reset();
        boundsPath.moveTo(points[0], points[1]);//LT
        boundsPath.lineTo(points[2], points[3]);//RT
        boundsPath.lineTo(points[4], points[5]);//RB
        boundsPath.lineTo(points[6], points[7]);//LB
        boundsPath.lineTo(points[0], points[1]);//LT
        //draw边框
        canvas.drawLine(points[0], points[1], points[2], points[3], borderPaint);
        canvas.drawLine(points[2], points[3], points[4], points[5], borderPaint);
        canvas.drawLine(points[4], points[5], points[6], points[7], borderPaint);
        canvas.drawLine(points[6], points[7], points[0], points[1], borderPaint);

        //draw小图标
        canvas.drawBitmap(deleteIcon, null, deleteRect, null);
        canvas.drawBitmap(rotateIcon, null, rotateRect, null);
        canvas.drawBitmap(editIcon, null, editRect, null);
        if (sourceBitmap != null) {
            canvas.drawBitmap(mirrorIcon, null, mirrorRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so onDown and the scroll handlers run before the
        // reset below.
        gestureDetector.onTouchEvent(event);
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_POINTER_UP == event.getAction() || MotionEvent.ACTION_POINTER_2_UP == event.getAction()) {
            // On a lift, the stored pointers go back to zero (the unset state onScroll tests) and
            // the two-finger angle back to the 1000 sentinel. rotateAngle is re-based on the
            // bottom-right corner, so the next one-finger rotation starts without a jump.
            setTouchPoints(0, 0, 0, 0);
            lastTwoFingerAngle = 1000;
            rotateAngle = angleBetween(new Point((int) points[4], (int) points[5]),
                    new Point((int) points[8], (int) points[9]));
            if (centerHelpView != null) {
                centerHelpView.setIsShowRotateValue(false);
                centerHelpView.setIsCenterHorizontal(false);
                centerHelpView.setIsCenterVertical(false);
            }
        }
        // Returning false for a down outside the sticker means Android sends it no further events
        // of that gesture.
        return !outside;
    }

    /**
     * Only stored and returned by getAlign; drawing uses alignment.
     */
    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        refreshAll();
    }

    public void setBackgroundAlphaValue(int backgroundAlpha, boolean isTransparent) {
        // Transparent forces the drawn alpha to 0 but keeps lastBackgroundAlpha, so the owner can
        // restore it later. Otherwise both take the new value.
        if (isTransparent) {
            this.backgroundAlpha = 0;
        } else {
            this.backgroundAlpha = backgroundAlpha;
            lastBackgroundAlpha = backgroundAlpha;
        }
        refreshAll();
    }

    public void setParentSize(int parentWidth, int parentHeight) {
        // Needed for centre snapping: until it is called, the target centre is (0, 0).
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        sourceBitmap = null;
        this.backgroundColor = backgroundColor;
        refreshAll();
    }

    public void setImageSticker(int resId, Bitmap imageSource, int offsetX, int offsetY, int maxWidth, int maxHeight) {
        // resId 0 returns to plain text. Any other id copies the frame, sets the wrap width and
        // arc height, starts textX 10 dp right of offsetX, and then applies the per-id table.
        // Phones compute iconOffset first because their table adds it; on the tablet path it is
        // never set. Ids outside 1–74 keep textY from the previous call.
        flipCount = 0;
        if (resId == 0) {
            sourceBitmap = null;
            measureTextLayouts();
            resetPoints();
            renderTextBitmap();
            mapPointsAndInvalidate();
        } else {
            Bitmap.Config type = imageSource.getConfig();
            // The mutable copy keeps later flips off the caller's imageSource.
            sourceBitmap = imageSource.copy(type, true);
            sourceWidth = sourceBitmap.getWidth();
            sourceHeight = sourceBitmap.getHeight();
            textX = offsetX + DisplayUtil.dpToPx(10);
            this.maxWidth = maxWidth;
            arcHeight = maxHeight;

            // Both tables adjust textX and maxWidth relative to the values seeded just above, so
            // they have to run after them.
            if (ConfigUtils.isTablet()) {
                applyTabletTextLayout(resId, offsetY);
            } else {
                applyIconOffset(resId);
                applyPhoneTextLayout(resId, offsetY);
            }

            measureTextLayouts();
            resetPoints();
            renderTextBitmap();
            mapPointsAndInvalidate();

        }
    }

    private void applyIconOffset(int resId) {
        // iconOffset changes only when the ratio of ScreenUtils.getScreenHeight() to ScreenUtils.getAppScreenWidth() lies
        // outside 1.92–1.93. Ids outside 1–74 leave it unchanged.
        if (!(ScreenUtils.getScreenHeight()*1.0f/ScreenUtils.getAppScreenWidth()*1.0f < 1.92 || ScreenUtils.getScreenHeight()*1.0f/ScreenUtils.getAppScreenWidth()*1.0f > 1.93)) {
            // Ratios inside the band stop here. A 2076 × 1080 screen (about 1.922) returns, while
            // 2400 × 1080 (about 2.22) goes on to the table.
            return;
        }
        // Each id maps to 10, 5, 2 or 0 dp; for example, id 10 gets 5 dp and id 56 gets 0.
        if (resId == 1) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 2) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 3) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 4) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 5) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 6) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 7) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 8) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 9) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 10) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 11) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 12) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 13) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 14) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 15) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 16) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 17) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 18) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 19) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 20) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 21) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 22) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 23) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 24) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 25) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 26) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 27) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 28) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 29) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 30) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 31) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 32) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 33) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 34) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 35) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 36) {

            iconOffset = ConvertUtils.dp2px(0);
        } else if (resId == 37) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 38) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 39) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 40) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 41) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 42) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 43) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 44) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 45) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 46) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 47) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 48) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 49) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 50) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 51) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 52) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 53) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 54) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 55) {

            iconOffset = ConvertUtils.dp2px(5);
        } else if (resId == 56) {

            iconOffset = ConvertUtils.dp2px(0);
        } else if (resId == 57) {

            iconOffset = ConvertUtils.dp2px(2);
        } else if (resId == 58) {

            iconOffset = ConvertUtils.dp2px(2);
        } else if (resId == 59) {

            iconOffset = ConvertUtils.dp2px(2);
        } else if (resId == 60) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 61) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 62) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 63) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 64) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 65) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 66) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 67) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 68) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 69) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 70) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 71) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 72) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 73) {

            iconOffset = ConvertUtils.dp2px(10);
        } else if (resId == 74) {

            iconOffset = ConvertUtils.dp2px(10);
        }
    }

    private void applyTabletTextLayout(int resId, int offsetY) {
        // Tablet placement: textY is offsetY plus a fixed dp amount per id, and some ids also
        // shift textX and widen maxWidth. For example, id 3 gives textY = offsetY + 65 dp, moves
        // textX 5 dp left and widens maxWidth by 5 dp.
        if (resId == 1) {

            textY = offsetY + ConvertUtils.dp2px(72);
        } else if (resId == 2) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 3) {

            textY = offsetY + ConvertUtils.dp2px(65);
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 4) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 5) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 6) {

            textY = offsetY + ConvertUtils.dp2px(85);
        } else if (resId == 7) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 8) {

            textY = offsetY + ConvertUtils.dp2px(65);
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 9) {

            textY = offsetY + ConvertUtils.dp2px(60);
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 10) {

            textY = offsetY + ConvertUtils.dp2px(63);
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 11) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 12) {

            textY = offsetY + ConvertUtils.dp2px(70);
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 13) {

            textY = offsetY + ConvertUtils.dp2px(70);
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 14) {

            textY = offsetY + ConvertUtils.dp2px(83);
        } else if (resId == 15) {

            textY = offsetY + ConvertUtils.dp2px(83);
        } else if (resId == 16) {

            textY = offsetY + ConvertUtils.dp2px(58);
        } else if (resId == 17) {

            textY = offsetY + ConvertUtils.dp2px(85);
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 18) {

            textY = offsetY + ConvertUtils.dp2px(50);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(20);
        } else if (resId == 19) {

            textY = offsetY + ConvertUtils.dp2px(58);
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 20) {

            textY = offsetY + ConvertUtils.dp2px(58);
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(20);
        } else if (resId == 21) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 22) {

            textY = offsetY + ConvertUtils.dp2px(62);
        } else if (resId == 23) {

            textY = offsetY + ConvertUtils.dp2px(50);
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 24) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 25) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 26) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 27) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 28) {

            textY = offsetY + ConvertUtils.dp2px(50);
        } else if (resId == 29) {

            textY = offsetY + ConvertUtils.dp2px(50);
        } else if (resId == 30) {

            textY = offsetY + ConvertUtils.dp2px(60);
        } else if (resId == 31) {

            textY = offsetY + ConvertUtils.dp2px(50);
        } else if (resId == 32) {

            textY = offsetY + ConvertUtils.dp2px(48);
        } else if (resId == 33) {

            textY = offsetY + ConvertUtils.dp2px(55);
        } else if (resId == 34) {

            textY = offsetY + ConvertUtils.dp2px(58);
        } else if (resId == 35) {

            textY = offsetY + ConvertUtils.dp2px(40);
        } else if (resId == 36) {

            textY = offsetY + ConvertUtils.dp2px(35);
        } else if (resId == 37) {

            textY = offsetY + ConvertUtils.dp2px(58);
        } else if (resId == 38) {

            textY = offsetY + ConvertUtils.dp2px(60);
        } else if (resId == 39) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 40) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 41) {

            textY = offsetY + ConvertUtils.dp2px(75);
        } else if (resId == 42) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 43) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 44) {

            textY = offsetY + ConvertUtils.dp2px(75);
        } else if (resId == 45) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 46) {

            textY = offsetY + ConvertUtils.dp2px(55);
        } else if (resId == 47) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 48) {

            textY = offsetY + ConvertUtils.dp2px(58);
        } else if (resId == 49) {

            textY = offsetY + ConvertUtils.dp2px(55);
        } else if (resId == 50) {

            textY = offsetY + ConvertUtils.dp2px(46);
        } else if (resId == 51) {

            textY = offsetY + ConvertUtils.dp2px(55);
        } else if (resId == 52) {

            textY = offsetY + ConvertUtils.dp2px(65);
        } else if (resId == 53) {

            textY = offsetY + ConvertUtils.dp2px(70);
        } else if (resId == 54) {

            textY = offsetY + ConvertUtils.dp2px(48);
        } else if (resId == 55) {

            textY = offsetY + ConvertUtils.dp2px(48);
        } else if (resId == 56) {

            textY = offsetY + ConvertUtils.dp2px(35);
            textX = textX - ConvertUtils.dp2px(15);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(15);
        } else if (resId == 57) {

            textY = offsetY + ConvertUtils.dp2px(47);
            textX = textX + ConvertUtils.dp2px(5);
        } else if (resId == 58) {

            textY = offsetY + ConvertUtils.dp2px(42);
        } else if (resId == 59) {

            textY = offsetY + ConvertUtils.dp2px(42);
        } else if (resId == 60) {

            // Ids 60 to 74 use the same numbers as the phone table and add iconOffset.
            textY = offsetY + ConvertUtils.dp2px(50) + iconOffset;
            textX = textX - ConvertUtils.dp2px(20);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(10);
        } else if (resId == 61) {

            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
            textX = textX + ConvertUtils.dp2px(3);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(10);
        } else if (resId == 62) {

            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 63) {

            textY = offsetY + ConvertUtils.dp2px(45) + iconOffset;
            textX = textX - ConvertUtils.dp2px(12);
        } else if (resId == 64) {

            textY = offsetY + ConvertUtils.dp2px(50) + iconOffset;
            textX = textX - ConvertUtils.dp2px(10);
        } else if (resId == 65) {

            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 66) {

            textY = offsetY + ConvertUtils.dp2px(50) + iconOffset;
            textX = textX - ConvertUtils.dp2px(8);
        } else if (resId == 67) {

            textY = offsetY + ConvertUtils.dp2px(60) + iconOffset;
            textX = textX - ConvertUtils.dp2px(14);
        } else if (resId == 68) {

            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
            textX = textX - ConvertUtils.dp2px(1);
        } else if (resId == 69) {

            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
            textX = textX + ConvertUtils.dp2px(7);
        } else if (resId == 70) {

            textY = offsetY + ConvertUtils.dp2px(45) + iconOffset;
            textX = textX - ConvertUtils.dp2px(22);
        } else if (resId == 71) {

            textY = offsetY + ConvertUtils.dp2px(55) + iconOffset;
            textX = textX - ConvertUtils.dp2px(18);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(10);
        } else if (resId == 72) {

            textY = offsetY + ConvertUtils.dp2px(20) + iconOffset;
            textX = textX + ConvertUtils.dp2px(15);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 73) {

            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
            textX = textX - ConvertUtils.dp2px(14);
        } else if (resId == 74) {

            textY = offsetY + ConvertUtils.dp2px(55) + iconOffset;
            textX = textX - ConvertUtils.dp2px(19);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        }
    }

    private void applyPhoneTextLayout(int resId, int offsetY) {
        // Phone placement, with smaller textY amounts than the tablet table for most ids and
        // iconOffset added in every branch. At density 2, id 1 with offsetY 100 px and iconOffset
        // 20 px gives 100 + 70 + 20 = 190.
        if (resId == 1) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 2) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 3) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 4) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 5) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 6) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
        } else if (resId == 7) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 8) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 9) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 10) {
            textY = offsetY + ConvertUtils.dp2px(28) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 11) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 12) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 13) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 14) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
        } else if (resId == 15) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
        } else if (resId == 16) {
            textY = offsetY + ConvertUtils.dp2px(28) + iconOffset;
        } else if (resId == 17) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 18) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(20);
        } else if (resId == 19) {
            textY = offsetY + ConvertUtils.dp2px(28) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 20) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(20);
        } else if (resId == 21) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 22) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 23) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 24) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 25) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 26) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 27) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 28) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 29) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 30) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 31) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 32) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 33) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 34) {
            textY = offsetY + ConvertUtils.dp2px(28) + iconOffset;
        } else if (resId == 35) {
            textY = offsetY + ConvertUtils.dp2px(20) + iconOffset;
        } else if (resId == 36) {
            textY = offsetY + ConvertUtils.dp2px(20) + iconOffset;
        } else if (resId == 37) {
            textY = offsetY + ConvertUtils.dp2px(28) + iconOffset;
        } else if (resId == 38) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 39) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 40) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 41) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 42) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 43) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 44) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
        } else if (resId == 45) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 46) {
            textY = offsetY + ConvertUtils.dp2px(28) + iconOffset;
        } else if (resId == 47) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 48) {
            textY = offsetY + ConvertUtils.dp2px(28) + iconOffset;
        } else if (resId == 49) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 50) {
            textY = offsetY + ConvertUtils.dp2px(23) + iconOffset;
        } else if (resId == 51) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 52) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
        } else if (resId == 53) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
        } else if (resId == 54) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 55) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
        } else if (resId == 56) {
            textY = offsetY + ConvertUtils.dp2px(20) + iconOffset;
            textX = textX - ConvertUtils.dp2px(15);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(15);
        } else if (resId == 57) {
            textY = offsetY + ConvertUtils.dp2px(25) + iconOffset;
            textX = textX + ConvertUtils.dp2px(5);
        } else if (resId == 58) {
            textY = offsetY + ConvertUtils.dp2px(23) + iconOffset;
        } else if (resId == 59) {
            textY = offsetY + ConvertUtils.dp2px(23) + iconOffset;
        } else if (resId == 60) {
            textY = offsetY + ConvertUtils.dp2px(50) + iconOffset;
            textX = textX - ConvertUtils.dp2px(20);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(10);
        } else if (resId == 61) {
            textY = offsetY + ConvertUtils.dp2px(30) + iconOffset;
            textX = textX + ConvertUtils.dp2px(3);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(10);
        } else if (resId == 62) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
            textX = textX - ConvertUtils.dp2px(5);
        } else if (resId == 63) {
            textY = offsetY + ConvertUtils.dp2px(45) + iconOffset;
            textX = textX - ConvertUtils.dp2px(12);
        } else if (resId == 64) {
            textY = offsetY + ConvertUtils.dp2px(50) + iconOffset;
            textX = textX - ConvertUtils.dp2px(10);
        } else if (resId == 65) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 66) {
            textY = offsetY + ConvertUtils.dp2px(50) + iconOffset;
            textX = textX - ConvertUtils.dp2px(8);
        } else if (resId == 67) {
            textY = offsetY + ConvertUtils.dp2px(60) + iconOffset;
            textX = textX - ConvertUtils.dp2px(14);
        } else if (resId == 68) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
            textX = textX - ConvertUtils.dp2px(1);
        } else if (resId == 69) {
            textY = offsetY + ConvertUtils.dp2px(35) + iconOffset;
            textX = textX + ConvertUtils.dp2px(7);
        } else if (resId == 70) {
            textY = offsetY + ConvertUtils.dp2px(45) + iconOffset;
            textX = textX - ConvertUtils.dp2px(22);
        } else if (resId == 71) {
            textY = offsetY + ConvertUtils.dp2px(55) + iconOffset;
            textX = textX - ConvertUtils.dp2px(18);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(10);
        } else if (resId == 72) {
            textY = offsetY + ConvertUtils.dp2px(20) + iconOffset;
            textX = textX + ConvertUtils.dp2px(15);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        } else if (resId == 73) {
            textY = offsetY + ConvertUtils.dp2px(40) + iconOffset;
            textX = textX - ConvertUtils.dp2px(14);
        } else if (resId == 74) {
            textY = offsetY + ConvertUtils.dp2px(55) + iconOffset;
            textX = textX - ConvertUtils.dp2px(19);
            this.maxWidth = this.maxWidth + ConvertUtils.dp2px(5);
        }
    }

    public void resetFont() {
        // fontPath changes even if loading fails. In that case the previous typeface stays, and
        // the refresh still runs.
        fontPath = "fonts/Roboto-Regular.ttf";
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (Exception e) {
        }
        refreshAll();
    }

    public void setSkewX(float skewX) {
        // Glyph shear passed to setTextSkewX; negative values lean right, and −0.25 gives the
        // usual fake italic.
        this.skewX = skewX;
        refreshAll();
    }

    public void setStrikeThru(boolean strikeThru) {
        this.strikeThru = strikeThru;
        refreshAll();
    }


    public void setStringFontColor(String stringFontColor) {
        // Only stored. It takes effect at the next refresh, where applyTextStyle parses it and
        // sets it on all three paints; null turns the override off.
        this.stringFontColor = stringFontColor;
    }

    public void setStrokeColor(int color) {
        // With a size of 0, the outline stays transparent. The colour is remembered and appears
        // once setStrokeSize gives a width.
        this.strokeColor = color;
        if (strokeSize == 0f) {
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(strokeSize);
        } else {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeSize);
        }
        refreshAll();
    }

    public void setStrokeSize(float strokeSize) {
        // 0 hides the outline; any other size shows it in strokeColor, which is still transparent
        // if no colour was ever set.
        this.strokeSize = strokeSize;
        if (strokeSize == 0f) {

            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(strokeSize);
        } else {

            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeSize);
        }
        refreshAll();
    }

    public void setText(String text) {
        if (sourceBitmap != null) {
            if (!TextUtils.isEmpty(text)) {
                if (text.contains("\n")) {
                    String[] splitText = text.split("\n");
                    lineCount = splitText.length;
                    if (lineCount == 3) {
                        float measureText = textPaint.measureText(splitText[2]);
                        lineCount = lineCount + (int) (measureText / (maxWidth - ConvertUtils.dp2px(5)));
                    }
                } else {
                    float measureText = textPaint.measureText(text);
                    lineCount = (int) (measureText / (maxWidth - ConvertUtils.dp2px(5)));
                    lineCount++;
                }
            }
            // A refused text leaves the sticker as it was, without a refresh.
            if (lineCount <= 3) {
                this.text = text;
                measureTextLayouts();
                resetPoints();
                renderTextBitmap();
                mapPointsAndInvalidate();
            }

        } else {
            this.text = text;
            measureTextLayouts();
            resetPoints();
            renderTextBitmap();
            mapPointsAndInvalidate();
        }
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        refreshAll();
    }

    public void setUnderLine(boolean underline) {
        this.underline = underline;
        refreshAll();
    }

    public void setCharSpacing(float charSpacing) {
        // Letter spacing in ems: 0.1 adds a tenth of the text size between glyphs.
        this.charSpacing = charSpacing;
        refreshAll();
    }

    /**
     * Shadow offset in pixels; nothing shows while shadowRadius is 0.
     */
    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
        refreshAll();
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
        refreshAll();
    }

    /**
     * Blur radius of the shadow layer; 0 removes it from all three paints at the next refresh.
     */
    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        refreshAll();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        refreshAll();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        refreshAll();
    }

    public void setBgCornerRadius(int bgCornerRadius) {
        // Radius in pixels for both corner axes of the background; it has no effect while a frame
        // image is set.
        this.bgCornerRadius = bgCornerRadius;
        refreshAll();
    }

    public void setLastBackgroundAlpha(int lastBackgroundAlpha) {
        // Only stored, with no redraw.
        this.lastBackgroundAlpha = lastBackgroundAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        // Applies only to the fill paint. A later setColor on it, including the stringFontColor
        // override on refresh, resets the alpha from the new colour.
        this.textAlpha = textAlpha;
        textPaint.setAlpha(textAlpha);
        measureTextLayouts();
        resetPoints();
        renderTextBitmap();
        mapPointsAndInvalidate();
    }

    public void setTextColor(int textColor) {
        // A set stringFontColor replaces this colour in the refresh that follows.
        textPaint.setColor(textColor);
        measureTextLayouts();
        resetPoints();
        renderTextBitmap();
        mapPointsAndInvalidate();
    }


    public void setmTypeface(Typeface mTypeface) {
        // Only stored; the paints get it at the next refresh.
        this.typeface = mTypeface;
    }

    public void setFontPathFromAsset(String fontPath) {
        // Paths starting with "fonts" load from the app's assets and refresh. Other paths load
        // from the file system when FileUtil reports the file exists, without a refresh here.
        this.fontPath = fontPath;
        if (fontPath.startsWith("fonts")) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            refreshAll();
        } else if (FileUtil.fileExists(fontPath)) {
            typeface = Typeface.createFromFile(fontPath);
        }
    }

    public void setFontPathFromFile(String fontPat) {
        // If loading fails, the previous typeface stays; the refresh runs either way.
        fontPath = fontPat;

        try {
            typeface = Typeface.createFromFile(fontPat);
        } catch (Exception e) {
        }
        refreshAll();
    }

    @Override
    public void setInEdit(boolean inEdit) {
        inEdit2 = inEdit;
        invalidate();
    }


    public void setTextAndStrokeColor(int textColor, int strokeColor) {
        // Starts from clearEffects, then applies a fixed 12.5 px outline. The sticker is rebuilt
        // twice, once inside clearEffects.
        clearEffects();
        strokeSize = 12.5f;
        this.strokeColor = strokeColor;
        textPaint.setColor(textColor);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeSize);
        refreshAll();
    }

    public void setTextSize(int textSize) {
        // Takes dp, converts once and sets it on all three paints, so the three layouts keep the
        // same wrapping.
        textPaint.setTextSize(DisplayUtil.dpToPx(textSize));
        strokePaint.setTextSize(DisplayUtil.dpToPx(textSize));
        shadowPaint.setTextSize(DisplayUtil.dpToPx(textSize));
        measureTextLayouts();
        resetPoints();
        renderTextBitmap();
        mapPointsAndInvalidate();
    }

    public void setUsing(boolean isUsing) {
        this.inEdit2 = isUsing;
        postInvalidate();
    }

    public void setBendingValue(int bendingValue) {
        // Multiplied by 1.5 and rounded: 10 becomes 15 and 3 becomes 5, since 4.5 rounds up.
        // measureTextLayouts also adds bendingValue / 15 dp to the plain-text height.
        this.bendingValue = Math.round(bendingValue * 1.5f);
        measureTextLayouts();
        resetPoints();
        renderTextBitmap();
        mapPointsAndInvalidate();
    }

    public void setBendingOffsetXValue(int bendingOffsetX) {
        // Multiplied by 6 to get pixels along the path. Frame mode halves it at draw time, so an
        // input of 5 shifts 30 px on plain text and 15 px on a frame.
        this.bendingOffsetX = bendingOffsetX * 6;
        measureTextLayouts();
        resetPoints();
        renderTextBitmap();
        mapPointsAndInvalidate();
    }

    public void setBendingOffsetYValue(int bendingOffsetY) {
        // Used as pixels away from the path. Frame mode halves it with integer division, so 5
        // becomes 2.
        this.bendingOffsetY = bendingOffsetY;
        measureTextLayouts();
        resetPoints();
        renderTextBitmap();
        mapPointsAndInvalidate();
    }

    /**
     * onStickerSelected comes from a body press, tap or drag, and onStickerPressed after the
     * sticker is raised on a press. onStickerEdit comes from the edit icon, a body double tap or
     * notifyEditRequested, and onStickerDelete from a delete-icon tap.
     */
    public interface OperationListener {
        void onStickerSelected(TextSticker textSticker);

        void onStickerEdit(TextSticker textSticker);

        void onStickerPressed(TextSticker textSticker);

        void onStickerDelete(TextSticker textSticker);
    }


    /**
     * Holds the previous two-finger pair for scaleByTouch. All zeros is the unset state that
     * onScroll tests by summing the four values.
     */
    private void setTouchPoints(float firstPointerX_, float firstPointerY_,
                                float secondPointerX_, float secondPointerY_) {
        firstPointerX = firstPointerX_;
        firstPointerY = firstPointerY_;
        secondPointerX = secondPointerX_;
        secondPointerY = secondPointerY_;
    }

    /**
     * Clears both centre guides when the overlay is attached. Rotation and snapping update it
     * during later gestures.
     */
    public void setOverlayCenterHelpView(OverlayCenterHelpView centerHelpView) {
        this.centerHelpView = centerHelpView;
        this.centerHelpView.setIsCenterHorizontal(false);
        this.centerHelpView.setIsCenterVertical(false);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void bringToFrontAndInvalidate() {
        bringToFront();
        invalidate();
    }

    /**
     * The bottom-right corner gives SCALE, and dragging it both scales and rotates because
     * handleMultiTouch runs both.
     */
    private enum ClickType {
        DELETE, EDITOR, SCALE, ROTATE, IMAGE, OUT, FLIP
    }

    /**
     * Turns detector callbacks into actions according to clickType. Every callback returns true,
     * so the detector keeps feeding this sticker the gesture.
     */
    private class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            pressed = true;
            detectClickType((int) e.getX(), (int) e.getY());
            if (clickType == ClickType.IMAGE) {
                operationListener.onStickerSelected(TextSticker.this);
                bringToFrontAndInvalidate();
                operationListener.onStickerPressed(TextSticker.this);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Runs only once the double-tap timeout has passed; SCALE and OUT do nothing here.
            switch (clickType) {
                case IMAGE:
                    operationListener.onStickerSelected(TextSticker.this);
                    break;
                case EDITOR:
                    operationListener.onStickerEdit(TextSticker.this);
                    break;
                case DELETE:
                    operationListener.onStickerDelete(TextSticker.this);
                    onStickerDeleted();
                    break;
                case FLIP:
                    // Each tap mirrors the current frame again, alternating horizontal and
                    // vertical. Four taps run original, mirrored X, mirrored X and Y, mirrored Y,
                    // then original, and flipCount wraps to 0.
                    if (sourceBitmap != null) {
                        flipCount++;
                        flipMatrix.reset();
                        if (flipCount == 1) {
                            flipMatrix.postScale(-1, 1);
                        } else if (flipCount == 2) {
                            flipMatrix.postScale(1, -1);
                        } else if (flipCount == 3) {
                            flipMatrix.postScale(-1, 1);
                        } else if (flipCount == 4) {
                            flipMatrix.postScale(1, -1);
                            flipCount = 0;
                        }

                        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), flipMatrix, true);
                        refreshAll();
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Only a body drag or a SCALE-corner drag acts; drags from other corners are ignored.
            switch (clickType) {
                case IMAGE:
                    operationListener.onStickerSelected(TextSticker.this);
                    // With two pointers, the first such event seeds the pair, so its scale is 1;
                    // later events scale and rotate.
                    int pointerCount = e2.getPointerCount();
                    if (pointerCount == 2) {
                        if ((firstPointerX + firstPointerY + secondPointerX + secondPointerY) == 0) {
                            setTouchPoints(e2.getX(0), e2.getY(0),
                                    e2.getX(1), e2.getY(1));
                        }
                        handleMultiTouch(e2);
                    } else if (pointerCount == 1) {
                        // The detector reports old minus new positions, so the distances are
                        // negated to follow the finger.
                        translateWithSnap(-distanceX, -distanceY);
                    }
                    break;
                case SCALE:
                    // The corner handle works with one finger only.
                    if (e2.getPointerCount() > 1) break;
                    handleMultiTouch(e2);
                    break;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Uses clickType from the first tap's onDown, so only a body double tap opens editing.
            switch (clickType) {
                case IMAGE:
                    onImageDoubleTap();
                    operationListener.onStickerEdit(TextSticker.this);
                    break;
            }
            return super.onDoubleTap(e);
        }

    }

}
