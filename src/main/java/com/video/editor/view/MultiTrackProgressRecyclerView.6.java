package com.video.editor.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.adapter.MultiTrackProgressRvAdapter;
import com.video.editor.util.DisplayUtil;
import nice.video.editor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MultiTrackProgressRecyclerView extends RecyclerView {

    private RelativeLayout bottomRowLayout;
    private LinearLayout bubbleContainer;
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();


    private Bitmap thumbBitmap;
    private int frameCount;

    private IProgressRecyclerViewListener progressListener;
    private RelativeLayout overlayHandleLayout;
    private FrameLayout transitionFrame1,
            transitionFrame2,
            transitionFrame3,
            transitionFrame4,
            transitionFrame5,
            transitionFrame6,
            transitionFrame7,
            transitionFrame8,
            transitionFrame9,
            transitionFrame10,
            transitionFrame11;
    private RelativeLayout clipLayout;
    private RelativeLayout cropContainer;
    private MPlayerView playerView;//播放器视图

    private int headOffset;

    private int clipCount;

    private ImageView coverImage;

    private LinearLayout guideLayout;

    public int headOffset2;

    private Rect bottomHitRect = new Rect();
    private Rect deleteRect = new Rect();
    private Rect musicRect = new Rect();
    private boolean dragging = false;
    private MultiTrackBubbleHandleView selectedBubble;

    // 轨道区域的触摸检测
    private Rect clipHitRect = new Rect();
    private Vector<VideoBean> videoBeans;
    private Rect hitRect0 = new Rect();
    private Rect hitRect1 = new Rect();
    private Rect hitRect2 = new Rect();
    private Rect hitRect3 = new Rect();
    private Rect hitRect4 = new Rect();
    private Rect hitRect5 = new Rect();
    private Rect hitRect6 = new Rect();
    private Rect hitRect7 = new Rect();
    private Rect hitRect8 = new Rect();
    private Rect hitRect9 = new Rect();
    private Rect addRect = new Rect();


    private ArrayList<Rect> clipRects = new ArrayList<>();
    private Rect clipBounds = new Rect();
    private int selectedPosition;

    private int selectedIndex = -1;
    private int scrollOriginLeft = DisplayUtil.dp2px(40);
    private int largeTrackHeight = DisplayUtil.dp2px(180);
    private int headOffset3 = 0;
    private boolean hasSelection;
    public static long currentPosition;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (bubbleHandles.size() > 0) {

            for (int i = 0; i < bubbleHandles.size(); i++) {
                bubbleHandles.get(i).layout(0, 0, 0, 0);
            }
        }
        // Track layout runs before the drag and transition steps because those steps read
        // clipRects and headOffset2, and they need the values from this pass.
        layoutTracks();

        // While a clip is being dragged, clipLayout is placed where the selected clip starts. That
        // spot is headOffset2 plus the widths of every clip before it. For example, with
        // headOffset2 = 100 and clips 0 and 1 at 80 px each, selectedIndex 2 starts at 260 and
        // ends at 260 + clipBounds.width().
        if (dragging) {
            // 拖动中的片段紧跟在它前面各片段的宽度之后
            int left, right;
            // Indices 0 to 12 are handled one by one. Any other selectedIndex, including -1 for no
            // selection, gives a zero-width layout at 0. clipRects must hold at least
            // selectedIndex entries, or get() throws.
            if (selectedIndex == 0) {
                left = headOffset2;
                right = left + clipBounds.width();
            } else if (selectedIndex == 1) {
                left = headOffset2 + clipRects.get(0).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 2) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 3) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 4) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 5) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 6) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 7) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 8) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 9) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 10) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 11) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 12) {
                left = headOffset2 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width();
                right = left + clipBounds.width();
            } else {
                left = 0;
                right = 0;
            }
            // The dragged clip is always 45 units tall in ConvertUtils.c units, the same height as
            // the transition buttons and the delete and music rectangles.
            clipLayout.layout(left, 0, right, ConvertUtils.c(45f));
        }

        // The hit rectangle is read only after clipLayout has been laid out, so touch tests use
        // this pass's position whether or not a drag is in progress.
        clipLayout.getHitRect(clipHitRect);

        // 转场按钮放在相邻片段的交界处
        try {
            // Every branch calls hideTransitionButtons() before showing its own buttons. This
            // makes sure buttons left over from an earlier, larger clip count do not stay visible.
            if (clipRects.size() == 2) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                // videoBeans.get(i) holds the transition that follows clip i. A resource id of 0
                // means no transition is set, so the generic add icon is shown. The icon is always
                // child 1 of the button frame.
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
            } else if (clipRects.size() == 3) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
            } else if (clipRects.size() == 4) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
            } else if (clipRects.size() == 5) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
            } else if (clipRects.size() == 6) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame5.layout(headOffset2 + clipRects.get(4).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(4).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
            } else if (clipRects.size() == 7) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame5.layout(headOffset2 + clipRects.get(4).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(4).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame6.layout(headOffset2 + clipRects.get(5).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(5).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
            } else if (clipRects.size() == 8) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame5.layout(headOffset2 + clipRects.get(4).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(4).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame6.layout(headOffset2 + clipRects.get(5).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(5).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame7.layout(headOffset2 + clipRects.get(6).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(6).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
            } else if (clipRects.size() == 9) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame5.layout(headOffset2 + clipRects.get(4).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(4).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame6.layout(headOffset2 + clipRects.get(5).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(5).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame7.layout(headOffset2 + clipRects.get(6).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(6).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame8.layout(headOffset2 + clipRects.get(7).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(7).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
            } else if (clipRects.size() == 10) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame9.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame5.layout(headOffset2 + clipRects.get(4).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(4).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame6.layout(headOffset2 + clipRects.get(5).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(5).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame7.layout(headOffset2 + clipRects.get(6).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(6).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame8.layout(headOffset2 + clipRects.get(7).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(7).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame9.layout(headOffset2 + clipRects.get(8).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(8).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                transitionFrame9.getHitRect(hitRect8);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(8).getTransitionResId());
                }
            } else if (clipRects.size() == 11) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame9.setVisibility(View.VISIBLE);
                transitionFrame10.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame5.layout(headOffset2 + clipRects.get(4).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(4).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame6.layout(headOffset2 + clipRects.get(5).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(5).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame7.layout(headOffset2 + clipRects.get(6).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(6).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame8.layout(headOffset2 + clipRects.get(7).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(7).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame9.layout(headOffset2 + clipRects.get(8).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(8).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame10.layout(headOffset2 + clipRects.get(9).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(9).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                transitionFrame9.getHitRect(hitRect8);
                transitionFrame10.getHitRect(hitRect9);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(8).getTransitionResId());
                }
                if (videoBeans.get(9).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(9).getTransitionResId());
                }
            } else if (clipRects.size() == 12) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame9.setVisibility(View.VISIBLE);
                transitionFrame10.setVisibility(View.VISIBLE);
                transitionFrame11.setVisibility(View.VISIBLE);
                transitionFrame1.layout(headOffset2 + clipRects.get(0).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(0).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame2.layout(headOffset2 + clipRects.get(1).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(1).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame3.layout(headOffset2 + clipRects.get(2).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(2).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame4.layout(headOffset2 + clipRects.get(3).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(3).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame5.layout(headOffset2 + clipRects.get(4).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(4).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame6.layout(headOffset2 + clipRects.get(5).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(5).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame7.layout(headOffset2 + clipRects.get(6).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(6).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame8.layout(headOffset2 + clipRects.get(7).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(7).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame9.layout(headOffset2 + clipRects.get(8).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(8).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame10.layout(headOffset2 + clipRects.get(9).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(9).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                transitionFrame11.layout(headOffset2 + clipRects.get(10).right - ConvertUtils.c(10f), 0, headOffset2 + clipRects.get(10).right + ConvertUtils.c(10f), ConvertUtils.c(45f));
                // Each button's hit rectangle is stored right after layout. Buttons 1 to 10 go to
                // hitRect0 through hitRect9, and button 11 goes to addRect.
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                transitionFrame9.getHitRect(hitRect8);
                transitionFrame10.getHitRect(hitRect9);
                transitionFrame11.getHitRect(addRect);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(8).getTransitionResId());
                }
                if (videoBeans.get(9).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(9).getTransitionResId());
                }
                if (videoBeans.get(10).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame11;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame11;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(10).getTransitionResId());
                }
            } else {
                hideTransitionButtons();
            }
        } catch (Exception e) {
            hideTransitionButtons();
        }

        // The overlay is laid out only after a thumbnail bitmap exists and frameCount is positive.
        // Before that, overlayHandleLayout keeps its previous bounds.
        if (thumbBitmap != null && frameCount > 0) {
            // This assumes the adapter is a MultiTrackProgressRvAdapter. Any other adapter type
            // throws ClassCastException here.
            MultiTrackProgressRvAdapter adapter = (MultiTrackProgressRvAdapter) getAdapter();
            int totalWidth = adapter.sumItemWidths();
            // 找到第一个可见 View
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            if (lm != null) {
                // To find the left edge of the content, the code steps back from the first visible
                // child by firstPos item widths. This assumes all items have the same measured
                // width. For example, left = -30, width = 100 and firstPos = 3 gives a content
                // start of -330.
                int firstPos = lm.findFirstVisibleItemPosition();
                View firstVisible = lm.getChildAt(0);
                if (firstVisible != null) {
                    // When selectedPosition is greater than 1, the overlay is made
                    // (selectedPosition - 1) item widths longer than the adapter's total width.
                    // For example, a total of 1000, selectedPosition 3 and items of 100 give a
                    // width of 1200.
                    if (selectedPosition>1) {
                        if (firstPos>0){
                            // The overlay is always c(22) tall and starts at the top of this view.
                            overlayHandleLayout.layout(firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos), 0, firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos)+totalWidth+((selectedPosition-1)*firstVisible.getMeasuredWidth()), ConvertUtils.c(22f));
                        }else {
                            overlayHandleLayout.layout(firstVisible.getLeft(), 0, firstVisible.getLeft()+totalWidth+((selectedPosition-1)*firstVisible.getMeasuredWidth()), ConvertUtils.c(22f));

                        }

                    } else {
                        if (firstPos>0){
                            overlayHandleLayout.layout(firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos), 0, firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos)+totalWidth, ConvertUtils.c(22f));
                        }else {
                            overlayHandleLayout.layout(firstVisible.getLeft(), 0, firstVisible.getLeft()+totalWidth, ConvertUtils.c(22f));

                        }

                    }
                }
            }
            // This call runs even when no first visible child exists. In that case the overlay
            // keeps its previous bounds.
            updateOverlayLayout(overlayHandleLayout, totalWidth);
        }
    }

    /**
     * These extra children are not adapter items, so RecyclerView does not measure them. They are
     * measured here with this view's own specs, so that layout() in onLayout has measured sizes to
     * use.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        this.measureChild(cropContainer, widthSpec, heightSpec);
        this.measureChild(bottomRowLayout, widthSpec, heightSpec);
        this.measureChild(guideLayout, widthSpec, heightSpec);
        measureBubbleHandles(widthSpec, heightSpec);
        this.measureChild(clipLayout, widthSpec, heightSpec);
        this.measureChild(transitionFrame1, widthSpec, heightSpec);
        this.measureChild(transitionFrame2, widthSpec, heightSpec);
        this.measureChild(transitionFrame3, widthSpec, heightSpec);
        this.measureChild(transitionFrame4, widthSpec, heightSpec);
        this.measureChild(transitionFrame5, widthSpec, heightSpec);
        this.measureChild(transitionFrame6, widthSpec, heightSpec);
        this.measureChild(transitionFrame7, widthSpec, heightSpec);
        this.measureChild(transitionFrame8, widthSpec, heightSpec);
        this.measureChild(transitionFrame9, widthSpec, heightSpec);
        this.measureChild(transitionFrame10, widthSpec, heightSpec);
        this.measureChild(transitionFrame11, widthSpec, heightSpec);
        this.measureChild(overlayHandleLayout, widthSpec, heightSpec);

    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Scroll callbacks are ignored while the view is INVISIBLE. None of the offsets, bubbles
        // or rectangles below move in that state.
        if (getVisibility() == View.INVISIBLE) return;
        super.onScrolled(dx, dy);
        // headOffset3 accumulates the opposite of every horizontal scroll delta.
        headOffset3 -= dx;

        // Progress is reported only for scrolls in the DRAGGING or SETTLING state, meaning touch
        // and fling. A scroll made by code while the state is IDLE does not seek the player.
        if (progressListener != null && (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
            // currentPosition is static, so every instance of this view shares the last time
            // computed here.
            currentPosition = distanceToTime();//获取当前播放时间点

            // distanceToTime() is called a second time for the listener instead of reusing
            // currentPosition.
            progressListener.onProgressChanged(dx, dy, distanceToTime());
            updateSegmentIndex();

            if (playerView != null) {
                // The player seeks to the same time stored in currentPosition, so the playback
                // position and the static value stay in sync.
                playerView.videoPlayer.setCurrentVideoPosition(currentPosition);
            }

            applyTransformAtTime(currentPosition);
        }

        // delta is how far the head position moved since the last scroll. It is computed before
        // headOffset2 is updated, because the old value is needed for the difference.
        int delta = this.getHeadPosition() - this.headOffset2;
        this.headOffset2 = this.getHeadPosition();
        this.getEndPosition();

        // The bubble handles are shifted by the same delta on both edges, so they keep their width
        // while following the track.
        for (int s = 0; s < this.bubbleHandles.size(); ++s) {
            MultiTrackBubbleHandleView bubble = this.bubbleHandles.get(s);
            bubble.setScrollLeft(bubble.getScrollLeft() + delta);
            bubble.setScrollRight(bubble.getScrollRight() + delta);
        }

        // scrollOriginLeft and largeTrackHeight are both moved by the same delta as the head. They
        // start at dp2px(40) and dp2px(180) and are not reset here.
        this.scrollOriginLeft += delta;
        this.largeTrackHeight += delta;
        this.getEndPosition();
        // The delete area starts c(150) to the left of the head and is headOffset wide. It is
        // always c(45) tall, matching the track row.
        int deleteLeft = this.headOffset2 - ConvertUtils.c(150.0F);
        int deleteRight = this.headOffset + deleteLeft;
        this.deleteRect.set(deleteLeft, 0, deleteRight, ConvertUtils.c(45.0F));
        // The music area starts c(54) to the left of the head and is clipCount wide.
        this.musicRect.set(this.headOffset2 - ConvertUtils.c(54.0F), 0, this.headOffset2 - ConvertUtils.c(54.0F) + this.clipCount, ConvertUtils.c(45.0F));
        // A scroll during a drag marks the selection as present. This flag is not cleared here.
        if (this.dragging) {
            this.hasSelection = true;
        }

        // A relayout is requested on every scroll, so onLayout places the dragged clip, the
        // transition buttons and the overlay again using the new headOffset2.
        this.requestLayout();
    }
}
