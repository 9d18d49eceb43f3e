package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.RecyclerAdapter;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nice.video.editor.R;

public class MultiTrackProgressRecyclerView extends RecyclerView {

    /**
     * Static, so the mute state is shared by every instance and outlives this view; initViews
     * reads it to pick the icon and label.
     */
    public static boolean isVideoMuted = false;

    private Context context;

    private int headOffset3 = 0;
    private int headOffset;
    private int clipCount;

    private MPlayerView playerView;

    private RelativeLayout overlayHandleLayout;
    private OverlayThumbView overlayThumb;
    private LinearLayout bubbleContainer2;
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();
    private RecyclerAdapter adapter;

    private RelativeLayout changePositionLayout;
    private TextView changePositionTipText;

    private RelativeLayout cropContainer;
    private RelativeLayout bottomRowLayout;
    private LinearLayout guideLayout;
    private LinearLayout audioTrackLayout;
    private LinearLayout bubbleContainer;
    private ImageView coverImage;

    private FrameLayout transitionFrame1;
    private FrameLayout transitionFrame2;
    private FrameLayout transitionFrame3;
    private FrameLayout transitionFrame4;
    private FrameLayout transitionFrame5;
    private FrameLayout transitionFrame6;
    private FrameLayout transitionFrame7;
    private FrameLayout transitionFrame8;
    private FrameLayout transitionFrame9;
    private FrameLayout transitionFrame10;
    private FrameLayout transitionFrame11;

    private boolean isDragging = false;
    private boolean isMiddleDragging = false;
    private boolean bottomRowVisible = false;
    private RelativeLayout clipLayout;

    private Rect deleteRect = new Rect();
    private Rect musicRect = new Rect();
    private ArrayList<Rect> clipRects = new ArrayList<>();
    private Rect workRect = new Rect();

    private ImageView muteIcon;
    private TextView muteText;

    private ArrayList<Long> keyFrameTimes = new ArrayList<>();
    private Bitmap keyFrameIconNormal;
    private Bitmap keyFrameIconDelete;
    private IProgressRecyclerViewListener progressListener;
    private MultiTrackBubbleHandleView selectedBubble;
    private int selectedPosition;
    private Vector<VideoBean> videoBeans;
    private int contentWidth;
    private int scrollOriginLeft = DisplayUtil.dpToPx(40);
    private int largeTrackHeight = DisplayUtil.dpToPx(180);
    private boolean hasSelection;
    private long totalDuration;
    private VideoEditActivity editActivity;
    private List<String> bubbleColors = new ArrayList<>();

