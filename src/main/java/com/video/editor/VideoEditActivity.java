/*
 * Runs one editing session. onCreate resets the static edit state, turns the given paths or a
 * saved draft into clips, and builds a player over a concatenation of clipped sources. Panels are
 * created on first use by their get methods, which rebind the control view on every call, and are
 * shown one at a time in a shared container. Each filter, effect or art filter is kept twice: as
 * an info entry for drafts and export, and as a player-view period at the same index. export fills
 * static lists and a VideoProcessConfig for VideoProgressActivity; saveDraft writes JSON that
 * onCreate can restore.
 */
package com.video.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ShareActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.KeyFrameData;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.filter.more.bean.AnimationInfoBean;
import com.filter.more.bean.StickerFilterInfoBean;
import com.filter.more.bean.StickerRenderBean;
import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;
import com.filter.mp4compose.composer.Mp4ComposerEngine;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.Gson;
import com.lanbetec.imageselector.VideoSelectActivity;
import com.util.BlendUtils;
import com.util.CountDownUtils;
import com.util.FrameUtils;
import com.util.MaterialUtils;
import com.util.egl.GlFilterPeriod;
import com.util.egl.VideoProcessConfig;
import com.video.editor.adapter.RecyclerAdapter;
import com.video.editor.audio.AudioInfo;
import com.video.editor.audio.ExoAudioPlayer;
import com.video.editor.bean.ArtFilterInfo;
import com.video.editor.bean.FilterInfo;
import com.video.editor.bean.FxFilterInfo;
import com.video.editor.bean.StickerInfo;
import com.video.editor.ext.Config_extKt;
import com.video.editor.fragment.AddTextFragment;
import com.video.editor.fragment.AdjustmentFragment;
import com.video.editor.fragment.AnimationEditFragment;
import com.video.editor.fragment.AnimationFragment;
import com.video.editor.fragment.ArtFilterEditFragment;
import com.video.editor.fragment.ArtFxFragment;
import com.video.editor.fragment.AudioManagerFragment;
import com.video.editor.fragment.AudioTrimFragment;
import com.video.editor.fragment.BackgroundFragment2;
import com.video.editor.fragment.BlendEditFragment;
import com.video.editor.fragment.BubbleTextFragment;
import com.video.editor.fragment.CanvasFragment;
import com.video.editor.fragment.ClipFragment;
import com.video.editor.fragment.FilterEditFragment;
import com.video.editor.fragment.FilterFragment;
import com.video.editor.fragment.FxFilterEditFragment;
import com.video.editor.fragment.FxFragment;
import com.video.editor.fragment.MultitrackEditFragment;
import com.video.editor.fragment.OverlayVideoTrimFragment;
import com.video.editor.fragment.RatioFragment;
import com.video.editor.fragment.RemoveBgFragment;
import com.video.editor.fragment.ScaleFragment;
import com.video.editor.fragment.SpeedFragment;
import com.video.editor.fragment.StickerAnimationFragment;
import com.video.editor.fragment.StickerEditFragment;
import com.video.editor.fragment.StickerFragment;
import com.video.editor.fragment.TransitionFragment;
import com.video.editor.fragment.VideoManagerFragment;
import com.video.editor.listener.MyItemTouchCallback;
import com.video.editor.lottie.LottieAnimationView;
import com.video.editor.util.AdUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.video.VideoInfo;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.BottomDialogFragment;
import com.video.editor.view.CountDownView;
import com.video.editor.view.CustomPlayerControlView;
import com.video.editor.view.EffectView;
import com.video.editor.view.FrameView;
import com.video.editor.view.GlPlayerView;
import com.video.editor.view.MPlayerView;
import com.video.editor.view.MaterialView;
import com.video.editor.view.PrimeActivity;
import com.video.editor.view.StickerContentLayout;
import com.video.editor.view.StickerView;
import com.video.editor.view.StickerTextView;
import com.video.editor.view.TextSticker;
import com.video.editor.view.TextStickerEditLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import nice.video.editor.R;

/**
 * The editor: plays the chosen clips one after another and opens a panel for each kind of edit
 * (cut and split, speed, canvas, filters, effects, adjustments, text and stickers, audio,
 * transitions, overlays, background removal); the edits are exported through
 * VideoProgressActivity. Started with the paths of the clips under {@link #EXTRA_VIDEO_PATHS}, or
 * with a saved draft under {@link #EXTRA_DRAFT_PATH}.
 */
