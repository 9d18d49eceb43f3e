/*
 * Builds and drives VideoEditActivity for Robolectric tests. It registers the given files with
 * HostMedia and starts the editor with an intent that lists their paths, then acts on it through
 * clicks, row taps, and synthetic touch events, idling after each so posted work runs. showSurface
 * and releaseSurfaces share the static shown list: every player given a surface stays in it until
 * releaseSurfaces runs, so a test that calls showSurface must call releaseSurfaces later. export
 * and pick take the intent the editor started last from its shadow, so each must follow the step
 * that starts that activity. ffmpegInputMs reads a clip's length back from the ffmpeg lines in
 * ShadowLog.
 */
package com.video.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.video.editor.fragment.AnimationFragment;
import com.video.editor.fragment.ClipFragment;
import com.video.editor.testing.HostMedia;
import com.video.editor.videotrimandcrop.ToolsTestSupport;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.GlPlayerView;
import com.video.editor.view.ProgressRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

/** What the editor tests share: the editor opened on videos of the phone, as the picker opens it. */
final class VideoEditTestSupport {

    private VideoEditTestSupport() {
    }

    /** Registers the videos in the media store and opens the editor on them, its player prepared. */
    static VideoEditActivity open(File... videos) {
        // setup() runs the activity through create, start, resume and visible, and the idle lets
        // the work posted during them run before the test acts.
        VideoEditActivity edit = editor(videos).setup().get();
        ToolsTestSupport.idleFor(500);
        return edit;
    }

    /** The editor on the videos, not yet started (for a test that shows, pauses and resumes it). */
    static ActivityController<VideoEditActivity> editor(File... videos) {
        // The files are registered before the activity is built, so any media lookup it makes
        // while being created already finds them.
        HostMedia.addAll(videos);
        // as in a new process: an export that an earlier test started and left is not running
        VideoEditActivity.setExporting(false);
        ArrayList<String> paths = new ArrayList<>();
        for (File video : videos) {
            paths.add(video.getPath());
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths);
        // The controller is returned without any lifecycle call, so the caller chooses when to
        // create, show, pause or resume.
        return Robolectric.buildActivity(VideoEditActivity.class, start);
    }

    /**
     * Players whose surface listener was called by hand. The list is static, so it outlives one
     * test until releaseSurfaces empties it.
     */
    private static final List<GlPlayerView> shown = new ArrayList<>();

    /** The player's surface, as the phone makes it once the player is drawn (Robolectric draws none). */
    static void showSurface(VideoEditActivity edit) {
        GlPlayerView player = edit.findViewById(R.id.player_view_mp);
        // The listener is called directly with a SurfaceTexture of name 0, sized to the player's
        // current layout.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), player.getWidth(), player.getHeight());
        shown.add(player);
        // its thread sizes the picture to the clip once its decoder is ready, which a busy
        // machine takes a while for: an overlay placed before would be placed in another picture
        ToolsTestSupport.idleUntil(() -> player.getContainerLayout().getLayoutParams().width >= 0);
        ToolsTestSupport.idleFor(500);
    }

    /** Ends the players' drawing that showSurface started, as the editor's onDestroy does. */
    static void releaseSurfaces() {
        for (GlPlayerView player : shown) {
            player.release();
        }
        // The list is cleared after the players are released, so a second call does nothing.
        shown.clear();
    }

    /** Exports as the editor's Export starts it, and runs the export to its end. */
    static VideoProgressActivity export(VideoEditActivity edit) {
        edit.export();
        // getNextStartedActivity pops the intent that export() just started, and the progress
        // screen is built from it. The wait that follows ends when that screen finishes itself.
        VideoProgressActivity export = Robolectric.buildActivity(VideoProgressActivity.class, Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        ToolsTestSupport.idleUntil(export::isFinishing);
        return export;
    }

    /** The length (ms) of the file as ffmpeg read it, from ffmpeg's output that its stand-in logs. */
    static long ffmpegInputMs(String fileName) {
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("mobile-ffmpeg");
        for (int i = 0; i < log.size(); i++) {
            // Matches an input line that ends with the quoted file name and a colon, e.g. one
            // ending "a.mp4':". The first Duration line after it belongs to that input.
            if (log.get(i).msg.startsWith("Input") && log.get(i).msg.endsWith(fileName + "':")) {
                while (!log.get(++i).msg.trim().startsWith("Duration:")) ;
                // In the trimmed line, "Duration: " takes 10 characters and is followed by
                // hh:mm:ss.cc, so characters 10 to 21 of "Duration: 00:00:02.03, start…" give
                // "00:00:02.03", which splits into 00, 00 and 02.03.
                String[] time = log.get(i).msg.trim().substring(10, 21).split(":");
                // Continuing that example: (0·3600 + 0·60 + 2.03) · 1000 rounds to 2030 ms.
                return Math.round((Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Double.parseDouble(time[2])) * 1000);
            }
        }
        // -1 means no logged input line names this file.
        return -1;
    }

    /** Hands the file back to the picker that the editor started last, as the picker does. */
    static void pick(VideoEditActivity edit, File picked) {
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picked.getPath());
        Intent picker = Shadows.shadowOf(edit).getNextStartedActivity();
        // The result carries a one-path list under "select_result" and is matched to the picker's
        // intent, so it reaches the editor's onActivityResult as the picker's answer.
        Shadows.shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        ToolsTestSupport.idleFor(300);
    }

