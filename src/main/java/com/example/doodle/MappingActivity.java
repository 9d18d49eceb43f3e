/*
 * Hosts a full-screen doodle editor over a bitmap that other code hands in through the static
 * setPendingBitmap before launch. onCreate picks a layout and theme by package name, binds every
 * control, loads the bitmap into the drawing view, and wires the seek bars and the two horizontal
 * lists (colours and scene thumbnails). Every tool button, list click and seek bar change goes to
 * paintView as a paint mode, colour, alpha, width or sticker style, and circleView mirrors the
 * brush size and alpha as a preview. The confirm button either shows the prime dialog, when a
 * locked brush or scene is selected and no unlock flag is stored, or writes paintView's result
 * bitmap to app storage on a worker thread. Every exit path broadcasts "finish_doodle_view"
 * locally and then finishes with the doodle_out animation.
 */
package com.example.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.base.common.toast.ToastCompat;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.RewardAdUtils;
import com.base.common.utils.StatusBarUtils;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MappingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Brush buttons are numbered 1 and 3 to 14; there is no p2. Each pN button has a matching pNBg
     * view, and onClick routes every one of them back to this activity.
     */
    private ImageView p1Btn;//画笔1
    private ImageView p3Btn;//画笔3
    private ImageView p4Btn;//画笔4
    private ImageView p5Btn;//画笔5
    private ImageView p6Btn;//画笔6
    private ImageView p7Btn;//画笔7
    private ImageView p8Btn;//画笔8
    private ImageView p9Btn;//画笔9
    private ImageView p10Btn;//画笔10
    private ImageView p11Btn;//画笔11
    private ImageView p12Btn;//画笔12
    private ImageView p13Btn;//画笔13
    private ImageView p14Btn;//画笔14
    /**
     * Highlight views for the brush buttons. Callers first call hidePaintBackgrounds and then show
     * exactly one of these, except the eraser, which leaves all of them hidden.
     */
    private ImageView p1Bg;//画笔1背景
    private ImageView p3Bg;//画笔3背景
    private ImageView p4Bg;//画笔4背景
    private ImageView p5Bg;//画笔5背景
    private ImageView p6Bg;//画笔6背景
    private ImageView p7Bg;//画笔7背景
    private ImageView p8Bg;//画笔8背景
    private ImageView p9Bg;//画笔9背景
    private ImageView p10Bg;//画笔10背景
    private ImageView p11Bg;//画笔11背景
    private ImageView p12Bg;//画笔12背景
    private ImageView p13Bg;//画笔13背景
    private ImageView p14Bg;//画笔14背景


    // prime图标
    private ImageView p3PrimeIcon;
    private ImageView p4PrimeIcon;
    private ImageView p5PrimeIcon;
    private ImageView p6PrimeIcon;
    private ImageView p7PrimeIcon;
    private ImageView p8PrimeIcon;
    private ImageView p9PrimeIcon;
    private ImageView p10PrimeIcon;
    private ImageView p11PrimeIcon;
    private ImageView p12PrimeIcon;
    private ImageView p13PrimeIcon;
    private ImageView p14PrimeIcon;
    /**
     * Both icons are re-tinted and given active or inactive images by updateUndoRedoIcons after
     * each undo or redo.
     */
    private ImageView undoIcon;//撤销按钮
    private ImageView redoIcon;//重做按钮
    private ImageView paintIcon;//画笔按钮
    private ImageView eraserIcon;//橡皮擦按钮
    private ImageView openIcon;//控制面板打开收起按钮
    private ImageView closeIcon;//左上角的X，用于退出doodleview
    private ImageView confirmIcon;//确定按钮
    private ImageView backIcon;//返回按钮
    private TextView basePaintText;//基础画笔
    private TextView baseTextView;//基础画笔下面的短线
    private TextView scPaintText;//情景画笔
    private TextView scTextView;//情景画笔下面的短线
    private HorizontalScrollView colorScroll;//画笔颜色控制条
    private SeekBar sizeSeekBar;//画笔大小的进度条，seekbar
    private SeekBar alphaSeekBar;//画笔透明度的进度条，seekbar
    private SeekBar hardSeekBar;//画笔硬度的进度条，seekbar

    private RecyclerView colorRecycler;//color按钮的容器，rv
    private RecyclerView sceneRecycler;//thumbnail按钮的容器，rv
    private RvColorBtnAdapter colorAdapter;//调色板的适配器，用于构建rv
    private RvSCImageAdapter sceneAdapter;//情景图片的适配器，用于构建rv

    private LinearLayout seekbarLayout;//控制面板的容器
    private LinearLayout sideLayout;//侧边栏
    private LinearLayout hardLayout;//硬度栏
    private LinearLayout paintStyleLayout;//画笔样式选择层
    private ImageView paintStyleCurve;//曲线画笔样式
    private ImageView paintStyleLine;//直线画笔样式
    private ImageView paintStyleCircle;//圆形画笔样式
    private ImageView paintStyleRect;//矩形画笔样式
    private TextView sizeText;//长按滑动条显示的当前画笔大小
    private CircleView circleView;//画笔图标
    private GestureFrameLayout gestureLayout; // 手势处理层
    private MyView paintView;//真正绘画的自定义View
    private RotateLoading loadingView;//加载进度条，用于保存图层的时候

    /**
     * Last value from the alpha seek bar, 255 until it is moved. The colour-list click handler
     * re-applies it after every colour change.
     */
    private int paintAlpha=255;//画笔透明度
    /**
     * Colour that is passed to paintView whenever a basic-style brush (1, 3, 4 or 6) is chosen.
     * The colour list overwrites it; 0xffffffff is the same value that "ffffff", the first palette
     * entry, parses to.
     */
    private int paintColor=0xffffffff;//画笔颜色
    /**
     * A 1-based sticker style. Scene list position p is stored as p + 1, so the default 1 matches
     * the first thumbnail. IvPaint and SCPaint reload the sticker from this value.
     */
    private int selectedImageIndex=1;//场景图片的索引
    /**
     * Stays 1 until setBrushScale changes it. It is passed to circleView.setRadiusFactor only
     * during a size change, so a new scale shows on the preview at the next size update.
     */
    private float brushScale=1;//画笔图标，也就是画笔的放大倍数
    /**
     * Static, so it is shared across instances. It must be set before onCreate runs, because
     * initCanvas reads it, and onDestroy clears it, so each launch needs a fresh setPendingBitmap
     * call.
     */
    private static Bitmap pendingBitmap;//用于第一次加载原始图片
    /**
     * Any message, whatever its what value, hides both the floating cursor on paintView and the
     * circle preview. Every sender in this class posts what=1 with a 1000 ms delay, so the preview
     * disappears one second after the last trigger.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            paintView.hideCursor();//隐藏悬浮画笔图标

            circleView.hideCircle();//更新画笔图标
        }
    };

    /*调色板中的颜色*/
    public String[] colorHexes = {
            "ffffff", "000000", "7f7f7f", "cccccc", "a91718",
            "fceff9", "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534",
            "fe653c", "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9",
            "ffff01", "fbffc2", "c2d1b4", "aaff03", "c6c569", "9bab52",
            "24c752", "55cfb6", "689902", "688d6c", "9bc4ca", "b4d1d7",
            "84d6fe", "cde9ff", "e4f0ff", "dcd7eb", "b6bbd8", "adaad9", "85a0cb",
            "7f97d7", "414dce", "8e71ff", "c969f7", "8b2d9d", "3f0068",
            "473f34", "56361f", "69311a", "3b1e32", "461519", "223931", "18231d", "172a30"
    };
    /**
     * Holds the parsed ARGB ints, in the same order as colorHexes, so a colour-list index maps
     * directly to colorHexes at that index. It stays null until initColorValues runs.
     */
    private List<Integer> colorValues;

    /**
     * Set to true by every premium brush button (P3 to P14) and to false by P1. The confirm
     * handler clears it when a stored unlock flag is present, and together with isSceneLocked it
     * decides whether saving is blocked by the prime dialog.
     */
    private boolean needsPrimeUnlock = false; // 记录是否需要解锁

    /**
     * Hides all 13 brush highlights. The caller is responsible for showing the selected one
     * afterwards.
     */
    private void hidePaintBackgrounds() {
        p1Bg.setVisibility(View.GONE);
        p3Bg.setVisibility(View.GONE);
        p4Bg.setVisibility(View.GONE);
        p5Bg.setVisibility(View.GONE);
        p6Bg.setVisibility(View.GONE);
        p7Bg.setVisibility(View.GONE);
        p8Bg.setVisibility(View.GONE);
        p9Bg.setVisibility(View.GONE);
        p10Bg.setVisibility(View.GONE);
        p11Bg.setVisibility(View.GONE);
        p12Bg.setVisibility(View.GONE);
        p13Bg.setVisibility(View.GONE);
        p14Bg.setVisibility(View.GONE);
    }
    /**
     * True after a scene thumbnail at position 2 or higher is clicked, and false for positions 0
     * and 1. Only the confirm handler reads it or resets it.
     */
    private boolean isSceneLocked = false;

    /**
     * Prefixes each six-digit hex string with "#" and parses it with Color.parseColor, which
     * treats six digits as opaque RRGGBB. For example, "ffffff" becomes "#ffffff" and then
     * 0xFFFFFFFF. A malformed entry would throw, and onCreate's catch would then finish the
     * activity.
     */
    private void initColorValues() {
        colorValues = new ArrayList<>();
        // 根据 colorHexes 动态生成颜色值
        for (int i = 0; i < colorHexes.length; i++) {
            // 将十六进制字符串添加 "#" 前缀再转换为int颜色值
            int color = Color.parseColor("#" + colorHexes[i]);
            colorValues.add(color);
        }
    }

    /**
     * Builds both horizontal lists. colorValues and thumbnailIds must already be filled, because
     * they are handed to the adapters here; onCreate calls initColorValues and initThumbnailIds
     * first for that reason.
     */
    private void initRecyclerViews() {
        // 设置调色板RecyclerView
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(linearLayoutManager);
        colorAdapter = new RvColorBtnAdapter(this, colorValues);
        // 500 is well above the 50 palette entries, so RecyclerView can keep every off-screen
        // colour item view cached instead of rebinding it while scrolling.
        colorRecycler.setItemViewCacheSize(500);
        colorRecycler.setAdapter(colorAdapter);
        // The click listener is attached in a posted runnable, so it only exists after the view's
        // message queue runs this task. A tap handled before that has no listener from this class.
        colorRecycler.post(new Runnable() {
            @Override
            public void run() {
                // 设置颜色选择监听器
                colorAdapter.setOnItemClickListener(new RvColorBtnAdapter.OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        // 恢复ImageView状态
                        selectPaintTool();
                        // Mode 2 is the eraser, as set by the IvEraser branch. Picking a colour
                        // while erasing switches back to mode 1 and highlights P1, so the new
                        // colour is painted rather than ignored by the eraser.
                        if(paintView.PaintMode == 2) {
                            paintView.setPaintMode(1);
                            hardLayout.setVisibility(View.GONE);
                            hidePaintBackgrounds(); // 隐藏所有背景
                            p1Bg.setVisibility(View.VISIBLE); // 显示选中的背景
                        }
                        // index is the adapter position and indexes colorValues directly. The
                        // stored alpha is re-sent after the colour, so a colour pick keeps the
                        // current transparency.
                        paintColor = colorValues.get(index);
                        paintView.setPaintColor(paintColor);
                        paintView.setPaintAlpha(paintAlpha);
                        showSeekbarPanel();
                    }
                });
            }
        });
        // 设置场景img RecyclerView
        LinearLayoutManager LLManager = new LinearLayoutManager(this);
        LLManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sceneRecycler.setLayoutManager(LLManager);
        // Receives the 24-entry thumbnailIds list built by initThumbnailIds.
        sceneAdapter = new RvSCImageAdapter(this, thumbnailIds);
        sceneRecycler.setAdapter(sceneAdapter);
        sceneRecycler.post(new Runnable() {
            @Override
            public void run() {
                sceneAdapter.setOnItemClickListener(new RvSCImageAdapter.OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Positions 0 and 1 are free and 2 and up are locked. For example, pos 2
                        // sets isSceneLocked to true and loads sticker style 3.
                        if(pos>1) {
                            isSceneLocked=true;
                        }else{
                            isSceneLocked=false;
                        }
                        paintStyleLayout.setVisibility(View.GONE);
                        // Clicking the curve button programmatically runs its listener, which
                        // resets the style to mode 0 and re-tints the four style icons. This
                        // clears any line, circle or rectangle style that was chosen before, since
                        // the style row is hidden in sticker mode.
                        paintStyleCurve.performClick();
                        paintView.setPaintMode(7);
                        //立即加载贴纸画笔，而不是点击确定再加载
                        paintView.setStickerStyle(pos + 1);
                        paintView.loadStickerBitmaps();
                        selectPaintTool();
                        showSeekbarPanel();
                        // Stored as pos + 1 so that IvPaint and SCPaint can restore the same
                        // sticker style later without the position.
                        selectedImageIndex = pos + 1;
                    }
                });
            }
        });
    }


    /*这是场景模式下加载的场景图片*/
    private List<Integer> thumbnailIds;
    /**
     * Order matters: list position p shows thumbnail p + 1 and maps to sticker style p + 1, and
     * the lock rule in the click handler uses these positions.
     */
    private void initThumbnailIds() {
        thumbnailIds = new ArrayList<>();
        thumbnailIds.add(R.drawable.thumbnail_1);
        thumbnailIds.add(R.drawable.thumbnail_2);
        thumbnailIds.add(R.drawable.thumbnail_3);
        thumbnailIds.add(R.drawable.thumbnail_4);
        thumbnailIds.add(R.drawable.thumbnail_5);
        thumbnailIds.add(R.drawable.thumbnail_6);
        thumbnailIds.add(R.drawable.thumbnail_7);
        thumbnailIds.add(R.drawable.thumbnail_8);
        thumbnailIds.add(R.drawable.thumbnail_9);
        thumbnailIds.add(R.drawable.thumbnail_10);
        thumbnailIds.add(R.drawable.thumbnail_11);
        thumbnailIds.add(R.drawable.thumbnail_12);
        thumbnailIds.add(R.drawable.thumbnail_13);
        thumbnailIds.add(R.drawable.thumbnail_14);
        thumbnailIds.add(R.drawable.thumbnail_15);
        thumbnailIds.add(R.drawable.thumbnail_16);
        thumbnailIds.add(R.drawable.thumbnail_17);
        thumbnailIds.add(R.drawable.thumbnail_18);
        thumbnailIds.add(R.drawable.thumbnail_19);
        thumbnailIds.add(R.drawable.thumbnail_20);
        thumbnailIds.add(R.drawable.thumbnail_21);
        thumbnailIds.add(R.drawable.thumbnail_22);
        thumbnailIds.add(R.drawable.thumbnail_23);
        thumbnailIds.add(R.drawable.thumbnail_24);
    }

    /*绑定xml的值：*/
    private void bindViews() {
        // Every findViewById here needs setContentView to have run already. onCreate calls this
        // right after choosing a layout, and the IDs must exist in each of the five possible
        // layouts, or the later calls on the null fields will throw.
        paintView = findViewById(R.id.MyView);
        circleView= findViewById(R.id.circleView);
        p1Btn = findViewById(R.id.P1Btn);
        p3Btn = findViewById(R.id.P3Btn);
        p4Btn = findViewById(R.id.P4Btn);
        p5Btn = findViewById(R.id.P5Btn);
        p6Btn = findViewById(R.id.P6Btn);
        p7Btn = findViewById(R.id.P7Btn);
        p8Btn = findViewById(R.id.P8Btn);
        p9Btn = findViewById(R.id.P9Btn);
        p10Btn = findViewById(R.id.P10Btn);
        p11Btn = findViewById(R.id.P11Btn);
        p12Btn = findViewById(R.id.P12Btn);
        p13Btn = findViewById(R.id.P13Btn);
        p14Btn = findViewById(R.id.P14Btn);
        p1Bg = findViewById(R.id.P1BtnBG);
        p3Bg = findViewById(R.id.P3BtnBG);
        p4Bg = findViewById(R.id.P4BtnBG);
        p5Bg = findViewById(R.id.P5BtnBG);
        p6Bg = findViewById(R.id.P6BtnBG);
        p7Bg = findViewById(R.id.P7BtnBG);
        p8Bg = findViewById(R.id.P8BtnBG);
        p9Bg = findViewById(R.id.P9BtnBG);
        p10Bg = findViewById(R.id.P10BtnBG);
        p11Bg = findViewById(R.id.P11BtnBG);
        p12Bg = findViewById(R.id.P12BtnBG);
        p13Bg = findViewById(R.id.P13BtnBG);
        p14Bg = findViewById(R.id.P14BtnBG);
        p3PrimeIcon= findViewById(R.id.P3Btn_prime_icon);
        p4PrimeIcon=findViewById(R.id.P4Btn_prime_icon);
        p5PrimeIcon=findViewById(R.id.P5Btn_prime_icon);
        p6PrimeIcon=findViewById(R.id.P6Btn_prime_icon);
        p7PrimeIcon=findViewById(R.id.P7Btn_prime_icon);
        p8PrimeIcon=findViewById(R.id.P8Btn_prime_icon);
        p9PrimeIcon=findViewById(R.id.P9Btn_prime_icon);
        p10PrimeIcon=findViewById(R.id.P10Btn_prime_icon);
        p11PrimeIcon=findViewById(R.id.P11Btn_prime_icon);
        p12PrimeIcon=findViewById(R.id.P12Btn_prime_icon);
        p13PrimeIcon=findViewById(R.id.P13Btn_prime_icon);
        p14PrimeIcon=findViewById(R.id.P14Btn_prime_icon);
        colorRecycler = findViewById(R.id.RvColorBtn);
        closeIcon = findViewById(R.id.ic_close);
        confirmIcon = findViewById(R.id.ic_confirm);
        backIcon = findViewById(R.id.back_btn);
        sizeSeekBar = findViewById(R.id.SeekbarPaintSize);
        alphaSeekBar = findViewById(R.id.SeekbarPaintAlpha);
        hardSeekBar = findViewById(R.id.SeekbarPaintHard);
        seekbarLayout = findViewById(R.id.SeekbarL);
        hardLayout = findViewById(R.id.PaintHardLL);
        sideLayout = findViewById(R.id.sideLL);
        gestureLayout = findViewById(R.id.myViewL);
        undoIcon = findViewById(R.id.IvUndo);
        redoIcon = findViewById(R.id.IvRedo);
        paintIcon = findViewById(R.id.IvPaint);
        eraserIcon = findViewById(R.id.IvEraser);
        openIcon = findViewById(R.id.IvOpen);
        basePaintText = findViewById(R.id.BasePaint);
        baseTextView = findViewById(R.id.BaseText);
        scPaintText = findViewById(R.id.SCPaint);
        scTextView = findViewById(R.id.SCText);
        colorScroll = findViewById(R.id.HSL1);
        sceneRecycler = findViewById(R.id.RvSC);
        loadingView = findViewById(R.id.loading_view);
        // All these controls share the single onClick dispatcher below, which compares view IDs. A
        // control added here without a matching branch does nothing when clicked.
        p1Btn.setOnClickListener(this);
        p3Btn.setOnClickListener(this);
        p4Btn.setOnClickListener(this);
        p5Btn.setOnClickListener(this);
        p6Btn.setOnClickListener(this);
        p7Btn.setOnClickListener(this);
        p8Btn.setOnClickListener(this);
        p9Btn.setOnClickListener(this);
        p10Btn.setOnClickListener(this);
        p11Btn.setOnClickListener(this);
        p12Btn.setOnClickListener(this);
        p13Btn.setOnClickListener(this);
        p14Btn.setOnClickListener(this);
        undoIcon.setOnClickListener(this);
        redoIcon.setOnClickListener(this);
        paintIcon.setOnClickListener(this);
        eraserIcon.setOnClickListener(this);
        openIcon.setOnClickListener(this);
        basePaintText.setOnClickListener(this);
        scPaintText.setOnClickListener(this);
        confirmIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // There is no branch for the side layout in onClick, so clicks on it are consumed with no
        // action. Registering a listener also makes the view clickable, so touches on it do not
        // reach views underneath.
        sideLayout.setOnClickListener(this);//Do nothing on this view
        //根据不同的包名定制颜色UI方案：
        if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
            paintIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.text_color_white));
            basePaintText.setTextColor(Color.parseColor("#3d89fb"));
        } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
            paintIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.text_color_white));
            basePaintText.setTextColor(Color.parseColor("#55BEB0"));
        }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
            paintIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.text_color_white));
            basePaintText.setTextColor(Color.parseColor("#1359F1"));
        }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
            paintIcon.setColorFilter(getResources().getColor(R.color.accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.text_color_white));
            basePaintText.setTextColor(Color.parseColor("#67efff"));
        } else {
            paintIcon.setColorFilter(getResources().getColor(R.color.accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.text_color_white));
            basePaintText.setTextColor(Color.parseColor("#f7b935"));
        }
        // 根据isRemoveAd及isPrimeMonth状态控制prime_icon的可见性
            // 检查包名并处理付费状态
            if (JudgePackNameUtils.isPhotoEditorPackName(getPackageName())) {
                // 仅当包名为PhotoEditor的时候才检查付费状态
                boolean isPaid = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
                // isPaid is true if either stored preference is true. Only the photo-editor
                // package can show the 12 badges for P3 to P14, and only while neither flag is
                // set; every other package hides them all.
                if (isPaid) {
                    // 用户已付费，隐藏prime_icon
                    p3PrimeIcon.setVisibility(View.GONE);
                    p4PrimeIcon.setVisibility(View.GONE);
                    p5PrimeIcon.setVisibility(View.GONE);
                    p6PrimeIcon.setVisibility(View.GONE);
                    p7PrimeIcon.setVisibility(View.GONE);
                    p8PrimeIcon.setVisibility(View.GONE);
                    p9PrimeIcon.setVisibility(View.GONE);
                    p10PrimeIcon.setVisibility(View.GONE);
                    p11PrimeIcon.setVisibility(View.GONE);
                    p12PrimeIcon.setVisibility(View.GONE);
                    p13PrimeIcon.setVisibility(View.GONE);
                    p14PrimeIcon.setVisibility(View.GONE);
                } else {
                    // 用户未付费，显示prime_icon
                    p3PrimeIcon.setVisibility(View.VISIBLE);
                    p4PrimeIcon.setVisibility(View.VISIBLE);
                    p5PrimeIcon.setVisibility(View.VISIBLE);
                    p6PrimeIcon.setVisibility(View.VISIBLE);
                    p7PrimeIcon.setVisibility(View.VISIBLE);
                    p8PrimeIcon.setVisibility(View.VISIBLE);
                    p9PrimeIcon.setVisibility(View.VISIBLE);
                    p10PrimeIcon.setVisibility(View.VISIBLE);
                    p11PrimeIcon.setVisibility(View.VISIBLE);
                    p12PrimeIcon.setVisibility(View.VISIBLE);
                    p13PrimeIcon.setVisibility(View.VISIBLE);
                    p14PrimeIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // 如果不是PhotoEditor，直接隐藏所有prime_icon
                p3PrimeIcon.setVisibility(View.GONE);
                p4PrimeIcon.setVisibility(View.GONE);
                p5PrimeIcon.setVisibility(View.GONE);
                p6PrimeIcon.setVisibility(View.GONE);
                p7PrimeIcon.setVisibility(View.GONE);
                p8PrimeIcon.setVisibility(View.GONE);
                p9PrimeIcon.setVisibility(View.GONE);
                p10PrimeIcon.setVisibility(View.GONE);
                p11PrimeIcon.setVisibility(View.GONE);
                p12PrimeIcon.setVisibility(View.GONE);
                p13PrimeIcon.setVisibility(View.GONE);
                p14PrimeIcon.setVisibility(View.GONE);
            }
        // These four views are bound after the badge logic but before their listeners. The curve
        // style is tinted as the initial selection, which matches paint style mode 0.
        paintStyleLayout=findViewById(R.id.paint_style_layout);
        paintStyleCurve=findViewById(R.id.paint_style_curve);
        paintStyleLine=findViewById(R.id.paint_style_line);
        paintStyleCircle=findViewById(R.id.paint_style_circle);
        paintStyleRect=findViewById(R.id.paint_style_rect);
        if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
            paintStyleCurve.setColorFilter(getResources().getColor(R.color.video_accent_color));
        } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
            paintStyleCurve.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
        }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
            paintStyleCurve.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
        }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
            paintStyleCurve.setColorFilter(getResources().getColor(R.color.accent_color));
        } else {
            paintStyleCurve.setColorFilter(getResources().getColor(R.color.accent_color));
        }
        paintStyleCurve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.setPaintStyleMode(0);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                    paintStyleCurve.setColorFilter(getResources().getColor(R.color.video_accent_color));
                } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                    paintStyleCurve.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                    paintStyleCurve.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
                    paintStyleCurve.setColorFilter(getResources().getColor(R.color.accent_color));
                } else {
                    paintStyleCurve.setColorFilter(getResources().getColor(R.color.accent_color));
                }
            }
        });
        // Style mode 1; same reset-then-highlight pattern as the curve button.
        paintStyleLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.setPaintStyleMode(1);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                    paintStyleLine.setColorFilter(getResources().getColor(R.color.video_accent_color));
                } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                    paintStyleLine.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                    paintStyleLine.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
                    paintStyleLine.setColorFilter(getResources().getColor(R.color.accent_color));
                }else {
                    paintStyleLine.setColorFilter(getResources().getColor(R.color.accent_color));
                }
            }
        });
        // Style mode 2; same reset-then-highlight pattern.
        paintStyleCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.setPaintStyleMode(2);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                    paintStyleCircle.setColorFilter(getResources().getColor(R.color.video_accent_color));
                } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                    paintStyleCircle.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                    paintStyleCircle.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
                    paintStyleCircle.setColorFilter(getResources().getColor(R.color.accent_color));
                } else {
                    paintStyleCircle.setColorFilter(getResources().getColor(R.color.accent_color));
                }
            }
        });
        // Style mode 3; same reset-then-highlight pattern.
        paintStyleRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.setPaintStyleMode(3);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                    paintStyleRect.setColorFilter(getResources().getColor(R.color.video_accent_color));
                } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                    paintStyleRect.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                    paintStyleRect.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
                    paintStyleRect.setColorFilter(getResources().getColor(R.color.accent_color));
                }else{
                    paintStyleRect.setColorFilter(getResources().getColor(R.color.accent_color));
                }
            }
        });

        // 准备显示size的文本
        sizeText = findViewById(R.id.size_text);
    }

    /*初始化画布，画布需要Bitmap*/
    private void initCanvas() {
        // pendingBitmap is given both to paintView, as the source image, and to circleView, for
        // the preview. If setPendingBitmap was not called, both receive whatever the static field
        // holds at this point.
        paintView.setBackgroundColor(Color.parseColor("#000000"));
        paintView.setSourceBitmap(pendingBitmap);//设置原始画的载入
        circleView.setCircleBitmap(pendingBitmap);//设置画笔画片的载入
    }

    /**
     * Must be called before the activity is started, because onCreate reads the field and
     * onDestroy clears it.
     */
    public static void setPendingBitmap(Bitmap myBitmap){
        pendingBitmap=myBitmap;//令外部的Bitmap覆盖当前doodle页面的Bitmap
    }


    /**
     * A GONE openIcon marks a panel that the eraser branch collapsed. In that case the panel and
     * the toggle icon are both shown again; if only the panel was folded by IvOpen, openIcon stays
     * visible and nothing changes.
     */
    private void showSeekbarPanel() {
        if(openIcon.getVisibility()==View.GONE){//当控制面板隐藏的时候，展示控制面板：
            seekbarLayout.setVisibility(View.VISIBLE);
            openIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the paint tool as active: the paint icon gets the package accent and the selected
     * image, and the eraser gets white and its normal image. Packages without their own branch
     * here get accent_color.
     */
    private void selectPaintTool() {
        if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
            paintIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
        } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
            paintIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
        }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
            paintIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
        } else {
            paintIcon.setColorFilter(getResources().getColor(R.color.accent_color));
            eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
        }
        paintIcon.setImageResource(R.drawable.ic_doodle_paint_selected);
        eraserIcon.setImageResource(R.drawable.ic_doodle_eraser_normal);
    }

    /*设置SeekBar的监听，把参数值提供给paintView*/
    private void setupSeekBarListeners() {
        // Drives paintView and circleView together from one progress value: brush width, dash
        // effect, base radius, gesture zoom, then the preview radius and scale. The readout is
        // shown only while the thumb is held. Any exception during an update is swallowed, so a
        // failed step leaves the earlier calls applied.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Width is clamped to at least 6. For progress 3, the width is 6, the radius
                    // 3, and the readout shows "6". For progress 13, the width is 13 and the
                    // radius 13 / 2 = 6 by integer division.
                    if(progress<6){
                        paintView.setBrushWidth(6);
                        paintView.updateDashEffect();
                        paintView.setBaseRadius(3);
                        paintView.initGestureZoom();
                        circleView.setRadiusFactor(brushScale);
                        circleView.setDefaultRadius(3);
                        circleView.restartDrawing();
                        // This local String shadows the sizeText field, which is why the TextView
                        // is reached through MappingActivity.this.
                        String sizeText = 6 + "";
                        MappingActivity.this.sizeText.setText(sizeText);
                    }else {
                        paintView.setBrushWidth(progress);//先要设置好了画笔的大小
                        paintView.updateDashEffect();//重置DashEffect
                        paintView.setBaseRadius(progress / 2);//在更改MyView画笔的同时，也要更改MyView的baseRadius
                        paintView.initGestureZoom();
                        circleView.setRadiusFactor(brushScale);//同时设置画笔画片的缩放
                        circleView.setDefaultRadius(progress / 2);//画笔画片的baseRadius也要根据画笔来更改
                        circleView.restartDrawing();//设置完之后更新画笔画片
                        // 更新大小显示
                        String sizeText = progress + "";
                        MappingActivity.this.sizeText.setText(sizeText);
                    }

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始触摸时显示大小指示器
                if (sizeText != null) {
                    sizeText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//当停止滑动的时候，隐藏画笔，只保留图标
                // 停止触摸时隐藏大小指示器
                if (sizeText != null) {
                    sizeText.setVisibility(View.GONE);
                }

                // Schedules the handler to hide the cursor and preview one second after release. A
                // new drag does not cancel a message already queued.
                uiHandler.sendEmptyMessageDelayed(1, 1000);//一秒钟之后，隐藏画笔图标
            }
        });
        // Updates the paint alpha, the preview alpha and the stored paintAlpha, so later colour
        // picks keep this value. restoreRadius is called before redrawing, so the preview is
        // redrawn at its stored radius.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                try {
                    paintView.setPaintAlpha(progress);
                    paintView.updatePaintAlpha();
                    paintAlpha= progress;
                    circleView.setCircleAlpha(progress);
                    circleView.restoreRadius();
                    circleView.restartDrawing();
                    paintAlpha= progress;
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
        hardSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                try {
                    // The value is inverted before it is sent. For example, progress 30 passes 70,
                    // and progress 100 passes 0.
                    paintView.setPendingMode(100-progress);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /*关闭和展示侧边栏的函数*/
    public void showSideLayout() {
        sideLayout.setVisibility(View.VISIBLE);
    }
    public void hideSideLayout() {
        sideLayout.setVisibility(View.GONE);
    }
    /*根据PaintLine的状态，使Undo Redo正确显示*/
    public void updateUndoRedoIcons() {
        // Covers all four combinations of canUndo and canRedo. An available action gets the
        // package accent tint and the active image; an unavailable one gets white and the inactive
        // image.
        if(paintView.canUndo()&&paintView.canRedo()) {//既有可撤销路径又有可重做路径
            if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                undoIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
            } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                undoIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
            }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                undoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            }else {
                undoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
            }
            undoIcon.setImageResource(R.drawable.doodle_undo_active);
            redoIcon.setImageResource(R.drawable.doodle_redo_active);
        }else if(paintView.canUndo()&&!paintView.canRedo()){//有可撤销路径，无可重做路径
            if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                undoIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                undoIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                undoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }else {
                undoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
            undoIcon.setImageResource(R.drawable.doodle_undo_active);
            redoIcon.setImageResource(R.drawable.doodle_redo_inactive);
        }else if(paintView.canRedo()&&!paintView.canUndo()){//无可撤销路径，有可重做路径
            undoIcon.setImageResource(R.drawable.doodle_undo_inactive);
            redoIcon.setImageResource(R.drawable.doodle_redo_active);
            if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
            } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
            }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            }else{
                undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        }else if(!paintView.canRedo()&&!paintView.canUndo()){//既无可撤销路径，又无可重做路径
            undoIcon.setImageResource(R.drawable.doodle_undo_inactive);
            redoIcon.setImageResource(R.drawable.doodle_redo_inactive);
            undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
        }
    }
    /*设置画笔画片的缩放因子*/
    public void setBrushScale(float brushScale) {
        // Only stores the factor. It reaches circleView the next time the size seek bar changes.
        this.brushScale=brushScale;
    }
    /*画笔悬浮位置*/
    private float posX;//画笔悬浮位置的X
    private float posY;//画笔悬浮位置的Y
    private float radius;//画笔悬浮位置的半径baseRadius

    /**
     * Records the floating brush position and base radius in fields, then forwards them with the
     * two alpha values to circleView.setTransform, which positions the preview circle.
     */
    public void setBrushParams(float x, float y, float baseRadius, int paintAlpha, int paintHardAlpha) {
        posX=x;
        posY=y;
        radius=baseRadius;
        circleView.setTransform(x, y, baseRadius, paintAlpha, paintHardAlpha);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every control registered in bindViews. Each branch sets the paint
        // mode on paintView, updates the icons and highlights, and decides whether the premium
        // flag is set.
        int id = v.getId();


        // P3, P4 and P6 use their own paint modes, 3, 4 and 6, and re-send the stored colour. Like
        // the other premium buttons, they set needsPrimeUnlock, so confirming leads to the prime
        // dialog unless an unlock flag is stored.
        if (id == R.id.P3Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.setPaintMode(3);
            paintView.setPaintColor(paintColor);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p3Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.IvUndo) {
            paintView.undo();
            updateUndoRedoIcons();
        }
        else if (id == R.id.P4Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.setPaintMode(4);
            paintView.setPaintColor(paintColor);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p4Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.IvRedo) {
            paintView.redo();
            updateUndoRedoIcons();
        }
        else if (id == R.id.P6Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.setPaintMode(6);
            paintView.setPaintColor(paintColor);
            hardLayout.setVisibility(View.GONE);
            // Only P6 calls clearState on paintView before it is used.
            paintView.clearState();
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p6Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P5Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            // P5 and P7 to P14 all use paint mode 5 and differ only in which pattern is loaded
            // first. P5 loads pattern 1, P7 pattern 2, and so on up to P14 with pattern 9. These
            // branches do not re-send paintColor.
            paintView.loadPattern1();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p5Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P7Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern2();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p7Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P8Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern3();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p8Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P9Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern4();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p9Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P10Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern5();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p10Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P11Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern6();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p11Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P12Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern7();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p12Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P13Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern8();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p13Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.P14Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            needsPrimeUnlock = true;
            paintView.loadPattern9();
            paintView.setPaintMode(5);
            hardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p14Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.IvOpen) {
            // Toggles the panel and swaps the arrow image: ic_doodle_down while the panel is open,
            // and ic_doodle_up while it is folded.
            if (seekbarLayout.getVisibility() == View.GONE) {
                openIcon.setImageResource(R.drawable.ic_doodle_down);
                seekbarLayout.setVisibility(View.VISIBLE);
            } else {
                openIcon.setImageResource(R.drawable.ic_doodle_up);
                seekbarLayout.setVisibility(View.GONE);
            }
        }
        else if (id == R.id.IvPaint) {//如果当前是情景画笔，立刻加载情景画笔
            selectPaintTool();
            showSeekbarPanel();
            // A visible scene list means the scene tab is active, so the paint tool returns to
            // sticker mode 7 with the last chosen sticker style. Otherwise it returns to basic
            // mode 1 with the stored colour. isSceneLocked and needsPrimeUnlock are left unchanged
            // here.
            if(sceneRecycler.getVisibility()==View.VISIBLE){
                paintStyleLayout.setVisibility(View.GONE);
                paintStyleCurve.performClick();
                paintView.setPaintMode(7);
                paintView.setStickerStyle(selectedImageIndex);
                paintView.loadStickerBitmaps();//先设置画笔再加载画笔的Bitmap
            }else{
                paintStyleLayout.setVisibility(View.VISIBLE);
                paintView.setPaintMode(1);
                paintView.setPaintColor(paintColor);
                hardLayout.setVisibility(View.GONE);
                showSeekbarPanel();
                // 更新背景显示
                hidePaintBackgrounds();
                p1Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
            }
            // Re-syncs the arrow image with the panel's actual state after showSeekbarPanel,
            // following the same down-when-open rule as IvOpen.
            if (seekbarLayout.getVisibility() == View.GONE) {
                openIcon.setImageResource(R.drawable.ic_doodle_up);
            } else {
                openIcon.setImageResource(R.drawable.ic_doodle_down);
            }
        }
        else if (id ==R.id.P1Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            // Only the P1 branch clears needsPrimeUnlock. Returning to P1 after a premium brush
            // lets confirm save directly.
            needsPrimeUnlock =false;
            selectPaintTool();
            paintView.setPaintMode(1);
            paintView.setPaintColor(paintColor);
            hardLayout.setVisibility(View.GONE);
            showSeekbarPanel();
            // 更新背景显示
            hidePaintBackgrounds();
            p1Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id ==R.id.IvEraser) {//橡皮擦的设置
            // The eraser gets the accent tint and the paint icon turns white, the opposite of
            // selectPaintTool.
            if(JudgePackNameUtils.isVideoEditorPackName(getPackageName())){
                eraserIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
                paintIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }else if(JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                eraserIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                paintIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                eraserIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                paintIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }else {
                eraserIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                paintIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
            eraserIcon.setImageResource(R.drawable.ic_doodle_eraser_selected);
            paintIcon.setImageResource(R.drawable.ic_doodle_paint_normal);
            // Collapses the panel and also hides the toggle icon. That hidden icon is the signal
            // showSeekbarPanel checks later to bring both back.
            if (openIcon.getVisibility() == View.VISIBLE) {
                seekbarLayout.setVisibility(View.GONE);
                openIcon.setVisibility(View.GONE);
            }
            paintStyleLayout.setVisibility(View.GONE);
            // Resets the shape style to curve before switching to eraser mode 2. No brush
            // highlight is shown while erasing.
            paintStyleCurve.performClick();
            paintView.setPaintMode(2);
            hardLayout.setVisibility(View.GONE);
            hidePaintBackgrounds();
        }
        else if (id == R.id.BasePaint) {//点击基础画笔的效果控制
            // Switches to the basic tab: the colour strip is shown, the scene list hidden, and the
            // tab labels and underlines swapped. It then repeats selectPaintTool's icon logic
            // inline and selects the P1 brush with the stored colour.
            colorScroll.setVisibility(View.VISIBLE);
            hardLayout.setVisibility(View.GONE);
            colorRecycler.setVisibility(View.VISIBLE);
            sceneRecycler.setVisibility(View.GONE);
            if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                basePaintText.setTextColor(Color.parseColor("#3d89fb"));
            } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                basePaintText.setTextColor(Color.parseColor("#55BEB0"));
            }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                basePaintText.setTextColor(Color.parseColor("#1359F1"));
            }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
                basePaintText.setTextColor(Color.parseColor("#67efff"));
            } else {
                basePaintText.setTextColor(Color.parseColor("#f7b935"));
            }
            baseTextView.setVisibility(View.VISIBLE);
            scPaintText.setTextColor(Color.WHITE);
            scTextView.setVisibility(View.INVISIBLE);

            showSeekbarPanel();
            //切换基础画笔的时候，自动选择尖笔：
            if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                paintIcon.setColorFilter(getResources().getColor(R.color.video_accent_color));
                eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                paintIcon.setColorFilter(getResources().getColor(R.color.nice_video_accent_color));
                eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                paintIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }else {
                paintIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                eraserIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
            paintIcon.setImageResource(R.drawable.ic_doodle_paint_selected);
            eraserIcon.setImageResource(R.drawable.ic_doodle_eraser_normal);
            paintStyleLayout.setVisibility(View.VISIBLE);
            paintView.setPaintMode(1);
            paintView.setPaintColor(paintColor);
            // 更新背景显示
            hidePaintBackgrounds();
            p1Bg.setVisibility(View.VISIBLE);  // 显示选中的背景
        }
        else if (id == R.id.SCPaint) {
            // Mirror of the base tab: it shows the scene list, highlights the scene label, and
            // enters sticker mode 7 using the previously chosen sticker style.
            colorScroll.setVisibility(View.GONE);
            hardLayout.setVisibility(View.GONE);
            colorRecycler.setVisibility(View.GONE);
            sceneRecycler.setVisibility(View.VISIBLE);
            if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                scPaintText.setTextColor(Color.parseColor("#3d89fb"));
            } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                scPaintText.setTextColor(Color.parseColor("#55BEB0"));
            }else if (JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                scPaintText.setTextColor(Color.parseColor("#1359F1"));
            }else if(JudgePackNameUtils.isArtCamEditorPackName(getPackageName())){
                scPaintText.setTextColor(Color.parseColor("#67efff"));
            } else {
                scPaintText.setTextColor(Color.parseColor("#f7b935"));
            }
            scTextView.setVisibility(View.VISIBLE);
            basePaintText.setTextColor(Color.WHITE);
            baseTextView.setVisibility(View.INVISIBLE);
            selectPaintTool();
            showSeekbarPanel();
            paintStyleLayout.setVisibility(View.GONE);
            paintStyleCurve.performClick();
            paintView.setPaintMode(7);
            // Uses selectedImageIndex, which starts at 1 and is updated only by scene list clicks.
            paintView.setStickerStyle(selectedImageIndex);
            paintView.loadStickerBitmaps();//先设置画笔再加载画笔的Bitmap
        }
        else if (id ==R.id.ic_close) {
            // Close and back do the same thing, except that close also swaps its own image before
            // finishing. Both broadcast "finish_doodle_view" and finish without saving, using exit
            // animation doodle_out.
            closeIcon.setImageResource(R.drawable.btn_exit);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_doodle_view"));
            finish();
            this.overridePendingTransition(0, R.anim.doodle_out);
        }
        else if (id ==R.id.back_btn) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_doodle_view"));
            finish();
            this.overridePendingTransition(0, R.anim.doodle_out);
        }
        else if (id ==R.id.ic_confirm) {
            // For the photo-editor package, the locks are cleared only if one of the three stored
            // flags is set. For any other package they are cleared unconditionally, so those
            // packages never see the prime dialog.
            if (JudgePackNameUtils.isPhotoEditorPackName(getPackageName())) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)||
                        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                    // 用户已付费，直接操作
                    needsPrimeUnlock = false;
                    isSceneLocked=false;
                    // watch_ad_success is reset to false after it is used, so it unlocks one
                    // confirm only; the purchase flags stay set.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
                }
            }else {
                needsPrimeUnlock = false;
                isSceneLocked=false;
            }

            // Either a premium brush flag or a locked scene is enough to block saving. The dialog
            // gets the current result bitmap, and the activity stays open.
            if (needsPrimeUnlock||isSceneLocked) {
                RewardAdUtils.showPrimeDialog(this,paintView.getResultBitmap());
            }else{
                confirmIcon.setImageResource(R.drawable.btn_commit);
                try {
                    /*立即展示RotateLoading并开启新线程保存画面*/
                    loadingView.setVisibility(View.VISIBLE);
                    // The spinner is started on the UI thread before the worker thread starts, so
                    // it is visible for the whole save.
                    loadingView.start();

                    // Runs the save off the main thread. A null bitmap skips writing, and any
                    // exception during writing is swallowed. In every case the posted UI task
                    // stops the spinner, broadcasts "finish_doodle_view" and finishes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Saving runs off the main thread, and paintView.getResultBitmap() is
                                // read from there too.
                                Bitmap bitmap = paintView.getResultBitmap();
                                if(bitmap != null) {
                                    // Both video-editor packages get a lossless PNG named
                                    // doodle.png; every other package gets doodle.jpg at JPEG
                                    // quality 100. The absolute path is stored under
                                    // "doodle_result_file_path" in default shared preferences, and
                                    // each save overwrites the same file name in getFilesDir.
                                    if (JudgePackNameUtils.isVideoEditorPackName(getPackageName())||
                                            JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
                                        File saveFile = new File(getFilesDir(), "doodle.png");
                                        FileOutputStream saveFileOutputStream = new FileOutputStream(saveFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, saveFileOutputStream);
                                        PreferenceManager.getDefaultSharedPreferences(MappingActivity.this).edit().putString("doodle_result_file_path",
                                                saveFile.getAbsolutePath()).apply();
                                        saveFileOutputStream.flush();
                                        saveFileOutputStream.close();
                                    } else {
                                        File saveFile = new File(getFilesDir(), "doodle.jpg");
                                        FileOutputStream saveFileOutputStream = new FileOutputStream(saveFile);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, saveFileOutputStream);
                                        PreferenceManager.getDefaultSharedPreferences(MappingActivity.this).edit().putString("doodle_result_file_path",
                                                saveFile.getAbsolutePath()).apply();
                                        saveFileOutputStream.flush();
                                        saveFileOutputStream.close();
                                    }
                                }
                            }catch (Exception e) {
                            }
                            // Runs on the UI thread because it touches views and finishes the
                            // activity. The finish broadcast is sent before finish, as in the
                            // close and back paths.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    loadingView.stop();
                                    LocalBroadcastManager.getInstance(MappingActivity.this).sendBroadcast(new Intent("finish_doodle_view"));
                                    finish();
                                    MappingActivity.this.overridePendingTransition(0, R.anim.doodle_out);
                                }
                            });
                        }
                    }).start();

                } catch (Exception ignore) {
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup is wrapped so that any Exception or OutOfMemoryError finishes the
        // activity and shows the error toast. The package name picks one of five layouts and a
        // status bar colour, with the default layout for any package not listed.
        try {
            super.onCreate(savedInstanceState);

            // 设置状态栏颜色并加载布局
            if(JudgePackNameUtils.isCutBgPackName(getPackageName())) {
                StatusBarUtils.setBarColor(this, 0xFF000000);
                setContentView(R.layout.activity_map_for_cutbg);
            }else if(JudgePackNameUtils.isVideoEditorPackName(getPackageName())) {
                StatusBarUtils.setBarColor(this, 0xFF1E1E1E);
                setContentView(R.layout.activity_map_for_videoeditor);
            }else if(JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())){
                StatusBarUtils.setBarColor(this, 0xFF181818);
                setContentView(R.layout.activity_map_for_nicevideoeditor);
            }else if(JudgePackNameUtils.isPosterMakerPackName(getPackageName())){
                setContentView(R.layout.activity_map_for_poster);
                // 针对不同API版本处理状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above, the status bar colour is set directly on the window;
                    // below that, the window is made fullscreen instead.
                    getWindow().setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            else{
                StatusBarUtils.setBarColor(this, 0xFF000000);
                setContentView(R.layout.activity_map);
            }
            // 初始化所有视图和监听器
            bindViews();
            // Order matters: views must be bound before the canvas and seek bars are set up, and
            // the colour and thumbnail lists must be built before initRecyclerViews passes them to
            // the adapters.
            initCanvas();
            setupSeekBarListeners();
            // Hides the cursor and preview one second after opening, the same way a seek bar
            // release does.
            uiHandler.sendEmptyMessageDelayed(1, 1000);
            initColorValues();//初始化颜色值列表
            initThumbnailIds();//初始化情景画笔的缩略图ID
            initRecyclerViews();//初始化颜色和情景画笔的Rv
            //根据撤销重做的状态更新两个图标
            updateUndoRedoIcons();
            //绑定手势处理层
            paintView.setPaintGestureView(gestureLayout);
            //设定初始画笔大小，同时设定圆形画笔图标
            try {
                // The initial brush repeats the size seek bar path for progress 12: width 12 and
                // radius 12 / 2 = 6. Errors here are ignored separately, so a failed brush setup
                // does not close the activity.
                paintView.setBrushWidth(12);
                paintView.updateDashEffect();//重置DashEffect
                paintView.setBaseRadius(6);
                paintView.initGestureZoom();
                circleView.setRadiusFactor(brushScale);//同时设置画笔画片的缩放
                circleView.setDefaultRadius(6);
                circleView.restartDrawing();//设置完之后更新画笔画片
            } catch (Exception ignored) {
            }
            // Drops the window background drawable, so the window does not paint a background of
            // its own under the layout.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError e) {
            // finish is called before the toast, and the toast still shows because it is
            // independent of the activity's views.
            finish();
            ToastCompat.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        // Clears the shared static bitmap so it is not held after this screen is gone; a new
        // launch needs setPendingBitmap again.
        super.onDestroy();
        if(pendingBitmap!=null){
            pendingBitmap=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same path as the back button: broadcast, finish, exit
        // animation. Returning true consumes the event, so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_doodle_view"));
            finish();
            this.overridePendingTransition(0, R.anim.doodle_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