    public void setCertainBubbleHandleInControl(BaseImageView baseImageView) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            MultiTrackBubbleHandleView multiTrackBubbleHandleView = bubbleHandles.get(i);
            // Compares with equals on the handle's view, so a handle whose getBaseImageView() is
            // null throws here instead of being skipped.
            if (multiTrackBubbleHandleView.getBaseImageView().equals(baseImageView)) {
                // Clears every handle's control state first, so at most one handle is in control
                // after this call; if no handle wraps the given view, nothing changes and no
                // layout is requested.
                resetBubbleHandles();
                multiTrackBubbleHandleView.setInControl(true);
                multiTrackBubbleHandleView.setInRect(false);
                selectedBubble = multiTrackBubbleHandleView;
                // Copies the handle's own panel edges so later clamping and layout work from the
                // selected bubble's range rather than the previous one.
                scrollOriginLeft = multiTrackBubbleHandleView.getScrollLeft();
                largeTrackHeight = multiTrackBubbleHandleView.getScrollRight();
                // Move the selected handle to the end so it is drawn on top
                bubbleHandles.remove(multiTrackBubbleHandleView);
                // The list order is the draw order, so the last handle ends up on top; callers
                // indexing bubbleHandles by position must not assume a stable order after a
                // selection.
                bubbleHandles.add(multiTrackBubbleHandleView);
                requestLayout();
                invalidate();
                return;
            }
        }
    }

    public void setChangeVideoPositionAdapter(RecyclerAdapter recyclerAdapter) {
        adapter = recyclerAdapter;
    }

    public void setChangeVideoPositionLayout(RelativeLayout relativeLayout) {
        changePositionLayout = relativeLayout;
    }

    public void setChangeVideoPositionTipText(TextView textView) {
        changePositionTipText = textView;
    }

    public void setFirstVideoFrame(Bitmap bitmap) {
        // A null bitmap is ignored and keeps the previous cover; coverImage is only set in
        // initViews, so that must run first.
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
            requestLayout();
            invalidate();
        }
    }

    public void setHeadPosition(int i) {
        headOffset3 = i;
    }

    public void setPerVideoItemRanges(ArrayList<Rect> arrayList) {
        // Keeps the caller's list rather than a copy, so later changes to it by the caller show up
        // here.
        clipRects = arrayList;
    }

    public void setPlayerView(MPlayerView mPlayerView) {
        playerView = mPlayerView;
    }

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener iProgressRecyclerViewListener) {
        progressListener = iProgressRecyclerViewListener;
    }

    public void setRangeWidth(int i) {
        contentWidth = i;
    }

    public void setScrollPanelLeft(int i) {
        scrollOriginLeft = i;
    }

    public void setScrollPanelRight(int i) {
        largeTrackHeight = i;
    }

    public void setVideoBeanList(Vector<VideoBean> vector) {
        videoBeans = vector;
    }

    public void setVideoBeanListSize(int i) {
        // Despite the name, the value is stored as selectedPosition and triggers a relayout and
        // redraw.
        selectedPosition = i;
        requestLayout();
        invalidate();
    }

    public void setVideoEditActivity(VideoEditActivity videoEditActivity) {
        editActivity = videoEditActivity;
    }

    /**
     * Keeps the caller's list, and the layout and redraw requested here reflect the times as they
     * stand at that point.
     */
    public void setVideoKeyFrameTimes(ArrayList<Long> arrayList) {
        keyFrameTimes = arrayList;
        requestLayout();
        invalidate();
    }

    public void setmDuration(long j) {
        totalDuration = j;
    }

    // Keeps the scroll panel edges within the head and end positions
    public void clampScrollPanel() {
        // Only the upper bounds are enforced, clamping largeTrackHeight down to getEndPosition()
        // and scrollOriginLeft up to getHeadPosition(); nothing here keeps the left edge below the
        // right one, so callers setting both must keep that order themselves.
        if (largeTrackHeight >= getEndPosition()) {
            largeTrackHeight = getEndPosition();
        }
        if (scrollOriginLeft <= getHeadPosition()) {
            scrollOriginLeft = getHeadPosition();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Appends rather than replacing, so calling this more than once repeats the twelve colors in
     * the list.
     */
    public void initTrackColors() {
        bubbleColors.add("#6ba9b6");
        bubbleColors.add("#8c79d3");
        bubbleColors.add("#5badea");
        bubbleColors.add("#d279d3");
        bubbleColors.add("#ce659b");
        bubbleColors.add("#d37979");
        bubbleColors.add("#d29f6e");
        bubbleColors.add("#e8c86f");
        bubbleColors.add("#c8d164");
        bubbleColors.add("#678fcf");
        bubbleColors.add("#6b7483");
        bubbleColors.add("#65a8b5");
    }

    public void initViews() {
        // Views are inflated with attachToRoot false, so none of them is a child of this
        // RecyclerView until added elsewhere.
        cropContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_music_handle_layout, this, false);
        bottomRowLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_filter_handle_layout, this, false);
        guideLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_guide_icon_layout, this, false);
        muteIcon = guideLayout.findViewById(R.id.video_mute_icon);
        muteText = guideLayout.findViewById(R.id.video_mute_text);
        coverImage = guideLayout.findViewById(R.id.cover_image);
        audioTrackLayout = guideLayout.findViewById(R.id.multitrack_guide_music);
        bubbleContainer = guideLayout.findViewById(R.id.multitrack_guide_sticker);
        bubbleContainer2 = guideLayout.findViewById(R.id.multitrack_guide_filter);
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.multitrack_item_bg);
        // This mutates the drawable got from resources; unless the resources hand back a distinct
        // instance, other users of multitrack_item_bg may pick up the same color.
        gradientDrawable.setColor(ColorUtils.b("#1d1d1d"));
        cropContainer.setBackground(gradientDrawable);
        // Both layouts share one drawable instance, so a later change to its color or bounds on
        // one also shows on the other.
        bottomRowLayout.setBackground(gradientDrawable);
        initTrackColors();
        headOffset = ConvertUtils.c(80.0f);
        // Both hit areas sit left of screen centre at the top edge: with a 1080 px wide screen at
        // 3x density this rect spans x 90 to 360 and y 0 to 135, and musicRect spans x 378 to 540.
        deleteRect.set(ScreenUtils.e() / 2 - ConvertUtils.c(150.0f), 0, ScreenUtils.e() / 2 - ConvertUtils.c(60.0f),
                ConvertUtils.c(45.0f));
        clipCount = ConvertUtils.c(40.0f);
        musicRect.set(ScreenUtils.e() / 2 - ConvertUtils.c(54.0f), 0, ScreenUtils.e() / 2, ConvertUtils.c(45.0f));
        // The mute label is set only when audio control is on; otherwise the layout keeps whatever
        // its XML shows, whatever isVideoMuted holds.
        if (DraftConfig.audioControlEnabled) {
            if (isVideoMuted) {
                muteIcon.setImageResource(R.drawable.ic_video_mute);
                muteText.setText("Unmute audio");
            } else {
                muteIcon.setImageResource(R.drawable.ic_video_unmute);
                muteText.setText("Mute audio");
            }
        }
        clipLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.multitrack_scroll_panel_layout, this, false);
        transitionFrame1 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame2 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame3 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame4 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame5 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame6 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame7 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame8 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame9 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame10 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame11 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Any scroll movement drops all pending messages on the handler, so delayed work
                // posted before the scroll never runs once the user drags the track.
                messageHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE; the selection flag is only cleared
                // once scrolling has fully stopped, not while it is settling.
                if (newState == 0) {
                    hasSelection = false;
                }
            }
        });
        overlayHandleLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_overlay_handle_layout, this, false);
        overlayThumb = overlayHandleLayout.findViewById(R.id.overlay_video_thumb);
        // Key frame icons are drawn at half their resource size
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe);
        keyFrameIconNormal = bitmap;
        // The decoded bitmap is passed as the source and replaced by the half-size copy, e.g. a
        // 48x48 resource becomes 24x24; integer division rounds odd sizes down, and a 1-pixel side
        // would become 0 and make createScaledBitmap throw.
        keyFrameIconNormal = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, keyFrameIconNormal.getHeight() / 2, true);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_sel);
        keyFrameIconDelete = bitmap1;
        keyFrameIconDelete = Bitmap.createScaledBitmap(bitmap1, bitmap1.getWidth() / 2, keyFrameIconDelete.getHeight() / 2, true);
    }

    public interface IProgressRecyclerViewListener {
        /**
         * type and time are passed through unchanged; their meaning is set by whoever calls
         * onProgressChanged.
         */
        void onProgressChanged(int position, int type, long time);
    }

}
