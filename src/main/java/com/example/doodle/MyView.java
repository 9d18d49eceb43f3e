/*
 * Paints brush strokes over a mutable copy of a source bitmap that is fitted and centred in the
 * view. Touch events are mapped into bitmap coordinates, and while a finger is down onDraw
 * previews the stroke with the paint set picked by PaintMode and the shape picked by
 * paintStyleMode. On release recordCurrentStroke stores the stroke as one or more PathBean entries
 * in pathList, and redrawCache then replays every entry onto a new transparent cacheBitmap that is
 * drawn over the source. Undo and redo move beans between pathList and undoneList and replay
 * again, and getResultBitmap hands out the result. The host context must be a MappingActivity,
 * setPaintGestureView must run before the first touch, and setSourceBitmap must run before layout,
 * pattern loading and drawing.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.base.common.utils.JudgePackNameUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MyView
  extends View
{
  /**
   * Pattern image scaled to the source bitmap's size by the loadPattern methods and used as a
   * clamped BitmapShader for mode 5 strokes, so pattern pixels line up with bitmap pixels.
   */
  private Bitmap patternBitmap;
  /**
   * Transparent layer the size of sourceBitmap holding every recorded stroke; redrawCache replaces
   * it with a new bitmap on each replay, and onDraw draws it over the source.
   */
  private Bitmap cacheBitmap;
  /**
   * In mode 2 onDraw erases straight into this canvas while the finger moves; initCanvas must
   * rebind it after each new cacheBitmap, or it would draw into a bitmap that is no longer shown.
   */
  private Canvas eraserCanvas;
  private Paint eraserPaint;
  private Paint normalPaint;
  private Paint dashPaint;
  private Paint outlinePaint;
  private Paint glowCorePaint;
  private Paint glowInnerPaint;
  private Paint glowOuterPaint;
  private Paint patternPaint;
  /**
   * Recorded with mode 7 beans only as a carrier of settings; replay draws stickers from their
   * SCBean data, not with this paint.
   */
  private Paint stickerRecordPaint;
  private Path currentPath;
  /**
   * Bitmap-space point of ACTION_DOWN; together with currentX and currentY it spans the line, oval
   * or rectangle of shape styles 1 to 3.
   */
  private float startX;
  private float startY;
  /**
   * Latest pointer position in bitmap space, updated on every drawing move.
   */
  private float currentX;
  private float currentY;
  /**
   * Previous move point, used as the control point of the smoothing curve in freehand style.
   */
  private float lastX;
  private float lastY;
  private Paint cursorPaint;
  private Paint stickerPaint;
  private Bitmap stickerBitmap;
  /**
   * Gesture layout holding this view; its pan and zoom are switched off while one finger draws and
   * switched on when a second finger lands.
   */
  private GestureFrameLayout gestureView;
  /**
   * Offset and scale that map bitmap space into the view, computed in onSizeChanged. A touch at
   * view x maps to (x - offsetX) / scale, and onDraw applies the reverse transform.
   */
  private float offsetX;
  private float offsetY;
  /**
   * Largest total of beans seen in pathList and undoneList together; updateHistoryIndex only
   * raises it, and canRedo compares against it.
   */
  private int historyCount;
  /**
   * True from ACTION_DOWN until the stroke is recorded on ACTION_UP; onDraw draws the preview and
   * the cursor only while it is set.
   */
  private boolean isDrawing;
  /**
   * Set on press and cleared by a drawing move, so on release it marks a tap.
   */
  private boolean isClick;
  private int screenWidth;
  private int screenHeight;
  private Bitmap sourceBitmap;
  /**
   * Host activity, cast from the context during construction, so creating the view in any other
   * context fails with a ClassCastException.
   */
  MappingActivity activity = (MappingActivity)getContext();
  private float lastStickerX = 0.0F;
  private float lastStickerY = 0.0F;
  /**
   * Sticker set from 1 to 24 that loadStickerBitmaps decodes.
   */
  private int stickerStyle = 1;
  /**
   * Frame a sticker stroke begins with, drawn at random from 0 to 6 on each press.
   */
  private int stickerStartIndex = 0;
  /**
   * Set to 1 on ACTION_DOWN, 2 when a second pointer lands and 0 on cancel or when a secondary
   * pointer lifts; only value 1 lets moves draw and lets ACTION_UP record the stroke.
   */
  private int touchMode = 1;
  private float scale = 1.0F;
  /**
   * Selects the paint set: 1 normalPaint, 2 eraserPaint, 3 dashPaint, 4 outlinePaint under
   * normalPaint, 5 patternPaint, 6 the three glow paints, 7 sticker frames.
   */
  public int PaintMode = 1;
  private int paintWidth;
  private int paintColor;
  private int paintAlpha;
  private int pendingMode;
  /**
   * Zoom level read from the gesture layout on each press and passed to the activity.
   */
  private float zoomScale;
  /**
   * Radius of the cursor circle; hideCursor sets it to 0, and showCursor, setBaseRadius and each
   * press restore it from baseRadius.
   */
  private int cursorRadius;
  private int baseRadius;
  private int alphaValue;
  /**
   * Latest touch in bitmap space, where onDraw draws the cursor and where sticker points are
   * placed.
   */
  private float touchX;
  private float touchY;
  /**
   * Shape of a stroke: 0 freehand path, 1 straight line, 2 oval, 3 rectangle, the last three
   * spanning from startX, startY to currentX, currentY.
   */
  private int paintStyleMode;
  /**
   * Recorded beans in drawing order; one stroke can span several adjacent beans, as
   * recordCurrentStroke shows.
   */
  private List<PathBean> pathList;
  /**
   * Beans taken off pathList by undo, with the most recently undone at the end; a new stroke
   * clears it.
   */
  private List<PathBean> undoneList;
  /**
   * Bitmap-space sticker points of the stroke in progress, kept in step with stickerYList for the
   * live preview and cleared once the stroke is recorded.
   */
  private List<Float> stickerXList;
  private List<Float> stickerYList;
  /**
   * SCBean points of the current sticker stroke; replaced by a new list on each press so earlier
   * strokes keep their own points.
   */
  private List<SCBean> stickerBeans;
  /**
   * Eight scaled sticker frames built by loadStickerBitmaps; onDraw indexes into it, so it must be
   * filled before a mode 7 stroke is drawn.
   */
  private List<Bitmap> stickerBitmaps;
  
  public MyView(Context context, AttributeSet attrs)
  {
    // Delegates with default style 0 so both construction paths share one setup.
    this(context, attrs, 0);
  }
  
  public MyView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    // paintWidth and paintColor are set before initPaints runs at the end, because it reads them
    // into the paints.
    this.paintWidth = 12;
    this.paintColor = Color.WHITE;
    this.paintAlpha = 255;
    this.pendingMode = 1;
    this.zoomScale = 1.0F;
    this.cursorRadius = 6;
    this.baseRadius = 6;
    this.alphaValue = 1;
    this.touchX = (getWidth() / 2);
    this.touchY = (getHeight() / 2);
    this.paintStyleMode = 0;
    setFocusable(true);
    // Screen size is read once here and later handed to the activity from onSizeChanged.
    initScreenSize();
    this.pathList = new ArrayList();
    this.undoneList = new ArrayList();
    this.stickerXList = new ArrayList();
    this.stickerYList = new ArrayList();
    this.stickerBeans = new ArrayList();
    new ArrayList();
    this.stickerBitmaps = new ArrayList();
    // Built last, after the lists exist and the brush values are set.
    initPaints();
  }
  
  /**
   * Copies the settings stored in a bean back onto a shared Paint before replay. Path effect and
   * shader are not part of it, so redrawCache sets those itself for dash and pattern beans.
   */
  public void applyPathBean(Paint paint, PathBean bean)
  {
    paint.setAntiAlias(bean.isAntiAlias());
    paint.setStyle(bean.getStyle());
    paint.setStrokeCap(bean.getCap());
    paint.setStrokeJoin(bean.getJoin());
    paint.setColor(bean.getColor());
    paint.setAlpha(bean.getOpacity());
    paint.setStrokeWidth(bean.getSize());
    paint.setXfermode(bean.getXfermode());
    paint.setDither(bean.isDither());
    paint.setMaskFilter(bean.getMaskFilter());
  }
  
  /**
   * True when the pointer moved more than ConvertUtils.dp2px(10) on the x axis or the y axis, so a
   * diagonal drag can pass on one axis alone.
   */
  private boolean isMovedEnough(float fromX, float fromY, float toX, float toY)
  {
    float dx = Math.abs(fromX - toX);
    float dy = Math.abs(fromY - toY);
    return (dx > ConvertUtils.dp2px(10.0F)) || (dy > ConvertUtils.dp2px(10.0F));
  }
  
  private void initScreenSize()
  {
    // Pixel size of the whole display, not of this view.
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    this.screenWidth = metrics.widthPixels;
    this.screenHeight = metrics.heightPixels;
  }
  
  public boolean canUndo()
  {
    // True as soon as any bean is recorded, including one layer of a multi-bean stroke.
    return this.pathList.size() > 0;
  }
  
  /**
   * Opens the gesture layout for a two-finger gesture: panning and zoom up to 4 enabled, double
   * tap off, no overscroll distance and an overzoom factor of 2.
   */
  private void enableGestureZoom()
  {
    Settings settings = this.gestureView.getController().getSettings();
    settings.setMaxZoom(4.0F);
    settings.setDoubleTapZoom(-1.0F);
    settings.setPanEnabled(true);
    settings.setZoomEnabled(true);
    settings.setDoubleTapEnabled(false);
    settings.setOverscrollDistance(0.0F, 0.0F);
    settings.setOverzoomFactor(2.0F);
  }
  
  /**
   * Builds eight sticker frames for stickerStyle at the current brush width, each scaled to a
   * square of paintWidth * 2 pixels, into a new list.
   */
  public void loadStickerBitmaps()
  {
    // A new list rather than clearing the old one, so a list already handed to addStickerPoint is
    // not changed.
    this.stickerBitmaps = new ArrayList();
    int i = 1;
    // Slots 1 to 8 are filled in order, so list index 0 holds slot 1.
    while (i < 9)
    {
      // Each slot tests every style from 1 to 24; a style outside that range matches no branch,
      // and stickerBitmap keeps what it held before.
      if (i == 1)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_1);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_1);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_1);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_1);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_1);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_1);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_1);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_1);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_1);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_1);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_1);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_1);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_1);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_1);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_1);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_1);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_1);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_1);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_1);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_1);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_1);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_1);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_1);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_1);
        }
      }
      if (i == 2)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_2);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_2);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_2);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_2);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_2);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_2);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_2);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_2);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_2);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_2);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_2);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_2);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_2);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_2);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_2);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_2);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_2);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_2);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_2);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_2);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_2);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_2);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_2);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_2);
        }
      }
      if (i == 3)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_3);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_3);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_3);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_3);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_3);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_3);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_3);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_3);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_3);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_3);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_3);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_3);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_3);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_3);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_3);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_3);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_3);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_3);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_3);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_3);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_3);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_3);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_3);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_3);
        }
      }
      if (i == 4)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_4);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_4);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_4);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_4);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_4);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_4);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_4);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_4);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_4);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_4);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_4);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_4);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_4);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_4);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_4);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_4);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_4);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_4);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_4);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_4);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_4);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_4);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_4);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_4);
        }
      }
      // For styles 1, 7, 8, 10, 15, 18, 21 and 24, slots 5 to 8 reuse frames 1 to 4, so every
      // style still fills eight slots; style 7 gives s7_1 to s7_4 twice.
      if (i == 5)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_1);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_5);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_5);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_5);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_5);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_5);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_1);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_1);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_5);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_1);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_5);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_5);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_5);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_5);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_1);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_5);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_5);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_1);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_5);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_5);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_1);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_5);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_5);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_1);
        }
      }
      if (i == 6)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_2);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_6);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_6);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_6);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_6);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_6);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_2);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_2);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_6);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_2);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_6);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_6);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_6);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_6);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_2);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_6);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_6);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_2);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_6);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_6);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_2);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_6);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_6);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_2);
        }
      }
      if (i == 7)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_3);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_7);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_7);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_7);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_7);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_7);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_3);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_3);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_7);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_3);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_7);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_7);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_7);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_7);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_3);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_7);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_7);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_3);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_7);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_7);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_3);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_7);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_7);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_3);
        }
      }
      if (i == 8)
      {
        if (this.stickerStyle == 1) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_4);
        }
        if (this.stickerStyle == 2) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_8);
        }
        if (this.stickerStyle == 3) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_8);
        }
        if (this.stickerStyle == 4) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_8);
        }
        if (this.stickerStyle == 5) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_8);
        }
        if (this.stickerStyle == 6) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_8);
        }
        if (this.stickerStyle == 7) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_4);
        }
        if (this.stickerStyle == 8) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_4);
        }
        if (this.stickerStyle == 9) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_8);
        }
        if (this.stickerStyle == 10) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_4);
        }
        if (this.stickerStyle == 11) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_8);
        }
        if (this.stickerStyle == 12) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_8);
        }
        if (this.stickerStyle == 13) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_8);
        }
        if (this.stickerStyle == 14) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_8);
        }
        if (this.stickerStyle == 15) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_4);
        }
        if (this.stickerStyle == 16) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_8);
        }
        if (this.stickerStyle == 17) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_8);
        }
        if (this.stickerStyle == 18) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_4);
        }
        if (this.stickerStyle == 19) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_8);
        }
        if (this.stickerStyle == 20) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_8);
        }
        if (this.stickerStyle == 21) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_4);
        }
        if (this.stickerStyle == 22) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_8);
        }
        if (this.stickerStyle == 23) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_8);
        }
        if (this.stickerStyle == 24) {
          this.stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_4);
        }
      }
      // Each decoded resource becomes a mutable ARGB_8888 copy before scaling.
      this.stickerBitmap = this.stickerBitmap.copy(Bitmap.Config.ARGB_8888, true);
      // A width of 0 is raised to 5, because a scaled bitmap of size zero cannot be created; this
      // changes paintWidth itself, not just the frame size.
      if (this.paintWidth == 0) {
        this.paintWidth = 5;
      }
      // With paintWidth 12 each frame is 24 by 24, which onDraw centres on a point by drawing it
      // at x - 12, y - 12.
      this.stickerBitmap = Bitmap.createScaledBitmap(this.stickerBitmap, this.paintWidth * 2, this.paintWidth * 2, true);
      this.stickerBitmaps.add(this.stickerBitmap);
      i += 1;
    }
  }
  
  /**
   * Snapshots a paint's settings, currentPath and the current paintStyleMode into a new bean
   * appended to pathList. The style mode is stored so redrawCache can restore round or square ends
   * for this bean.
   */
  public void addPathBean(int mode, Paint paint, Bitmap bitmap, List<SCBean> scBeans)
  {
    PathBean bean = new PathBean();
    bean.setMode(mode);
    bean.setStyleMode(this.paintStyleMode);
    bean.setBitmap(bitmap);
    bean.setScBeans(scBeans);
    // The bean takes currentPath as it stands; ACTION_DOWN creates a new Path for the next stroke,
    // so later strokes do not add to this one.
    bean.setPath(this.currentPath);
    bean.applyPaint(paint);
    bean.setAntiAlias(paint.isAntiAlias());
    bean.setStyle(paint.getStyle());
    bean.setCap(paint.getStrokeCap());
    bean.setJoin(paint.getStrokeJoin());
    bean.setColor(paint.getColor());
    bean.setOpacity(paint.getAlpha());
    // Stroke width is stored as an int, so a width of 12.5 would replay as 12.
    bean.setSize((int) paint.getStrokeWidth());
    bean.setXfermode(paint.getXfermode());
    bean.setDither(paint.isDither());
    bean.setMaskFilter(paint.getMaskFilter());
    bean.setPathEffect(paint.getPathEffect());
    this.pathList.add(bean);
  }
  
  /**
   * Appends one sticker placement to stickerBeans. The shown callers pass scale 100, the current
   * alpha and width, stickerStartIndex as pageIndex and the live frame list; replay uses the
   * pageIndex of the first point only, as its starting frame.
   */
  public void addStickerPoint(Float x, Float y, int pageIndex, int alpha, int scale, int radius, List<Bitmap> bitmaps)
  {
    SCBean bean = new SCBean();
    bean.setX(x);
    bean.setY(y);
    bean.setPageIndex(pageIndex);
    bean.setAlpha(alpha);
    bean.setScale(scale);
    bean.setRadius(radius);
    bean.setBitmaps(bitmaps);
    this.stickerBeans.add(bean);
  }
  
  /**
   * True when something was undone and pathList.size() - 1 differs from historyCount. Example:
   * three beans with one undone gives pathList 2 and historyCount 3, and 1 is not 3, so redo is
   * offered.
   */
  public boolean canRedo()
  {
    if (this.undoneList.size() > 0) {
      return this.pathList.size() - 1 != this.historyCount;
    }
    return false;
  }
  
  /**
   * Locks the gesture layout for single-finger drawing and reports its current zoom to the
   * activity.
   */
  public void initGestureZoom()
  {
    Settings settings = this.gestureView.getController().getSettings();
    settings.setPanEnabled(false);
    settings.setZoomEnabled(false);
    settings.setDoubleTapEnabled(false);
    this.gestureView.getController().getState().getZoom();
    this.zoomScale = this.gestureView.getController().getState().getZoom();
    this.activity.setBrushScale(this.zoomScale);
  }
  
  /**
   * Every event returns true, so this view takes the whole touch stream for itself.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Maps the touch into bitmap space. With offsetY 250 and scale 0.5, a touch at view y 300
    // becomes (300 - 250) / 0.5 = 100.
    this.touchX = ((event.getX() - this.offsetX) / this.scale);
    this.touchY = ((event.getY() - this.offsetY) / this.scale);
    // Masking drops the pointer index bits, so the secondary pointer actions compare equal to
    // their constants.
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    if (action == MotionEvent.ACTION_DOWN)
    {
      // Style mode 1 and glow mode 6 draw through a software layer, and everything else
      // uses a hardware layer. The glow paints carry a BlurMaskFilter, which hardware
      // rendering does not draw on older platform levels.
      if ((this.paintStyleMode != 1) && (this.PaintMode != 6)) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
      } else {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      // A press starts a drawing gesture and locks panning and zoom so the finger draws instead.
      this.touchMode = 1;
      initGestureZoom();
      // nextInt(7) gives 0 to 6 and % 8 leaves that unchanged, so a sticker stroke starts at one
      // of the first seven frames.
      this.stickerStartIndex = (new Random().nextInt(7) % 8 + 0);
      this.startX = ((event.getX() - this.offsetX) / this.scale);
      this.startY = ((event.getY() - this.offsetY) / this.scale);
      this.currentPath = new Path();
      // A fresh list keeps this stroke's sticker points apart from those of earlier strokes.
      this.stickerBeans = new ArrayList();
      // The pressed point gets its first sticker at once, both for the live preview and for the
      // recorded stroke.
      this.stickerXList.add(Float.valueOf(this.touchX));
      this.stickerYList.add(Float.valueOf(this.touchY));
      addStickerPoint(Float.valueOf(this.touchX), Float.valueOf(this.touchY), this.stickerStartIndex, this.paintAlpha, 100, this.paintWidth, this.stickerBitmaps);
      this.currentPath.moveTo(this.startX, this.startY);
      // The last, last-sticker and current points all start at the press point, so the first move
      // measures from there.
      this.lastX = this.startX;
      this.lastY = this.startY;
      this.lastStickerX = this.startX;
      this.lastStickerY = this.startY;
      this.currentX = this.startX;
      this.currentY = this.startY;
      this.isDrawing = true;
      this.isClick = true;
      // Restores the cursor, which hideCursor zeroed at the end of the previous stroke.
      this.cursorRadius = this.baseRadius;
      this.activity.hideSideLayout();
    }
    else if (action == MotionEvent.ACTION_UP)
    {
      // Returns to the hardware layer, whichever layer the stroke used.
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
      // A stroke is recorded only if it stayed in drawing mode; after a second finger or a cancel,
      // touchMode is 2 or 0 and the stroke is dropped.
      if (this.touchMode == 1)
      {
        if (this.paintStyleMode == 0)
        {
          // For a tap without movement, a zero-length curve at the press point gives the path a
          // segment to stroke.
          if (this.isClick) {
            this.currentPath.quadTo(this.lastX, this.lastY, this.lastX, this.lastY);
          }
        }
        else if (this.paintStyleMode == 1)
        {
          // Shape styles commit only past the 10 dp threshold, matching what the preview showed,
          // so a short drag adds no shape.
          if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)) {
            this.currentPath.lineTo(this.currentX, this.currentY);
          }
        }
        else if (this.paintStyleMode == 2)
        {
          if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
          {
            // Orders the corners whatever the drag direction. Start (100, 50) and current (40, 80)
            // give left 40, right 100, top 50, bottom 80.
            float left = this.startX > this.currentX ? this.currentX : this.startX;
            float right = this.startX > this.currentX ? this.startX : this.currentX;
            float top = this.startY > this.currentY ? this.currentY : this.startY;
            float bottom = this.startY > this.currentY ? this.startY : this.currentY;
            this.currentPath.addOval(left, top, right, bottom, Path.Direction.CCW);
          }
        }
        else if ((this.paintStyleMode == 3) && (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)))
        {
          float left = this.startX > this.currentX ? this.currentX : this.startX;
          float right = this.startX > this.currentX ? this.startX : this.currentX;
          float top = this.startY > this.currentY ? this.currentY : this.startY;
          float bottom = this.startY > this.currentY ? this.startY : this.currentY;
          this.currentPath.addRect(left, top, right, bottom, Path.Direction.CCW);
        }
        // isDrawing is cleared first so the redraws below show the cache instead of the preview.
        this.isDrawing = false;
        hideCursor();
        new PathBean().setPath(this.currentPath);
        // A new stroke discards what was undone, so redo cannot reapply it.
        this.undoneList.clear();
        // Record, replay, then update the history count; updateHistoryIndex needs the new pathList
        // size.
        recordCurrentStroke();
        redrawCache();
        updateHistoryIndex();
        invalidate();
        // The live sticker points are cleared once the cache holds them.
        this.stickerXList.clear();
        this.stickerYList.clear();
        // redrawCache made a new cacheBitmap, so the eraser canvas is rebound to it.
        initCanvas();
      }
      // The side layout and the undo and redo icons are refreshed on every final release, whether
      // or not a stroke was recorded.
      this.activity.showSideLayout();
      this.activity.updateUndoRedoIcons();
    }
    else if (action == MotionEvent.ACTION_MOVE)
    {
      if (this.touchMode == 1)
      {
        // Any drawing move means the release is not a tap.
        this.isClick = false;
        this.currentX = ((event.getX() - this.offsetX) / this.scale);
        this.currentY = ((event.getY() - this.offsetY) / this.scale);
        if (this.paintStyleMode == 0) {
          // Smooths freehand strokes by curving through the previous point to the midpoint. Last
          // (10, 10) and current (20, 30) give control (10, 10) and end (15, 20).
          this.currentPath.quadTo(this.lastX, this.lastY, (this.currentX + this.lastX) / 2.0F, (this.currentY + this.lastY) / 2.0F);
        }
        // A new sticker is placed once the pointer has moved more than twice the brush width on
        // either axis from the last sticker; with width 12 that is 24 pixels in bitmap space.
        if ((this.PaintMode == 7) && ((Math.abs(this.currentX - this.lastStickerX) > this.paintWidth * 2) || (Math.abs(this.currentY - this.lastStickerY) > this.paintWidth * 2)))
        {
          // touchX equals currentX here, because both are mapped from the same event.
          this.stickerXList.add(Float.valueOf(this.touchX));
          this.stickerYList.add(Float.valueOf(this.touchY));
          addStickerPoint(Float.valueOf(this.touchX), Float.valueOf(this.touchY), this.stickerStartIndex, this.paintAlpha, 100, this.paintWidth, this.stickerBitmaps);
          this.lastStickerX = this.currentX;
          this.lastStickerY = this.currentY;
        }
        invalidate();
        // Saved after the curve so the next move curves from this point.
        this.lastX = this.currentX;
        this.lastY = this.currentY;
      }
      else if (this.touchMode == 2)
      {
        // During a two-finger gesture the live sticker points are dropped so the preview stops
        // showing them.
        this.stickerXList.clear();
        this.stickerYList.clear();
        invalidate();
      }
    }
    else if (action == MotionEvent.ACTION_CANCEL)
    {
      invalidate();
      // touchMode 0 keeps later moves and the release from drawing or recording.
      this.touchMode = 0;
    }
    else if (action == MotionEvent.ACTION_POINTER_DOWN)
    {
      // A second finger turns the touch into a pan or zoom gesture, and the stroke in progress
      // will not be recorded.
      this.touchMode = 2;
      this.activity.showSideLayout();
      enableGestureZoom();
      this.activity.setBrushScale(this.zoomScale);
    }
    else if (action == MotionEvent.ACTION_POINTER_UP)
    {
      // With 0 here the remaining finger neither draws nor records when it lifts.
      this.touchMode = 0;
    }
    return true;
  }
  
  /**
   * Acts only in eraser mode 2: it points eraserCanvas at cacheBitmap when strokes are recorded
   * and a cache exists, and otherwise gives it a Canvas with no bitmap attached. It runs after
   * each recorded stroke and on each mode change.
   */
  public void initCanvas()
  {
    if (this.PaintMode == 2)
    {
      if (this.pathList.size() > 0)
      {
        if (this.cacheBitmap != null) {
          this.eraserCanvas = new Canvas(this.cacheBitmap);
        } else {
          this.eraserCanvas = new Canvas();
        }
      }
      else {
        this.eraserCanvas = new Canvas();
      }
    }
  }
  
  private void initPaints()
  {
    this.normalPaint = new Paint();
    this.normalPaint.setAntiAlias(true);
    this.normalPaint.setStyle(Paint.Style.STROKE);
    this.normalPaint.setStrokeCap(Paint.Cap.ROUND);
    this.normalPaint.setStrokeJoin(Paint.Join.ROUND);
    this.normalPaint.setColor(this.paintColor);
    this.normalPaint.setStrokeWidth(this.paintWidth);
    // CornerPathEffect with radius 30 rounds sharp turns in freehand paths.
    this.normalPaint.setPathEffect(new CornerPathEffect(30.0F));
    this.normalPaint.setDither(true);
    this.normalPaint.setFilterBitmap(true);
    this.eraserPaint = new Paint();
    // With DST_IN and alpha 0 the destination keeps zero alpha wherever the stroke covers it, so
    // stroking cacheBitmap with this paint clears the strokes beneath.
    this.eraserPaint.setAlpha(0);
    this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    this.eraserPaint.setAntiAlias(true);
    this.eraserPaint.setDither(true);
    this.eraserPaint.setStyle(Paint.Style.STROKE);
    this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
    this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
    this.eraserPaint.setStrokeWidth(this.paintWidth);
    this.eraserPaint.setPathEffect(new CornerPathEffect(30.0F));
    this.cursorPaint = new Paint();
    this.cursorPaint.setColor(Color.WHITE);
    this.cursorPaint.setAntiAlias(true);
    // The cursor is a white ring 5 pixels thick.
    this.cursorPaint.setStrokeWidth(5.0F);
    this.cursorPaint.setStyle(Paint.Style.STROKE);
    this.outlinePaint = new Paint();
    this.outlinePaint.setAntiAlias(true);
    this.outlinePaint.setStyle(Paint.Style.STROKE);
    this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
    this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
    this.outlinePaint.setColor(Color.parseColor("#332E2E"));
    // The outline paint is wider than the brush, so a rim shows around the normal stroke drawn on
    // top of it.
    this.outlinePaint.setStrokeWidth(this.paintWidth + 10);
    this.outlinePaint.setPathEffect(new CornerPathEffect(30.0F));
    this.outlinePaint.setDither(true);
    this.outlinePaint.setFilterBitmap(true);
    this.glowCorePaint = new Paint();
    this.glowCorePaint.setAntiAlias(true);
    this.glowCorePaint.setStyle(Paint.Style.STROKE);
    this.glowCorePaint.setStrokeCap(Paint.Cap.ROUND);
    this.glowCorePaint.setStrokeJoin(Paint.Join.ROUND);
    this.glowCorePaint.setColor(Color.WHITE);
    // The glow is drawn in three layers, outer then inner then core: the outer blurred by 20 and
    // the inner by 15, both in the brush colour, and a white core with an inner blur of 5.
    this.glowCorePaint.setMaskFilter(new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.INNER));
    this.glowCorePaint.setPathEffect(new CornerPathEffect(30.0F));
    this.glowCorePaint.setDither(true);
    this.glowCorePaint.setFilterBitmap(true);
    this.glowInnerPaint = new Paint();
    this.glowInnerPaint.setAntiAlias(true);
    this.glowInnerPaint.setStyle(Paint.Style.STROKE);
    this.glowInnerPaint.setStrokeCap(Paint.Cap.ROUND);
    this.glowInnerPaint.setStrokeJoin(Paint.Join.ROUND);
    this.glowInnerPaint.setColor(this.paintColor);
    this.glowInnerPaint.setMaskFilter(new BlurMaskFilter(15.0F, BlurMaskFilter.Blur.NORMAL));
    this.glowInnerPaint.setPathEffect(new CornerPathEffect(30.0F));
    this.glowInnerPaint.setDither(true);
    this.glowInnerPaint.setFilterBitmap(true);
    this.glowOuterPaint = new Paint();
    this.glowOuterPaint.setAntiAlias(true);
    this.glowOuterPaint.setStyle(Paint.Style.STROKE);
    this.glowOuterPaint.setStrokeCap(Paint.Cap.ROUND);
    this.glowOuterPaint.setStrokeJoin(Paint.Join.ROUND);
    this.glowOuterPaint.setColor(this.paintColor);
    this.glowOuterPaint.setMaskFilter(new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.NORMAL));
    this.glowOuterPaint.setPathEffect(new CornerPathEffect(30.0F));
    this.glowOuterPaint.setDither(true);
    this.glowOuterPaint.setFilterBitmap(true);
    this.dashPaint = new Paint();
    this.dashPaint.setAntiAlias(true);
    this.dashPaint.setStyle(Paint.Style.STROKE);
    this.dashPaint.setColor(this.paintColor);
    this.dashPaint.setStrokeWidth(this.paintWidth);
    this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
    this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
    // Dashes are drawn for paintWidth and skipped for twice that; width 12 gives 12 pixels drawn
    // and 24 skipped.
    this.dashPaint.setPathEffect(new DashPathEffect(new float[] { this.paintWidth, this.paintWidth * 2 }, 0.0F));
    this.dashPaint.setDither(true);
    this.dashPaint.setFilterBitmap(true);
    this.patternPaint = new Paint();
    this.patternPaint.setAntiAlias(true);
    this.patternPaint.setStyle(Paint.Style.STROKE);
    this.patternPaint.setStrokeCap(Paint.Cap.ROUND);
    this.patternPaint.setStrokeJoin(Paint.Join.ROUND);
    this.patternPaint.setStrokeWidth(this.paintWidth);
    // patternBitmap is null at construction, so this shader is normally set later, in onDraw or
    // redrawCache.
    if (this.patternBitmap != null) {
      this.patternPaint.setShader(new BitmapShader(this.patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }
    this.patternPaint.setPathEffect(new CornerPathEffect(30.0F));
    this.patternPaint.setDither(true);
    this.patternPaint.setFilterBitmap(true);
    this.stickerRecordPaint = new Paint();
    // Alpha 0, so this paint does not show directly.
    this.stickerRecordPaint.setAlpha(0);
    this.stickerRecordPaint.setDither(true);
    this.stickerRecordPaint.setFilterBitmap(true);
    this.stickerPaint = new Paint();
    // stickerPaint takes paintAlpha here, and later only through updatePaintAlpha or onDraw.
    this.stickerPaint.setAlpha(this.paintAlpha);
    this.stickerPaint.setDither(true);
    this.stickerPaint.setFilterBitmap(true);
    // A starting path so onDraw has one to draw before the first press.
    this.currentPath = new Path();
  }
  
  /**
   * Loads pattern 1 as a mutable ARGB_8888 copy scaled to the source bitmap's size, so a clamped
   * shader covers the bitmap one to one.
   */
  public void loadPattern1()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_1);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      // Needs sourceBitmap; without it the exception is caught and patternBitmap keeps the
      // unscaled copy from the line above. An OutOfMemoryError is swallowed too, leaving the
      // result of whichever step last finished.
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the second pattern drawable.
   */
  public void loadPattern2()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_2);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the third pattern drawable.
   */
  public void loadPattern3()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_3);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the fourth pattern drawable.
   */
  public void loadPattern4()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_4);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the fifth pattern drawable.
   */
  public void loadPattern5()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_5);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the sixth pattern drawable.
   */
  public void loadPattern6()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_6);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the seventh pattern drawable.
   */
  public void loadPattern7()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_7);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the eighth pattern drawable.
   */
  public void loadPattern8()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_8);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  /**
   * Same steps and failure handling as loadPattern1, with the ninth pattern drawable.
   */
  public void loadPattern9()
  {
    try
    {
      this.patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_9);
      this.patternBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.patternBitmap = Bitmap.createScaledBitmap(this.patternBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), true);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (OutOfMemoryError e) {}
  }
  
  public void hideCursor()
  {
    // Radius 0 makes the cursor vanish; this runs as each recorded stroke ends.
    this.cursorRadius = 0;
    invalidate();
  }
  
  public void showCursor()
  {
    // Restores the radius without invalidating, so the cursor shows on the next redraw.
    this.cursorRadius = this.baseRadius;
  }
  
  public void redo()
  {
    if ((this.undoneList != null) && (!this.undoneList.isEmpty()))
    {
      // The most recently undone bean is on top, and undo pushes a multi-bean stroke so that its
      // first bean lands on top.
      PathBean redone = this.undoneList.get(this.undoneList.size() - 1);
      // With two or more undone beans the top may open a group. For an outline stroke the top is
      // the mode 4 bean, and the mode 1 bean under it follows it back, restoring the order 4, 1.
      if (this.undoneList.size() >= 2)
      {
        this.pathList.add(redone);
        this.undoneList.remove(this.undoneList.size() - 1);
        PathBean nextUndone = this.undoneList.get(this.undoneList.size() - 1);
        if (redone.getMode() == 4)
        {
          this.pathList.add(nextUndone);
          this.undoneList.remove(this.undoneList.size() - 1);
        }
        if (this.undoneList.size() >= 2)
        {
          // Glow trace: undo left 6, 62, 63 with 63 on top; the 63 has gone back, so the 62 and
          // then the 6 follow, giving 63, 62, 6 in pathList.
          PathBean belowNextUndone = this.undoneList.get(this.undoneList.size() - 2);
          // nextUndone is read before any removal in this branch and is the bean now on top.
          // When it is a 62, the two beans on top are the inner and core layers of a glow whose
          // outer layer was just restored.
          if (nextUndone.getMode() == 62)
          {
            this.pathList.add(nextUndone);
            this.undoneList.remove(this.undoneList.size() - 1);
            this.pathList.add(belowNextUndone);
            this.undoneList.remove(this.undoneList.size() - 1);
          }
        }
      }
      else
      {
        // A single undone bean is moved back on its own.
        this.pathList.add(redone);
        this.undoneList.remove(this.undoneList.size() - 1);
      }
      // Replays and updates the history count just as after a new stroke.
      redrawCache();
      updateHistoryIndex();
    }
  }
  
  /**
   * Turns the finished stroke into beans for the current PaintMode. Mode 4 stores the outline and
   * then a mode 1 stroke, and mode 6 stores the outer, inner and core layers as 63, 62 and 6; undo
   * and redo rely on these orders to move each group together.
   */
  public void recordCurrentStroke()
  {
    if (this.PaintMode == 1) {
      addPathBean(this.PaintMode, this.normalPaint, this.sourceBitmap, null);
    }
    if (this.PaintMode == 3) {
      addPathBean(this.PaintMode, this.dashPaint, this.sourceBitmap, null);
    }
    if (this.PaintMode == 2) {
      // Erase strokes are recorded too, so replay clears the same area of the rebuilt cache.
      addPathBean(this.PaintMode, this.eraserPaint, this.sourceBitmap, null);
    }
    if (this.PaintMode == 4)
    {
      addPathBean(this.PaintMode, this.outlinePaint, this.sourceBitmap, null);
      addPathBean(1, this.normalPaint, this.sourceBitmap, null);
    }
    if (this.PaintMode == 6)
    {
      addPathBean(63, this.glowOuterPaint, this.sourceBitmap, null);
      addPathBean(62, this.glowInnerPaint, this.sourceBitmap, null);
      addPathBean(6, this.glowCorePaint, this.sourceBitmap, null);
    }
    if (this.PaintMode == 5) {
      // Pattern beans carry patternBitmap instead of the source, and replay builds their shader
      // from it.
      addPathBean(this.PaintMode, this.patternPaint, this.patternBitmap, null);
    }
    // Sticker strokes are recorded with their SCBean points; stickerRecordPaint supplies only
    // settings.
    if ((this.PaintMode == 7) && (this.stickerBeans.size() > 0)) {
      addPathBean(this.PaintMode, this.stickerRecordPaint, this.sourceBitmap, this.stickerBeans);
    }
  }
  
  public void redrawCache()
  {
    // Without a source there is no size for the cache, so nothing is replayed.
    if (this.sourceBitmap == null) {
      return;
    }
    try
    {
      // A new bitmap on every replay, so undone beans disappear and the rest replay in order, with
      // later strokes and erasures acting on earlier ones.
      this.cacheBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(this.cacheBitmap);
      for (PathBean bean : this.pathList)
      {
        // The shared paints get the caps, joins and corner effect of the style each bean was drawn
        // with. applyPathBean does not restore the path effect, so a style 3 rectangle bean
        // replays with no CornerPathEffect and keeps sharp corners.
        if (bean.getStyleMode() == 0)
        {
          this.normalPaint.setStrokeCap(Paint.Cap.ROUND);
          this.normalPaint.setStrokeJoin(Paint.Join.ROUND);
          this.normalPaint.setPathEffect(new CornerPathEffect(30.0F));
          this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
          this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
          this.outlinePaint.setPathEffect(new CornerPathEffect(30.0F));
          this.glowCorePaint.setStrokeCap(Paint.Cap.ROUND);
          this.glowCorePaint.setStrokeJoin(Paint.Join.ROUND);
          this.glowCorePaint.setPathEffect(new CornerPathEffect(30.0F));
          this.glowInnerPaint.setStrokeCap(Paint.Cap.ROUND);
          this.glowInnerPaint.setStrokeJoin(Paint.Join.ROUND);
          this.glowInnerPaint.setPathEffect(new CornerPathEffect(30.0F));
          this.glowOuterPaint.setStrokeCap(Paint.Cap.ROUND);
          this.glowOuterPaint.setStrokeJoin(Paint.Join.ROUND);
          this.glowOuterPaint.setPathEffect(new CornerPathEffect(30.0F));
          this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
          this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
          this.patternPaint.setStrokeCap(Paint.Cap.ROUND);
          this.patternPaint.setStrokeJoin(Paint.Join.ROUND);
          this.patternPaint.setPathEffect(new CornerPathEffect(30.0F));
        }
        else
        {
          this.normalPaint.setStrokeCap(Paint.Cap.SQUARE);
          this.normalPaint.setStrokeJoin(Paint.Join.MITER);
          this.normalPaint.setPathEffect(null);
          this.outlinePaint.setStrokeCap(Paint.Cap.SQUARE);
          this.outlinePaint.setStrokeJoin(Paint.Join.MITER);
          this.outlinePaint.setPathEffect(null);
          this.glowCorePaint.setStrokeCap(Paint.Cap.SQUARE);
          this.glowCorePaint.setStrokeJoin(Paint.Join.MITER);
          this.glowCorePaint.setPathEffect(null);
          this.glowInnerPaint.setStrokeCap(Paint.Cap.SQUARE);
          this.glowInnerPaint.setStrokeJoin(Paint.Join.MITER);
          this.glowInnerPaint.setPathEffect(null);
          this.glowOuterPaint.setStrokeCap(Paint.Cap.SQUARE);
          this.glowOuterPaint.setStrokeJoin(Paint.Join.MITER);
          this.glowOuterPaint.setPathEffect(null);
          this.dashPaint.setStrokeCap(Paint.Cap.SQUARE);
          this.dashPaint.setStrokeJoin(Paint.Join.MITER);
          this.patternPaint.setStrokeCap(Paint.Cap.SQUARE);
          this.patternPaint.setStrokeJoin(Paint.Join.MITER);
          this.patternPaint.setPathEffect(null);
        }
        // Each bean's settings are written into the same Paint objects used for live drawing, so
        // after the replay those paints hold the settings of the last bean replayed with them.
        if (bean.getMode() == 1)
        {
          applyPathBean(this.normalPaint, bean);
          canvas.drawPath(bean.getPath(), this.normalPaint);
        }
        if (bean.getMode() == 3)
        {
          applyPathBean(this.dashPaint, bean);
          // Dash intervals come from the bean, so a stroke keeps the dash length of the width it
          // was drawn at.
          this.dashPaint.setPathEffect(bean.getPathEffect());
          canvas.drawPath(bean.getPath(), this.dashPaint);
        }
        if (bean.getMode() == 2)
        {
          applyPathBean(this.eraserPaint, bean);
          canvas.drawPath(bean.getPath(), this.eraserPaint);
        }
        // A mode 4 bean holds the outline settings; the mode 1 bean recorded after it then strokes
        // the brush colour over it.
        if (bean.getMode() == 4)
        {
          applyPathBean(this.outlinePaint, bean);
          canvas.drawPath(bean.getPath(), this.outlinePaint);
          applyPathBean(this.normalPaint, bean);
          canvas.drawPath(bean.getPath(), this.normalPaint);
        }
        // Glow layers replay bean by bean in the recorded order 63, 62, 6, outer first.
        if (bean.getMode() == 6)
        {
          applyPathBean(this.glowCorePaint, bean);
          canvas.drawPath(bean.getPath(), this.glowCorePaint);
        }
        if (bean.getMode() == 62)
        {
          applyPathBean(this.glowInnerPaint, bean);
          canvas.drawPath(bean.getPath(), this.glowInnerPaint);
        }
        if (bean.getMode() == 63)
        {
          applyPathBean(this.glowOuterPaint, bean);
          canvas.drawPath(bean.getPath(), this.glowOuterPaint);
        }
        if (bean.getMode() == 5)
        {
          // Without a stored bitmap, patternPaint keeps whatever shader it last had.
          if (bean.getBitmap() != null)
          {
            applyPathBean(this.patternPaint, bean);
            this.patternPaint.setShader(new BitmapShader(bean.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
          }
          canvas.drawPath(bean.getPath(), this.patternPaint);
        }
        // Each frame is drawn with its top-left at its point minus its radius, which centres a
        // frame twice that radius wide on the point.
        if (bean.getMode() == 7)
        {
          Iterator<SCBean> stickerIterator = bean.getScBeans().iterator();
          // 9 marks that the first sticker's own start index is still to be taken
          int i = 9;
          while (stickerIterator.hasNext())
          {
            SCBean sticker = stickerIterator.next();
            if (i == 9) {
              i = sticker.getPageIndex();
            }
            // A new paint for each sticker carries that point's own alpha.
            Paint paint = new Paint();
            paint.setAlpha(sticker.getAlpha());
            canvas.drawBitmap((Bitmap)sticker.getBitmaps().get(i), sticker.getX().floatValue() - sticker.getRadius(), sticker.getY().floatValue() - sticker.getRadius(), paint);
            // Frames cycle from the start index and wrap to 0 after the last one; starting at 6
            // with eight frames gives 6, 7, 0, 1.
            if (i < this.stickerBitmaps.size() - 1)
            {
              i += 1;
              continue;
            }
            i = 0;
          }
        }
      }
      // Skipped when an exception or error above is swallowed; a failure while drawing leaves a
      // partly drawn cache, and one in createBitmap leaves the previous cache in place.
      invalidate();
    }
    catch (Exception e) {}
    catch (Error e) {}
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    // Translate then scale, the reverse of the touch mapping, so everything below is drawn in
    // bitmap coordinates.
    canvas.translate(this.offsetX, this.offsetY);
    canvas.scale(this.scale, this.scale);
    super.onDraw(canvas);
    // The background colour is chosen by the host package name, and other packages get black.
    if (JudgePackNameUtils.isCutBgPackName(this.activity.getPackageName())) {
      canvas.drawColor(-15592942);
    } else if (JudgePackNameUtils.isVideoEditorPackName(this.activity.getPackageName())) {
      canvas.drawColor(-14803426);
    } else if (JudgePackNameUtils.isNiceVideoEditorPackName(this.activity.getPackageName())) {
      canvas.drawColor(-15198184);
    } else {
      canvas.drawColor(Color.BLACK);
    }
    if (this.sourceBitmap != null)
    {
      // Drawn in order: source, recorded strokes, then the live preview on top.
      canvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, null);
      if (this.cacheBitmap != null) {
        canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, null);
      }
      // The preview is drawn only while a one-finger stroke is under way, and shapes appear only
      // past the 10 dp threshold, as on release.
      if ((this.isDrawing) && (this.touchMode == 1))
      {
        if (this.PaintMode == 1)
        {
          if (this.paintStyleMode == 0)
          {
            // The freehand preview draws the growing path with the current paint.
            canvas.drawPath(this.currentPath, this.normalPaint);
          }
          else if (this.paintStyleMode == 1)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)) {
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.normalPaint);
            }
          }
          else if (this.paintStyleMode == 2)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
            {
              float left = this.startX > this.currentX ? this.currentX : this.startX;
              float right = this.startX > this.currentX ? this.startX : this.currentX;
              float top = this.startY > this.currentY ? this.currentY : this.startY;
              float bottom = this.startY > this.currentY ? this.startY : this.currentY;
              canvas.drawOval(left, top, right, bottom, this.normalPaint);
            }
          }
          else if ((this.paintStyleMode == 3) && (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)))
          {
            float left = this.startX > this.currentX ? this.currentX : this.startX;
            float right = this.startX > this.currentX ? this.startX : this.currentX;
            float top = this.startY > this.currentY ? this.currentY : this.startY;
            float bottom = this.startY > this.currentY ? this.startY : this.currentY;
            canvas.drawRect(left, top, right, bottom, this.normalPaint);
          }
        }
        if (this.PaintMode == 3)
        {
          if (this.paintStyleMode == 0)
          {
            canvas.drawPath(this.currentPath, this.dashPaint);
          }
          else if (this.paintStyleMode == 1)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)) {
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.dashPaint);
            }
          }
          else if (this.paintStyleMode == 2)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
            {
              float left = this.startX > this.currentX ? this.currentX : this.startX;
              float right = this.startX > this.currentX ? this.startX : this.currentX;
              float top = this.startY > this.currentY ? this.currentY : this.startY;
              float bottom = this.startY > this.currentY ? this.startY : this.currentY;
              canvas.drawOval(left, top, right, bottom, this.dashPaint);
            }
          }
          else if ((this.paintStyleMode == 3) && (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)))
          {
            float left = this.startX > this.currentX ? this.currentX : this.startX;
            float right = this.startX > this.currentX ? this.startX : this.currentX;
            float top = this.startY > this.currentY ? this.currentY : this.startY;
            float bottom = this.startY > this.currentY ? this.startY : this.currentY;
            canvas.drawRect(left, top, right, bottom, this.dashPaint);
          }
        }
        // Eraser mode draws no preview on this canvas; it erases straight into cacheBitmap through
        // eraserCanvas, and the next frame shows the result.
        if (this.PaintMode == 2)
        {
          if (this.pathList.size() > 0) {
            this.eraserCanvas.drawPath(this.currentPath, this.eraserPaint);
          } else {
            this.eraserCanvas.drawPath(this.currentPath, this.eraserPaint);
          }
        }
        // The outline preview draws the wide outline first and then the normal stroke over it,
        // like the recorded pair.
        if (this.PaintMode == 4)
        {
          if (this.paintStyleMode == 0)
          {
            canvas.drawPath(this.currentPath, this.outlinePaint);
            canvas.drawPath(this.currentPath, this.normalPaint);
          }
          else if (this.paintStyleMode == 1)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
            {
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.outlinePaint);
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.normalPaint);
            }
          }
          else if (this.paintStyleMode == 2)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
            {
              float left = this.startX > this.currentX ? this.currentX : this.startX;
              float right = this.startX > this.currentX ? this.startX : this.currentX;
              float top = this.startY > this.currentY ? this.currentY : this.startY;
              float bottom = this.startY > this.currentY ? this.startY : this.currentY;
              canvas.drawOval(left, top, right, bottom, this.outlinePaint);
              canvas.drawOval(left, top, right, bottom, this.normalPaint);
            }
          }
          else if ((this.paintStyleMode == 3) && (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)))
          {
            float left = this.startX > this.currentX ? this.currentX : this.startX;
            float right = this.startX > this.currentX ? this.startX : this.currentX;
            float top = this.startY > this.currentY ? this.currentY : this.startY;
            float bottom = this.startY > this.currentY ? this.startY : this.currentY;
            canvas.drawRect(left, top, right, bottom, this.outlinePaint);
            canvas.drawRect(left, top, right, bottom, this.normalPaint);
          }
        }
        // The glow preview draws outer, inner, then core, the same order the beans are recorded
        // in.
        if (this.PaintMode == 6)
        {
          if (this.paintStyleMode == 0)
          {
            canvas.drawPath(this.currentPath, this.glowOuterPaint);
            canvas.drawPath(this.currentPath, this.glowInnerPaint);
            canvas.drawPath(this.currentPath, this.glowCorePaint);
          }
          else if (this.paintStyleMode == 1)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
            {
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.glowOuterPaint);
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.glowInnerPaint);
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.glowCorePaint);
            }
          }
          else if (this.paintStyleMode == 2)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
            {
              float left = this.startX > this.currentX ? this.currentX : this.startX;
              float right = this.startX > this.currentX ? this.startX : this.currentX;
              float top = this.startY > this.currentY ? this.currentY : this.startY;
              float bottom = this.startY > this.currentY ? this.startY : this.currentY;
              canvas.drawOval(left, top, right, bottom, this.glowOuterPaint);
              canvas.drawOval(left, top, right, bottom, this.glowInnerPaint);
              canvas.drawOval(left, top, right, bottom, this.glowCorePaint);
            }
          }
          else if ((this.paintStyleMode == 3) && (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)))
          {
            float left = this.startX > this.currentX ? this.currentX : this.startX;
            float right = this.startX > this.currentX ? this.startX : this.currentX;
            float top = this.startY > this.currentY ? this.currentY : this.startY;
            float bottom = this.startY > this.currentY ? this.startY : this.currentY;
            canvas.drawRect(left, top, right, bottom, this.glowOuterPaint);
            canvas.drawRect(left, top, right, bottom, this.glowInnerPaint);
            canvas.drawRect(left, top, right, bottom, this.glowCorePaint);
          }
        }
        if (this.PaintMode == 5)
        {
          // The shader is rebuilt each frame from patternBitmap, so a pattern must be loaded
          // before drawing in mode 5.
          this.patternPaint.setShader(new BitmapShader(this.patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
          if (this.paintStyleMode == 0)
          {
            canvas.drawPath(this.currentPath, this.patternPaint);
          }
          else if (this.paintStyleMode == 1)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)) {
              canvas.drawLine(this.startX, this.startY, this.currentX, this.currentY, this.patternPaint);
            }
          }
          else if (this.paintStyleMode == 2)
          {
            if (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY))
            {
              float left = this.startX > this.currentX ? this.currentX : this.startX;
              float right = this.startX > this.currentX ? this.startX : this.currentX;
              float top = this.startY > this.currentY ? this.currentY : this.startY;
              float bottom = this.startY > this.currentY ? this.startY : this.currentY;
              canvas.drawOval(left, top, right, bottom, this.patternPaint);
            }
          }
          else if ((this.paintStyleMode == 3) && (isMovedEnough(this.startX, this.startY, this.currentX, this.currentY)))
          {
            float left = this.startX > this.currentX ? this.currentX : this.startX;
            float right = this.startX > this.currentX ? this.startX : this.currentX;
            float top = this.startY > this.currentY ? this.currentY : this.startY;
            float bottom = this.startY > this.currentY ? this.startY : this.currentY;
            canvas.drawRect(left, top, right, bottom, this.patternPaint);
          }
        }
        if (this.PaintMode == 7)
        {
          // The sticker preview starts at this stroke's start frame and wraps like the replay,
          // advancing both coordinate lists together.
          int i = this.stickerStartIndex;
          Iterator<Float> xIterator = this.stickerXList.iterator();
          Iterator<Float> yIterator = this.stickerYList.iterator();
          this.stickerPaint.setAlpha(this.paintAlpha);
          while ((xIterator.hasNext()) && (yIterator.hasNext()))
          {
            Float x = xIterator.next();
            Float y = yIterator.next();
            // Drawn at the point minus paintWidth, so a frame of paintWidth * 2 pixels is centred
            // on the point.
            canvas.drawBitmap(this.stickerBitmaps.get(i), x.floatValue() - this.paintWidth, y.floatValue() - this.paintWidth, this.stickerPaint);
            if (i < this.stickerBitmaps.size() - 1)
            {
              i += 1;
              continue;
            }
            i = 0;
          }
        }
      }
    }
    // The cursor is drawn even with no source bitmap, at the last touch in bitmap space.
    if ((this.isDrawing) && (this.touchMode == 1)) {
      canvas.drawCircle(this.touchX, this.touchY, this.cursorRadius, this.cursorPaint);
    }
  }
  
  /**
   * Fits the source bitmap inside the view, keeping its aspect ratio, and centres it. Example: a
   * 2000 by 1000 bitmap in a 1000 by 1000 view gives ratios 2 and 1, scale 0.5, a 1000 by 500 image
   * and offsetY 250. Without a source bitmap the exception is swallowed and scale stays 1.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    try
    {
      int width = this.sourceBitmap.getWidth();
      int height = this.sourceBitmap.getHeight();
      float widthRatio = width * 1.0F / getWidth();
      float heightRatio = height * 1.0F / getHeight();
      float drawWidth;
      int drawHeight;
      // The larger ratio marks the side that limits the fit, and the other side gets the centring
      // offset. A 1000 by 2000 bitmap in a 1000 by 1000 view gives ratios 1 and 2, scale 0.5, a
      // 500-pixel width and offsetX 250.
      if (widthRatio > heightRatio)
      {
        this.scale = (1.0F / widthRatio);
        drawWidth = getWidth();
        drawHeight = (int)(height * this.scale);
      }
      else
      {
        this.scale = (1.0F / heightRatio);
        drawWidth = (int)(width * this.scale);
        drawHeight = getHeight();
      }
      this.offsetX = ((getWidth() - drawWidth) / 2.0F);
      this.offsetY = ((getHeight() - drawHeight) / 2.0F);
      // The activity receives the same mapping and the screen size.
      this.activity.setBrushParams(this.offsetX, this.offsetY, this.scale, this.screenWidth, this.screenHeight);
      invalidate();
    }
    catch (Exception e) {}
  }
  
  public Bitmap getResultBitmap()
  {
    // Outside the two video editor packages the result is source and strokes merged into a new
    // bitmap, or null while no cache has been built.
    if ((!JudgePackNameUtils.isVideoEditorPackName(this.activity.getPackageName())) && (!JudgePackNameUtils.isNiceVideoEditorPackName(this.activity.getPackageName())))
    {
      if (this.cacheBitmap != null)
      {
        Bitmap result = Bitmap.createBitmap(this.cacheBitmap.getWidth(), this.cacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, null);
        canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, null);
        return result;
      }
      return null;
    }
    // For those packages the cache layer itself is returned, strokes on transparency, not a copy.
    return this.cacheBitmap;
  }
  
  public void setBaseRadius(int radius)
  {
    // Sets the cursor size now and the size each press restores.
    this.baseRadius = radius;
    this.cursorRadius = radius;
  }
  
  public void setBrushWidth(int width)
  {
    this.paintWidth = width;
    this.normalPaint.setStrokeWidth(width);
    // The outer glow is 10 wider and the inner glow 5 wider than the core, so the halos reach past
    // it, and the outline is 5 wider than the brush. The dash intervals keep the old width until
    // updateDashEffect runs.
    this.glowOuterPaint.setStrokeWidth(width + 10);
    this.glowInnerPaint.setStrokeWidth(width + 5);
    this.glowCorePaint.setStrokeWidth(width);
    this.dashPaint.setStrokeWidth(width);
    this.eraserPaint.setStrokeWidth(width);
    this.outlinePaint.setStrokeWidth(width + 5);
    // In sticker mode the frames are rebuilt at the new size.
    if (this.PaintMode == 7) {
      loadStickerBitmaps();
    }
    this.patternPaint.setStrokeWidth(width);
  }
  
  public void setPaintAlpha(int alpha)
  {
    // Applied to the cursor and to every stroke paint except eraserPaint, which keeps alpha 0 for
    // erasing, and stickerPaint, which updatePaintAlpha and onDraw handle.
    this.paintAlpha = alpha;
    this.alphaValue = alpha;
    this.normalPaint.setAlpha(alpha);
    this.cursorPaint.setAlpha(this.alphaValue);
    this.patternPaint.setAlpha(this.alphaValue);
    this.glowCorePaint.setAlpha(this.alphaValue);
    this.glowInnerPaint.setAlpha(this.alphaValue);
    this.glowOuterPaint.setAlpha(this.alphaValue);
    this.dashPaint.setAlpha(this.alphaValue);
    this.outlinePaint.setAlpha(this.alphaValue);
  }
  
  public void updateDashEffect()
  {
    this.dashPaint.setPathEffect(new DashPathEffect(new float[] { this.paintWidth, this.paintWidth * 2 }, 0.0F));
  }
  
  public void setPaintColor(int color)
  {
    this.paintColor = color;
    // glowCorePaint and outlinePaint keep their fixed colours, and patternPaint draws from its
    // shader.
    this.normalPaint.setColor(color);
    this.dashPaint.setColor(this.paintColor);
    this.glowOuterPaint.setColor(this.paintColor);
    this.glowInnerPaint.setColor(this.paintColor);
    // Paint.setColor also replaces alpha, so the chosen alpha is applied again.
    setPaintAlpha(this.paintAlpha);
  }
  
  public void setPaintGestureView(GestureFrameLayout gestureView)
  {
    this.gestureView = gestureView;
  }
  
  public void setPaintMode(int mode)
  {
    this.PaintMode = mode;
    // Reapplies alpha and rebinds the eraser canvas, which initCanvas does only in mode 2.
    setPaintAlpha(this.paintAlpha);
    setPendingMode(this.pendingMode);
    initCanvas();
  }
  
  public void setPaintStyleMode(int styleMode)
  {
    this.paintStyleMode = styleMode;
    // The same cap, join and corner settings that redrawCache restores for each bean; dashPaint
    // keeps its dash effect in both branches.
    if (styleMode == 0)
    {
      this.normalPaint.setStrokeCap(Paint.Cap.ROUND);
      this.normalPaint.setStrokeJoin(Paint.Join.ROUND);
      this.normalPaint.setPathEffect(new CornerPathEffect(30.0F));
      this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
      this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
      this.outlinePaint.setPathEffect(new CornerPathEffect(30.0F));
      this.glowCorePaint.setStrokeCap(Paint.Cap.ROUND);
      this.glowCorePaint.setStrokeJoin(Paint.Join.ROUND);
      this.glowCorePaint.setPathEffect(new CornerPathEffect(30.0F));
      this.glowInnerPaint.setStrokeCap(Paint.Cap.ROUND);
      this.glowInnerPaint.setStrokeJoin(Paint.Join.ROUND);
      this.glowInnerPaint.setPathEffect(new CornerPathEffect(30.0F));
      this.glowOuterPaint.setStrokeCap(Paint.Cap.ROUND);
      this.glowOuterPaint.setStrokeJoin(Paint.Join.ROUND);
      this.glowOuterPaint.setPathEffect(new CornerPathEffect(30.0F));
      this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
      this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
      this.patternPaint.setStrokeCap(Paint.Cap.ROUND);
      this.patternPaint.setStrokeJoin(Paint.Join.ROUND);
      this.patternPaint.setPathEffect(new CornerPathEffect(30.0F));
      return;
    }
    // Shape styles get square caps, mitred joins and no corner rounding, so lines, ovals and
    // rectangles keep crisp ends.
    this.normalPaint.setStrokeCap(Paint.Cap.SQUARE);
    this.normalPaint.setStrokeJoin(Paint.Join.MITER);
    this.normalPaint.setPathEffect(null);
    this.outlinePaint.setStrokeCap(Paint.Cap.SQUARE);
    this.outlinePaint.setStrokeJoin(Paint.Join.MITER);
    this.outlinePaint.setPathEffect(null);
    this.glowCorePaint.setStrokeCap(Paint.Cap.SQUARE);
    this.glowCorePaint.setStrokeJoin(Paint.Join.MITER);
    this.glowCorePaint.setPathEffect(null);
    this.glowInnerPaint.setStrokeCap(Paint.Cap.SQUARE);
    this.glowInnerPaint.setStrokeJoin(Paint.Join.MITER);
    this.glowInnerPaint.setPathEffect(null);
    this.glowOuterPaint.setStrokeCap(Paint.Cap.SQUARE);
    this.glowOuterPaint.setStrokeJoin(Paint.Join.MITER);
    this.glowOuterPaint.setPathEffect(null);
    this.dashPaint.setStrokeCap(Paint.Cap.SQUARE);
    this.dashPaint.setStrokeJoin(Paint.Join.MITER);
    this.patternPaint.setStrokeCap(Paint.Cap.SQUARE);
    this.patternPaint.setStrokeJoin(Paint.Join.MITER);
    this.patternPaint.setPathEffect(null);
  }
  
  public void setPendingMode(int mode)
  {
    this.pendingMode = mode;
  }
  
  public void setSourceBitmap(Bitmap bitmap)
  {
    // Keeps a mutable copy of the bitmap, and null leaves the current source in place. Call it
    // before layout, since onSizeChanged fits the view to this bitmap.
    if (bitmap != null) {
      this.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
    }
  }
  
  public void setStickerStyle(int style)
  {
    // Takes effect the next time loadStickerBitmaps runs.
    this.stickerStyle = style;
  }
  
  // Strokes of type 4 and 6 are stored as several beans and move between the lists together
  public void undo()
  {
    if ((this.pathList != null) && (this.pathList.size() >= 1))
    {
      // Glow trace with 63, 62, 6 at the end: the 6 moves first, the bean below it is not a 4,
      // then the remaining last is the 62, so it and the 63 follow, leaving 6, 62, 63 in
      // undoneList with 63 on top.
      PathBean lastBean = this.pathList.get(this.pathList.size() - 1);
      if (this.pathList.size() >= 2)
      {
        PathBean secondLastBean = this.pathList.get(this.pathList.size() - 2);
        this.undoneList.add(lastBean);
        this.pathList.remove(this.pathList.size() - 1);
        // For an outline stroke the last bean is its mode 1 part and the one below is the mode 4
        // outline, so both move and undoneList ends with 1, 4.
        if (secondLastBean.getMode() == 4)
        {
          this.undoneList.add(secondLastBean);
          this.pathList.remove(this.pathList.size() - 1);
        }
        if (this.pathList.size() >= 2)
        {
          PathBean remainingLast = this.pathList.get(this.pathList.size() - 1);
          PathBean remainingSecondLast = this.pathList.get(this.pathList.size() - 2);
          if (remainingLast.getMode() == 62)
          {
            this.undoneList.add(remainingLast);
            this.pathList.remove(this.pathList.size() - 1);
            this.undoneList.add(remainingSecondLast);
            this.pathList.remove(this.pathList.size() - 1);
          }
        }
      }
      else
      {
        // A single remaining bean is moved alone.
        this.undoneList.add(lastBean);
        this.pathList.remove(this.pathList.size() - 1);
      }
      // The cache is rebuilt without the removed beans.
      redrawCache();
      updateHistoryIndex();
    }
  }
  
  public void updateHistoryIndex()
  {
    // historyCount only grows. Recording three beans gives 3; undoing one leaves 2 + 1 = 3,
    // unchanged; a new stroke then clears undoneList, and with 3 beans in pathList it stays 3.
    if (this.undoneList.size() == 0)
    {
      if (this.pathList.size() > this.historyCount) {
        this.historyCount = this.pathList.size();
      }
    }
    else if ((this.undoneList.size() > 0) && (this.pathList.size() + this.undoneList.size() > this.historyCount)) {
      this.historyCount = (this.pathList.size() + this.undoneList.size());
    }
  }
  
  public void release() {}

  /**
   * Drops the stroke in progress and its sticker points, so a newly picked brush starts from a
   * clean state.
   */
  public void clearState()
  {
    this.currentPath = new Path();
    this.isDrawing = false;
    this.stickerXList.clear();
    this.stickerYList.clear();
    invalidate();
  }

  /**
   * setPaintAlpha leaves the sticker paint alone; this brings it to the same alpha and redraws.
   */
  public void updatePaintAlpha()
  {
    this.stickerPaint.setAlpha(this.paintAlpha);
    invalidate();
  }
}
