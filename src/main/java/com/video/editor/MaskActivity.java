/*
 * Lets the user fade, frame and shape-mask a picture laid over a fixed base image, then saves the
 * result as a PNG. The picture is read from the file path in the launching intent and kept as
 * maskSourceBitmap, with a mutable copy in originalBitmap. It is shown in a MaskItemView that is
 * sized to where the ImageViewTouch draws the static sourceBitmap. Three panels (opacity, frame,
 * mask) are opened by their buttons and closed by their cancel buttons or the back key, and the
 * confirm button stays hidden while one is open. Frame picks arrive as local broadcasts, and every
 * mask shape is drawn at bitmapWidth by bitmapHeight, so those two fields must follow each change
 * of the loaded picture. Confirm renders the masked bitmap on a worker thread, writes it to
 * internal storage and records its path in default shared preferences before closing.
 */
package com.video.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.image.singleselector.view.imagezoom.ImageViewTouch;
import com.image.singleselector.view.imagezoom.ImageViewTouchBase;
import com.video.editor.adapter.VideoStickerRvAdapter;
import com.video.editor.view.MaskItemView;

import java.io.File;
import java.io.FileOutputStream;

import nice.video.editor.R;

public class MaskActivity extends AppCompatActivity {
    /**
     * Base image shown beneath the mask view. It is static so that a caller can hand it over
     * through setSourceBitmap before this screen starts, and every instance of the screen shares
     * it.
     */
    private static Bitmap sourceBitmap;
    private ImageView backButton;
    private TextView confirmButton;
    private LinearLayout opacityButton;
    private LinearLayout frameButton;
    private LinearLayout maskButton;
    private FrameLayout exitButton;
    private ImageViewTouch imageView;
    private MaskItemView maskView;
    private RotateLoading loadingView;
    /**
     * Working picture. Frames are composited from it, its aspect ratio decides which frame
     * direction is offered, and it is replaced by the masked result when the mask panel is closed
     * with its cancel button.
     */
    private Bitmap maskSourceBitmap;
    /**
     * Mutable copy of the working picture without a frame. It is reloaded when a frame broadcast
     * carries a zero id, and it is re-copied when a mask is baked in, so dropping a frame
     * afterwards keeps the mask.
     */
    private Bitmap originalBitmap;
    private LinearLayout opacityLayout;
    private SeekBar opacitySeekBar;
    private ImageView opacityCancelButton;
    private LinearLayout frameLayout;
    private RecyclerView frameList;
    private VideoStickerRvAdapter stickerAdapter;
    private ImageView frameCancelButton;
    private LinearLayout maskLayout;
    private FrameLayout noneButton;
    private FrameLayout horizontalButton;
    private FrameLayout verticalButton;
    private FrameLayout circleButton;
    private FrameLayout dripButton;
    private FrameLayout triangleButton;
    private FrameLayout loveButton;
    private FrameLayout starButton;
    private View noneSelectView;
    private View horizontalSelectView;
    private View verticalSelectView;
    private View circleSelectView;
    private View dripSelectView;
    private View triangleSelectView;
    private View loveSelectView;
    private View starSelectView;
    private ImageView maskCancelButton;
    private TextView invertButton;
    /**
     * Size of the bitmap currently loaded in the mask view. Every mask and outline bitmap is
     * created at this size, so it is updated after each load, for example to the composite size
     * after a frame is picked.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * 贴纸选择监听
     */
    private BroadcastReceiver selectReceiver = new BroadcastReceiver() {
        // Handles a frame pick. The intent carries two drawable resource ids: a frame overlay and
        // the background it sits on. When both are non-zero, the working picture is fitted into
        // the background with its aspect ratio kept, the overlay is painted on top, and the
        // composite replaces the picture in the mask view. A zero in either id restores the
        // unframed copy instead. Any exception during decoding or drawing is swallowed.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("select_video_sticker_item")) {
                // Both extras default to 0 when they are absent, which sends the intent to the
                // restore branch below.
                int index = intent.getIntExtra("select_video_sticker_path", 0);
                int bgPath = intent.getIntExtra("select_video_sticker_bg_path", 0);
                try {
                    if (index != 0 && bgPath != 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), index);
                        Bitmap bg = BitmapFactory.decodeResource(getResources(), bgPath);
                        RectF rectF = new RectF();
                        // Landscape picture: scale is width over height, so it is above 1. The
                        // target rect keeps the picture's ratio and is fitted to the background
                        // either by full width, or by the background height less a 3 dp margin at
                        // top and bottom.
                        if (maskSourceBitmap.getWidth() > maskSourceBitmap.getHeight()) {//以maskSourceBitmap为准
                            float scale = maskSourceBitmap.getWidth() * 1.0F / maskSourceBitmap.getHeight() * 1.0F;
                            if (bg.getHeight() * scale > bg.getWidth()) {
                                // For example, with bg 800x600 and scale 1.78: inset = (600 - 800 /
                                // 1.78) / 2 = 75, so the rect is (0, 75, 800, 525), which is
                                // 800x450.
                                float inset = (bg.getHeight() - bg.getWidth() / scale) / 2;
                                rectF.set(0, inset, bg.getWidth(), bg.getHeight() - inset);
                            } else {
                                // Here the background is relatively wider than the picture. The
                                // rect height is the background height less 6 dp, its width
                                // follows from the ratio, and it is centred horizontally. Taking 1
                                // px per dp, a 1000x400 background with scale 2 gives width (400 -
                                // 6) * 2 = 788, left (1000 - 788) / 2 = 106, and the rect (106, 3,
                                // 894, 397).
                                float left = (bg.getWidth() - (bg.getHeight() - ConvertUtils.dp2px(6.0F)) * scale) / 2;
                                rectF.set(left, ConvertUtils.dp2px(3.0F), (bg.getHeight() - ConvertUtils.dp2px(6.0F)) * scale + left,
                                        bg.getHeight() - ConvertUtils.dp2px(3.0F));
                            }
                        } else {
                            // Portrait or square picture: scale is height over width, so it is at
                            // least 1. A square picture lands here with scale 1.
                            float scale = maskSourceBitmap.getHeight() * 1.0F / maskSourceBitmap.getWidth() * 1.0F;
                            if (bg.getWidth() * scale > bg.getHeight()) {
                                // Here the background is relatively taller than the picture, so
                                // the rect takes the full height and its width is height / scale,
                                // centred horizontally. A 600x800 background with scale 1.78 gives
                                // inset (600 - 450) / 2 = 75 and the rect (75, 0, 525, 800).
                                float inset = (bg.getWidth() - bg.getHeight() / scale) / 2;
                                rectF.set(inset, 0, bg.getWidth() - inset, bg.getHeight());
                            } else {
                                // Here the background is relatively narrower than the picture. The
                                // rect spans the background width less 3 dp on each side, its
                                // height follows from the ratio, and it is centred vertically. At
                                // 1 px per dp, a 600x2000 background with scale 1.5 gives height
                                // 594 * 1.5 = 891 and top 554.5.
                                float left = ConvertUtils.dp2px(3.0F);
                                float top = (bg.getHeight() - (bg.getWidth() - ConvertUtils.dp2px(6.0F)) * scale) / 2;
                                rectF.set(left, top, bg.getWidth() - ConvertUtils.dp2px(3.0F),
                                        (bg.getWidth() - ConvertUtils.dp2px(6.0F)) * scale + top);
                            }
                        }
                        // When the background is narrower than the picture, the finished composite
                        // is enlarged so that its width matches the picture. For example, a 500 px
                        // wide background and a 1000 px wide picture give scaleVal 2. A background
                        // at least as wide as the picture leaves the value at 1, and the composite
                        // keeps the background size.
                        float scaleVal = 1.0F;
                        if (bg.getWidth() < maskSourceBitmap.getWidth()) {
                            scaleVal = maskSourceBitmap.getWidth() * 1.0F / bg.getWidth() * 1.0F;
                        }
                        // Layer order matters. The background goes first, then the picture
                        // stretched into rectF, then the overlay unscaled at the origin, so that
                        // it covers the picture edges. The picture is always taken from
                        // maskSourceBitmap and not from the view, so consecutive frame picks each
                        // start from the same picture instead of the previous composite.
                        Bitmap resultBitmap = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(resultBitmap);
                        canvas.drawBitmap(bg, 0, 0, null);
                        canvas.drawBitmap(maskSourceBitmap, null, rectF, null);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        if (scaleVal != 1.0F) {
                            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) (resultBitmap.getWidth()
                                            * scaleVal),
                                    (int) (resultBitmap.getHeight() * scaleVal), true);
                        }
                        // Finger touch is switched off before loading. The stored size then takes
                        // the composite's dimensions, so the next mask shape is drawn to match the
                        // framed picture.
                        maskView.setIsFingerTouch(false);
                        maskView.loadBitmap(resultBitmap);
                        maskView.resetMatrices();
                        bitmapWidth = resultBitmap.getWidth();
                        bitmapHeight = resultBitmap.getHeight();
                    } else {
                        // Zero id: return to the unframed copy. After a mask has been baked in,
                        // that copy already contains the mask.
                        maskView.setIsFingerTouch(false);
                        maskView.loadBitmap(originalBitmap);
                        maskView.resetMatrices();
                        bitmapWidth = originalBitmap.getWidth();
                        bitmapHeight = originalBitmap.getHeight();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * 设置监听
     */
    private void setupListeners() {
        // The back arrow leaves without saving. Unlike the exit area, it never runs the confirm
        // handler.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.doodle_out);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit area saves exactly like confirm by triggering its click handler, so
                // both share one save path.
                confirmButton.performClick();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The spinner stays visible until the worker thread posts back to the UI
                    // thread below.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.start();
                    // Rendering and PNG compression run off the UI thread. The file is always
                    // doodle.png in internal files storage, so each save overwrites the previous
                    // one. Its absolute path is stored in default shared preferences under
                    // mask_result_file_path. A null bitmap or any exception skips the write, but
                    // the screen still closes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap resultBitmap = maskView.getMaskedBitmap();
                                if (resultBitmap != null) {
                                    File resultFile = new File(getFilesDir(), "doodle.png");
                                    FileOutputStream out = new FileOutputStream(resultFile);
                                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    PreferenceManager.getDefaultSharedPreferences(MaskActivity.this)
                                            .edit()
                                            .putString("mask_result_file_path", resultFile.
                                                    getAbsolutePath()).apply();
                                    out.flush();
                                    out.close();
                                }
                            } catch (Exception e) {
                            }
                            // Stopping the spinner and finishing must happen on the UI thread.
                            // This runs whether or not the save succeeded.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    loadingView.stop();
                                    finish();
                                    overridePendingTransition(0, R.anim.doodle_out);
                                }
                            });
                        }
                    }).start();
                } catch (Exception e) {
                }
            }
        });
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the opacity panel first loads the view's current alpha into the seek
                // bar, so the slider starts where the last change left it.
                opacityLayout.setVisibility(View.VISIBLE);
                opacitySeekBar.setProgress(maskView.getPaintAlpha());
                confirmButton.setVisibility(View.GONE);
            }
        });
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    frameLayout.setVisibility(View.VISIBLE);
                    // The frame list offers a direction that matches the working picture:
                    // landscape gets horizontal frames, and portrait or square get vertical ones.
                    // This is the same split the frame receiver uses when fitting the picture.
                    if (maskSourceBitmap.getWidth() > maskSourceBitmap.getHeight()) {
                        stickerAdapter.setVertical(false);
                    } else {
                        stickerAdapter.setVertical(true);
                    }
                    confirmButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        maskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the mask panel turns finger touch off. The 50 ms post then clears the
                // shape flag and resets the view's matrices on the UI thread.
                maskLayout.setVisibility(View.VISIBLE);
                if (maskView.getIsFingerTouch()) {
                    maskView.setIsFingerTouch(false);
                }
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setIsAddMask(false);
                        maskView.resetMatrices();
                    }
                }, 50);

                confirmButton.setVisibility(View.GONE);
            }
        });
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider step goes straight to the mask view as its paint alpha, so the
                // change shows while dragging. Cancelling the panel keeps the last value.
                maskView.setPaintAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        noneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // None highlights only its own indicator and clears the others, since background
                // resource 0 removes a background. It then drops the shape bitmap and turns both
                // the touch and shape flags off; the matrix reset waits 50 ms.
                noneSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                horizontalSelectView.setBackgroundResource(0);
                verticalSelectView.setBackgroundResource(0);
                circleSelectView.setBackgroundResource(0);
                dripSelectView.setBackgroundResource(0);
                triangleSelectView.setBackgroundResource(0);
                loveSelectView.setBackgroundResource(0);
                starSelectView.setBackgroundResource(0);
                maskView.setIsFingerTouch(false);
                maskView.setIsAddMask(false);
                maskView.setMaskBitmap(null);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maskView.resetMatrices();
                    }
                }, 50);
            }
        });
        horizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every shape button follows one pattern. It marks its own indicator, builds a
                // mask bitmap and an outline bitmap at bitmapWidth by bitmapHeight, hands both to
                // the mask view, sets the shape and invert flags, and redraws. A fresh pair of
                // bitmaps is built on each click.
                noneSelectView.setBackgroundResource(0);
                horizontalSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                verticalSelectView.setBackgroundResource(0);
                circleSelectView.setBackgroundResource(0);
                dripSelectView.setBackgroundResource(0);
                triangleSelectView.setBackgroundResource(0);
                loveSelectView.setBackgroundResource(0);
                starSelectView.setBackgroundResource(0);
                Paint modePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                modePaint.setColor(Color.BLACK);
                // Horizontal split: the lower half is filled opaque black and the upper half stays
                // transparent. bitmapHeight / 2 is integer division, so a 1081 px height splits at
                // row 540.
                Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                maskCanvas.drawRect(0, bitmapHeight / 2, bitmapWidth, bitmapHeight, modePaint);
                Bitmap lineBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                Canvas lineCanvas = new Canvas(lineBitmap);
                modePaint.setStyle(Paint.Style.STROKE);
                modePaint.setColor(getResources().getColor(R.color.nice_accent_color));
                // The outline traces the transparent upper half in the accent colour. It is inset
                // 2 dp so that the 3 dp stroke, which is centred on the path, is not clipped at
                // the bitmap edge. A 1080x1920 bitmap at 1 px per dp gives the rect (2, 2, 1078,
                // 958).
                modePaint.setStrokeWidth(ConvertUtils.dp2px(3.0F));
                lineCanvas.drawRect(ConvertUtils.dp2px(2.0F), ConvertUtils.dp2px(2.0F), bitmapWidth - ConvertUtils.dp2px(2.0F), bitmapHeight
                        / 2 - ConvertUtils.dp2px(2.0F), modePaint);
                maskView.setMaskBitmap(maskBitmap);
                maskView.setLineBitmap(lineBitmap);
                maskView.setIsAddMask(true);
                // Invert is set to true on every shape pick, so the invert toggle always starts
                // from the same state for a new shape.
                maskView.setIsInvert(true);
                maskView.invalidate();
            }
        });
        verticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneSelectView.setBackgroundResource(0);
                horizontalSelectView.setBackgroundResource(0);
                verticalSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                circleSelectView.setBackgroundResource(0);
                dripSelectView.setBackgroundResource(0);
                triangleSelectView.setBackgroundResource(0);
                loveSelectView.setBackgroundResource(0);
                starSelectView.setBackgroundResource(0);
                Paint modePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                modePaint.setColor(Color.BLACK);
                Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                // Vertical split: the right half is filled black, and the outline below traces the
                // transparent left half.
                maskCanvas.drawRect(bitmapWidth / 2, 0, bitmapWidth, bitmapHeight, modePaint);
                Bitmap lineBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                Canvas lineCanvas = new Canvas(lineBitmap);
                modePaint.setStyle(Paint.Style.STROKE);
                modePaint.setColor(getResources().getColor(R.color.nice_accent_color));
                modePaint.setStrokeWidth(ConvertUtils.dp2px(3.0F));
                lineCanvas.drawRect(ConvertUtils.dp2px(2.0F), ConvertUtils.dp2px(2.0F), bitmapWidth / 2 - ConvertUtils.dp2px(2.0F), bitmapHeight - ConvertUtils.dp2px(2.0F), modePaint);
                maskView.setMaskBitmap(maskBitmap);
                maskView.setLineBitmap(lineBitmap);
                maskView.setIsAddMask(true);
                maskView.setIsInvert(true);
                maskView.invalidate();
            }
        });
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneSelectView.setBackgroundResource(0);
                horizontalSelectView.setBackgroundResource(0);
                verticalSelectView.setBackgroundResource(0);
                circleSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                dripSelectView.setBackgroundResource(0);
                triangleSelectView.setBackgroundResource(0);
                loveSelectView.setBackgroundResource(0);
                starSelectView.setBackgroundResource(0);
                Paint modePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                modePaint.setColor(Color.BLACK);
                Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                // Circle: the whole mask is filled black, then a transparent circle is drawn with
                // SRC_IN. Under SRC_IN the result alpha is source alpha times destination alpha,
                // so with a transparent source the black inside the circle becomes fully
                // transparent and a hole is cut. Pixels outside the circle are untouched.
                maskCanvas.drawRect(0, 0, bitmapWidth, bitmapHeight, modePaint);
                modePaint.setColor(Color.TRANSPARENT);
                modePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // The radius is half the shorter side, so the circle touches the two nearer edges.
                // For 1920x1080 it is centred at (960, 540) with radius 540.
                if (bitmapWidth > bitmapHeight) {
                    maskCanvas.drawCircle(bitmapWidth / 2, bitmapHeight / 2, bitmapHeight /
                            2, modePaint);
                } else {
                    maskCanvas.drawCircle(bitmapWidth / 2, bitmapHeight / 2, bitmapWidth /
                            2, modePaint);
                }
                // The transfer mode is cleared before the same paint draws the outline. Under
                // SRC_IN onto an empty bitmap, the stroke alpha would multiply by zero and nothing
                // would show.
                modePaint.setXfermode(null);
                Bitmap lineBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                Canvas lineCanvas = new Canvas(lineBitmap);
                modePaint.setStyle(Paint.Style.STROKE);
                modePaint.setColor(getResources().getColor(R.color.nice_accent_color));
                modePaint.setStrokeWidth(ConvertUtils.dp2px(3.0F));
                if (bitmapWidth > bitmapHeight) {
                    // The outline radius is 2 dp smaller than the hole, so the 3 dp stroke stays
                    // inside the bitmap.
                    lineCanvas.drawCircle(bitmapWidth / 2, bitmapHeight / 2, bitmapHeight /
                            2 - ConvertUtils.dp2px(2.0F), modePaint);
                } else {
                    lineCanvas.drawCircle(bitmapWidth / 2, bitmapHeight / 2, bitmapWidth /
                            2 - ConvertUtils.dp2px(2.0F), modePaint);
                }
                maskView.setMaskBitmap(maskBitmap);
                maskView.setLineBitmap(lineBitmap);
                maskView.setIsAddMask(true);
                maskView.setIsInvert(true);
                maskView.invalidate();
            }
        });
        dripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneSelectView.setBackgroundResource(0);
                horizontalSelectView.setBackgroundResource(0);
                verticalSelectView.setBackgroundResource(0);
                circleSelectView.setBackgroundResource(0);
                dripSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                triangleSelectView.setBackgroundResource(0);
                loveSelectView.setBackgroundResource(0);
                starSelectView.setBackgroundResource(0);
                Paint modePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Drawable-based shapes use white paint where the split and circle masks use
                // black. Two bands are filled outside a centred square, and the shape drawable is
                // stretched into that square with the same paint.
                modePaint.setColor(Color.WHITE);
                Bitmap clickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_drip);
                Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_drip_line);
                Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                // Landscape: the square is bitmapHeight wide and centred, which leaves bands of (w
                // - h) / 2 on the left and right. For 1920x1080 the bands span 0 to 420 and 1500
                // to 1920, and the shape fills (420, 0, 1500, 1080).
                if (bitmapWidth > bitmapHeight) {
                    maskCanvas.drawRect(0, 0, (bitmapWidth - bitmapHeight) / 2, bitmapHeight,
                            modePaint);
                    maskCanvas.drawRect((bitmapWidth - bitmapHeight) / 2 + bitmapHeight, 0,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    // Portrait or square: the bands sit above and below a bitmapWidth square. A
                    // square bitmap gives zero-height bands, so the shape fills the whole mask.
                    maskCanvas.drawRect(0, 0, bitmapWidth, (bitmapHeight - bitmapWidth) / 2,
                            modePaint);
                    maskCanvas.drawRect(0, (bitmapHeight - bitmapWidth) / 2 + bitmapWidth,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                // The outline drawable is stretched into the same centred square on an empty
                // bitmap, so it lines up with the shape in the mask.
                Bitmap lineResult = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas lineCanvas = new Canvas(lineResult);
                if (bitmapWidth > bitmapHeight) {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                maskView.setMaskBitmap(maskBitmap);
                maskView.setLineBitmap(lineResult);
                maskView.setIsAddMask(true);
                maskView.setIsInvert(true);
                maskView.invalidate();
            }
        });
        triangleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneSelectView.setBackgroundResource(0);
                horizontalSelectView.setBackgroundResource(0);
                verticalSelectView.setBackgroundResource(0);
                circleSelectView.setBackgroundResource(0);
                dripSelectView.setBackgroundResource(0);
                triangleSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                loveSelectView.setBackgroundResource(0);
                starSelectView.setBackgroundResource(0);
                Paint modePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                modePaint.setColor(Color.WHITE);
                // Built the same way as the drip mask, with the triangle drawables in place of the
                // drip ones.
                Bitmap clickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_triangle);
                Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_triangle_line);
                Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                if (bitmapWidth > bitmapHeight) {
                    maskCanvas.drawRect(0, 0, (bitmapWidth - bitmapHeight) / 2, bitmapHeight,
                            modePaint);
                    maskCanvas.drawRect((bitmapWidth - bitmapHeight) / 2 + bitmapHeight, 0,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    maskCanvas.drawRect(0, 0, bitmapWidth, (bitmapHeight - bitmapWidth) / 2,
                            modePaint);
                    maskCanvas.drawRect(0, (bitmapHeight - bitmapWidth) / 2 + bitmapWidth,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                Bitmap lineResult = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas lineCanvas = new Canvas(lineResult);
                if (bitmapWidth > bitmapHeight) {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                maskView.setMaskBitmap(maskBitmap);
                maskView.setLineBitmap(lineResult);
                maskView.setIsAddMask(true);
                maskView.setIsInvert(true);
                maskView.invalidate();
            }
        });
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneSelectView.setBackgroundResource(0);
                horizontalSelectView.setBackgroundResource(0);
                verticalSelectView.setBackgroundResource(0);
                circleSelectView.setBackgroundResource(0);
                dripSelectView.setBackgroundResource(0);
                triangleSelectView.setBackgroundResource(0);
                loveSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                starSelectView.setBackgroundResource(0);
                Paint modePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                modePaint.setColor(Color.WHITE);
                // Built the same way as the drip mask, with the heart drawables.
                Bitmap clickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_love);
                Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_love_line);
                Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                if (bitmapWidth > bitmapHeight) {
                    maskCanvas.drawRect(0, 0, (bitmapWidth - bitmapHeight) / 2, bitmapHeight,
                            modePaint);
                    maskCanvas.drawRect((bitmapWidth - bitmapHeight) / 2 + bitmapHeight, 0,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    maskCanvas.drawRect(0, 0, bitmapWidth, (bitmapHeight - bitmapWidth) / 2,
                            modePaint);
                    maskCanvas.drawRect(0, (bitmapHeight - bitmapWidth) / 2 + bitmapWidth,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                Bitmap lineResult = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas lineCanvas = new Canvas(lineResult);
                if (bitmapWidth > bitmapHeight) {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                maskView.setMaskBitmap(maskBitmap);
                maskView.setLineBitmap(lineResult);
                maskView.setIsAddMask(true);
                maskView.setIsInvert(true);
                maskView.invalidate();
            }
        });
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneSelectView.setBackgroundResource(0);
                horizontalSelectView.setBackgroundResource(0);
                verticalSelectView.setBackgroundResource(0);
                circleSelectView.setBackgroundResource(0);
                dripSelectView.setBackgroundResource(0);
                triangleSelectView.setBackgroundResource(0);
                loveSelectView.setBackgroundResource(0);
                starSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                Paint modePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                modePaint.setColor(Color.WHITE);
                // Built the same way as the drip mask, with the star drawables.
                Bitmap clickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_star);
                Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .mask_star_line);
                Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                if (bitmapWidth > bitmapHeight) {
                    maskCanvas.drawRect(0, 0, (bitmapWidth - bitmapHeight) / 2, bitmapHeight,
                            modePaint);
                    maskCanvas.drawRect((bitmapWidth - bitmapHeight) / 2 + bitmapHeight, 0,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    maskCanvas.drawRect(0, 0, bitmapWidth, (bitmapHeight - bitmapWidth) / 2,
                            modePaint);
                    maskCanvas.drawRect(0, (bitmapHeight - bitmapWidth) / 2 + bitmapWidth,
                            bitmapWidth, bitmapHeight, modePaint);
                    maskCanvas.drawBitmap(clickBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                Bitmap lineResult = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_4444);
                Canvas lineCanvas = new Canvas(lineResult);
                if (bitmapWidth > bitmapHeight) {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF((bitmapWidth -
                            bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                            bitmapHeight), modePaint);
                } else {
                    lineCanvas.drawBitmap(lineBitmap, null, new RectF(0, (bitmapHeight -
                            bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2 +
                            bitmapWidth), modePaint);
                }
                maskView.setMaskBitmap(maskBitmap);
                maskView.setLineBitmap(lineResult);
                maskView.setIsAddMask(true);
                maskView.setIsInvert(true);
                maskView.invalidate();
            }
        });
        // Each of the three panels consumes every touch that reaches it. Taps on empty parts of a
        // panel therefore do not pass through to the mask view or the image beneath.
        opacityLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        opacityCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the opacity or frame panel keeps whatever alpha or frame was applied;
                // only the confirm button comes back.
                opacityLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        });
        frameCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        });
        maskCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Closing the mask panel with this button bakes the shape in. The masked
                    // output becomes the new working picture, touch is re-enabled, and the
                    // selector returns to None. The back key closes this panel through the None
                    // handler instead, which drops the shape.
                    maskLayout.setVisibility(View.GONE);
                    noneSelectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
                    horizontalSelectView.setBackgroundResource(0);
                    verticalSelectView.setBackgroundResource(0);
                    circleSelectView.setBackgroundResource(0);
                    dripSelectView.setBackgroundResource(0);
                    triangleSelectView.setBackgroundResource(0);
                    loveSelectView.setBackgroundResource(0);
                    starSelectView.setBackgroundResource(0);
                    maskView.setIsFingerTouch(true);
                    maskView.setIsAddMask(false);
                    // The masked bitmap is read first, then loaded and measured, so that later
                    // shapes and frames use its size. originalBitmap is copied last, so a later
                    // zero-id frame broadcast restores the masked picture instead of the pre-mask
                    // one.
                    maskSourceBitmap = maskView.getMaskedBitmap();
                    maskView.loadBitmap(maskSourceBitmap);
                    maskView.invalidate();
                    bitmapWidth = maskSourceBitmap.getWidth();
                    bitmapHeight = maskSourceBitmap.getHeight();
                    originalBitmap = maskSourceBitmap.copy(maskSourceBitmap.getConfig(), true);
                    confirmButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
        invertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the invert flag on each click; the next shape pick sets it back to true.
                if (maskView.getIsInvert()) {
                    maskView.setIsInvert(false);
                } else {
                    maskView.setIsInvert(true);
                }
            }
        });
    }

    /**
     * 设置显示的底图
     */
    public static void setSourceBitmap(Bitmap bitmap) {
        // Stores the base image statically. It must be set before this screen is created, because
        // initViews hands it to the image view.
        sourceBitmap = bitmap;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The frame receiver is registered at the very start of setup, and onDestroy unregisters
        // it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select_video_sticker_item");
        LocalBroadcastManager.getInstance(this).registerReceiver(selectReceiver, intentFilter);
        // The working picture is loaded from the mask_file_path extra. If it comes back null, the
        // copy below throws, and onCreate closes the screen with an error toast.
        maskSourceBitmap = ConfigUtils.getBitmapByPath(this, getIntent().getStringExtra(
                "mask_file_path"));
        // A mutable copy in the same config is kept as the unframed version used by the frame
        // receiver.
        originalBitmap = maskSourceBitmap.copy(maskSourceBitmap.getConfig(), true);
        bitmapWidth = maskSourceBitmap.getWidth();
        bitmapHeight = maskSourceBitmap.getHeight();
        backButton = (ImageView) findViewById(R.id.back_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        opacityButton = (LinearLayout) findViewById(R.id.opacity_btn);
        frameButton = (LinearLayout) findViewById(R.id.frame_btn);
        maskButton = (LinearLayout) findViewById(R.id.mask_btn);
        exitButton = (FrameLayout) findViewById(R.id.mask_exit);
        imageView = (ImageViewTouch) findViewById(R.id.image_view);
        // The base image is fitted to the screen with scaling disabled, so its drawn rect stays
        // fixed and the mask view can be sized to it once.
        imageView.setImageBitmap(sourceBitmap);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setScaleEnabled(false);
        maskView = (MaskItemView) findViewById(R.id.mask_view);
        loadingView = (RotateLoading) findViewById(R.id.loading_view);
        opacityLayout = (LinearLayout) findViewById(R.id.opacity_layout);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
        opacityCancelButton = (ImageView) findViewById(R.id.opacity_cancel);
        frameLayout = (LinearLayout) findViewById(R.id.frame_layout);
        frameList = (RecyclerView) findViewById(R.id.frame_list);
        frameCancelButton = (ImageView) findViewById(R.id.frame_cancel);
        maskLayout = (LinearLayout) findViewById(R.id.mask_layout);
        noneButton = (FrameLayout) findViewById(R.id.mask_none);
        horizontalButton = (FrameLayout) findViewById(R.id.mask_horizontal);
        verticalButton = (FrameLayout) findViewById(R.id.mask_vertical);
        circleButton = (FrameLayout) findViewById(R.id.mask_circle);
        dripButton = (FrameLayout) findViewById(R.id.mask_drip);
        triangleButton = (FrameLayout) findViewById(R.id.mask_triangle);
        loveButton = (FrameLayout) findViewById(R.id.mask_love);
        starButton = (FrameLayout) findViewById(R.id.mask_star);
        noneSelectView = findViewById(R.id.mask_none_select);
        horizontalSelectView = findViewById(R.id.mask_horizontal_select);
        verticalSelectView = findViewById(R.id.mask_vertical_select);
        circleSelectView = findViewById(R.id.mask_circle_select);
        dripSelectView = findViewById(R.id.mask_drip_select);
        triangleSelectView = findViewById(R.id.mask_triangle_select);
        loveSelectView = findViewById(R.id.mask_love_select);
        starSelectView = findViewById(R.id.mask_star_select);
        maskCancelButton = (ImageView) findViewById(R.id.mask_cancel);
        invertButton = (TextView) findViewById(R.id.mask_invert);
        // After 300 ms, which gives the image view time to lay out, the mask view is resized to
        // the on-screen rect of the base image. It gets a view rect of that size at the origin
        // before the picture is loaded, so the overlay covers the base image. Any failure here
        // closes the screen.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RectF originalRectF = imageView.getBitmapRect();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) maskView
                            .getLayoutParams();
                    params.width = (int) originalRectF.width();
                    params.height = (int) originalRectF.height();
                    maskView.setLayoutParams(params);
                    maskView.setViewRect(new RectF(0, 0, originalRectF.width(), originalRectF
                            .height()));
                    maskView.loadBitmap(maskSourceBitmap);
                    maskView.resetMatrices();
                } catch (Exception e) {
                    finish();
                }
            }
        }, 300);
        // The frame list is a four-column staggered grid with 10 dp spacing. Orientation 1 is
        // StaggeredGridLayoutManager.VERTICAL, so the list scrolls vertically.
        stickerAdapter = new VideoStickerRvAdapter(this);
        frameList.addItemDecoration(new GridSpacingItemDecoration(4, ConvertUtils.dp2px(10.0F), false));
        frameList.setAdapter(stickerAdapter);
        frameList.setLayoutManager(new StaggeredGridLayoutManager(4, 1));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Setup order: the layout first, then view binding and bitmap loading, then the
            // listeners, which need the bound views. Any exception or out-of-memory error finishes
            // the screen and tries to show an error toast on the top activity's window; a failing
            // toast is ignored.
            super.onCreate(savedInstanceState);
            //更改状态栏颜色
            StatusBarUtils.setBarColor(this, getResources().getColor(R.color.top_area));
            setContentView(R.layout.activity_mask);
            initViews();
            setupListeners();
        } catch (Exception | OutOfMemoryError e) {
            finish();
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception e1) {
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the mask view's bitmaps through its own recycle call and removes the frame
        // receiver registered in initViews.
        super.onDestroy();
        if (maskView != null) {
            maskView.recycleBitmap();
        }
        if (selectReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(selectReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first open panel in the order opacity, frame, mask, and leaves the
        // screen only when none is open; leaving this way does not save. Closing the mask panel
        // here clicks None, so the chosen shape is discarded instead of baked in. The key is
        // consumed in every one of these cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (opacityLayout.getVisibility() == View.VISIBLE) {
                opacityLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            } else if (frameLayout.getVisibility() == View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            } else if (maskLayout.getVisibility() == View.VISIBLE) {
                maskLayout.setVisibility(View.GONE);
                noneButton.performClick();
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                finish();
                overridePendingTransition(0, R.anim.doodle_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both lifecycle hooks only defer to the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
