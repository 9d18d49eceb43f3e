package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.swipeHandle;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static com.video.editor.VideoEditTestSupport.click;
import static com.video.editor.VideoEditTestSupport.drag;
import static com.video.editor.VideoEditTestSupport.dragHandle;
import static com.video.editor.VideoEditTestSupport.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bean.VideoInfoBean;
import com.filter.more.filter.GlFilter;
import com.filter.more.filter.GlHotLineFilter;
import com.filter.more.filter.GlToonFilter;
import com.filter.mp4compose.composer.DeviceEncoder;
import com.filter.mp4compose.composer.DeviceExtractor;
import com.filter.mp4compose.composer.FrameBufferObjectOutputSurface;
import com.util.egl.GlFilterList;
import com.util.egl.GlFilterPeriod;
import com.util.egl.VideoProcessConfig;
import com.video.editor.bean.StickerInfo;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.cropimage.CropImageActivity;
import com.video.editor.fragment.AudioManagerFragment;
import com.video.editor.fragment.AudioTrimFragment;
import com.video.editor.fragment.CanvasFragment;
import com.video.editor.fragment.ClipFragment;
import com.video.editor.fragment.OverlayVideoTrimFragment;
import com.video.editor.fragment.RemoveBgFragment;
import com.video.editor.fragment.VideoManagerFragment;
import com.video.editor.video.VideoInfo;
import com.video.editor.view.ArtFilterProgressRecyclerView;
import com.video.editor.view.FilterProgressRecyclerView;
import com.video.editor.view.FxFilterProgressRecyclerView;
import com.video.editor.view.GlPlayerView;
import com.video.editor.view.ProgressRecyclerView;
import com.video.editor.view.StickerView;
import com.video.editor.view.VideoSpeedRangeBar;
import com.video.editor.fragment.AdjustmentFragment;
import com.video.editor.fragment.StickerAnimationFragment;
import com.video.editor.fragment.StickerEditFragment;
import com.video.editor.testing.HostMedia;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.CustomPlayerControlView;
import com.video.editor.view.bubbleseekbar.BubbleSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditJobsTest {

    private static VideoEditActivity open(double seconds) {
        return VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), seconds, true));
    }

    /** The editor on a 4 s clip, for a test that closes it as the editor is left (the next one lays its first bubbles anew). */
    /**
     * A sticker added from the sticker panel as the sticker picker hands it on (the picker itself
     * hands on only past the app's package check).
     */
    private static BaseImageView addedSticker(VideoEditActivity edit) {
        edit.findViewById(R.id.tv_sticker_text).performClick();
        idleFor(300);
        StickerInfo picked = new StickerInfo();
        picked.getBitmaps().add(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        edit.addSticker(picked, false);
        idleFor(300);
        return edit.getCurrentSticker();
    }

    private static ActivityController<VideoEditActivity> editor() {
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 4, true)).setup();
        idleFor(500);
        return editor;
    }

    /** Taps the bubble on its strip: its handles show. */
    private static void tapBubble(View strip, View bubble) {
        drag(strip, bubble.getLeft() + 20, bubble.getLeft() + 20, (bubble.getTop() + bubble.getBottom()) / 2f);
    }

    /**
     * Scrolls the strip (of a 4 s edit) to 3 s as the play position scrolls it, and drags the
     * shown right handle 100 px back: the time that it spans.
     */
    private static double dragRightHandle(RecyclerView strip) {
        int width = getField(strip, "rangeWidth");
        strip.scrollBy(3000 * width / 4000, 0);
        idleFor(100);
        dragHandle(strip, "rightHandleRect", -100);
        return 100 * 4000.0 / width;
    }

    /** Taps the shown picker's option twice (its first tap asks for a rating). */
    private static void pickOption(VideoEditActivity edit, int index) {
        View option = ((ViewGroup) edit.getCurrentPanel().requireView().findViewById(R.id.ll_container)).getChildAt(index);
        option.performClick();
        option.performClick();
    }

    /** The first clip's Trim or Split panel (by its button) once its strip's frames are read. */
    private static List<VideoEditInfo> clipFrames(VideoEditActivity edit, int button, String adapter, String frames) {
        edit.selectVideoAt(0);
        click(edit, button);
        Thread extract = getField(edit.getCurrentPanel(), "frameExtractor");
        idleUntil(() -> !extract.isAlive());
        idleFor(100);
        return getField(getField(edit.getCurrentPanel(), adapter), frames);
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void adjustmentReachesPreviewAndExport() {
        VideoEditActivity edit = open(2);
        edit.findViewById(R.id.tv_adjustment_text).performClick();
        idleFor(300);
        AdjustmentFragment adjust = (AdjustmentFragment) edit.getCurrentPanel();
        RecyclerView modes = edit.findViewById(R.id.rv_adjust);
        modes.scrollToPosition(2);
        idleFor(100);
        modes.findViewHolderForAdapterPosition(2).itemView.performClick();
        // contrast runs from -50 to 50: the thumb dragged to the right end
        BubbleSeekBar bar = edit.findViewById(R.id.seekbar_controll);
        drag(bar, bar.getWidth() / 2f, bar.getWidth(), 10);
        assertEquals(50f, adjust.getContrast(), 0.01f);
        assertEquals(50f, adjust.glContrastFilter.value, 0.01f);
        assertEquals(0f, adjust.glBrightnessFilter.value, 0.01f);
        edit.findViewById(R.id.iv_adjust_confirm).performClick();
        idleFor(100);
        assertNull(edit.getCurrentPanel());

        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        VideoProcessConfig config = (VideoProcessConfig) progress.getSerializableExtra("videoProcessConfig");
        float contrast = Float.NaN;
        for (VideoProcessConfig.FilterConfig filter : config.getAdjustFilterConfigList()) {
            if ("CONTRAST".equals(filter.getFilterName())) {
                contrast = filter.getAdjustProgress();
            }
        }
        assertEquals(50f, contrast, 0.01f);
        shadowOf(edit).receiveResult(progress, Activity.RESULT_CANCELED, null);

        // reset: every adjustment back to none, and the panel closes
        edit.findViewById(R.id.tv_adjustment_text).performClick();
        edit.findViewById(R.id.iv_adjust_cancel).performClick();
        assertNull(edit.getCurrentPanel());
        assertEquals(0f, adjust.glContrastFilter.value, 0.01f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void trimAndSplitChangeTheClipsAndTheExportLength() {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 3, true);
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);
        // the second clip: the panel shows it, and keeps 0.5 .. 2.5 s as its range bar reports
        edit.selectVideoAt(1);
        edit.findViewById(R.id.tv_trim_text).performClick();
        idleFor(300);
        ClipFragment clip = (ClipFragment) edit.getCurrentPanel();
        assertEquals("00:03.0", ((TextView) clip.getView().findViewById(R.id.original_end_time)).getText().toString());
        assertEquals(1, edit.getPlayer().getCurrentWindowIndex()); // the player shows the second clip
        // the kept range's times over the range bar, the clip's under it, each pair on a line; cancel,
        // the title and confirm in a row on the screen; the player keeps its room
        View panel = clip.getView(), screen = edit.getWindow().getDecorView();
        Rect bar = at(panel, R.id.trim_rangebar), start = at(panel, R.id.trim_start_time), end = at(panel, R.id.trim_end_time);
        Rect from = at(panel, R.id.original_start_time), to = at(panel, R.id.original_end_time);
        assertTrue(start.top == end.top && start.right < end.left && end.bottom <= bar.top);
        assertTrue(from.top == to.top && from.right < to.left && from.top >= bar.bottom);
        Rect cancel = at(panel, R.id.iv_trim_cancel), title = at(panel, R.id.tv_operate_title), confirm = at(panel, R.id.iv_trim_confirm);
        assertTrue(cancel.right <= title.left && title.right <= confirm.left && title.top < cancel.bottom && confirm.top < title.bottom);
        assertTrue(cancel.left >= 0 && confirm.right <= screen.getWidth() && confirm.bottom <= screen.getHeight());
        assertTrue(edit.findViewById(R.id.player_view_mp).getHeight() > 200);
        clip.onLeftHandleMoved(500);
        idleFor(100); // the player shows the trimmed clip at the handle's time
        assertEquals(1, edit.getPlayer().getCurrentWindowIndex());
        assertEquals(500, edit.getPlayer().getCurrentPosition());
        clip.onRightHandleMoved(2500);
        clip.getView().findViewById(R.id.iv_trim_confirm).performClick();
        // Trim opens again on the clip trimmed; its play line at 1.5 s of the file is 1 s into the clip
        idleFor(100);
        edit.findViewById(R.id.tv_trim_text).performClick();
        idleFor(300);
        assertEquals("00:03.0", ((TextView) panel.findViewById(R.id.original_end_time)).getText().toString());
        ViewGroup trimBar = panel.findViewById(R.id.trim_rangebar); // its play line at the kept start
        assertEquals((int) getField(trimBar, "scrollPanelLeft"), (int) getField(trimBar, "progressPosition"));
        clip.onProgressMoved(1500);
        assertEquals(1000, edit.getPlayer().getCurrentPosition());
        clip.onLeftHandleMoved(200); // before the kept start: the clip's start shows, and stays on cancel
        clip.getView().findViewById(R.id.iv_trim_cancel).performClick();
        idleFor(100);
        assertEquals(1, edit.getPlayer().getCurrentWindowIndex());
        // the first clip split at 1 s
        edit.selectVideoAt(0);
        edit.findViewById(R.id.tv_split_text).performClick();
        idleFor(300);
        assertEquals("Split", ((TextView) panel.findViewById(R.id.tv_operate_title)).getText().toString());
        // the split line shows, and the thumbnails are as tall as the trim bar's
        ViewGroup split = panel.findViewById(R.id.split_rangebar), trim = panel.findViewById(R.id.trim_rangebar);
        assertTrue(((View) getField(split, "splitView")).getWidth() > 0);
        assertEquals(trim.getChildAt(0).getHeight(), split.getChildAt(0).getHeight());
        clip.onSplitTimeChanged(1000);
        clip.getView().findViewById(R.id.iv_trim_confirm).performClick();

        assertEquals(3, VideoEditActivity.getVideoBeanList().size());
        assertEquals(1000, VideoEditActivity.getVideoBeanList().get(1).getStartTime());
        assertEquals(500, VideoEditActivity.getVideoBeanList().get(2).getStartTime());
        assertEquals(2000, VideoEditActivity.getVideoBeanList().get(2).getDuration());
        // the trimmed clip split where its line is put, at its bar's middle: the middle of its kept part
        edit.selectVideoAt(2);
        edit.findViewById(R.id.tv_split_text).performClick();
        idleFor(300);
        assertEquals("00:02.0", ((TextView) panel.findViewById(R.id.original_end_time)).getText().toString());
        drag(split, ((View) getField(split, "splitView")).getLeft(), split.getWidth() / 2f, split.getHeight() / 2f);
        clip.getView().findViewById(R.id.iv_trim_confirm).performClick();
        assertEquals(1500, VideoEditActivity.getVideoBeanList().get(3).getStartTime());
        // undragged, the line follows the player, and the split is there
        edit.selectVideoAt(3);
        edit.findViewById(R.id.tv_split_text).performClick();
        idleFor(300);
        edit.getPlayer().seekTo(3, 400);
        idleFor(300);
        clip.getView().findViewById(R.id.iv_trim_confirm).performClick();
        assertEquals(1900, VideoEditActivity.getVideoBeanList().get(4).getStartTime());
        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        assertEquals(4000, progress.getLongExtra("videoSpeedRangeRight", 0));
        shadowOf(edit).receiveResult(progress, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void splitGoesWhereTheLineIsLifted() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        edit.selectVideoAt(0);
        click(edit, R.id.tv_split_text);
        RecyclerView split = edit.getCurrentPanel().requireView().findViewById(R.id.split_rangebar);
        // the line swiped 60 px in one move along the first 2 s clip, and the split confirmed
        swipeHandle(split, "splitViewRect", 60);
        long at = 60 * (long) getField(split, "duration") / (int) getField(split, "rangeWidth");
        click(edit, R.id.iv_trim_confirm);
        assertEquals(at, VideoEditActivity.getVideoBeanList().get(1).getStartTime(), 1);
    }

    @Test
    public void aSplitClipKeepsItsTransitionBeforeTheNextClip() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.openTransitions(edit);
        tap(edit.findViewById(R.id.transition_rv), 3, R.id.transition_item_layout);
        click(edit, R.id.iv_transition_confirm);
        // the first clip split at 1 s: its transition stays over the last second of its second half
        // and the first of the next clip
        edit.selectVideoAt(0);
        click(edit, R.id.tv_split_text);
        idleFor(300);
        ClipFragment clip = (ClipFragment) edit.getCurrentPanel();
        clip.onSplitTimeChanged(1000);
        clip.getView().findViewById(R.id.iv_trim_confirm).performClick();
        assertEquals(3, VideoEditActivity.getVideoBeanList().size());
        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        VideoProcessConfig config = (VideoProcessConfig) progress.getSerializableExtra("videoProcessConfig");
        assertEquals(1, config.getTransitionFilterConfigList().size());
        assertEquals(1000, config.getTransitionFilterConfigList().get(0).getStartTimeMs());
        assertEquals(3000, config.getTransitionFilterConfigList().get(0).getEndTimeMs());
        shadowOf(edit).receiveResult(progress, Activity.RESULT_CANCELED, null);
    }

    /** Where the panel's view of the given id lies in the window. */
    private static Rect at(View panel, int id) {
        int[] at = new int[2];
        panel.findViewById(id).getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + panel.findViewById(id).getWidth(), at[1] + panel.findViewById(id).getHeight());
    }

    @Test
    public void adjustResetAsksThenResets() {
        VideoEditActivity edit = open(2);
        click(edit, R.id.tv_adjustment_text);
        AdjustmentFragment adjust = (AdjustmentFragment) edit.getCurrentPanel();
        RecyclerView modes = edit.findViewById(R.id.rv_adjust);
        tap(modes, 2);
        BubbleSeekBar bar = edit.findViewById(R.id.seekbar_controll);
        drag(bar, bar.getWidth() / 2f, bar.getWidth(), 10);
        // Reset, the first entry, asks; its OK puts every adjustment back to none
        tap(modes, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.ok).performClick();
        assertFalse(ask.isShowing());
        assertEquals(0f, adjust.getContrast(), 0.01f);
        assertEquals(0f, adjust.glContrastFilter.value, 0.01f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void timeBarAndPlayMoveThePlayPosition() {
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 1, false);
        HostMedia.addAll(pip);
        VideoEditActivity edit = open(4);
        // the time bar dragged to its middle: the play bar reads 2 s, and an overlay added starts there
        SeekBar bar = edit.findViewById(R.id.timebar);
        drag(bar, bar.getPaddingLeft(), bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f, bar.getHeight() / 2f);
        assertEquals("00:02.0", ((TextView) edit.findViewById(R.id.progress_tv)).getText().toString());
        click(edit, R.id.tv_overlay_text);
        click(edit, R.id.add_video);
        VideoEditTestSupport.pick(edit, pip);
        assertEquals(2000, VideoEditActivity.getVideoInfoList().get(0).getTimelineStart(), 30);
        // playback (the play button waits behind the app's package check): the position follows the player
        edit.getPlayer().setPlayWhenReady(true);
        idleFor(500);
        assertTrue(edit.getPlayPosition() > 2300);
    }

    @Test
    public void trimAndEffectPickerWorkTheFirstTime() {
        VideoEditActivity edit = open(4);
        // the effect picker (Effects, with none yet): its play marker, at the play position, dragged
        // 100 px on moves the player that much later
        click(edit, R.id.tv_fx_text);
        View marker = edit.getCurrentPanel().requireView().findViewById(R.id.rv_indicator);
        long from = edit.getPlayer().getCurrentPosition();
        dragHandle(marker, "splitRect", 100);
        assertEquals(from + 100 * 4000 / (int) getField(marker, "rangeWidth"), edit.getPlayer().getCurrentPosition(), 20);
        click(edit, R.id.iv_fx_cancel);
        // Trim: its left handle dragged 100 px cuts that time off the clip's start
        click(edit, R.id.tv_trim_text);
        View trim = edit.findViewById(R.id.trim_rangebar);
        dragHandle(trim, "leftHandleRect", 100);
        click(edit, R.id.iv_trim_confirm);
        assertEquals(100 * 4000 / (int) getField(trim, "rangeWidth"), VideoEditActivity.getVideoBeanList().get(0).getStartTime(), 20);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void effectPickerShowsThePlayerItsStripAndButtons() {
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 4, true)).setup();
        VideoEditActivity edit = editor.get();
        idleFor(500);
        click(edit, R.id.tv_fx_text);
        View root = edit.getWindow().getDecorView(), panel = edit.getCurrentPanel().requireView();
        assertTrue(edit.findViewById(R.id.player_view_mp).getHeight() > 100);
        int[] at = new int[2];
        for (int id : new int[]{R.id.iv_fx_cancel, R.id.iv_fx_confirm, R.id.rv_indicator}) {
            panel.findViewById(id).getLocationInWindow(at);
            assertTrue(panel.findViewById(id).getHeight() > 0 && at[1] + panel.findViewById(id).getHeight() <= root.getHeight());
        }
        // a finger put on the strip's marker where the screen shows it (at: the loop's last view),
        // moved 100 px on
        View marker = panel.findViewById(R.id.rv_indicator);
        Rect split = getField(marker, "splitRect");
        long from = edit.getPlayer().getCurrentPosition();
        drag(root, at[0] + split.centerX(), at[0] + split.centerX() + 100, at[1] + split.centerY());
        assertEquals(from + 100 * 4000 / (int) getField(marker, "rangeWidth"), edit.getPlayer().getCurrentPosition(), 20);
        // HotLine (its first tap asks for a rating) shows on the player, and stays after confirm
        View hotLine = ((ViewGroup) panel.findViewById(R.id.ll_container)).getChildAt(12);
        hotLine.performClick();
        hotLine.performClick();
        GlFilterList effects = ((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getFxFilterList();
        assertTrue(effects.getFilters(edit.getPlayer().getCurrentPosition()).get(0) instanceof GlHotLineFilter);
        click(edit, R.id.iv_fx_confirm);
        assertEquals(1, effects.getPeriods().size());
        assertTrue(effects.getFilters(0).get(0) instanceof GlHotLineFilter);
        // closed, as the editor is left: the next one lays its first effect's bubble anew
        editor.pause().stop().destroy();
    }

    @Test
    public void filterAndEffectRangesFollowTheirBubbles() {
        VideoEditActivity edit = open(4);
        GlPlayerView player = edit.findViewById(R.id.player_view_mp);
        // Filter, with none yet, opens its picker: Romantic goes on for 3 s from the play position
        click(edit, R.id.tv_filter_text);
        tap((RecyclerView) ((ViewPager) edit.findViewById(R.id.filter_pager)).getChildAt(0), 2);
        FilterProgressRecyclerView filterStrip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_sticker_trim);
        tapBubble(filterStrip, filterStrip.bubbleHandles.get(0));
        GlFilterPeriod romantic = player.getFilterList().getPeriods().get(0);
        assertEquals(3000, romantic.getEndTime() - romantic.getStartTime());
        double filterEnd = romantic.getEndTime() - dragRightHandle(filterStrip);
        assertEquals(filterEnd, player.getFilterList().getPeriods().get(0).getEndTime(), 2);
        click(edit, R.id.filter_edit_confirm);
        // Effects opens its picker: HotLine (its first tap asks for a rating) over the whole 4 s
        click(edit, R.id.tv_fx_text);
        View hotLine = ((ViewGroup) edit.getCurrentPanel().requireView().findViewById(R.id.ll_container)).getChildAt(12);
        hotLine.performClick();
        hotLine.performClick();
        click(edit, R.id.iv_fx_confirm);
        FxFilterProgressRecyclerView fxStrip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_sticker_trim);
        tapBubble(fxStrip, fxStrip.bubbleHandles.get(0));
        double fxEnd = 4000 - dragRightHandle(fxStrip);
        assertEquals(fxEnd, player.getFxFilterList().getPeriods().get(0).getEndTime(), 2);

        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        VideoProcessConfig config = (VideoProcessConfig) progress.getSerializableExtra("videoProcessConfig");
        assertEquals(romantic.getStartTime(), config.getFilterConfigList().get(0).getStartTimeMs());
        assertEquals(filterEnd, config.getFilterConfigList().get(0).getEndTimeMs(), 2);
        assertEquals(fxEnd, config.getFxFilterConfigList().get(0).getEndTimeMs(), 2);
        shadowOf(edit).receiveResult(progress, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void artFilterRangeFollowsItsBubble() {
        VideoEditActivity edit = open(4);
        // Art filters, with none yet, opens its picker: Cartoon (its first tap asks for a rating)
        click(edit, R.id.tv_art_fx_text);
        View cartoon = ((ViewGroup) edit.getCurrentPanel().requireView().findViewById(R.id.ll_container)).getChildAt(3);
        cartoon.performClick();
        cartoon.performClick();
        click(edit, R.id.iv_art_confirm);
        // its bubble lies over the whole 4 s; its left handle dragged 100 px starts it later
        ArtFilterProgressRecyclerView strip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_sticker_trim);
        View bubble = strip.bubbleHandles.get(0);
        int width = getField(strip, "rangeWidth");
        assertEquals(strip.getHeadPosition(), bubble.getLeft());
        assertEquals(width, bubble.getWidth());
        tapBubble(strip, bubble);
        dragHandle(strip, "leftHandleRect", 100);
        GlFilterPeriod period = ((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getArtFxFilterList().getPeriods().get(0);
        assertEquals(100 * 4000.0 / width, period.getStartTime(), 2);
        assertEquals(4000, period.getEndTime());

        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        VideoProcessConfig config = (VideoProcessConfig) progress.getSerializableExtra("videoProcessConfig");
        assertEquals(period.getStartTime(), config.getArtFxFilterConfigList().get(0).getStartTimeMs());
        assertEquals(4000, config.getArtFxFilterConfigList().get(0).getEndTimeMs());
        shadowOf(edit).receiveResult(progress, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void deletedEffectAndArtFilterLeaveThePlayer() {
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 4, true)).setup();
        VideoEditActivity edit = editor.get();
        idleFor(500);
        GlPlayerView player = edit.findViewById(R.id.player_view_mp);
        // HotLine on Effects and Cartoon on Art filters, each deleted on its panel
        click(edit, R.id.tv_fx_text);
        pickOption(edit, 12);
        click(edit, R.id.iv_fx_confirm);
        edit.getCurrentPanel().requireView().findViewById(R.id.delete).performClick();
        assertTrue(player.getFxFilterList().getPeriods().isEmpty());
        click(edit, R.id.tv_art_fx_text);
        pickOption(edit, 3);
        click(edit, R.id.iv_art_confirm);
        edit.getCurrentPanel().requireView().findViewById(R.id.delete).performClick();
        assertTrue(player.getArtFxFilterList().getPeriods().isEmpty());
        // closed, as the editor is left: the next one lays its first bubbles anew
        editor.pause().stop().destroy();
    }

    @Test
    public void deletedFilterLeavesThePlayerWithItsOwnBubble() {
        ActivityController<VideoEditActivity> editor = editor();
        VideoEditActivity edit = editor.get();
        // Romantic twice (the panel's Add opens the picker again); the second, just added, deleted
        click(edit, R.id.tv_filter_text);
        tap((RecyclerView) ((ViewPager) edit.findViewById(R.id.filter_pager)).getChildAt(0), 2);
        click(edit, R.id.addfilter);
        tap((RecyclerView) ((ViewPager) edit.getCurrentPanel().requireView().findViewById(R.id.filter_pager)).getChildAt(0), 2);
        FilterProgressRecyclerView strip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_sticker_trim);
        click(edit, R.id.delete);
        assertEquals(1, ((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getFilterList().getPeriods().size());
        assertSame(edit.getFilterInfoList().get(0), strip.bubbleHandles.get(0).getFilterInfo());
        editor.pause().stop().destroy();
    }

    @Test
    public void deletedEffectTakesItsOwnBubble() {
        ActivityController<VideoEditActivity> editor = editor();
        VideoEditActivity edit = editor.get();
        // three effects: the first's bubble tapped and deleted on adding the second, the third
        // deleted as it is added
        click(edit, R.id.tv_fx_text);
        pickOption(edit, 12);
        click(edit, R.id.iv_fx_confirm);
        FxFilterProgressRecyclerView strip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_sticker_trim);
        for (int effect : new int[]{7, 8}) {
            click(edit, R.id.addfilter);
            pickOption(edit, effect);
            click(edit, R.id.iv_fx_confirm);
            if (effect == 7) tapBubble(strip, strip.bubbleHandles.get(0));
            click(edit, R.id.delete);
        }
        assertSame(((List<?>) getField(edit, "fxFilterInfoList")).get(0), strip.bubbleHandles.get(0).getFxFilterInfo());
        editor.pause().stop().destroy();
    }

    @Test
    public void artPickerShowsTheTappedFilterOnThePlayer() {
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_art_fx_text);
        pickOption(edit, 3);
        GlFilterList art = ((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getArtFxFilterList();
        assertTrue(art.getFilters(0).get(0) instanceof GlToonFilter);
        click(edit, R.id.iv_art_cancel);
        assertTrue(art.getPeriods().isEmpty());
    }

    @Test
    public void effectPickerCancelForgetsTheTappedEffect() {
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_fx_text);
        pickOption(edit, 12);
        click(edit, R.id.iv_fx_cancel);
        // Effects again, with none yet its picker: confirmed with no tap, it adds none
        click(edit, R.id.tv_fx_text);
        click(edit, R.id.iv_fx_confirm);
        assertTrue(((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getFxFilterList().getPeriods().isEmpty());
    }

    @Test
    public void effectPickerConfirmForgetsTheTappedEffect() {
        ActivityController<VideoEditActivity> editor = editor();
        VideoEditActivity edit = editor.get();
        click(edit, R.id.tv_fx_text);
        pickOption(edit, 12);
        click(edit, R.id.iv_fx_confirm);
        // the Effects panel's Add: its picker confirmed with no tap adds none
        click(edit, R.id.addfilter);
        click(edit, R.id.iv_fx_confirm);
        assertEquals(1, ((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getFxFilterList().getPeriods().size());
        editor.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp", shadows = {DeviceEncoder.Codec.class, DeviceEncoder.Egl.class, DeviceEncoder.EglExt.class, DeviceEncoder.Muxer.class, DeviceExtractor.class})
    public void overlayAndMusicAreAddedAndTrimmed() {
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 3, false);
        File song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 3);
        HostMedia.addAll(pip, song);
        VideoEditActivity edit = open(4);
        edit.findViewById(R.id.tv_overlay_text).performClick();
        idleFor(300);
        edit.findViewById(R.id.add_video).performClick();
        VideoEditTestSupport.pick(edit, pip);
        VideoInfo overlay = VideoEditActivity.getVideoInfoList().get(0);
        edit.findViewById(R.id.video_trim).performClick();
        idleFor(300);
        OverlayVideoTrimFragment overlayTrim = (OverlayVideoTrimFragment) edit.getCurrentPanel();
        overlayTrim.onLeftHandleMoved(1000);
        overlayTrim.onRightHandleMoved(2500);
        overlayTrim.confirmButton.performClick();
        assertTrue(edit.getCurrentPanel() instanceof VideoManagerFragment);
        assertEquals(1000, overlay.getStart());
        assertEquals(2500, overlay.getEnd());

        edit.findViewById(R.id.tv_music_text).performClick();
        idleFor(300);
        edit.getAudioManagerFragment().addMusicFromPath(song.getPath());
        edit.findViewById(R.id.music_trim).performClick();
        idleFor(300);
        AudioTrimFragment musicTrim = (AudioTrimFragment) edit.getCurrentPanel();
        musicTrim.onLeftHandleChanged(500);
        musicTrim.onRightHandleChanged(2000);
        musicTrim.confirmButton.performClick();
        assertTrue(edit.getCurrentPanel() instanceof AudioManagerFragment);
        assertEquals(500, VideoEditActivity.getAudioInfoList().get(0).getStartTime());
        assertEquals(2000, VideoEditActivity.getAudioInfoList().get(0).getEndTime());

        // the export: the overlay's file and range reach the composer; ffmpeg lays on its range
        // (whole seconds) and mixes the song's 1.5 s piece
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoInfoBean handed = ((List<VideoInfoBean>) getField(VideoEditTestSupport.export(edit).mp4Composer, "videoInfos")).get(0);
        assertEquals(pip.getPath(), handed.getPath());
        assertEquals(1000, handed.getStartTime());
        assertEquals(2500, handed.getEndTime());
        assertEquals(1000, VideoEditTestSupport.ffmpegInputMs("overlay_video_crop_1.mp4"), 50);
        assertEquals(1500, VideoEditTestSupport.ffmpegInputMs("trimedMusic0.aac"), 150);
    }

    @Test
    public void overlayStripShowsEachClipFromItsPlace() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.trimFirst(edit, 500, 2000);
        click(edit, R.id.tv_overlay_text);
        RecyclerView strip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_multi_track);
        List<VideoEditInfo> thumbs = getField(strip.getAdapter(), "editInfos");
        // a thumbnail a 333 ms, in every place: 5 for the first clip's 1.5 s, then the second clip's 7
        idleUntil(() -> thumbs.size() == 5 + 7 && !thumbs.contains(null));
        assertEquals(0, thumbs.get(5).index);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void overlayStripScrollsToTheEditsEnd() {
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_overlay_text);
        View strip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_multi_track);
        // a finger drags the strip a screen's width to the left: the player follows it to the end
        drag(strip, strip.getWidth() - 1, 0, strip.getHeight() / 2f);
        assertEquals(4000, edit.getPlayer().getCurrentPosition(), 100);
    }

    @Test
    public void panelStripsShowEachClip() {
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true),
                HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true)).setup();
        VideoEditActivity edit = editor.get();
        // Text & stickers, Filter, Effects, Art, Remove background: a thumbnail a 333 ms, 7 a clip
        int[] buttons = {R.id.tv_sticker_text, R.id.tv_filter_text, R.id.tv_fx_text, R.id.tv_art_fx_text, R.id.tv_remove_bg_text};
        String[] panels = {"stickerEditFragment", "filterEditFragment", "fxFilterEditFragment", "artFilterEditFragment", "removeBgFragment"};
        for (int i = 0; i < panels.length; i++) {
            click(edit, buttons[i]);
            Fragment panel = getField(edit, panels[i]);
            List<VideoEditInfo> thumbs = getField(((RecyclerView) panel.requireView().findViewById(R.id.rv_sticker_trim)).getAdapter(), "editInfos");
            idleUntil(() -> thumbs.size() == 7 + 7 && !thumbs.contains(null));
        }
        // closed, as the editor is left: the Filter panel's listener goes with it
        editor.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void musicAndBlendStripsShowEachClipToTheEditsEnd() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        // the music panel, then the blend panel as the multitrack strip opens it for a blend
        for (int strip : new int[]{R.id.rv_audio_container, R.id.rv_sticker_trim}) {
            edit.getPlayer().seekTo(0, 0);
            if (strip == R.id.rv_audio_container) edit.findViewById(R.id.tv_music_text).performClick();
            else LocalBroadcastManager.getInstance(edit).sendBroadcast(new Intent("go_to_blend_edit_fragment"));
            idleFor(300);
            RecyclerView view = edit.getCurrentPanel().requireView().findViewById(strip);
            List<VideoEditInfo> thumbs = getField(view.getAdapter(), "editInfos");
            // a thumbnail a 333 ms, 7 a clip; dragged a screen's width, the player follows to the end
            idleUntil(() -> thumbs.size() == 7 + 7 && !thumbs.contains(null));
            drag(view, view.getWidth() - 1, 0, view.getHeight() / 2f);
            assertEquals(1, edit.getPlayer().getCurrentWindowIndex());
            assertEquals(2000, edit.getPlayer().getCurrentPosition(), 100);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the frames with their pixels
    public void stripsShowTheTrimmedPart() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        // the Trim panel's strip spans the first clip's whole file, before a trim and after
        Bitmap end = clipFrames(edit, R.id.tv_trim_text, "trimAdapter", "videoInfos").get(7).bitmap;
        VideoEditTestSupport.trimFirst(edit, 333, 1000);
        assertTrue(end.sameAs(clipFrames(edit, R.id.tv_trim_text, "trimAdapter", "videoInfos").get(7).bitmap));
        // the overlay strip and the Split panel's begin where the clip is kept, 333 ms into its
        // file: as the second clip's second thumbnail (a 333 ms), the files being alike
        click(edit, R.id.tv_overlay_text);
        List<VideoEditInfo> thumbs = getField(((RecyclerView) edit.getCurrentPanel().requireView().findViewById(R.id.rv_multi_track)).getAdapter(), "editInfos");
        idleUntil(() -> thumbs.size() == 3 + 7 && !thumbs.contains(null));
        assertTrue(thumbs.get(0).bitmap.sameAs(thumbs.get(3 + 1).bitmap));
        assertTrue(thumbs.get(3 + 1).bitmap.sameAs(clipFrames(edit, R.id.tv_split_text, "splitAdapter", "editInfos").get(0).bitmap));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the frames with their pixels
    public void theClipStripShowsATrimmedClipsKeptStart() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.trimFirst(edit, 500, 2000);
        // the first clip's thumbnail under the player is its file's frame at 0.5 s, not at 0
        RecyclerView clips = edit.findViewById(R.id.rv_videolist);
        ImageView thumb = clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_clip_item);
        MediaMetadataRetriever file = new MediaMetadataRetriever();
        file.setDataSource(VideoEditActivity.getVideoBeanList().get(0).getSourcePath());
        assertTrue(((android.graphics.drawable.BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(file.getFrameAtTime(500000, MediaMetadataRetriever.OPTION_CLOSEST)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the frames with their pixels
    public void speedStripShowsTheEditsKeptParts() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.trimFirst(edit, 500, 1500);
        edit.selectVideoAt(1);
        click(edit, R.id.tv_speed_text);
        // the edit's 3 s in 8 slots of 375 ms: the first 0.5 s into the first clip's file, the
        // fifth (at 1.5 s) 0.5 s into the second's, the files being alike
        List<VideoEditInfo> thumbs = getField(getField(edit.getCurrentPanel(), "adapter"), "videoInfos");
        idleUntil(() -> thumbs.size() == 8);
        assertTrue(thumbs.get(0).bitmap.sameAs(thumbs.get(4).bitmap));
    }

    @Test
    public void panelSpeedPlaysOverEveryClip() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_speed_text);
        // the ruler dragged ten steps of 12 dp, to 2.0x, and confirmed
        float step = 12 * edit.getResources().getDisplayMetrics().density;
        drag(edit.findViewById(R.id.scaleview), 20 * step, 10 * step, 10);
        click(edit, R.id.speed_confirm);
        edit.getPlayer().setPlayWhenReady(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1000, edit.getPlayer().getCurrentPosition(), 100);
    }

    /**
     * Taps the strip's range and lifts at once, lets the long-press time pass, then puts a finger
     * on the play mark (the hit rectangle named mark) and moves it 30 px toward the range's
     * middle: how far the mark (the field named at) follows before the finger lifts.
     */
    private static int markFollowsAfterAQuickTap(RecyclerView strip, String mark, String at) {
        Rect range = new Rect((Rect) getField(strip, "scrollPanelRect"));
        drag(strip, range.centerX(), range.centerX(), range.centerY());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Rect on = new Rect((Rect) getField(strip, mark));
        int dx = on.centerX() < range.centerX() ? 30 : -30;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, on.centerX(), on.centerY(), 0));
        int from = getField(strip, at);
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, on.centerX() + dx, on.centerY(), 0));
        int followed = Math.abs((int) getField(strip, at) - from);
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, on.centerX() + dx, on.centerY(), 0));
        return followed;
    }

    @Test
    public void speedStripMarkFollowsAFingerAfterAQuickTapOnTheRange() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_speed_text);
        VideoSpeedRangeBar strip = getField(edit.getCurrentPanel(), "rangeBar");
        // the mark inside the range, where playback at 1 s of the 4 s edit puts it
        strip.setCurrentTime(1000);
        idleFor(100);
        assertEquals(30, markFollowsAfterAQuickTap(strip, "progressRect", "progressLeft"));
    }

    @Test
    public void speedStripRangeStartsWhereTheHandleIsLifted() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_speed_text);
        VideoSpeedRangeBar strip = getField(edit.getCurrentPanel(), "rangeBar");
        // the left handle of the 4 s edit swiped 60 px in one move
        swipeHandle(strip, "leftHandleRect", 60);
        assertEquals(60 * 4000 / (int) getField(strip, "rangeWidth"), CustomPlayerControlView.speedStartPosition, 1);
    }

    @Test
    public void musicStripMarkFollowsAFingerAfterAQuickTapOnTheRange() {
        RecyclerView strip = getField(openMusicTrim().getCurrentPanel(), "trimRangeBar");
        assertEquals(30, markFollowsAfterAQuickTap(strip, "middleHandleRect", "middlePosition"));
    }

    @Test
    public void musicTrimStartsWhereTheHandleIsLifted() {
        Fragment panel = openMusicTrim().getCurrentPanel();
        RecyclerView strip = getField(panel, "trimRangeBar");
        swipeHandle(strip, "leftHandleRect", 60);
        assertEquals(60 * (long) getField(strip, "duration") / (int) getField(strip, "rangeWidth"), (long) getField(panel, "startTime"), 1);
    }

    /** The 4 s edit with a 3 s song on it, the song's Trim panel shown. */
    private static VideoEditActivity openMusicTrim() {
        File song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 3);
        HostMedia.add(song);
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_music_text);
        edit.getAudioManagerFragment().addMusicFromPath(song.getPath());
        click(edit, R.id.music_trim);
        return edit;
    }

    @Test
    public void speedCancelKeepsWhatWasConfirmed() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        float step = 12 * edit.getResources().getDisplayMetrics().density;
        click(edit, R.id.tv_speed_text);
        drag(edit.findViewById(R.id.scaleview), 20 * step, 10 * step, 10);
        click(edit, R.id.speed_confirm);
        // the 4 s edit at 2.0x lasts 2 s
        assertEquals("00:02.0", ((TextView) edit.findViewById(R.id.duration_tv)).getText().toString());
        // back to 1.0x on the ruler, cancelled: the export keeps 2.0x
        click(edit, R.id.tv_speed_text);
        drag(edit.findViewById(R.id.scaleview), 10 * step, 20 * step, 10);
        click(edit, R.id.speed_cancel);
        edit.export();
        assertEquals(2f, shadowOf(edit).getNextStartedActivity().getFloatExtra("videoSpeed", 0), 0);
    }

    @Test
    public void aNewEditExportsAtNormalSpeed() {
        VideoEditTestSupport.openTwo().applySpeed(2f, 0, 4000);
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        edit.export();
        assertEquals(1f, shadowOf(edit).getNextStartedActivity().getFloatExtra("videoSpeed", 0), 0);
    }

    @Test
    public void aDeletedClipLeavesTheOthersTrim() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.trimFirst(edit, 500, 1500);
        edit.selectVideoAt(1);
        click(edit, R.id.tv_delete_text);
        // the Trim panel on the clip that is left keeps its 0.5 .. 1.5 s (the range the export cuts)
        edit.selectVideoAt(0);
        click(edit, R.id.tv_trim_text);
        ViewGroup label = getField(edit.getCurrentPanel().requireView().findViewById(R.id.trim_rangebar), "trimTimeLayout");
        assertEquals("1.0s", ((TextView) label.getChildAt(0)).getText().toString());
    }

    @Test
    public void effectPickerStripShowsItsSixteenFrames() {
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_fx_text);
        RecyclerView picker = edit.getCurrentPanel().requireView().findViewById(R.id.rv_indicator);
        List<VideoEditInfo> frames = getField(picker.getAdapter(), "editInfos");
        idleUntil(() -> frames.size() == 16);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the frames with their pixels
    public void splitStripShowsFramesFromAlongTheClip() {
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_split_text);
        Thread extract = getField(edit.getCurrentPanel(), "frameExtractor");
        idleUntil(() -> !extract.isAlive());
        List<VideoEditInfo> frames = getField(getField(edit.getCurrentPanel(), "splitAdapter"), "editInfos");
        assertFalse(frames.get(0).bitmap.sameAs(frames.get(frames.size() - 1).bitmap));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void overlaysAreDraggedAndTappedOnThePlayer() {
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 2, false);
        HostMedia.add(pip);
        VideoEditActivity edit = open(4);
        View player = edit.findViewById(R.id.sticker_layout);
        click(edit, R.id.tv_overlay_text);
        click(edit, R.id.add_video);
        VideoEditTestSupport.pick(edit, pip);
        VideoInfo first = VideoEditActivity.getVideoInfoList().get(0);
        int left = first.getTextureView().getTextureLeft();
        float x = first.getTextureView().getCornerPoints()[8], y = first.getTextureView().getCornerPoints()[9];
        // a finger's drag moves it; a second overlay comes in the middle, a tap on the first
        // selects it: the panel's Trim opens on it
        drag(player, x, x - 150, y);
        assertEquals(left - 150, first.getTextureView().getTextureLeft());
        click(edit, R.id.add_video);
        VideoEditTestSupport.pick(edit, pip);
        drag(player, x - 160, x - 160, y);
        click(edit, R.id.video_trim);
        assertEquals(first, getField(edit.getCurrentPanel(), "videoInfo"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void anOverlayFollowsASlowDrag() {
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 2, false);
        HostMedia.add(pip);
        VideoEditActivity edit = open(4);
        View player = edit.findViewById(R.id.sticker_layout);
        click(edit, R.id.tv_overlay_text);
        click(edit, R.id.add_video);
        VideoEditTestSupport.pick(edit, pip);
        VideoInfo first = VideoEditActivity.getVideoInfoList().get(0);
        int left = first.getTextureView().getTextureLeft();
        float x = first.getTextureView().getCornerPoints()[8], y = first.getTextureView().getCornerPoints()[9];
        // twenty moves of half a pixel each take it 10 px along
        long t = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            player.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + i / 2f, y, 0));
        }
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + 10, y, 0));
        assertEquals(left + 10, first.getTextureView().getTextureLeft(), 1);
    }

    @Test
    public void textAndBubbleEditorsGoBackToTheStickerPanel() {
        VideoEditActivity edit = open(2);
        edit.onStickerTextEditToggled(false);
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
        edit.hidePanel();
        edit.onClipSelectionChanged(false);
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp", shadows = {DeviceEncoder.Codec.class, DeviceEncoder.Egl.class, DeviceEncoder.EglExt.class, DeviceEncoder.Muxer.class, DeviceExtractor.class})
    public void galleryPicturesReachTheCanvasAndRemoveBackground() {
        File photo = HostMedia.image(HostMedia.storage("Pictures/photo.png"), 320, 240);
        HostMedia.add(photo);
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(
                HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true)).setup().visible();
        idleFor(500);
        VideoEditActivity edit = editor.get();
        // the canvas background, handed to the export
        edit.findViewById(R.id.tv_canvas_text).performClick();
        idleFor(300);
        ((CanvasFragment) edit.getCurrentPanel()).onGalleryClick();
        VideoEditTestSupport.pick(edit, photo);
        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        assertEquals(2, progress.getIntExtra("videoBackMode", 0));
        assertEquals(photo.getPath(), progress.getStringExtra("videoBackgroundBitmapUrl"));
        // which the composer decodes as the export's background
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoProgressActivity export = Robolectric.buildActivity(VideoProgressActivity.class, progress).setup().get();
        assertEquals(320, ((Bitmap) getField(export.mp4Composer, "overlayBitmap")).getWidth());
        idleUntil(export::isFinishing);
        shadowOf(edit).receiveResult(progress, Activity.RESULT_CANCELED, null);

        // remove background: the picture cropped to the player, then behind the cut-out
        edit.findViewById(R.id.tv_remove_bg_text).performClick();
        idleFor(300);
        RemoveBgFragment removeBg = (RemoveBgFragment) edit.getCurrentPanel();
        removeBg.onGalleryClick();
        VideoEditTestSupport.pick(edit, photo);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        editor.pause();
        Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible().get().findViewById(R.id.btn_save).performClick();
        editor.resume();
        idleFor(300);
        assertNotNull(((ImageView) edit.findViewById(R.id.remove_bg_background_image)).getDrawable());
        // and a foreground picture over the video, on the panel's time line
        edit.findViewById(R.id.add_foreground).performClick();
        VideoEditTestSupport.pick(edit, photo);
        assertTrue(edit.getCurrentSticker() instanceof StickerView);
        assertTrue(edit.getCurrentSticker().getParent() != null);
        // with its picture for the export to draw
        GlFilter foreground = ((GlFilterList) getField(VideoEditTestSupport.export(edit).mp4Composer, "stickerFilters")).getPeriods().get(0).getFilter();
        assertEquals(1, ((List<?>) getField(foreground, "bitmapList")).size());
    }

    @Test
    public void soundEffectAndRecordingGoOnTheAudioTrack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: silence, 16-bit stereo at 44.1 kHz, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try { Thread.sleep(sizeInBytes / 4 * 1000L / 44100); } catch (InterruptedException e) { }
                return sizeInBytes / 4 * 4;
            }
        });
        VideoEditActivity edit = open(4);
        edit.findViewById(R.id.tv_music_text).performClick();
        idleFor(300);
        // a sound effect, as the effect picker hands it back (its file, then its name)
        edit.findViewById(R.id.add_effect).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(com.video.music.NewEffectActivity.class.getName(), pick.getComponent().getClassName());
        File effect = HostMedia.audio(new File(edit.getExternalFilesDir(null), "music/airplane_2.wav"), 1);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(effect.getPath());
        chosen.add(effect.getName());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("audio_data_list", chosen));
        idleFor(200);
        assertEquals(1, VideoEditActivity.getAudioInfoList().size());
        assertEquals(effect.getPath(), VideoEditActivity.getAudioInfoList().get(0).getFilePath());

        edit.findViewById(R.id.add_record).performClick();
        idleFor(300);
        edit.findViewById(R.id.record).performClick();
        idleFor(2000);
        edit.findViewById(R.id.record).performClick();
        edit.findViewById(R.id.record_confirm).performClick();
        idleUntil(() -> VideoEditActivity.getAudioInfoList().size() > 1);

        assertEquals(2, VideoEditActivity.getAudioInfoList().size());
        HostMedia.Info recorded = HostMedia.probe(new File(VideoEditActivity.getAudioInfoList().get(1).getFilePath()));
        assertTrue(recorded.hasAudio);
        assertTrue("recorded " + recorded.durationMs + " ms", recorded.durationMs >= 1000 && recorded.durationMs < 4000);
    }

    @Test
    public void stickerGetsItsAnimation() {
        VideoEditActivity edit = open(3);
        BaseImageView sticker = addedSticker(edit);

        edit.findViewById(R.id.rl_edit).performClick();
        idleFor(300);
        assertTrue(edit.getCurrentPanel() instanceof StickerAnimationFragment);
        RecyclerView animations = edit.findViewById(R.id.rv_in_out_animate);
        animations.scrollToPosition(1);
        idleFor(100);
        animations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.animate_item_layout).performClick();
        idleFor(100);
        // the row's in animation with its out animation, over the duration on the panel's bar
        assertEquals(2, sticker.getAnimations().size());
        assertEquals("Animation_Slide_Fade_In_L2R", sticker.getAnimations().get(0).getClass().getSimpleName());
        assertEquals("Animation_Slide_Fade_Out_L2R", sticker.getAnimations().get(1).getClass().getSimpleName());
        assertTrue(sticker.getAnimDuration() > 0);
        edit.findViewById(R.id.iv_sticker_animate_confirm).performClick();
        idleFor(100);
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
    }

    @Test
    public void stickerTakesTheLastOutAnimationPicked() {
        VideoEditActivity edit = open(3);
        BaseImageView sticker = addedSticker(edit);
        edit.findViewById(R.id.rl_edit).performClick();
        idleFor(300);

        // the Out tab only: Slide Right, then Slide Left
        edit.findViewById(R.id.out).performClick();
        idleFor(100);
        RecyclerView animations = edit.findViewById(R.id.rv_in_out_animate);
        tap(animations, 1, R.id.animate_item_layout);
        tap(animations, 2, R.id.animate_item_layout);
        // no in animation, and the out animation is the one picked last
        assertEquals(2, sticker.getAnimations().size());
        assertEquals("Animation_None", sticker.getAnimations().get(0).getClass().getSimpleName());
        assertEquals("Animation_Slide_Fade_Out_R2L", sticker.getAnimations().get(1).getClass().getSimpleName());
    }

    @Test
    public void stickerBubbleSpansTheStickersTimes() {
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_sticker_text);
        // played from 1 s and stopped: a sticker added there lasts 1 .. 4 s
        edit.getPlayer().seekTo(1000);
        edit.getPlayer().setPlayWhenReady(true);
        edit.getPlayer().setPlayWhenReady(false);
        StickerInfo picked = new StickerInfo();
        picked.getBitmaps().add(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        edit.addSticker(picked, false);
        ProgressRecyclerView line = edit.findViewById(R.id.rv_sticker_trim);
        long start = edit.getCurrentSticker().getStartTime();
        assertEquals(1000, start, 50);
        assertEquals(line.timeToPx((int) start), line.bubbleHandles.get(0).getScrollLeft(), 1);
        assertEquals(line.timeToPx(4000), line.bubbleHandles.get(0).getScrollRight(), 1);
    }

    @Test
    public void aHiddenOverlayPanelStaysWhereItWasAtTheNextHold() {
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 2, false);
        HostMedia.addAll(pip);
        VideoEditActivity edit = open(4);
        click(edit, R.id.tv_overlay_text);
        VideoInfo overlay = ((VideoManagerFragment) edit.getCurrentPanel()).addVideoFromPath(pip.getPath());
        idleFor(1000); // past the double tap time from the panel's opening
        View strip = edit.getCurrentPanel().requireView().findViewById(R.id.rv_multi_track);
        // a tap where the overlay's bubble and its shown panel meet hides the panel
        Rect panel = new Rect((Rect) getField(strip, "scrollPanelRect"));
        drag(strip, panel.left + 40, panel.left + 40, panel.top + 20);
        int start = overlay.getTimelineStart();
        // a finger held below the bubble, then moved on
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, panel.left + 30, panel.top + 50, 0));
        idleFor(500);
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, panel.left + 70, panel.top + 50, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, panel.left + 70, panel.top + 50, 0));
        assertEquals(start, overlay.getTimelineStart());
    }

    @Test
    public void aBubbleTappedRightAfterAnEmptySpotIsSelected() {
        VideoEditActivity edit = open(4);
        addedSticker(edit);
        ProgressRecyclerView line = edit.findViewById(R.id.rv_sticker_trim);
        // a tap above the bubble's row, then one on the bubble (no bubble was selected yet)
        drag(line, 10, 1, 10, 1);
        VideoEditTestSupport.tapBubble(edit);
        assertSame(line.bubbleHandles.get(0), getField(line, "selectedBubble"));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone with room for the player above the panel
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded with their pixels
    public void removeBackgroundPutsTheCutoutOnTheClip() {
        // 3 s of a yellow square on a blue ground, with sound
        File video = HostMedia.storage("DCIM/Camera/square.mp4");
        video.getParentFile().mkdirs();
        HostMedia.ffmpeg("-f", "lavfi", "-i", "color=c=blue:size=160x120:rate=10", "-f", "lavfi", "-i", "sine",
                "-vf", "drawbox=x=50:y=30:w=60:h=60:color=yellow:t=fill", "-t", "3", "-pix_fmt", "yuv420p",
                "-c:a", "aac", video.getPath());
        VideoEditActivity edit = VideoEditTestSupport.open(video);
        // the phone has 1 GB free (the panel wants 800 MB)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        edit.findViewById(R.id.tv_remove_bg_text).performClick();
        idleFor(300);
        edit.findViewById(R.id.remove_bg_video).performClick();
        idleUntil(() -> !VideoEditActivity.videoBeanList.get(0).getSourcePath().equals(video.getPath()));

        // the frames, 10 a second at half size: the blue ground cut away, the square kept
        File[] frames = new File(edit.getExternalFilesDir(null), "cutoutdetach").listFiles();
        assertEquals(30, frames.length);
        Bitmap frame = BitmapFactory.decodeFile(frames[0].getPath());
        assertEquals(0, Color.alpha(frame.getPixel(5, 5)));
        assertEquals(255, Color.alpha(frame.getPixel(40, 30)));
        // the video of them is the clip now: black where the ground was
        String cutout = VideoEditActivity.videoBeanList.get(0).getSourcePath();
        HostMedia.Info info = HostMedia.probe(new File(cutout));
        assertTrue(info.hasAudio);
        assertTrue("cutout " + info.durationMs + " ms", info.durationMs >= 2800 && info.durationMs <= 3300);
        assertEquals(info.durationMs, VideoEditActivity.videoBeanList.get(0).getDuration());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(cutout);
        Bitmap played = retriever.getFrameAtTime(500000);
        assertTrue(Color.blue(played.getPixel(5, 5)) < 30 && Color.red(played.getPixel(40, 30)) > 200);
        // and the first frame shows on the preview over the player
        assertEquals(View.VISIBLE, edit.findViewById(R.id.remove_bg_preview).getVisibility());
        assertNotNull(((ImageView) edit.findViewById(R.id.remove_bg_video_image)).getDrawable());
    }
}