public class VideoEditActivity extends AppCompatActivity implements
        AddTextFragment.OnStickerTextChangeListener,
        AnimationFragment.OnAnimationClipSelectionChangeListener,
        AnimationEditFragment.OnAnimationEditListener,
        TransitionFragment.OnTransitionFilterEditListener,
        RemoveBgFragment.RemoveBgListener,
        StickerFragment.OnStickerClipSelectionChangeListener,
        StickerEditFragment.StickerEditListener,
        StickerAnimationFragment.OnStickerAnimateEditListener,
        BubbleTextFragment.OnBubbleTextClipSelectionChangeListener,
        FilterEditFragment.FilterEditListener,
        FxFilterEditFragment.FxFilterEditListener,
        ArtFilterEditFragment.ArtFilterEditListener,
        FxFragment.OnTouchListener,
        ArtFxFragment.OnTouchListener,
        CanvasFragment.OnCanvasEditListener,
        RatioFragment.OnRatioEditListener,
        BackgroundFragment2.OnBackgroundEditListener,
        AdjustmentFragment.OnAdjustListener,
        MultitrackEditFragment.OnMultitrackAddVideoListener {

    /**
     * The two ways to start the editor; a draft path that can be read wins over the path list.
     */
    public static final String EXTRA_VIDEO_PATHS = "video_paths";
    public static final String EXTRA_DRAFT_PATH = "draft_path";
    /**
     * This screen's own request codes. The panels' codes are compared as bare numbers in
     * onActivityResult, so these must stay distinct from them.
     */
    public static final int REQUEST_EXPORT = 100;
    public static final int REQUEST_ADD_VIDEO = 101;

    /**
     * The clips of the edit, in play order; the panels, the views and the export read this list.
     */
    public static Vector<VideoBean> videoBeanList = new Vector<>();
    /**
     * The music, sound effects and recordings on the audio track.
     */
    private static final ArrayList<AudioInfo> audioInfoList = new ArrayList<>();
    /**
     * The overlay (picture-in-picture) videos.
     */
    private static final ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
    /**
     * Filled by export from the sticker views, one entry per view with its transformed bitmap, and
     * read through the static getter.
     */
    private static final List<StickerRenderBean> stickerRenderBeanList = new ArrayList<>();
    /**
     * Filled next to the render list with each view's geometry, bitmaps and animations; both beans
     * carry the view's index in viewList as positionInList.
     */
    private static final List<StickerFilterInfoBean> stickerFilterInfoList = new ArrayList<>();
    /**
     * The picked animation-panel layers, in export order, filled by addAnimation.
     */
    private static final List<AnimationInfoBean> animationInfoList = new ArrayList<>();
    /**
     * The file the export writes to; null from onCreate until the first export.
     */
    private static String videoSavePath;
    private static int videoBackgroundColor = Color.BLACK;
    /**
     * Refuses a second export while VideoProgressActivity runs. It is set before that screen
     * starts and cleared when its result returns, whatever the result.
     */
    private static boolean exporting;
    private static boolean returnFromExport;

    public static Vector<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public static ArrayList<AudioInfo> getAudioInfoList() {
        return audioInfoList;
    }

    public static ArrayList<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }

    public static List<StickerRenderBean> getStickerRenderBeanList() {
        return stickerRenderBeanList;
    }

    public static List<StickerFilterInfoBean> getStickerFilterInfoList() {
        return stickerFilterInfoList;
    }

    public static List<AnimationInfoBean> getAnimationInfoList() {
        return animationInfoList;
    }

    public static String getVideoSavePath() {
        return videoSavePath;
    }

    /**
     * True only while the canvas ratio name is original, which onCreate sets and which a draft
     * without a name restores.
     */
    public static boolean isOriginalRatio() {
        return "original".equals(ratioName);
    }

    public static int getRatioMode() {
        return ratioMode;
    }

    public static float getRatio() {
        return ratio;
    }

    public static String getBackgroundBitmapUrl() {
        return backgroundBitmapUrl;
    }

    public static int getVideoBackgroundColor() {
        return videoBackgroundColor;
    }

    public static void setExporting(boolean isExporting) {
        exporting = isExporting;
        // Mirrored into DraftConfig so code outside this class sees the same flag.
        DraftConfig.isExporting = isExporting;
    }

    public static void setReturnFromExport(boolean fromExport) {
        returnFromExport = fromExport;
    }

    /**
     * Runs the seek cover's hide; onDestroy drops everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced rather than edited when clips change; rebuildPlayerSource hands the new one to both
     * player views.
     */
    public ConcatenatingMediaSource concatenatingMediaSource;
    /**
     * The text sticker whose text the text editor sends to.
     */
    public TextSticker mRecoverTextSticker;
    /**
     * The bubble (text in a shape) whose text the bubble editor sends to.
     */
    public TextSticker mRecoverBubble;
    /**
     * removeSticker takes a removed view out of this list as well.
     */
    public ArrayList<StickerTextView> stickerTextViews = new ArrayList<>();

    private SimpleExoPlayer player;
    private GlPlayerView playerView;
    private CustomPlayerControlView controlView;
    private StickerContentLayout stickerLayout;
    private TextStickerEditLayout textEditLayout;
    private View seekCover;
    private RecyclerView clipRecycler;
    private RecyclerAdapter clipAdapter;
    private ItemTouchHelper itemTouchHelper;

    /** Stickers, texts and animations over the video, in the order they were added. */
    private final ArrayList<BaseImageView> viewList = new ArrayList<>();
    private final ArrayList<Bitmap> renderedStickerBitmaps = new ArrayList<>();
    /**
     * The view that the sticker and text range callbacks change. It is set when a view is added or
     * opened for editing, and cleared when that view is removed.
     */
    private BaseImageView currentSticker;
    /** The animation panel's layers, each with its bubble on the sticker panel's time line. */
    private EffectView effectLayer;
    /**
     * Each layer view is made on its first pick and reused by later picks, so onDeleteView can
     * recognise it by identity.
     */
    private MaterialView materialLayer;
    private FrameView frameLayer;
    private CountDownView countDownLayer;

    /**
     * Each info list keeps the same order and indexes as its period list in the player view.
     * Deletes and range moves find the period by the info's index, so the two must always change
     * together.
     */
    private final ArrayList<FilterInfo> filterInfoList = new ArrayList<>();
    private final ArrayList<FxFilterInfo> fxFilterInfoList = new ArrayList<>();
    /**
     * Ids for new effect infos; they count up and are never reused within a session.
     */
    private int nextFxFilterId;
    private final ArrayList<ArtFilterInfo> artFilterInfoList = new ArrayList<>();

    private ClipFragment clipFragment;
    private SpeedFragment speedFragment;
    private CanvasFragment canvasFragment;
    private FilterEditFragment filterEditFragment;
    private FxFilterEditFragment fxFilterEditFragment;
    private ArtFilterEditFragment artFilterEditFragment;
    private FxFragment fxFragment;
    private ArtFxFragment artFxFragment;
    private AdjustmentFragment adjustmentFragment;
    private StickerEditFragment stickerEditFragment;
    private StickerFragment stickerFragment;
    private AnimationFragment animationFragment;
    private StickerAnimationFragment stickerAnimationFragment;
    private AudioManagerFragment audioManagerFragment;
    private TransitionFragment transitionFragment;
    private MultitrackEditFragment multitrackEditFragment;
    private VideoManagerFragment videoManagerFragment;
    private RemoveBgFragment removeBgFragment;
    private BlendEditFragment blendEditFragment;
    private VideoTitleFrameFragment titleFrameFragment;
    private ScaleFragment scaleFragment;
    private AudioTrimFragment audioTrimFragment;
    private OverlayVideoTrimFragment overlayTrimFragment;
    private AnimationEditFragment animationEditFragment;
    private BubbleTextFragment bubbleTextFragment;
    /**
     * The one panel showing, or null. Listener methods compare it with the panel fields to tell
     * which panel called them.
     */
    private Fragment currentPanel;

    /**
     * Canvas state kept static for the export and the draft. ratioMode starts at 1. backMode is 1
     * for a colour, 2 for a picture and 3 for blur, as the background callbacks set it.
     */
    private static String ratioName = "original";
    private static float ratio;
    private static int ratioMode = 1;
    private static int backMode = 1;
    private static String backgroundBitmapUrl = "";
    /**
     * The background a restored draft has the canvas panels replay: 0 blur, 1 colour, 2 picture.
     * The panels set it back to 0 once replayed.
     */
    public static int draftBackgroundType = 0;
    /**
     * The clip whose transition the panel edits. The cached panel's preview listener reads this
     * field, so reopening the panel for another clip applies there.
     */
    private int transitionIndex = -1;
    private GlFilter previewFxFilter;
    /**
     * The effect or art filter last tapped on a picker; it joins the edit only if the picker is
     * confirmed while this is set.
     */
    private String previewFxName;
    /** The effect or art filter tapped on its picker, on the player over the edit until confirm or cancel. */
    private GlFilterPeriod previewFxPeriod;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        // The statics outlive the activity, so every editor start resets them to a fresh edit
        // before anything reads them.
        videoSavePath = null;
        returnFromExport = false;

        String draftPath = getIntent().getStringExtra(EXTRA_DRAFT_PATH);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_VIDEO_PATHS);
        videoBeanList.clear();
        audioInfoList.clear();
        videoInfoList.clear();
        stickerRenderBeanList.clear();
        stickerFilterInfoList.clear();
        animationInfoList.clear();
        ConfigUtils.sEffectItemPosition = ConfigUtils.sFrameItemPosition = ConfigUtils.sMaterialItemPosition = ConfigUtils.sCountDownItemPosition = 0;
        ratioName = "original";
        ratio = 0;
        ratioMode = 1;
        backMode = 1;
        backgroundBitmapUrl = "";
        draftBackgroundType = 0;
        videoBackgroundColor = Color.BLACK;
        CustomPlayerControlView.speed = 1.0f;
        CustomPlayerControlView.speedStartPosition = CustomPlayerControlView.speedEndPosition = 0;
        CustomPlayerControlView.currentVideoIndex = MPlayerView.currentVideoIndex = 0;
        // When the draft path can be read, the draft's clip paths replace the path list; a draft
        // that fails to read leaves the path list as it was given.
        DraftData draft = null;
        if (draftPath != null) {
            draft = readDraft(new File(draftPath));
            // A loaded draft counts as modified from the start.
            DraftConfig.isModified = draft != null;
            if (draft != null) {
                paths = new ArrayList<>();
                for (DraftData.Clip clip : draft.clips) {
                    paths.add(clip.path);
                }
            }
        } else {
            DraftConfig.isModified = false;
            // Cleared for a new edit because adjustments() falls back to this list while the
            // adjustment panel has never been opened; otherwise an earlier draft's values would
            // reach the export and the next draft.
            DraftConfig.adjustFilters.clear();
        }
        if (paths != null) {
            for (String path : paths) {
                VideoBean bean = createVideoBean(path);
                // A file that createVideoBean cannot read is left out.
                if (bean != null) {
                    videoBeanList.add(bean);
                }
            }
        }
        // With nothing playable, the editor shows an error and closes before building any view or
        // the player.
        if (videoBeanList.isEmpty()) {
            showToast(getString(R.string.error));
            finish();
            return;
        }
        if (draft != null) {
            // Applied before initPlayer because the player's clipped sources are built from each
            // clip's start and end.
            applyDraftClips(draft);
        }
        initViews();
        initPlayer();
        registerActions();
        if (draft != null) {
            // Applied after the views and the player exist because restoring filters and
            // transitions adds periods to the player view.
            applyDraftEdits(draft);
        }
        // the scale panel, made at each start, puts the export's scale back or restores the draft's
        addHidden(getScaleFragment());
    }

    /**
     * A clip for the file: its whole length, at normal speed.
     */
    VideoBean createVideoBean(String path) {
        // Reads duration, size and rotation. The clip starts at 0 and ends at the full duration,
        // and its trim range is the same.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            VideoBean bean = new VideoBean();
            bean.setSourcePath(path);
            bean.setUri(Uri.fromFile(new File(path)));
            bean.setDisplayName(new File(path).getName());
            bean.setSpeed(1.0f);
            bean.setRatioLabel("original");
            // A missing duration gives a clip of length 0.
            long durationMs = duration == null ? 0 : Long.parseLong(duration);
            bean.setDuration(durationMs);
            bean.setStartTime(0);
            bean.setEndTime(durationMs);
            bean.setTrimStart(0);
            bean.setTrimEnd(durationMs);
            bean.setRotation(rotation == null ? 0 : Integer.parseInt(rotation));
            if (width != null && height != null) {
                int w = Integer.parseInt(width);
                int h = Integer.parseInt(height);
                // The stored width is the file's width before the rotation swap.
                bean.setVideoWidth(w);
                // A rotation of 90 or 270 swaps the sides for the ratio: 1920x1080 at 90 gives
                // 1080/1920 = 0.5625. A height of 0 gives a ratio of 1.
                if (bean.getRotation() % 180 != 0) {
                    int t = w;
                    w = h;
                    h = t;
                }
                bean.setOrgRatio(h == 0 ? 1f : w * 1f / h);
                bean.setRatioValue(bean.getOrgRatio());
            }
            return bean;
        } catch (Exception e) {
            return null;
        } finally {
            // Released on every path; an error while releasing is swallowed so it cannot replace
            // the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void initViews() {
        playerView = findViewById(R.id.player_view_mp);
        controlView = findViewById(R.id.player_control_view);
        stickerLayout = findViewById(R.id.sticker_layout);
        textEditLayout = findViewById(R.id.text_edit_layout);
        textEditLayout.setActivity(this);
        seekCover = findViewById(R.id.seek_cover);
        clipRecycler = findViewById(R.id.rv_videolist);
        // the animation panel's countdown, frame and material play in these views over the player
        CountDownUtils.setCountDownFrameLayout(findViewById(R.id.countdown_layout));
        CountDownUtils.setCountDownImageView(findViewById(R.id.countdown_middle));
        FrameUtils.setContainer(findViewById(R.id.frame_layout));
        FrameUtils.setCenterView(findViewById(R.id.frame_middle));
        MaterialUtils.setContainer(findViewById(R.id.material_layout));
        MaterialUtils.setTopLeftImage(findViewById(R.id.left_top));

        // The adapter shows the live clip list, so every change to the list needs a notify, as
        // updateTrackViews and applyTransition give it.
        clipAdapter = new RecyclerAdapter(R.layout.item_video_clip, videoBeanList);
        clipAdapter.setTransitionClickListener(new RecyclerAdapter.AddTransitionClickListener() {
            @Override
            public void onItemSelected(int position) {
                selectVideoAt(position);
            }

            @Override
            public void onAddTransitionClick(int position) {
                openTransitionPanel(position);
            }
        });
        clipRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        clipRecycler.setAdapter(clipAdapter);
        // Attached to the clip strip with MyItemTouchCallback over the adapter; getItemTouchHelper
        // hands it out to other code.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(clipAdapter));
        itemTouchHelper.attachToRecyclerView(clipRecycler);
        clipRecycler.addOnItemTouchListener(new VideoEditActivityVideoRecyclerListener(this, clipRecycler));

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_export).setOnClickListener(v -> export());
        findViewById(R.id.btn_save).setOnClickListener(v -> saveDraft());
        findViewById(R.id.tv_trim_text).setOnClickListener(v -> openClipPanel(false));
        findViewById(R.id.tv_split_text).setOnClickListener(v -> openClipPanel(true));
        // Deletes the clip that the control view's static index marks as current.
        findViewById(R.id.tv_delete_text).setOnClickListener(v -> deleteVideoAt(CustomPlayerControlView.currentVideoIndex));
        findViewById(R.id.tv_speed_text).setOnClickListener(v -> showPanel(getSpeedFragment()));
        findViewById(R.id.tv_canvas_text).setOnClickListener(v -> showPanel(getCanvasFragment()));
        // With nothing on it yet, the filter, effect or art panel goes on to its picker: the panel
        // loads its time line when first shown and lays a first bubble before the line is first drawn
        findViewById(R.id.tv_filter_text).setOnClickListener(v -> {
            showPanel(getFilterEditFragment());
            if (filterInfoList.isEmpty()) onAddFilterRequested();
        });
        findViewById(R.id.tv_fx_text).setOnClickListener(v -> {
            showPanel(getFxFilterEditFragment());
            if (fxFilterInfoList.isEmpty()) onAddFilter();
        });
        findViewById(R.id.tv_art_fx_text).setOnClickListener(v -> {
            showPanel(getArtFilterEditFragment());
            if (artFilterInfoList.isEmpty()) onAddFilter();
        });
        findViewById(R.id.tv_adjustment_text).setOnClickListener(v -> showPanel(getAdjustmentFragment()));
        findViewById(R.id.tv_sticker_text).setOnClickListener(v -> showPanel(getStickerEditFragment()));
        findViewById(R.id.tv_music_text).setOnClickListener(v -> showPanel(getAudioManagerFragment()));
        findViewById(R.id.tv_overlay_text).setOnClickListener(v -> showPanel(getVideoManagerFragment()));
        findViewById(R.id.tv_remove_bg_text).setOnClickListener(v -> {
            showPanel(getRemoveBgFragment());
            // The clip list is handed over after showPanel, so the panel is attached by then.
            removeBgFragment.initVideoList(videoBeanList);
        });
        findViewById(R.id.tv_title_frame_text).setOnClickListener(v -> openTitleFrame());
        findViewById(R.id.tv_scale_text).setOnClickListener(v -> showPanel(getScaleFragment()));
    }

    private void initPlayer() {
        // One concatenated source holds every clip in list order; the player view and the control
        // view both get the player and the source.
        player = ExoPlayerFactory.newSimpleInstance(this);
        concatenatingMediaSource = new ConcatenatingMediaSource();
        for (VideoBean bean : videoBeanList) {
            concatenatingMediaSource.addMediaSource(buildMediaSource(bean));
        }
        playerView.setVideoBeanList(videoBeanList);
        playerView.setPlayer(player);
        playerView.setConcatenatingMediaSource(concatenatingMediaSource);
        playerView.setSectionVideoAdapter(clipAdapter);
        playerView.start();
        controlView.setVideoBeanList(videoBeanList);
        controlView.setSectionAdapter(clipAdapter);
        controlView.setTextureView(playerView.textureView);
        controlView.setPlayer(player);
        controlView.setConcatenatingMediaSource(concatenatingMediaSource);
        // its ticks follow playback only with a listener set; the panels read the position from it
        controlView.setProgressUpdateListener(position -> { });
        controlView.updateDurationText();
        // The editor opens paused; showPanel pauses again whenever a panel opens.
        player.setPlayWhenReady(false);
    }

    /**
     * The clip's part of its file, as a source for the player.
     */
    private MediaSource buildMediaSource(VideoBean bean) {
        MediaSource source = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "VideoEditor"))
                .createMediaSource(Uri.fromFile(new File(bean.getSourcePath())));
        // ClippingMediaSource takes microseconds, so milliseconds are multiplied by 1000: a start
        // of 2500 ms becomes 2,500,000 µs. The three false flags turn off the initial
        // discontinuity, dynamic clipping updates and positions relative to the default position.
        return new ClippingMediaSource(source, bean.getStartTime() * 1000, bean.getEndTime() * 1000, false, false, false);
    }

    /**
     * Rebuilds the player's source from the clip list, after a clip was cut, split or moved.
     */
    void rebuildPlayerSource() {
        // A fresh source built from the list as it is now, handed to both player views before the
        // strip and durations refresh.
        concatenatingMediaSource = new ConcatenatingMediaSource();
        for (VideoBean bean : videoBeanList) {
            concatenatingMediaSource.addMediaSource(buildMediaSource(bean));
        }
        playerView.setConcatenatingMediaSource(concatenatingMediaSource);
        controlView.setConcatenatingMediaSource(concatenatingMediaSource);
        updateTrackViews();
        updatePlayerViews();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public long getPlayPosition() {
        // The control view's static total position, in milliseconds over the whole edit; 0 until
        // the views exist.
        return controlView == null ? 0 : CustomPlayerControlView.totalCurrentPosition;
    }

    /**
     * The texts of the text stickers on the video, in the order they were added.
     */
    public ArrayList<String> getStickerTextList() {
        ArrayList<String> texts = new ArrayList<>();
        for (BaseImageView view : viewList) {
            if (view instanceof TextSticker) {
                texts.add(((TextSticker) view).getText());
            }
        }
        return texts;
    }

    public ArrayList<Bitmap> getRenderedStickerBitmaps() {
        return renderedStickerBitmaps;
    }

    public BaseImageView getCurrentSticker() {
        return currentSticker;
    }

    public StickerEditFragment getStickerEditFragment() {
        // Created once over the live clip and view lists. The control view is set and registered
        // on every call, as in the other panel getters, so the panel and the control view always
        // point at each other.
        if (stickerEditFragment == null) {
            stickerEditFragment = new StickerEditFragment();
            stickerEditFragment.setVideoBeanList(videoBeanList);
            stickerEditFragment.setViewList(viewList);
        }
        stickerEditFragment.controlView = controlView;
        controlView.setStickerEditFragment(stickerEditFragment);
        return stickerEditFragment;
    }

    public MultitrackEditFragment getMultitrackEditFragment() {
        if (multitrackEditFragment == null) {
            multitrackEditFragment = new MultitrackEditFragment();
            multitrackEditFragment.setVideoBeanList(videoBeanList);
            // The editor listens for the panel's request to add a video, which arrives at
            // onAddVideo.
            multitrackEditFragment.registerAddVideoListener(this);
            multitrackEditFragment.setChangeVideoPositionLayout(findViewById(R.id.change_video_position_layout));
            multitrackEditFragment.setChangeVideoPositionTipText(findViewById(R.id.changevideoposition_tiptext));
            multitrackEditFragment.setChangeVideoPositionAdapter(clipAdapter);
            // its track is made when it is attached: it is attached hidden, before first use
            getSupportFragmentManager().beginTransaction().add(R.id.fl_edit_panel, multitrackEditFragment)
                    .hide(multitrackEditFragment).commitNow();
        }
        multitrackEditFragment.controlView = controlView;
        multitrackEditFragment.setPlayerView(playerView);
        multitrackEditFragment.setVideoEditActivity(this);
        controlView.setMultiTrackEditFragment(multitrackEditFragment);
        return multitrackEditFragment;
    }

    private ClipFragment getClipFragment() {
        if (clipFragment == null) {
            clipFragment = ClipFragment.newInstance();
            // One selection listener for the panel's whole life; it acts on the clip that
            // VideoBean.currentIndex names.
            clipFragment.setSelectionListener(new ClipSelectionListener());
        }
        clipFragment.setPlayerControlView(controlView);
        clipFragment.setPlayer(player);
        controlView.setClipFragment(clipFragment);
        return clipFragment;
    }

    private SpeedFragment getSpeedFragment() {
        if (speedFragment == null) {
            speedFragment = new SpeedFragment();
            speedFragment.setSpeedListener(new SpeedFragment.SpeedListener() {
                @Override
                public void onConfirm(float speed, long start, long end) {
                    applySpeed(speed, start, end);
                    hidePanel();
                }

                @Override
                public void onCancel(float speed, long start, long end) {
                    applySpeed(speed, start, end);
                    playerView.setPlayVideoSpeed(speed);
                    hidePanel();
                }
            });
        }
        speedFragment.setPlayerControlView(controlView);
        speedFragment.setPlayerView(playerView);
        speedFragment.setAudioFragment(getAudioManagerFragment());
        // Refreshed on every open, so the panel shows the current total length and the speed range
        // in force.
        speedFragment.updateTotalDuration(controlView.getTotalDuration());
        speedFragment.resetSpeed(CustomPlayerControlView.speed, CustomPlayerControlView.speedStartPosition, CustomPlayerControlView.speedEndPosition);
        controlView.setSpeedFragment(speedFragment);
        return speedFragment;
    }

    private CanvasFragment getCanvasFragment() {
        if (canvasFragment == null) {
            canvasFragment = new CanvasFragment();
        }
        return canvasFragment;
    }

    private FilterEditFragment getFilterEditFragment() {
        if (filterEditFragment == null) {
            filterEditFragment = new FilterEditFragment();
            // The info list is handed over only when it has entries; addFilter hands it again each
            // time a filter is added.
            if (!filterInfoList.isEmpty()) {
                filterEditFragment.setFilterInfoList(filterInfoList);
            }
            filterEditFragment.setVideoBeanList4(videoBeanList);
        }
        filterEditFragment.setControlView(controlView);
        controlView.setFilterEditFragment(filterEditFragment);
        return filterEditFragment;
    }

    private FxFilterEditFragment getFxFilterEditFragment() {
        if (fxFilterEditFragment == null) {
            fxFilterEditFragment = new FxFilterEditFragment();
            if (!fxFilterInfoList.isEmpty()) {
                fxFilterEditFragment.setFilterInfoList(fxFilterInfoList);
            }
            fxFilterEditFragment.setVideoBeanList5(videoBeanList);
        }
        fxFilterEditFragment.setControlView(controlView);
        controlView.setFxFilterEditFragment(fxFilterEditFragment);
        return fxFilterEditFragment;
    }

    private ArtFilterEditFragment getArtFilterEditFragment() {
        if (artFilterEditFragment == null) {
            artFilterEditFragment = new ArtFilterEditFragment();
            if (!artFilterInfoList.isEmpty()) {
                artFilterEditFragment.setArtFilterInfoList(artFilterInfoList);
            }
            artFilterEditFragment.setVideoBeanList(videoBeanList);
        }
        artFilterEditFragment.controlView = controlView;
        controlView.setArtFilterEditFragment(artFilterEditFragment);
        return artFilterEditFragment;
    }

    private FxFragment getFxFragment() {
        if (fxFragment == null) {
            fxFragment = new FxFragment();
        }
        controlView.setFxFragment(fxFragment);
        return fxFragment;
    }

    private ArtFxFragment getArtFxFragment() {
        if (artFxFragment == null) {
            artFxFragment = new ArtFxFragment();
        }
        controlView.setArtFxFragment(artFxFragment);
        return artFxFragment;
    }

    private AdjustmentFragment getAdjustmentFragment() {
        if (adjustmentFragment == null) {
            adjustmentFragment = new AdjustmentFragment();
            // Bound to the player view before its filters are set up; both happen only when the
            // panel is first created.
            adjustmentFragment.bindPlayerView(playerView);
            adjustmentFragment.initFilters();
        }
        return adjustmentFragment;
    }

    private StickerFragment getStickerFragment() {
        if (stickerFragment == null) {
            stickerFragment = new StickerFragment();
        }
        controlView.setStickerFragment(stickerFragment);
        return stickerFragment;
    }

    private AnimationFragment getAnimationFragment() {
        if (animationFragment == null) {
            animationFragment = new AnimationFragment();
        }
        controlView.setAnimationFragment(animationFragment);
        return animationFragment;
    }

    private AnimationEditFragment getAnimationEditFragment() {
        if (animationEditFragment == null) {
            animationEditFragment = new AnimationEditFragment();
        }
        return animationEditFragment;
    }

    private BubbleTextFragment getBubbleTextFragment() {
        if (bubbleTextFragment == null) {
            bubbleTextFragment = new BubbleTextFragment();
        }
        return bubbleTextFragment;
    }

    private StickerAnimationFragment getStickerAnimationFragment() {
        if (stickerAnimationFragment == null) {
            stickerAnimationFragment = new StickerAnimationFragment();
        }
        return stickerAnimationFragment;
    }

    public AudioManagerFragment getAudioManagerFragment() {
        if (audioManagerFragment == null) {
            audioManagerFragment = new AudioManagerFragment();
            audioManagerFragment.setAudioInfoList(audioInfoList);
        }
        audioManagerFragment.setControlView(controlView);
        controlView.setAudioManagerFragment(audioManagerFragment);
        return audioManagerFragment;
    }

    private VideoManagerFragment getVideoManagerFragment() {
        if (videoManagerFragment == null) {
            videoManagerFragment = new VideoManagerFragment();
            videoManagerFragment.setVideoInfoList(videoInfoList);
            // Overlay videos are laid into the sticker layout, above the player.
            videoManagerFragment.setOverlayContainer(stickerLayout);
        }
        videoManagerFragment.setControlView(controlView);
        controlView.setVideoManagerFragment(videoManagerFragment);
        return videoManagerFragment;
    }

    private BlendEditFragment getBlendEditFragment() {
        if (blendEditFragment == null) {
            blendEditFragment = new BlendEditFragment();
            blendEditFragment.setViewList(viewList);
        }
        blendEditFragment.controlView = controlView;
        controlView.setBlendEditFragment(blendEditFragment);
        return blendEditFragment;
    }

    private RemoveBgFragment getRemoveBgFragment() {
        if (removeBgFragment == null) {
            removeBgFragment = new RemoveBgFragment();
        }
        removeBgFragment.controlView = controlView;
        // Everything is rebound on each call, including the three preview views looked up below.
        removeBgFragment.bindPlayerView(playerView);
        removeBgFragment.setVideoBeanList(videoBeanList);
        removeBgFragment.setViewList(viewList);
        removeBgFragment.bindRemoveBgPreview(findViewById(R.id.remove_bg_preview));
        removeBgFragment.bindRemoveBgBackgroundImage(findViewById(R.id.remove_bg_background_image));
        removeBgFragment.bindRemoveBgVideoImage(findViewById(R.id.remove_bg_video_image));
        controlView.setRemoveBgFragment(removeBgFragment);
        return removeBgFragment;
    }

    private ScaleFragment getScaleFragment() {
        if (scaleFragment == null) {
            scaleFragment = new ScaleFragment();
            scaleFragment.setPlayerView(playerView);
            scaleFragment.setScaleListener(new ScaleFragment.ScaleListener() {
                @Override
                public void onConfirm() {
                    hidePanel();
                }

                @Override
                public void onCancel() {
                    // Cancel undoes the panel's transform on the player view; confirm keeps it.
                    playerView.resetTransform();
                    hidePanel();
                }
            });
        }
        return scaleFragment;
    }

    /**
     * The audio panel's trim of one piece: the part of its file it plays, back on the audio panel.
     */
    public void openAudioTrim(AudioInfo audioInfo) {
        if (audioTrimFragment == null) {
            audioTrimFragment = new AudioTrimFragment();
        }
        audioTrimFragment.setAudioInfo(audioInfo);
        // The listener is set on every call so it writes into the piece now being trimmed. The
        // range is cast to int milliseconds and bounded by the total edit length, then the audio
        // panel returns.
        audioTrimFragment.setOnSelectionChangeListener((start, end) -> {
            audioInfo.setClipRange((int) start, (int) end, VideoBean.totalDuration);
            showPanel(getAudioManagerFragment());
        });
        showPanel(audioTrimFragment);
    }

    /**
     * The overlay panel's trim of one overlay video; the panel writes the range into it.
     */
    public void openOverlayTrim(VideoInfo videoInfo) {
        if (overlayTrimFragment == null) {
            overlayTrimFragment = new OverlayVideoTrimFragment();
            // Created once, with a listener that returns to the overlay panel.
            overlayTrimFragment.setOnTrimListener(info -> showPanel(getVideoManagerFragment()));
        }
        overlayTrimFragment.setVideoInfo(videoInfo);
        showPanel(overlayTrimFragment);
    }

    /**
     * Shows the panel in the panel area, hiding the one shown before.
     */
    void showPanel(Fragment panel) {
        // Playback pauses whenever a panel opens.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old panel is hidden in the same transaction that shows the new one; showing the
        // panel already shown just shows it again.
        if (currentPanel != null && currentPanel != panel && currentPanel.isAdded()) {
            transaction.hide(currentPanel);
        }
        if (!panel.isAdded()) {
            // attached hidden: a panel sets itself up each time it is shown (onHiddenChanged)
            addHidden(panel);
        }
        // commitNow, so isAdded and visibility are settled before the caller continues;
        // openClipPanel and the remove-background button rely on that.
        transaction.show(panel).commitNow();
        currentPanel = panel;
        findViewById(R.id.fl_edit_panel).setVisibility(View.VISIBLE);
    }

    private void addHidden(Fragment panel) {
        // Tagged by class name, then added and hidden in one immediate commit.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_edit_panel, panel, panel.getClass().getSimpleName()).hide(panel).commitNow();
    }

    /**
     * Hides the panel shown, back to the editor's menu.
     */
    void hidePanel() {
        if (currentPanel != null && currentPanel.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(currentPanel).commitNow();
        }
        // Cleared even when nothing was added, so the menu always comes back.
        currentPanel = null;
        findViewById(R.id.fl_edit_panel).setVisibility(View.GONE);
    }

    public Fragment getCurrentPanel() {
        return currentPanel;
    }

    private void openClipPanel(boolean split) {
        // Fixes the clip here; seekInCurrentClip, trimCurrentClip and splitCurrentClip all act on
        // VideoBean.currentIndex.
        VideoBean.currentIndex = CustomPlayerControlView.currentVideoIndex;
        ClipFragment fragment = getClipFragment();
        fragment.loadVideoDuration();
        // the panel titles itself and shows its times for its mode when it is shown
        fragment.mode = split ? 1 : 0;
        showPanel(fragment);
        // The mode switch comes after showPanel, once the panel is attached.
        if (split) {
            fragment.switchToSplitMode();
        } else {
            fragment.switchToTrimMode();
        }
    }

    private void openTransitionPanel(int position) {
        transitionIndex = position;
        if (transitionFragment == null) {
            // Created once. Its listeners read transitionIndex, not this call's position, so
            // reopening the panel for another clip works on that clip.
            transitionFragment = TransitionFragment.Companion.newInstance(0, 0, getString(R.string.editor_transition),
                    Config_extKt.getTransitionOptions());
            transitionFragment.setOnOptionPreviewListener((index, option) -> {
                applyTransition(transitionIndex, option.getOptionName());
                return null;
            });
            // a paid transition tapped without the purchase opens the purchase page
            transitionFragment.setOnOptionSelectListener((index, option) -> {
                startActivity(new Intent(this, PrimeActivity.class));
                return null;
            });
        }
        // position must be a valid clip index, as the strip's add-transition button gives.
        transitionFragment.setVideoBean(videoBeanList.get(position));
        transitionFragment.attachControlView(controlView);
        showPanel(transitionFragment);
    }

    /**
     * The transition from clip index into the next one: its name is kept on the clip, and its
     * filter plays over the last second of the clip and the first second of the next.
     */
    void applyTransition(int index, String name) {
        // The last clip has no next one, so its index, like any index out of range, is ignored.
        if (index < 0 || index >= videoBeanList.size() - 1) {
            return;
        }
        VideoBean bean = videoBeanList.get(index);
        bean.setTag(name);
        long end = 0;
        // Every transition period is rebuilt from every clip's tag, not only the changed one.
        // Durations 5000, 4000 and 6000 with tags on clips 0 and 1 give 4000..6000 and
        // 8000..10000. A first clip of 500 ms gives 0..1500. Empty and None tags add no period.
        playerView.resetTransitionFilter();
        for (int i = 0; i < videoBeanList.size() - 1; i++) {
            end += videoBeanList.get(i).getDuration();
            String tag = videoBeanList.get(i).getTag();
            if (tag != null && !tag.isEmpty() && !"None".equals(tag)) {
                GlFilter filter = Config_extKt.createTransitionFilter(tag, this);
                playerView.addTransitionPeriod(Math.max(0, end - 1000), end + 1000, filter);
            }
        }
        // The strip redraws so it shows the clip's new transition.
        clipAdapter.notifyDataSetChanged();
    }

    public void selectVideoAt(int position) {
        if (position < 0 || position >= videoBeanList.size()) {
            return;
        }
        CustomPlayerControlView.currentVideoIndex = position;
        MPlayerView.currentVideoIndex = position;
        clipAdapter.setSelectedPosition(position);
        // The clip's start in the edit is the sum of the earlier clips' durations: with 5000 and
        // 4000, clip 2 starts at 9000.
        long start = 0;
        for (int i = 0; i < position; i++) {
            start += videoBeanList.get(i).getDuration();
        }
        controlView.seekToPosition(start);
    }

    /**
     * Moves clip from to place to (neighbours) in the list and in the player.
     */
    public void swapClips(Vector<VideoBean> videos, int from, int to) {
        // The player is rebuilt from videoBeanList, so the swap reaches playback only when videos
        // is that list.
        Collections.swap(videos, from, to);
        rebuildPlayerSource();
    }

    public void deleteVideoAt(int index) {
        if (index < 0 || index >= videoBeanList.size()) {
            return;
        }
        // The task's run is called directly, on this thread.
        new VideoEditActivityDeleteVideoTask(index, this).run();
    }

    /**
     * Recomputes the durations and redraws the clip strip and the time line.
     */
    public void updateTrackViews() {
        clipAdapter.notifyDataSetChanged();
        controlView.updateDurationText();
        // The multitrack panel, once it exists, gets the list again.
        if (multitrackEditFragment != null) {
            multitrackEditFragment.updateVideoBeanList(videoBeanList);
        }
    }

    /**
     * Hands the clip list to the player views again.
     */
    public void updatePlayerViews() {
        playerView.setVideoBeanList(videoBeanList);
        controlView.setVideoBeanList(videoBeanList);
        controlView.updateDurationText();
    }

    /**
     * Opens the title-frame panel on the clips' frames, its picture the size of the player.
     */
    private void openTitleFrame() {
        if (titleFrameFragment == null) {
            titleFrameFragment = new VideoTitleFrameFragment();
            titleFrameFragment.setEditActivity(this);
        }
        // One path per clip, its source file; the area is the player view's current size.
        ArrayList<String> paths = new ArrayList<>();
        for (VideoBean bean : videoBeanList) {
            paths.add(bean.getSourcePath());
        }
        titleFrameFragment.setImagePaths(paths);
        titleFrameFragment.setAreaWidth(playerView.getWidth());
        titleFrameFragment.setAreaHeight(playerView.getHeight());
        showPanel(titleFrameFragment);
        // Frames load only after the panel is shown with its paths and area set.
        titleFrameFragment.loadFrames();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The crop screen hands the title frame's upload back through this preference.
        String cropped = PreferenceManager.getDefaultSharedPreferences(this).getString("final_crop_image_path", null);
        // The path is taken only while the title-frame panel is showing; otherwise it stays for a
        // later resume.
        if (cropped != null && currentPanel == titleFrameFragment && titleFrameFragment != null) {
            // Cleared before use so the same crop is shown only once.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("final_crop_image_path", null).apply();
            titleFrameFragment.showUploadedFrame(BitmapFactory.decodeFile(cropped));
        }
    }

    /**
     * Closes the title-frame panel (VideoTitleFrameFragment).
     */
    public void closeTitleFrame() {
        hidePanel();
    }

    /**
     * The title frame is saved (the export puts it before the video); it is shown on the cover for
     * a moment.
     */
    public void onTitleFrameSaved(Bitmap bitmap) {
        // The cover shows the picture only when it is an ImageView; it is shown for one second
        // either way.
        if (seekCover instanceof ImageView) {
            ((ImageView) seekCover).setImageBitmap(bitmap);
        }
        showSeekCover(1000);
    }

    public void showSeekCover(int durationMs) {
        if (seekCover == null) {
            return;
        }
        seekCover.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the timer: calls at t and at t+500 with 1000
        // hide the cover at t+1500.
        mainHandler.removeCallbacks(hideSeekCover);
        mainHandler.postDelayed(hideSeekCover, durationMs);
    }

    private final Runnable hideSeekCover = new Runnable() {
        @Override
        public void run() {
            if (seekCover != null) {
                seekCover.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Redraws the preview at the position just sought.
     */
    public void refreshPreview() {
        if (playerView != null) {
            playerView.requestFrameUpdate();
        }
    }

    /**
     * The clip's own filter, from its file (a lookup picture) or its name.
     */
    public void applyFilter(String filterPath, String filterName, VideoBean videoBean) {
        if (filterName == null) {
            return;
        }
        // Only one clip filter stands at a time, because the image filter list is reset before the
        // new period goes in.
        playerView.resetImageFilter();
        GlFilter filter = Config_extKt.createColorFilter(filterName, this);
        // The clip is found by identity, and its period starts at the total of the earlier clips:
        // with clips of 5000 and 4000, the second gets 5000..9000. A clip not in the list starts
        // at the total.
        long start = 0;
        for (VideoBean bean : videoBeanList) {
            if (bean == videoBean) {
                break;
            }
            start += bean.getDuration();
        }
        playerView.addFilterPeriod(start, start + videoBean.getDuration(), filter);
    }

    /**
     * Keeps the player view on the clip being played.
     */
    public void syncCurrentVideo(VideoBean videoBean, long totalPosition) {
        // A clip not in the list is ignored.
        int index = videoBeanList.indexOf(videoBean);
        if (index >= 0) {
            playerView.setCurrentVideoIndex(index);
        }
    }

    /*
     * The animated overlays (effect, material, frame, count-down, blend) play while the position
     * is inside their range: item 0 means outside, and stops them; the rest starts them again.
     */
    private int effectItem;
    /**
     * The item last applied per layer. Repeating the same item returns early, so the layer's
     * animations are not restarted.
     */
    private int materialItem;
    private int frameItem;
    private int countDownItem;
    private int blendItem;

    public void selectEffectItem(int position) {
        // Only recorded; no view is shown or hidden for the effect layer here.
        effectItem = position;
    }

    public void selectMaterialItem(int position) {
        if (position == materialItem) {
            return;
        }
        materialItem = position;
        // INVISIBLE rather than GONE, so the layer keeps its size while hidden.
        findViewById(R.id.material_layout).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // A failure to start or stop the animations is ignored; the visibility has already
        // changed.
        try {
            if (position == 0) {
                MaterialUtils.stopAnimations();
            } else {
                MaterialUtils.startAnimations();
            }
        } catch (Exception ignored) {
        }
    }

    public void selectFrameItem(int position) {
        if (position == frameItem) {
            return;
        }
        frameItem = position;
        findViewById(R.id.frame_layout).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        try {
            if (position == 0) {
                FrameUtils.stopAll();
            } else {
                FrameUtils.startAll();
            }
        } catch (Exception ignored) {
        }
    }

    public void selectCountDownItem(int position) {
        if (position == countDownItem) {
            return;
        }
        countDownItem = position;
        findViewById(R.id.countdown_layout).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        try {
            if (position == 0) {
                CountDownUtils.stopCountDown();
            } else {
                CountDownUtils.resumeCountDown();
            }
        } catch (Exception ignored) {
        }
    }

    public void selectBlendItem(int position) {
        if (position == blendItem) {
            return;
        }
        blendItem = position;
        try {
            if (position == 0) {
                BlendUtils.stopBlend();
            } else {
                BlendUtils.resumeBlend();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A tap on a row of the multitrack strip: rows 0 to 9 are the clips, 10 adds an overlay video.
     */
    public void onTrackItemClick(int item) {
        if (item == 10) {
            onAddVideo();
        } else {
            selectVideoAt(item);
        }
    }

    /**
     * Adds the picked sticker over the video, and to the sticker time line.
     */
    public void addSticker(StickerInfo stickerInfo, boolean keepOpen) {
        StickerView stickerView = new StickerView(this);
        Bitmap bitmap = null;
        // Uses its first bitmap, or else decodes its first path; with neither, nothing is added.
        if (!stickerInfo.getBitmaps().isEmpty()) {
            bitmap = stickerInfo.getBitmaps().get(0);
        } else if (!stickerInfo.getPaths().isEmpty()) {
            bitmap = BitmapFactory.decodeFile(stickerInfo.getPaths().get(0));
        }
        if (bitmap == null) {
            return;
        }
        // The view is sized to the sticker layout before it gets its picture.
        stickerView.setScreenSize(stickerLayout.getWidth(), stickerLayout.getHeight());
        stickerView.setHelperSize(stickerLayout.getWidth(), stickerLayout.getHeight());
        stickerView.setBitmap(bitmap);
        // the pictures that the export draws (a picture from a file is the sticker's one picture)
        stickerView.setBitmaps(stickerInfo.getBitmaps().isEmpty() ? Collections.singletonList(bitmap) : stickerInfo.getBitmaps());
        addStickerView(stickerView);
        // keepOpen leaves the current panel open; the remove-background panel uses this for a
        // foreground picture.
        if (!keepOpen) {
            showPanel(getStickerEditFragment());
        }
    }

    public void addTextBubble() {
        // Placed at the layout's centre with the prompt text, and becomes the bubble the bubble
        // editor writes to.
        TextSticker bubble = new TextSticker(this, getString(R.string.editor_enter_text), stickerLayout.getWidth() / 2, stickerLayout.getHeight() / 2);
        mRecoverBubble = bubble;
        addStickerView(bubble);
    }

    public void addAnimationClip(String path, boolean isImported, Bitmap thumbBitmap) {
        LottieAnimationView animationView = new LottieAnimationView(this);
        // An animation that fails to load shows an error and adds no view.
        if (!animationView.setAnimation(path, isImported)) {
            showToast(getString(R.string.error));
            return;
        }
        addStickerView(animationView);
    }

    private void addStickerView(BaseImageView view) {
        long position = CustomPlayerControlView.totalCurrentPosition;
        view.setStartTime(position);
        // The view spans three seconds from the play position, cut at the end of the edit: at 8000
        // of 9500 it spans 8000..9500.
        view.setEndTime(Math.min(position + 3000, controlView.getTotalDuration()));
        stickerLayout.addView(view);
        viewList.add(view);
        currentSticker = view;
        // its bubble on the sticker panel's time line, as the one that the panel's buttons edit
        StickerEditFragment stickers = getStickerEditFragment();
        // Only an attached panel can draw the bubble; otherwise the panel is left alone.
        if (stickers.isAdded()) {
            stickers.setBubbleViews(viewList, view, false);
            stickers.setCurrentView(view);
        }
    }

    public void removeSticker(BaseImageView view) {
        stickerLayout.removeView(view);
        viewList.remove(view);
        stickerTextViews.remove(view);
        // A removed current view leaves no view for the range callbacks to change.
        if (currentSticker == view) {
            currentSticker = null;
        }
    }

    /**
     * Text typed in the text dialog, for the sticker being edited.
     */
    public void Fb(String text) {
        // Ignored when no text sticker is being edited.
        if (mRecoverTextSticker != null) {
            mRecoverTextSticker.setText(text);
        }
    }

    // ----- clip cut and split ---------------------------------------------------------------

    private class ClipSelectionListener implements ClipFragment.OnSelectionChangeListener {
        @Override
        public void onTrimRangeUpdated(long start, long end, boolean isVideo) {
            // the panel moves the player to the new start itself; the range is kept on confirm
        }

        @Override
        public void onPositionScrolled(long current) {
            // Scrolling the panel shows that point of its clip.
            seekInCurrentClip(current);
        }

        @Override
        public void onSplitConfirmed(long pos) {
            // pos is milliseconds into the clip; the panel closes whether or not the split
            // happened.
            splitCurrentClip(pos);
            hidePanel();
        }

        @Override
        public void onSplitCancelled() {
            hidePanel();
        }

        @Override
        public void onTrimConfirmed(long start, long end) {
            trimCurrentClip(start, end);
            seekInCurrentClip(0); // the new source starts the player at the first clip
            hidePanel();
        }

        @Override
        public void onTrimCancelled() {
            hidePanel();
        }

        @Override
        public void onSplitModeEntered() {
            // the panel swaps its bars itself; the editor keeps nothing per mode
        }

        @Override
        public void onTrimModeEntered() {
            // as onSplitModeEntered
        }

        @Override
        public void onSplitPositionSet(long pos, boolean isVideo) {
            seekInCurrentClip(pos);
        }
    }

    /**
     * Shows the panel's clip at positionInClip, kept within the clip (its kept part is all the player holds).
     */
    public void seekInCurrentClip(long positionInClip) {
        int index = VideoBean.currentIndex;
        long start = 0;
        // The clip's start in the edit is the sum of the earlier clips' durations.
        for (int i = 0; i < index && i < videoBeanList.size(); i++) {
            start += videoBeanList.get(i).getDuration();
        }
        // Clamped to 0..duration-1 so the seek stays inside the clip. With clips of 5000 and 4000
        // and clip 1, 4500 becomes 3999 and the seek goes to 8999.
        controlView.seekToPosition(start + Math.max(0, Math.min(positionInClip, videoBeanList.get(index).getDuration() - 1)));
    }

    /**
     * Keeps start..end (milliseconds of the clip's file) of the clip that the panel shows.
     */
    void trimCurrentClip(long start, long end) {
        VideoBean bean = videoBeanList.get(VideoBean.currentIndex);
        // An empty or reversed range changes nothing.
        if (end <= start) {
            return;
        }
        bean.setStartTime(start);
        bean.setEndTime(end);
        bean.setTrimStart(start);
        bean.setTrimEnd(end);
        // Keeping 2000..7000 leaves a clip of 5000. The player source is rebuilt so playback uses
        // the new cut.
        bean.setDuration(end - start);
        rebuildPlayerSource();
    }

    /**
     * Splits the clip that the panel shows at pos (milliseconds into the clip) into two clips.
     */
    void splitCurrentClip(long pos) {
        int index = VideoBean.currentIndex;
        VideoBean bean = videoBeanList.get(index);
        // pos is relative to the clip, so the cut in the file is the clip's start plus pos: a clip
        // 2000..10000 split at 3000 becomes 2000..5000 and 5000..10000. A cut at or before the
        // start, or at or after the end, does nothing.
        long splitAt = bean.getStartTime() + pos;
        if (pos <= 0 || splitAt >= bean.getEndTime()) {
            return;
        }
        // The second half is built from the file like a new clip, then given the first half's
        // speed and ratio and the range after the cut.
        VideoBean second = createVideoBean(bean.getSourcePath());
        if (second == null) {
            return;
        }
        second.setSpeed(bean.getSpeed());
        second.setRatioLabel(bean.getRatioLabel());
        second.setRatioValue(bean.getRatioValue());
        second.setStartTime(splitAt);
        second.setEndTime(bean.getEndTime());
        second.setTrimStart(splitAt);
        second.setTrimEnd(bean.getEndTime());
        second.setDuration(bean.getEndTime() - splitAt);
        // The transition moves to the second half so it stays at the join with the following clip;
        // the first half takes the fresh clip's tag.
        String transition = bean.getTag();
        bean.setTag(second.getTag());
        second.setTag(transition);
        bean.setEndTime(splitAt);
        bean.setTrimEnd(splitAt);
        bean.setDuration(splitAt - bean.getStartTime());
        // Inserted right after the first half, so the later clips keep their order.
        videoBeanList.add(index + 1, second);
        rebuildPlayerSource();
    }

    /**
     * Plays start..end of the whole edit at speed (the rest at normal speed).
     */
    void applySpeed(float speed, long start, long end) {
        // One speed range for the whole edit, kept statically on the control view. export reads
        // it, and an end of 0 there stands for the total length.
        CustomPlayerControlView.speed = speed;
        CustomPlayerControlView.speedStartPosition = start;
        CustomPlayerControlView.speedEndPosition = end;
        controlView.refreshDurationText();
    }

    // ----- export ------------------------------------------------------------------------------

    /**
     * Writes the edit to a new file in the user's works through VideoProgressActivity.
     */
    void export() {
        // A second tap while an export runs does nothing.
        if (exporting) {
            return;
        }
        player.setPlayWhenReady(false);
        // Named by the current time in milliseconds, under the app's external files.
        File dir = new File(getExternalFilesDir(null), "CoolVideoEditor");
        dir.mkdirs();
        videoSavePath = new File(dir, "Video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        VideoProcessConfig config = new VideoProcessConfig();
        // The export names each filter by its FilterType (what VideoProgressActivity creates it
        // from); a lookup-picture filter takes its picture from the label in "videoFilterName".
        String videoFilterName = "";
        // Each filter is built once to learn its FilterType. When several are lookup-picture
        // filters, the last one's name is the one sent.
        for (FilterInfo info : filterInfoList) {
            GlFilter filter = Config_extKt.createColorFilter(info.getName(), this);
            if (filter.getFilterType() == FilterType.PNG) {
                videoFilterName = info.getName();
            }
            config.getFilterConfigList().add(new VideoProcessConfig.FilterConfig(filter.getFilterType().name(), info.getStartTime(), info.getEndTime()));
        }
        for (FxFilterInfo info : fxFilterInfoList) {
            String type = Config_extKt.createEffectFilter(info.getName(), this).getFilterType().name();
            config.getFxFilterConfigList().add(new VideoProcessConfig.FilterConfig(type, info.getStartTime(), info.getEndTime()));
        }
        for (ArtFilterInfo info : artFilterInfoList) {
            String type = Config_extKt.createEffectFilter(info.getName(), this).getFilterType().name();
            config.getArtFxFilterConfigList().add(new VideoProcessConfig.FilterConfig(type, info.getStartTime(), info.getEndTime()));
        }
        // Adjustments cover the whole edit, 0 to the total duration, with their slider values.
        for (DraftConfig.AdjustFilterBean bean : adjustments()) {
            VideoProcessConfig.FilterConfig adjust = new VideoProcessConfig.FilterConfig(bean.name, 0, VideoBean.totalDuration);
            adjust.setAdjustProgress(bean.value);
            config.getAdjustFilterConfigList().add(adjust);
        }
        // each transition over the last second of its clip and the first of the next, as played
        long clipEnd = 0;
        // The same windows applyTransition gives the preview, so playback and export agree: clips
        // of 5000 and 4000 with a transition on the first give 4000..6000.
        for (int i = 0; i < videoBeanList.size() - 1; i++) {
            clipEnd += videoBeanList.get(i).getDuration();
            String transition = videoBeanList.get(i).getTag();
            if (transition != null && !transition.isEmpty() && !"None".equals(transition)) {
                String type = Config_extKt.createTransitionFilter(transition, this).getFilterType().name();
                config.getTransitionFilterConfigList().add(new VideoProcessConfig.FilterConfig(type, Math.max(0, clipEnd - 1000), clipEnd + 1000));
            }
        }
        // the texts and stickers, as they stand over the video
        stickerFilterInfoList.clear();
        // Rebuilt from the views as they stand at export time; each view's index in viewList goes
        // into both beans.
        stickerRenderBeanList.clear();
        for (int i = 0; i < viewList.size(); i++) {
            BaseImageView view = viewList.get(i);
            StickerFilterInfoBean sticker = new StickerFilterInfoBean();
            sticker.setStartTimeMs(view.getStartTime());
            sticker.setEndTimeMs(view.getEndTime());
            sticker.setLeftBottomX((int) view.getLeftBottomX());
            sticker.setLeftBottomY((int) view.getLeftBottomY());
            sticker.setStickerViewWidth((int) view.getViewWidth());
            sticker.setStickerViewHeight((int) view.getViewHeight());
            sticker.setCenterCoord(view.getCenterCoord());
            sticker.setGif(view.isGif());
            sticker.setBitmap(view.getBitmap());
            sticker.setBitmapList(view.getBitmapList());
            sticker.setMatrix(view.getMatrix2());
            sticker.setPaint(view.getPaint());
            sticker.setBitmapRotation(view.getRotateDegree());
            sticker.setAnimations(view.getAnimations());
            sticker.setAnimDuration(view.getAnimDuration());
            sticker.setPositionInList(i);
            stickerFilterInfoList.add(sticker);
            StickerRenderBean render = new StickerRenderBean();
            render.setStartTimeMs(view.getStartTime());
            render.setEndTimeMs(view.getEndTime());
            render.setPositionInList(i);
            // The render bean takes the bitmap with the view's matrix applied; the info bean keeps
            // the raw bitmap and the matrix separately.
            render.setBitmap(view.getMatrixBitmap());
            render.setBitmapRotation(view.getRotateDegree());
            stickerRenderBeanList.add(render);
        }
        // the animation panel's layers over their ranges, their frames composed at the size of the
        // views they play in (the numbers the composers take are unused)
        CountDownUtils.generateCountDownBitmaps(this, 0);
        FrameUtils.composeFrames(this, 0);
        MaterialUtils.createMaterialBitmaps(this, 0);
        // Layers whose item is 0 are skipped, so orders count only picked layers: with only frame
        // and countdown picked, they get orders 0 and 1.
        animationInfoList.clear();
        addAnimation("effect", ConfigUtils.sEffectItemPosition, ConfigUtils.sEffectStartTime, ConfigUtils.sEffectEndTime);
        addAnimation("material", ConfigUtils.sMaterialItemPosition, ConfigUtils.sMaterialStartTime, ConfigUtils.sMaterialEndTime);
        addAnimation("frame", ConfigUtils.sFrameItemPosition, ConfigUtils.sFrameStartTime, ConfigUtils.sFrameEndTime);
        addAnimation("countdown", ConfigUtils.sCountDownItemPosition, ConfigUtils.sCountDownStartTime, ConfigUtils.sCountDownEndTime);
        Intent intent = new Intent(this, VideoProgressActivity.class);
        intent.putExtra("videoProcessConfig", config);
        intent.putExtra("videoFilterName", videoFilterName);
        intent.putExtra("videoSaveRatioName", ratioName);
        intent.putExtra("videoRatio", ratio);
        intent.putExtra("videoRatioMode", ratioMode);
        intent.putExtra("videoBackMode", backMode);
        intent.putExtra("videoBackgackgroundColor", videoBackgroundColor);
        intent.putExtra("videoBackgroundBitmapUrl", backgroundBitmapUrl);
        // the player's container and surface as the canvas has sized them: the export's shape
        intent.putExtra("mplayerContainerWidth", playerView.getContainerLayout().getWidth());
        intent.putExtra("mplayerContainerHeight", playerView.getContainerLayout().getHeight());
        intent.putExtra("surfaceWidth", playerView.textureView.getWidth());
        intent.putExtra("surfaceHeight", playerView.textureView.getHeight());
        // no key frames: the composer reads them before it lays the overlays on
        intent.putExtra("keyFrameData", new KeyFrameData());
        intent.putExtra("musicPath", "");
        intent.putExtra("musicState", 0);
        intent.putExtra("videoSpeed", CustomPlayerControlView.speed);
        intent.putExtra("videoSpeedRangeLeft", CustomPlayerControlView.speedStartPosition);
        // An end of 0 means no range was set, so the range runs to the total: with a start of 0
        // and a total of 9000 it is 0..9000.
        intent.putExtra("videoSpeedRangeRight", CustomPlayerControlView.speedEndPosition == 0
                ? controlView.getTotalDuration() : CustomPlayerControlView.speedEndPosition);
        // Marked before the start so a quick second tap is refused.
        setExporting(true);
        startActivityForResult(intent, REQUEST_EXPORT);
    }

    /**
     * An animation layer for the export, when its item (0 is none) is picked.
     */
    private static void addAnimation(String label, int item, long start, long end) {
        if (item <= 0) {
            return;
        }
        AnimationInfoBean animation = new AnimationInfoBean();
        animation.setLabel(label);
        animation.setStartTime(start);
        animation.setEndTime(end);
        animation.setEnabled(true);
        // order is the number of layers already added, so layers keep the order of the calls in
        // export.
        animation.setOrder(animationInfoList.size());
        animationInfoList.add(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The title frame's upload: the picked picture is cropped to the frame's area first.
        if (requestCode == 546 && resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("select_result") != null && titleFrameFragment != null) {
            titleFrameFragment.openCropImage(data.getStringArrayListExtra("select_result").get(0));
        }
        // A photo from the sticker panel's gallery goes on the video as a picture sticker.
        if (requestCode == 0x462 && resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("select_result") != null) {
            // The gallery photo becomes a one-path sticker and the sticker panel opens.
            StickerInfo photo = new StickerInfo();
            photo.getPaths().add(data.getStringArrayListExtra("select_result").get(0));
            addSticker(photo, false);
        }
        if (requestCode == REQUEST_EXPORT) {
            // The export's result clears the flag whatever came back; only RESULT_OK leads to
            // sharing.
            setExporting(false);
            if (resultCode == RESULT_OK) {
                showToast(getString(R.string.editor_video_saved));
                // From Android 10 the composer leaves the video in the app's files: it joins the
                // works in DCIM as the other tools' results do, then the share page opens on it.
                String output = Mp4ComposerEngine.outputPath;
                // Below Q the composer's static output path is shared where it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A device check in ConfigUtils picks the Camera folder for some devices; all
                    // others get CoolVideoEditor.
                    String folder = ConfigUtils.isXiaomiDevice() ? "Camera" : "CoolVideoEditor";
                    String name = "Cool_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                    SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(this, output, name, folder);
                    // The path is rebuilt to where the copy was placed in DCIM, so the media
                    // update and the share page use the copy.
                    output = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                            + File.separator + folder + File.separator + name;
                }
                SaveBitmapUtils.videoUpdate(getApplicationContext(), output);
                Intent share = new Intent(this, ShareActivity.class);
                share.putExtra("extra_output", output);
                share.putExtra("enter_from_camera", false);
                // The ad is requested before the share page starts.
                AdUtil.showInterstitialAd(this, "editor_export");
                startActivity(share);
            }
        }
        // Every pick below needs RESULT_OK and select_result; anything else stops here.
        ArrayList<String> picked = resultCode == RESULT_OK && data != null ? data.getStringArrayListExtra("select_result") : null;
        if (picked == null) {
            return;
        }
        if (requestCode == REQUEST_ADD_VIDEO) {
            // The overlay panel is shown first so it exists before the video is added to it.
            showPanel(getVideoManagerFragment());
            videoManagerFragment.addVideoFromPath(picked.get(0));
        }
        // The canvas panel's gallery: the picture is the canvas background.
        if (requestCode == 291) {
            getCanvasFragment().notifyBackgroundChanged(BitmapFactory.decodeFile(picked.get(0)), picked.get(0));
        }
        // The remove-background panel's gallery: the picture is cropped to the player first, and
        // the panel puts it behind the cut-out when it resumes (as the title frame's upload).
        if (requestCode == 1124) {
            removeBgFragment.openCropImage(picked.get(0));
        }
        // Its foreground: the picture over the cut-out video, on the panel's time line.
        if (requestCode == 1123) {
            StickerInfo foreground = new StickerInfo();
            foreground.getPaths().add(picked.get(0));
            addSticker(foreground, true);
            // addSticker has just made the picture currentSticker, so the panel's bubble and
            // current view are that picture.
            removeBgFragment.addBubble(viewList, currentSticker, false);
            removeBgFragment.setCurrentView(currentSticker);
        }
    }

    // ----- draft -------------------------------------------------------------------------------

    /**
     * What a draft keeps of the edit: the clips with their cuts, speeds and transitions, the canvas,
     * the filters and effects with their ranges, and the audio track.
     */
    static class DraftData {
        /**
         * A clip by its source path, with the kept part of the file in milliseconds, its speed and
         * its transition tag.
         */
        static class Clip {
            String path;
            long start;
            long end;
            float speed;
            String transition;
        }

        static class Range {
            String name;
            long start;
            long end;
        }

        /**
         * timelineStart is where the piece starts in the edit; start and end are the played part
         * of its file.
         */
        static class Audio {
            String path;
            int timelineStart;
            long start;
            long end;
            float volume;
        }

        /**
         * Gson writes and reads fields by name, so a renamed field reads back from earlier drafts
         * as its default.
         */
        ArrayList<Clip> clips = new ArrayList<>();
        String ratioName;
        float ratio;
        int ratioMode;
        int backgroundColor;
        int backMode;
        String backgroundBitmapUrl;
        ArrayList<Range> filters = new ArrayList<>();
        ArrayList<Range> fxFilters = new ArrayList<>();
        ArrayList<Range> artFilters = new ArrayList<>();
        ArrayList<Audio> audios = new ArrayList<>();
        ArrayList<DraftConfig.AdjustFilterBean> adjustments = new ArrayList<>();
    }

    /**
     * Writes the edit to a draft file in the drafts folder, to be opened again later.
     */
    void saveDraft() {
        DraftData draft = new DraftData();
        for (VideoBean bean : videoBeanList) {
            DraftData.Clip clip = new DraftData.Clip();
            clip.path = bean.getSourcePath();
            clip.start = bean.getStartTime();
            clip.end = bean.getEndTime();
            clip.speed = bean.getSpeed();
            // The tag holds the transition name, which applyDraftClips restores.
            clip.transition = bean.getTag();
            draft.clips.add(clip);
        }
        draft.ratioName = ratioName;
        draft.ratio = ratio;
        draft.ratioMode = ratioMode;
        draft.backgroundColor = videoBackgroundColor;
        draft.backMode = backMode;
        draft.backgroundBitmapUrl = backgroundBitmapUrl;
        for (FilterInfo info : filterInfoList) {
            draft.filters.add(range(info.getName(), info.getStartTime(), info.getEndTime()));
        }
        for (FxFilterInfo info : fxFilterInfoList) {
            draft.fxFilters.add(range(info.getName(), info.getStartTime(), info.getEndTime()));
        }
        for (ArtFilterInfo info : artFilterInfoList) {
            draft.artFilters.add(range(info.getName(), info.getStartTime(), info.getEndTime()));
        }
        for (AudioInfo info : audioInfoList) {
            DraftData.Audio audio = new DraftData.Audio();
            audio.path = info.getFilePath();
            audio.timelineStart = info.getTimelineStart();
            audio.start = info.getStartTime();
            audio.end = info.getEndTime();
            audio.volume = info.getVolume();
            draft.audios.add(audio);
        }
        draft.adjustments.addAll(adjustments());
        File dir = new File(getExternalFilesDir(null), "drafts");
        dir.mkdirs();
        // The first save picks drafts/<draftName>.json. Later saves, and saves of an opened draft
        // whose path readDraft set, overwrite that file.
        if (DraftConfig.draftPath == null || DraftConfig.draftPath.isEmpty()) {
            DraftConfig.draftPath = new File(dir, DraftConfig.draftName + ".json").getAbsolutePath();
        }
        try {
            // A failed write shows an error and leaves isDraftSaved as it was.
            FileIOUtils.writeFileFromString(DraftConfig.draftPath, new Gson().toJson(draft));
            DraftConfig.isDraftSaved = true;
            showToast(getString(R.string.editor_draft_saved));
        } catch (Exception e) {
            showToast(getString(R.string.error));
        }
    }

    /**
     * The adjustments' values, by FilterType name: the panel's, or the opened draft's.
     */
    private ArrayList<DraftConfig.AdjustFilterBean> adjustments() {
        ArrayList<DraftConfig.AdjustFilterBean> adjustments = new ArrayList<>();
        // The panel's current values once the panel exists; before that, the list that onCreate
        // cleared or a draft restored.
        if (adjustmentFragment != null) {
            adjustments.add(adjustment("BRIGHTNESS", adjustmentFragment.getBrightness()));
            adjustments.add(adjustment("CONTRAST", adjustmentFragment.getContrast()));
            adjustments.add(adjustment("WHITE_BALANCE", adjustmentFragment.getWhiteBalance()));
            adjustments.add(adjustment("SATURATION", adjustmentFragment.getSaturation()));
            adjustments.add(adjustment("SHADOWS", adjustmentFragment.getShadows()));
            adjustments.add(adjustment("HIGHLIGHT", adjustmentFragment.getHighlight()));
            adjustments.add(adjustment("HUE", adjustmentFragment.getHue()));
            adjustments.add(adjustment("VIGNETTE", adjustmentFragment.getVignette()));
            adjustments.add(adjustment("SHARPEN", adjustmentFragment.getSharpen()));
            adjustments.add(adjustment("HAZE", adjustmentFragment.getHaze()));
        } else {
            adjustments.addAll(DraftConfig.adjustFilters);
        }
        return adjustments;
    }

    private static DraftConfig.AdjustFilterBean adjustment(String name, float value) {
        DraftConfig.AdjustFilterBean bean = new DraftConfig.AdjustFilterBean();
        bean.name = name;
        bean.value = value;
        return bean;
    }

    private static DraftData.Range range(String name, long start, long end) {
        DraftData.Range range = new DraftData.Range();
        range.name = name;
        range.start = start;
        range.end = end;
        return range;
    }

    @Nullable
    private DraftData readDraft(File file) {
        try {
            DraftData draft = new Gson().fromJson(FileIOUtils.readFile2String(file), DraftData.class);
            // A draft with no clips counts as unreadable, as does any read or parse failure.
            if (draft == null || draft.clips == null || draft.clips.isEmpty()) {
                return null;
            }
            // The draft's own path becomes the save target only when it reads.
            DraftConfig.draftPath = file.getAbsolutePath();
            return draft;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Restores the cuts, speeds and transition names of the draft's clips.
     */
    private void applyDraftClips(DraftData draft) {
        // Draft clips pair with clips by position, up to the shorter list. Each duration is end
        // minus start, so 1500..6500 gives 5000.
        for (int i = 0; i < videoBeanList.size() && i < draft.clips.size(); i++) {
            DraftData.Clip clip = draft.clips.get(i);
            VideoBean bean = videoBeanList.get(i);
            bean.setStartTime(clip.start);
            bean.setEndTime(clip.end);
            bean.setTrimStart(clip.start);
            bean.setTrimEnd(clip.end);
            bean.setDuration(clip.end - clip.start);
            bean.setSpeed(clip.speed);
            // A missing transition keeps the fresh clip's tag.
            if (clip.transition != null) {
                bean.setTag(clip.transition);
            }
        }
    }

    /**
     * Restores the canvas, the filters and effects, and the audio track of the draft.
     */
    private void applyDraftEdits(DraftData draft) {
        // Raised only for the length of the restore and lowered at its end.
        DraftConfig.isRestoring = true;
        ratioName = draft.ratioName == null ? "original" : draft.ratioName;
        ratio = draft.ratio;
        ratioMode = draft.ratioMode;
        videoBackgroundColor = draft.backgroundColor;
        backMode = draft.backMode;
        backgroundBitmapUrl = draft.backgroundBitmapUrl == null ? "" : draft.backgroundBitmapUrl;
        // backMode 1 (colour) maps to 1 and 2 (picture) to 2; anything else, such as 3 (blur),
        // maps to 0, which the canvas panels replay.
        draftBackgroundType = backMode == 1 ? 1 : backMode == 2 ? 2 : 0;
        DraftConfig.adjustFilters.clear();
        if (draft.adjustments != null) {
            DraftConfig.adjustFilters.addAll(draft.adjustments);
        }
        // Each range goes through the same add methods as a new pick, so info lists and player
        // periods stay at matching indexes.
        for (DraftData.Range range : draft.filters) {
            addFilter(range.name, range.start, range.end);
        }
        for (DraftData.Range range : draft.fxFilters) {
            addFxFilter(range.name, range.start, range.end);
        }
        for (DraftData.Range range : draft.artFilters) {
            addArtFilter(range.name, range.start, range.end);
        }
        for (DraftData.Audio audio : draft.audios) {
            AudioInfo info = new AudioInfo();
            info.setFilePath(audio.path);
            info.setTitle(new File(audio.path).getName());
            info.setTimelineStart(audio.timelineStart);
            info.setVolume(audio.volume);
            // Each piece gets its own player, loaded from its path before its clip range is set.
            ExoAudioPlayer player = new ExoAudioPlayer(this);
            player.loadSource(this, audio.path);
            info.setPlayer(player);
            info.setClipRange((int) audio.start, (int) audio.end, VideoBean.totalDuration);
            audioInfoList.add(info);
        }
        // applyTransition rebuilds all transition periods on every call, so after the loop they
        // match every clip's tag.
        for (int i = 0; i < videoBeanList.size() - 1; i++) {
            String transition = videoBeanList.get(i).getTag();
            if (transition != null && !transition.isEmpty()) {
                applyTransition(i, transition);
            }
        }
        DraftConfig.isRestoring = false;
    }

    ArrayList<FilterInfo> getFilterInfoList() {
        return filterInfoList;
    }

    /** Three seconds from the play position (less at the end of the edit). */
    private long[] defaultRange() {
        // At 2000 of 10000 the range is 2000..5000. At the very end, 10000, it moves back to
        // 7000..10000. An edit of 2000 gives 0..2000.
        long start = Math.max(0, CustomPlayerControlView.totalCurrentPosition);
        long total = controlView.getTotalDuration();
        if (start >= total) {
            start = Math.max(0, total - 3000);
        }
        return new long[]{start, Math.min(total, start + 3000)};
    }

    void addFilter(String name) {
        long[] range = defaultRange();
        addFilter(name, range[0], range[1]);
    }

    /**
     * A filter over start..end of the edit, shown in the preview and kept for the export.
     */
    void addFilter(String name, long start, long end) {
        FilterInfo info = new FilterInfo(name, start, end);
        // Appended, so its index is the last one; the period below is appended too, keeping the
        // indexes matched.
        filterInfoList.add(info);
        // what the panel's time line hands back when a finger lifts before a handle has moved
        ConfigUtils.sFilterStartTime = start;
        ConfigUtils.sFilterEndTime = end;
        ConfigUtils.sFilterIndex = filterInfoList.size() - 1;
        playerView.addFilterPeriod(start, end, Config_extKt.createColorFilter(name, this));
        if (filterEditFragment != null) {
            if (!filterInfoList.isEmpty()) {
                filterEditFragment.setFilterInfoList(filterInfoList);
            }
            // An existing panel gets the list again and shows the new bubble.
            filterEditFragment.showFilterBubble(info);
        }
    }

    /** Over the whole edit, as the effects time line lays a new effect's bubble. */
    void addFxFilter(String name) {
        addFxFilter(name, 0, controlView.getTotalDuration());
    }

    /**
     * An effect over start..end of the edit, shown in the preview and kept for the export.
     */
    void addFxFilter(String name, long start, long end) {
        // Appended with the next id, and its period is appended to the effect list at the same
        // index.
        FxFilterInfo info = new FxFilterInfo(nextFxFilterId++, name, start, end);
        fxFilterInfoList.add(info);
        playerView.addFxPeriod(start, end, Config_extKt.createEffectFilter(name, this));
        if (fxFilterEditFragment != null) {
            if (!fxFilterInfoList.isEmpty()) {
                fxFilterEditFragment.setFilterInfoList(fxFilterInfoList);
            }
            fxFilterEditFragment.focusFilterInfo(info);
        }
    }

    /** Over the whole edit, as the art filters time line lays a new art filter's bubble. */
    void addArtFilter(String name) {
        addArtFilter(name, 0, controlView.getTotalDuration());
    }

    /**
     * An art filter over start..end of the edit, shown in the preview and kept for the export.
     */
    void addArtFilter(String name, long start, long end) {
        ArtFilterInfo info = new ArtFilterInfo(name, start, end);
        // Appended like an effect, with its period going into the art list at the same index.
        artFilterInfoList.add(info);
        playerView.addArtFxPeriod(start, end, Config_extKt.createEffectFilter(name, this));
        if (artFilterEditFragment != null) {
            if (!artFilterInfoList.isEmpty()) {
                artFilterEditFragment.setArtFilterInfoList(artFilterInfoList);
            }
            artFilterEditFragment.setCurrentArtFilter(info);
        }
    }

    // ----- actions the views and panels broadcast ----------------------------------------------

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions arrive through LocalBroadcastManager, so only this app sends them; an
            // unknown or missing action is ignored.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "go_to_filter_fragment":
                    showPanel(getFilterEditFragment());
                    break;
                case "go_to_music_fragment":
                    showPanel(getAudioManagerFragment());
                    break;
                case "go_to_sticker_edit_fragment":
                    showPanel(getStickerEditFragment());
                    break;
                case "go_to_blend_edit_fragment":
                    showPanel(getBlendEditFragment());
                    break;
                case "goto_overlay_video_managerfragment":
                    showPanel(getVideoManagerFragment());
                    break;
                case "go_to_video_frame":
                    openClipPanel(false);
                    break;
                case "set_video_mute":
                    // Mute sets the player to 0 and every clip's volume to 0; unmute puts both
                    // back to 1.
                    player.setVolume(0f);
                    for (VideoBean bean : videoBeanList) {
                        bean.setVolume(0f);
                    }
                    break;
                case "set_video_unmute":
                    player.setVolume(1f);
                    for (VideoBean bean : videoBeanList) {
                        bean.setVolume(1f);
                    }
                    break;
                case "close_text_view_layout":
                    textEditLayout.setVisibility(View.GONE);
                    break;
                case "cancel_filter_action":
                    // Only the name is cleared, so a later confirm adds no effect.
                    previewFxName = null;
                    break;
                default:
                    break;
            }
        }
    };

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("go_to_filter_fragment");
        filter.addAction("go_to_music_fragment");
        filter.addAction("go_to_sticker_edit_fragment");
        filter.addAction("go_to_blend_edit_fragment");
        filter.addAction("goto_overlay_video_managerfragment");
        filter.addAction("go_to_video_frame");
        filter.addAction("set_video_mute");
        filter.addAction("set_video_unmute");
        filter.addAction("close_text_view_layout");
        filter.addAction("cancel_filter_action");
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    // ----- the panels' listeners ---------------------------------------------------------------

    /**
     * Confirm of the panel shown: a chosen effect goes onto its time line; any other panel closes.
     */
    @Override
    public void onConfirm() {
        // The preview period is removed before any real effect is added, so the period lists keep
        // the same indexes as the info lists.
        endFxPreview();
        // Confirming a picker with a tapped effect adds it over the whole edit and returns to that
        // layer's time line.
        if (currentPanel != null && currentPanel == fxFragment && previewFxName != null) {
            addFxFilter(previewFxName);
            previewFxName = null;
            showPanel(getFxFilterEditFragment());
            return;
        }
        if (currentPanel != null && currentPanel == artFxFragment && previewFxName != null) {
            addArtFilter(previewFxName);
            previewFxName = null;
            showPanel(getArtFilterEditFragment());
            return;
        }
        hidePanel();
    }

    @Override
    public void onCancel() {
        endFxPreview();
        previewFxName = null;
        hidePanel();
    }

    /** Takes the effect or art picker's tapped one off the player (its confirm adds it to the edit). */
    private void endFxPreview() {
        // Removed from both lists because either picker may have added it; with no preview there
        // is nothing to remove.
        playerView.getFxFilterList().getPeriods().remove(previewFxPeriod);
        playerView.getArtFxFilterList().getPeriods().remove(previewFxPeriod);
        previewFxPeriod = null;
    }

    @Override
    public void onOutputFiles(List<String> paths) {
        // The panel works on the first clip and reuses (and at its end deletes) its output
        // files, so the clip plays a copy of its own.
        File copy = new File(getExternalFilesDir("removebg"), System.currentTimeMillis() + ".mp4");
        VideoBean bean = FileUtils.copy(paths.get(0), copy.getPath()) ? createVideoBean(copy.getPath()) : null;
        if (bean != null) {
            // The copy replaces clip 0 and the player is rebuilt; a failed copy or an unreadable
            // file leaves the edit unchanged.
            videoBeanList.set(0, bean);
            rebuildPlayerSource();
        }
    }

    @Override
    public void onFinish() {
        hidePanel();
    }

    @Override
    public void onStickerTextStartChanged(Long startSeconds, boolean seeking) {
        // Seeks to the start the text panel hands over.
        controlView.seekToPosition(startSeconds);
    }

    @Override
    public void onStickerTextRangeChanged(Long startSeconds, Long endSeconds, boolean seeking) {
        // Without a current view the range goes nowhere.
        if (currentSticker != null) {
            currentSticker.setStartTime(startSeconds);
            currentSticker.setEndTime(endSeconds);
        }
    }

    @Override
    public void onStickerTextEditToggled(boolean isEdit) {
        if (!isEdit) {
            showPanel(getStickerEditFragment());
        }
    }

    @Override
    public void onStickerTextCancel(View anchorView) {
        hidePanel();
    }

    /*
     * A pick on the animation panel: its item is kept in ConfigUtils over three seconds from the
     * play position (the player shows it while inside them, the export draws it); item 0 is none.
     */
    @Override
    public void onFrameItemSelected(int frameId) {
        // The pick and its range go into ConfigUtils, where export reads them through
        // addAnimation.
        ConfigUtils.sFrameItemPosition = frameId;
        long[] range = defaultRange();
        ConfigUtils.sFrameStartTime = range[0];
        ConfigUtils.sFrameEndTime = range[1];
        // Frame files are looked up as frame/frame_<id> under the app's external files.
        FrameUtils.startCenter(new File(getExternalFilesDir(null), "frame/frame_" + frameId).getPath());
        selectFrameItem(frameId);
        // The layer view is made once and reused on later picks.
        frameLayer = layerBubble(frameLayer != null ? frameLayer : new FrameView(this), frameId, range);
    }

    @Override
    public void onEffectDurationChanged(int effectId, float duration) {
    }

    @Override
    public void onEffectPreview(int effectId, float intensity) {
    }

    @Override
    public void onCountDownItemSelected(int countdownId) {
        ConfigUtils.sCountDownItemPosition = countdownId;
        long[] range = defaultRange();
        ConfigUtils.sCountDownStartTime = range[0];
        ConfigUtils.sCountDownEndTime = range[1];
        // Countdown files are looked up as countdown/countdown_<id> under the app's external
        // files.
        CountDownUtils.startCountDown(new File(getExternalFilesDir(null), "countdown/countdown_" + countdownId).getPath());
        selectCountDownItem(countdownId);
        countDownLayer = layerBubble(countDownLayer != null ? countDownLayer : new CountDownView(this), countdownId, range);
    }

    /**
     * The effect (particles) picked on the animation panel's effect page.
     */
    @Override
    public void onEffectRemoved(int effectId) {
        // Records effectId as the picked effect, over defaultRange's span; 0 means none, which is
        // what onDeleteView passes.
        ConfigUtils.sEffectItemPosition = effectId;
        long[] range = defaultRange();
        ConfigUtils.sEffectStartTime = range[0];
        ConfigUtils.sEffectEndTime = range[1];
        selectEffectItem(effectId);
        effectLayer = layerBubble(effectLayer != null ? effectLayer : new EffectView(this), effectId, range);
    }

    @Override
    public void onMaterialItemSelected(int materialId) {
        ConfigUtils.sMaterialItemPosition = materialId;
        long[] range = defaultRange();
        ConfigUtils.sMaterialStartTime = range[0];
        ConfigUtils.sMaterialEndTime = range[1];
        // Material files are looked up as material/material_<id> under the app's external files.
        MaterialUtils.loadTopLeft(new File(getExternalFilesDir(null), "material/material_" + materialId).getPath());
        selectMaterialItem(materialId);
        materialLayer = layerBubble(materialLayer != null ? materialLayer : new MaterialView(this), materialId, range);
    }

    /**
     * The layer's bubble on the sticker panel's time line, as a sticker gets one: a view marked as
     * an effect over the layer's range, whose handles set that range in ConfigUtils
     * (StickerEditFragment). A new pick takes the place of the last one's; item 0, none, has none.
     */
    private <T extends BaseImageView> T layerBubble(T layer, int item, long[] range) {
        layer.setIsEffect(true);
        layer.setStartTime(range[0]);
        layer.setEndTime(range[1]);
        StickerEditFragment stickers = getStickerEditFragment();
        if (stickers.isAdded()) {
            stickers.refreshEditState(layer);
            // With item 0 the panel only refreshes the view's state and lays no bubble.
            if (item != 0) {
                stickers.setBubbleViews(viewList, layer, false);
            }
        }
        return layer;
    }

    @Override
    public void onPanelVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            showPanel(getStickerEditFragment());
        }
    }

    @Override
    public void onEffectApplied(int effectId, float intensity) {
    }

    @Override
    public void onPanelClosed() {
        showPanel(getStickerEditFragment());
    }

    @Override
    public void onRestore() {
        // the panel puts its animation's scale back itself; the editor keeps nothing of it
    }

    @Override
    public void onScaleTypeChanged(ImageView.ScaleType type) {
        // as onRestore
    }

    @Override
    public void onClipRangeChanged(long startPositionMillis, long endPositionMillis, boolean fromUser) {
        if (currentSticker != null) {
            currentSticker.setStartTime(startPositionMillis);
            currentSticker.setEndTime(endPositionMillis);
        }
    }

    @Override
    public void onClipSelected(long positionMillis, boolean fromUser) {
        controlView.seekToPosition(positionMillis);
    }

    @Override
    public void setPanelEnabled(boolean enable) {
        showPanel(enable ? getStickerFragment() : getStickerEditFragment());
    }

    @Override
    public void onAddStickerClicked() {
        showPanel(getStickerFragment());
    }

    @Override
    public void onAddTextClicked() {
        TextSticker textSticker = new TextSticker(this, "", stickerLayout.getWidth() / 2, stickerLayout.getHeight() / 2);
        mRecoverTextSticker = textSticker;
        stickerLayout.addView(textSticker);
        viewList.add(textSticker);
        currentSticker = textSticker;
        textSticker.setStartTime(CustomPlayerControlView.totalCurrentPosition);
        textSticker.setEndTime(Math.min(CustomPlayerControlView.totalCurrentPosition + 3000, controlView.getTotalDuration()));
        textEditLayout.setVisibility(View.VISIBLE);
        textEditLayout.setOnTextSendListener(new VideoEditActivityAddTextStickerListener(this));
        textEditLayout.show(textSticker.getText(), textSticker);
        showPanel(getBubbleTextFragment());
    }

    @Override
    public void onAnimateClicked() {
        showPanel(getAnimationFragment());
    }

    @Override
    public void onEditView(BaseImageView baseImageView) {
        currentSticker = baseImageView;
        if (baseImageView instanceof TextSticker) {
            mRecoverTextSticker = (TextSticker) baseImageView;
            textEditLayout.setVisibility(View.VISIBLE);
            textEditLayout.setOnTextSendListener(new VideoEditActivityAddRecoverTextStickerListener(this));
            textEditLayout.show(mRecoverTextSticker.getText(), mRecoverTextSticker);
        } else if (baseImageView instanceof LottieAnimationView) {
            AnimationEditFragment animationEdit = getAnimationEditFragment();
            animationEdit.setAnimationView(baseImageView);
            showPanel(animationEdit);
        } else {
            StickerAnimationFragment animations = getStickerAnimationFragment();
            showPanel(animations);
            animations.bindSticker(baseImageView);
        }
    }

    /** A sticker goes; an animation panel's layer ends as picking its none (0) ends it. */
    @Override
    public void onDeleteView(BaseImageView baseImageView) {
        // A layer view is matched by identity and its pick set to 0 first, which stops and hides
        // it; then it is removed like any sticker.
        if (baseImageView == effectLayer) {
            onEffectRemoved(0);
        } else if (baseImageView == materialLayer) {
            onMaterialItemSelected(0);
        } else if (baseImageView == frameLayer) {
            onFrameItemSelected(0);
        } else if (baseImageView == countDownLayer) {
            onCountDownItemSelected(0);
        }
        removeSticker(baseImageView);
        getStickerEditFragment().refreshEditState(baseImageView);
    }

    @Override
    public void onConfirmClicked() {
        hidePanel();
    }

    @Override
    public void onAnimateConfirmed() {
        showPanel(getStickerEditFragment());
    }

    @Override
    public void onClipSelectionChanged(boolean selected) {
        if (!selected) {
            showPanel(getStickerEditFragment());
        }
    }

    /**
     * A filter's bubble moved on its panel's time line: the filter panel hands its start and end,
     * the effects panel its start and length, the art filter panel its start and end (ms). The
     * preview follows, and the export reads the infos.
     */
    @Override
    public void onFilterRangeChanged(long startMs, long endMs, int index) {
        GlFilterPeriod period;
        if (currentPanel == fxFilterEditFragment) {
            // The effects panel sends a length: a start of 2000 with 3000 gives an end of 5000.
            endMs += startMs;
            period = playerView.getFxFilterList().getPeriods().get(index);
        } else if (currentPanel == artFilterEditFragment) {
            artFilterInfoList.get(index).setStartTime(startMs);
            artFilterInfoList.get(index).setEndTime(endMs);
            period = playerView.getArtFxFilterList().getPeriods().get(index);
        } else {
            period = playerView.getFilterList().getPeriods().get(index);
        }
        // The period at the bubble's index moves; its filter stays the same.
        period.setStartTime(startMs);
        period.setEndTime(endMs);
        refreshPreview();
    }

    @Override
    public void onFilterDeleteRequested(@Nullable FilterInfo filterInfo) {
        // The period goes first, found by the info's index; removing the info first would make
        // indexOf return -1.
        playerView.getFilterList().getPeriods().remove(filterInfoList.indexOf(filterInfo));
        filterInfoList.remove(filterInfo);
        refreshPreview();
    }

    @Override
    public void onAddFilterRequested() {
        // A new picker on every call. The chosen option is added over defaultRange's three
        // seconds, and the filter panel returns.
        FilterFragment picker = FilterFragment.Companion.newInstance(0, -1, getString(R.string.editor_filter),
                Config_extKt.getNoneFilterOption(), Config_extKt.getColorFilterOptions(),
                Config_extKt.getBeautyFilterOptions(), Config_extKt.getPopularEffectOptions(),
                Config_extKt.getClassicFilterOptions(), Config_extKt.getOutsideThumbOptions(),
                Config_extKt.getPortraitThumbOptions(), Config_extKt.getSceneryThumbOptions(),
                Config_extKt.getSeasonThumbOptions());
        picker.setCallback((position, option) -> {
            addFilter(option.getOptionName());
            showPanel(getFilterEditFragment());
            return null;
        });
        // The control view is pointed at this picker so it can drive it.
        controlView.setFilterFragment(picker);
        showPanel(picker);
    }

    @Override
    public void onConfirmRequested() {
        hidePanel();
    }

    @Override
    public void onFilterDeleted(FxFilterInfo info) {
        // As with colour filters, the period goes before the info so the index still matches.
        playerView.getFxFilterList().getPeriods().remove(fxFilterInfoList.indexOf(info));
        fxFilterInfoList.remove(info);
        refreshPreview();
    }

    @Override
    public void onAddFilter() {
        // The art filter panel opens the art picker; any other caller gets the effect picker.
        if (currentPanel == artFilterEditFragment) {
            showPanel(getArtFxFragment());
        } else {
            showPanel(getFxFragment());
        }
    }

    @Override
    public void onFilterDelete(ArtFilterInfo artFilterInfo) {
        // Period first, then info, as for the other layers.
        playerView.getArtFxFilterList().getPeriods().remove(artFilterInfoList.indexOf(artFilterInfo));
        artFilterInfoList.remove(artFilterInfo);
        refreshPreview();
    }

    @Override
    public void onOptionSelected(int index, BottomDialogFragment.Option option) {
        if (option == null) {
            return;
        }
        // The name and filter are kept even outside the pickers. Only on a picker is the filter
        // shown over the whole edit, replacing any earlier preview.
        previewFxName = option.getOptionName();
        previewFxFilter = Config_extKt.createEffectFilter(previewFxName, this);
        if (currentPanel == fxFragment || currentPanel == artFxFragment) {
            endFxPreview();
            previewFxPeriod = currentPanel == fxFragment ? playerView.addFxPeriod(0, controlView.getTotalDuration(), previewFxFilter)
                    : playerView.addArtFxPeriod(0, controlView.getTotalDuration(), previewFxFilter);
            refreshPreview();
        }
    }

    /**
     * The play position dragged on the effects panel's strip (ms).
     */
    @Override
    public void onFxIndexChanged(int index) {
        // The index is used as milliseconds.
        controlView.seekToPosition(index);
    }

    @Override
    public void onProgressChanged(int progress) {
        onFxIndexChanged(progress);
    }

    @Override
    public void onRatioChanged(String ratioName, float ratio) {
        // Written through the class name because the parameters hide the static fields.
        VideoEditActivity.ratioName = ratioName;
        VideoEditActivity.ratio = ratio;
        // Every clip gets the label and value; the player view applies them together with the
        // current clip.
        for (VideoBean bean : videoBeanList) {
            bean.setRatioLabel(ratioName);
            bean.setRatioValue(ratio);
        }
        if (!videoBeanList.isEmpty()) {
            playerView.applyVideoRatio(ratioName, ratio, videoBeanList.get(CustomPlayerControlView.currentVideoIndex));
        }
    }

    @Override
    public void onRatioModelChanged(int ratioModel) {
        ratioMode = ratioModel;
        playerView.setRatioMode(ratioModel);
    }

    @Override
    public void onBackgroundColorChanged(int color) {
        videoBackgroundColor = color;
        backMode = 1;
        // A colour background is backMode 1.
        playerView.setClearColor(color, 1);
    }

    @Override
    public void onBlurChanged(int blurType, int progress) {
        // Blur is backMode 3, and the level goes to setSegValue.
        backMode = 3;
        playerView.setSegValue(progress);
    }

    @Override
    public void onBackgroundBitmapReady(Bitmap bitmap, String url) {
        backMode = 2;
        // A picture background is backMode 2; its url is kept for the export and for drafts.
        backgroundBitmapUrl = url;
        playerView.setOverlayBitmap(bitmap, 2);
    }

    @Override
    public void onCanvasConfirmed(String ratioName, float ratio) {
        // Confirm applies the final ratio again, then closes the panel.
        onRatioChanged(ratioName, ratio);
        hidePanel();
    }

    @Override
    public void onRatioConfirmed(String label, float ratio) {
        onRatioChanged(label, ratio);
        hidePanel();
    }

    @Override
    public void onModelChanged(int model) {
        onRatioModelChanged(model);
    }

    @Override
    public void onConfirmClick() {
        hidePanel();
    }

    @Override
    public void onColorSelected(int color) {
        // The background panel's callbacks route into the canvas ones, so both panels share one
        // state.
        onBackgroundColorChanged(color);
    }

    @Override
    public void onBlurLevelSelected(int level) {
        onBlurChanged(0, level);
    }

    @Override
    public void onBackgroundBitmap(Bitmap bitmap, String url) {
        onBackgroundBitmapReady(bitmap, url);
    }

    @Override
    public void onAdjustConfirm() {
        hidePanel();
    }

    @Override
    public void onAdjustReset() {
        hidePanel();
    }

    /**
     * Picks a video to lay over the edit (the overlay panel adds it).
     */
    @Override
    public void onAddVideo() {
        // The pick comes back to onActivityResult as REQUEST_ADD_VIDEO.
        VideoSelectActivity.start(this, REQUEST_ADD_VIDEO, true, 1);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel; only with no panel open does it leave the editor.
        if (currentPanel != null) {
            hidePanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners and queued callbacks go first, then the player view and the player are
        // released.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        mainHandler.removeCallbacksAndMessages(null);
        if (playerView != null) {
            playerView.release();
        }
        if (player != null) {
            player.release();
        }
    }

    private void showToast(String text) {
        // Shown over the top activity's window; a failure to show it is ignored.
        try {
            ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), text,
                    ToastDialogUtils.Toast_SHORT);
        } catch (Exception ignored) {
        }
    }
}