    /** The editor on two clips of 2 s, as the home screen's Edit video opens it. */
    static VideoEditActivity openTwo() {
        return open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true),
                HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true));
    }

    /** The first clip kept from start to end (ms of its file) through the Trim panel's handles. */
    static void trimFirst(VideoEditActivity edit, int start, int end) {
        // The first clip is selected before Trim is clicked, so the panel opens on it.
        edit.selectVideoAt(0);
        click(edit, R.id.tv_trim_text);
        // The cast holds only if the Trim click made a ClipFragment the current panel.
        ClipFragment clip = (ClipFragment) edit.getCurrentPanel();
        clip.onLeftHandleMoved(start);
        clip.onRightHandleMoved(end);
        // The confirm click applies the handle positions. Without it the panel would close with
        // nothing kept.
        click(edit, R.id.iv_trim_confirm);
    }

    static void tap(RecyclerView list, int position) {
        tap(list, position, View.NO_ID);
    }

    /** Taps the row (or its view of the given id) at position. */
    static void tap(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the list
        // is scrolled there and idled first.
        list.scrollToPosition(position);
        ToolsTestSupport.idleFor(100);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? row : row.findViewById(id)).performClick();
        ToolsTestSupport.idleFor(200);
    }

    static void click(VideoEditActivity edit, int id) {
        edit.findViewById(id).performClick();
        ToolsTestSupport.idleFor(300);
    }

    /** From the sticker panel: Animate, its Nature page, the effect at position. */
    static void pickEffect(VideoEditActivity edit, int position) {
        click(edit, R.id.rl_addanimate);
        AnimationFragment animations = (AnimationFragment) edit.getCurrentPanel();
        ((ViewPager) edit.findViewById(R.id.vp_animation)).setCurrentItem(3);
        ToolsTestSupport.idleFor(300);
        tap(animations.getEffectFragment().requireView().findViewById(R.id.effect_recyclerview), position);
    }

    /** Taps the first bubble on the sticker panel's time line, which selects its sticker. */
    static void tapBubble(VideoEditActivity edit) {
        ProgressRecyclerView timeline = edit.findViewById(R.id.rv_sticker_trim);
        BubbleHandleView bubble = timeline.bubbleHandles.get(0);
        // x is halfway between the bubble's scroll left and right, and y is half its height below
        // its top.
        float x = (bubble.getScrollLeft() + bubble.getScrollRight()) / 2f, y = bubble.getBubbleTop() + bubble.getHeight() / 2f;
        // The down and up (50 ms apart, same point) go to the time line itself, which decides
        // whether they hit the bubble.
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap on the middle of the view: the touch goes to what takes it there. */
    static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Unlike performClick, sending the events through the root view lets whichever view is on
        // top at that window point take the touch.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger put down at fromX, moved to toX and held there, then lifted. */
    static void drag(View view, float fromX, float toX, float y) {
        drag(view, fromX, y, toX, y);
    }

    /** A finger put down at (fromX, fromY), moved to (toX, toY) and held there, then lifted. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share this down time, and their own times are offset from it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        // A second move to the same point 50 ms later keeps the finger held there before the up
        // arrives.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
        ToolsTestSupport.idleFor(200);
    }

    /** Drags the view's handle (a hit rectangle it keeps under the given name) by dx. */
    static void dragHandle(View view, String handle, int dx) {
        // The hit rectangle is read from the view's field of that name and copied, so the drag's
        // start point doesn't change if the view moves its own rectangle.
        Rect at = new Rect((Rect) ReflectionHelpers.getField(view, handle));
        // The drag runs from the handle's centre to dx pixels to the side of it, at the centre's
        // height.
        drag(view, at.centerX(), at.centerX() + dx, at.centerY());
    }

    /** The "+" between the first clip and the second. */
    static void openTransitions(VideoEditActivity edit) {
        RecyclerView clips = edit.findViewById(R.id.rv_videolist);
        // The "+" sits on the first clip's row, which is bound because the list starts at position
        // 0.
        clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_transition).performClick();
        ToolsTestSupport.idleFor(300);
    }
}
