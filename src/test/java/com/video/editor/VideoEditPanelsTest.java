package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.video.editor.VideoEditTestSupport.click;
import static com.video.editor.VideoEditTestSupport.fingerTap;
import static com.video.editor.VideoEditTestSupport.tap;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.common.utils.ConfigUtils;
import com.filter.more.bean.AnimationInfoBean;
import com.raltaria.Animation_Cycle_Pendule;
import com.video.editor.ext.Config_extKt;
import com.video.editor.fragment.BubbleTextFragment;
import com.video.editor.fragment.FilterEditFragment;
import com.video.editor.fragment.FilterFragment;
import com.video.editor.fragment.MultitrackEditFragment;
import com.video.editor.fragment.StickerAnimationFragment;
import com.video.editor.fragment.StickerEditFragment;
import com.video.editor.fragment.StickerFragment;

import com.video.editor.testing.HostMedia;
import com.video.editor.util.DraftConfig;
import com.video.editor.util.ExtractFrameWorkThread;
import com.video.editor.util.ExtractFrameWorkThreadForAudio;
import com.video.editor.videotrimandcrop.ToolsTestSupport;
import com.video.editor.view.ArtFilterProgressRecyclerView;
import com.video.editor.view.EffectView;
import com.video.editor.view.FilterProgressRecyclerView;
import com.video.editor.view.FxFilterProgressRecyclerView;
import com.video.editor.view.PrimeActivity;
import com.video.editor.view.ProgressRecyclerView;
import com.video.editor.view.StickerView;
import com.video.editor.view.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditPanelsTest {

    /** Filter, Effects and Art: each menu, its picker's confirm (0: a tap picks) and an option. */
    private static final int[][] STRIP_MENUS = {{R.id.tv_filter_text, 0, 1}, {R.id.tv_fx_text, R.id.iv_fx_confirm, 12}, {R.id.tv_art_fx_text, R.id.iv_art_confirm, 3}};

    @Test
    public void everyMenuOpensItsPanel() {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 3, true);
        VideoEditActivity edit = VideoEditTestSupport.open(a);
        int[] menus = {R.id.tv_trim_text, R.id.tv_split_text, R.id.tv_speed_text, R.id.tv_canvas_text,
                R.id.tv_filter_text, R.id.tv_fx_text, R.id.tv_art_fx_text, R.id.tv_adjustment_text,
                R.id.tv_sticker_text, R.id.tv_music_text, R.id.tv_overlay_text, R.id.tv_remove_bg_text,
                R.id.tv_scale_text};
        StringBuilder failed = new StringBuilder();
        for (int id : menus) {
            String name = edit.getResources().getResourceEntryName(id);
            try {
                edit.findViewById(id).performClick();
                idleFor(300);
                if (edit.getCurrentPanel() == null) failed.append(name).append(" none; ");
                edit.hidePanel();
                idleFor(100);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                failed.append(name).append(" ").append(t).append("; ");
            }
        }
        assertEquals("", failed.toString());
    }

    @Test
    public void speedShowsTheClipsRangeTheFirstTime() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_speed_text);
        assertEquals("00:04.0", ((TextView) edit.findViewById(R.id.trim_time)).getText().toString());
        assertEquals("00:04.0", ((TextView) edit.findViewById(R.id.trim_end_time)).getText().toString());
    }

    @Test
    public void speedSpansTheTrimmedEdit() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.trimFirst(edit, 500, 1500);
        click(edit, R.id.tv_speed_text);
        assertEquals("00:03.0", ((TextView) edit.getCurrentPanel().requireView().findViewById(R.id.trim_end_time)).getText().toString());
    }

    @Test
    public void multitrackStripFollowsTheTrimmedClips() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.trimFirst(edit, 500, 2000);
        // the strip that the editor makes for a text, shown: a thumbnail a 333 ms, 5 for the first
        // clip's 1.5 s and 7 for the second clip's 2 s
        edit.showPanel(edit.getMultitrackEditFragment());
        idleFor(500);
        assertEquals(5 + 7, ((RecyclerView) edit.getCurrentPanel().requireView().findViewById(R.id.rv_multi_track)).getAdapter().getItemCount());
    }

    @Test
    public void multitrackStripStopsTheExtractionsItReplaces() throws Exception {
        // a minute of video: its strip's frames take the extraction some seconds
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(HostMedia.video(HostMedia.storage("DCIM/Camera/long.mp4"), 60, false)).setup();
        idleFor(500);
        MultitrackEditFragment track = editor.get().getMultitrackEditFragment();
        editor.get().showPanel(track);
        idleFor(500);
        Thread first = getField(track, "mExtractFrameWorkThread");
        // a new clip count rebuilds the strip: the extraction it replaces ends, the last one with the editor
        track.updateVideoCount(1);
        Thread second = getField(track, "mExtractFrameWorkThread");
        first.join(1000);
        assertFalse(first.isAlive());
        editor.pause().stop().destroy();
        second.join(1000);
        assertFalse(second.isAlive());
    }

    /** The panels whose strips extract their frames, each opened on a minute of video, then the editor closed. */
    @Test
    public void panelStripsEndTheirExtractionsWithTheEditor() throws Exception {
        int[] menus = {R.id.tv_sticker_text, R.id.tv_filter_text, R.id.tv_fx_text, R.id.tv_art_fx_text, R.id.tv_remove_bg_text,
                R.id.tv_music_text, R.id.tv_overlay_text, 0};
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(HostMedia.video(HostMedia.storage("DCIM/Camera/long.mp4"), 60, false)).setup();
        idleFor(500);
        List<Thread> extractions = new ArrayList<>(Thread.getAllStackTraces().keySet());
        int earlier = extractions.size();
        for (int menu : menus) {
            if (menu == 0) {
                // the blend panel, which a tap on a blend bubble opens
                editor.get().showPanel(callInstanceMethod(editor.get(), "getBlendEditFragment"));
            } else {
                click(editor.get(), menu);
            }
            idleFor(500);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ((thread instanceof ExtractFrameWorkThread || thread instanceof ExtractFrameWorkThreadForAudio) && !extractions.contains(thread)) {
                    extractions.add(thread);
                }
            }
            editor.get().hidePanel();
        }
        assertEquals(menus.length, extractions.size() - earlier);
        editor.pause().stop().destroy();
        for (Thread thread : extractions.subList(earlier, extractions.size())) {
            thread.join(1000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void draftRestores() {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true);
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);
        edit.addFilter("Sepia", 0, 1000);
        edit.onRatioChanged("1:1", 1f);
        edit.saveDraft();
        String draft = DraftConfig.draftPath;
        edit.finish();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra(VideoEditActivity.EXTRA_DRAFT_PATH, draft);
        VideoEditActivity back = Robolectric.buildActivity(VideoEditActivity.class, again).setup().get();
        idleFor(500);
        assertEquals(2, VideoEditActivity.getVideoBeanList().size());
        assertEquals(1, back.getFilterInfoList().size());
        assertEquals(1f, VideoEditActivity.getRatio(), 0.001f);
    }

    @Test
    public void musicAndOverlay() {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true);
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 1, false);
        File song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 3);
        HostMedia.addAll(pip, song);
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);

        edit.findViewById(R.id.tv_music_text).performClick();
        idleFor(300);
        edit.getAudioManagerFragment().addMusicFromPath(song.getPath());
        idleFor(300);
        assertEquals(1, VideoEditActivity.getAudioInfoList().size());
        edit.hidePanel();

        edit.findViewById(R.id.tv_overlay_text).performClick();
        idleFor(300);
        com.video.editor.fragment.VideoManagerFragment overlays =
                (com.video.editor.fragment.VideoManagerFragment) edit.getCurrentPanel();
        assertNotNull(overlays.addVideoFromPath(pip.getPath()));
        assertEquals(1, VideoEditActivity.getVideoInfoList().size());
    }

    @Test
    public void filterFromThePickerGoesOnTheEdit() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_filter_text);
        click(edit, R.id.addfilter);
        assertTrue(edit.getCurrentPanel() instanceof FilterFragment);
        RecyclerView nature = (RecyclerView) ((ViewPager) edit.findViewById(R.id.filter_pager)).getChildAt(0);
        tap(nature, 1);
        assertEquals(1, edit.getFilterInfoList().size());
        assertEquals(Config_extKt.getColorFilterOptions().get(1).getOptionName(), edit.getFilterInfoList().get(0).getName());
        assertTrue(edit.getCurrentPanel() instanceof FilterEditFragment);
        // the panels after it open as before
        edit.hidePanel();
        click(edit, R.id.tv_canvas_text);
        assertNotNull(edit.getCurrentPanel());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void filterEffectsAndArtPanelsTakeAFingerOnTheirButtons() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        View screen = edit.getWindow().getDecorView();
        // each menu, with nothing on it yet, opens its picker: its confirm (the filter picker's
        // tap goes on) and an option (Sharpen, HotLine, Cartoon)
        for (int[] menu : STRIP_MENUS) {
            click(edit, menu[0]);
            pick(edit, menu);
            View panel = edit.getCurrentPanel().requireView();
            for (int id : new int[]{R.id.addfilter, R.id.delete, R.id.filter_edit_confirm}) {
                int[] at = new int[2];
                panel.findViewById(id).getLocationInWindow(at);
                assertTrue(panel.findViewById(id).getHeight() > 0 && at[1] + panel.findViewById(id).getHeight() <= screen.getHeight());
            }
            assertTrue(edit.findViewById(R.id.player_view_mp).getHeight() > 200);
            // Add opens the picker, whose pick is a second bubble; Delete takes one off
            fingerTap(panel.findViewById(R.id.addfilter));
            idleFor(300);
            assertNotSame(panel, edit.getCurrentPanel().requireView());
            pick(edit, menu);
            List<?> bubbles = getField(panel.findViewById(R.id.rv_sticker_trim), "bubbleHandles");
            assertEquals(2, bubbles.size());
            // each on its row of the strip, in sight
            assertTrue(((View) bubbles.get(1)).getBottom() <= panel.findViewById(R.id.rv_sticker_trim).getHeight());
            fingerTap(panel.findViewById(R.id.delete));
            idleFor(300);
            assertEquals(1, bubbles.size());
            // a finger on Done lands on it
            fingerTap(panel.findViewById(R.id.filter_edit_confirm));
            assertTrue(panel.findViewById(R.id.filter_edit_confirm).isPressed());
            idleFor(300);
            edit.hidePanel();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timelineStopsWhenAHandleDragIsCancelled() {
        VideoEditActivity edit = openWithoutBubbles();
        for (int[] menu : STRIP_MENUS) {
            click(edit, menu[0]);
            pick(edit, menu);
            RecyclerView timeline = edit.getCurrentPanel().requireView().findViewById(R.id.rv_sticker_trim);
            tapFirstBubble(timeline);
            // the left handle dragged into the right edge, where the time line scrolls on, and the
            // gesture taken over by a parent
            Rect handle = getField(timeline, "leftHandleRect");
            touch(timeline, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY());
            touch(timeline, MotionEvent.ACTION_MOVE, 340, handle.centerY());
            touch(timeline, MotionEvent.ACTION_CANCEL, 340, handle.centerY());
            idleFor(500);
            assertEquals(0, timeline.computeHorizontalScrollOffset());
            edit.hidePanel();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timelineScrollsUnderAFingerOnceItsPanelIsHidden() {
        VideoEditActivity edit = openWithoutBubbles();
        for (int[] menu : STRIP_MENUS) {
            click(edit, menu[0]);
            pick(edit, menu);
            RecyclerView timeline = edit.getCurrentPanel().requireView().findViewById(R.id.rv_sticker_trim);
            // a tap shows the bubble's panel, a second on it hides it; a finger then held left of
            // the bubble and moved left scrolls the time line
            tapFirstBubble(timeline);
            tapFirstBubble(timeline);
            int y = ((View) ((List<?>) getField(timeline, "bubbleHandles")).get(0)).getTop() + 10;
            touch(timeline, MotionEvent.ACTION_DOWN, 120, y);
            idleFor(600);
            touch(timeline, MotionEvent.ACTION_MOVE, 20, y);
            touch(timeline, MotionEvent.ACTION_UP, 20, y);
            assertTrue(timeline.computeHorizontalScrollOffset() > 0);
            edit.hidePanel();
        }
    }

    @Test
    public void effectPickerMarkSeeksWhereItIsLifted() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_fx_text);
        View bar = edit.getCurrentPanel().requireView().findViewById(R.id.rv_indicator);
        // the play mark swiped 60 px in one move
        ToolsTestSupport.swipeHandle(bar, "splitRect", 60);
        idleFor(100);
        assertEquals(60 * (long) getField(bar, "duration") / (int) getField(bar, "rangeWidth"), edit.getPlayer().getCurrentPosition(), 30);
    }

    /**
     * The editor on two clips, as in a new process: no time line has laid its first bubble yet,
     * and no editor of an earlier test hears the time lines' broadcasts.
     */
    private static VideoEditActivity openWithoutBubbles() {
        setStaticField(LocalBroadcastManager.class, "mInstance", null);
        FilterProgressRecyclerView.bubbleRangeInitialized = false;
        FxFilterProgressRecyclerView.firstBubbleAdded = false;
        ArtFilterProgressRecyclerView.sFirstBubbleAdded = false;
        return VideoEditTestSupport.openTwo();
    }

    /** A tap on the part of the time line's first bubble that is in sight. */
    private static void tapFirstBubble(RecyclerView timeline) {
        View bubble = (View) ((List<?>) getField(timeline, "bubbleHandles")).get(0);
        float x = (bubble.getLeft() + Math.min(bubble.getRight(), timeline.getWidth())) / 2f, y = (bubble.getTop() + bubble.getBottom()) / 2f;
        touch(timeline, MotionEvent.ACTION_DOWN, x, y);
        touch(timeline, MotionEvent.ACTION_UP, x, y);
        idleFor(200);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Picks the option on the picker shown: the filter picker's by a tap, the others' (whose first
     * tap may ask for a rating) with their confirm.
     */
    private static void pick(VideoEditActivity edit, int[] menu) {
        View picker = edit.getCurrentPanel().requireView();
        if (menu[1] == 0) {
            tap((RecyclerView) ((ViewPager) picker.findViewById(R.id.filter_pager)).getChildAt(0), menu[2]);
            return;
        }
        View option = ((ViewGroup) picker.findViewById(R.id.ll_container)).getChildAt(menu[2]);
        option.performClick();
        option.performClick();
        click(edit, menu[1]);
    }

    @Test
    public void transitionBetweenTheClips() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.openTransitions(edit);
        RecyclerView options = edit.findViewById(R.id.transition_rv);
        tap(options, 3, R.id.transition_item_layout);
        assertEquals("WipeLeft", VideoEditActivity.getVideoBeanList().get(0).getTag());
        // a paid one, unpaid, opens the purchase page and leaves the clip's transition
        tap(options, 15, R.id.transition_item_layout);
        assertEquals("WipeLeft", VideoEditActivity.getVideoBeanList().get(0).getTag());
        assertEquals(PrimeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        click(edit, R.id.iv_transition_confirm);
        assertNull(edit.getCurrentPanel());
    }

    @Test
    public void typedTextGoesOnTheVideo() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addtext);
        assertTrue(edit.getCurrentPanel() instanceof BubbleTextFragment);
        EditText field = edit.findViewById(R.id.ed_content);
        field.setText("Hello");
        idleFor(200);
        assertEquals("Hello", edit.getStickerTextList().get(0));
        click(edit, R.id.iv_confirm);
        assertEquals(View.GONE, edit.findViewById(R.id.text_edit_layout).getVisibility());
        // the text panel's Add Label puts a label beside it, and its confirm goes back to the
        // sticker panel
        tap(edit.findViewById(R.id.rv_bubbletext), 0, R.id.rl_add_label);
        assertEquals(2, edit.getStickerTextList().size());
        click(edit, R.id.iv_bubbletext_confirm);
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's picture drawn with its pixels
    public void colorPanelsFormatStylesTheText() {
        VideoEditActivity edit = colorTab(R.id.tab_format);
        TextSticker text = (TextSticker) edit.getCurrentSticker();
        Bitmap plain = text.getMatrixBitmap();
        // Bold, Italic, Underline and Strike show in the panel; a tap styles the text, a second
        // makes it plain again
        for (int id : new int[]{R.id.text_bold_item, R.id.text_italic_item, R.id.text_underline_item, R.id.text_strikethru_item}) {
            View item = edit.findViewById(id);
            int[] at = new int[2];
            item.getLocationOnScreen(at);
            assertTrue(item.isShown() && item.getHeight() > 0 && at[1] + item.getHeight() <= edit.getWindow().getDecorView().getHeight());
            click(edit, id);
            assertFalse(plain.sameAs(text.getMatrixBitmap()));
            click(edit, id);
            assertTrue(plain.sameAs(text.getMatrixBitmap()));
        }
        click(edit, R.id.text_bold_item);
        edit.export();
        assertTrue(text.isBold());
        assertFalse(plain.sameAs(VideoEditActivity.getStickerRenderBeanList().get(0).getBitmap()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's picture drawn with its pixels
    public void strokeColourOutlinesTheText() {
        VideoEditActivity edit = colorTab(R.id.tab_stroke);
        // the Stroke tab shows its colours side by side within the screen, and no other tab's list
        RecyclerView strokes = edit.findViewById(R.id.rv_strokecolor);
        int[] at = new int[2];
        strokes.getLocationOnScreen(at);
        assertTrue(strokes.isShown() && strokes.getChildCount() > 5 && at[1] + strokes.getHeight() <= edit.getWindow().getDecorView().getHeight());
        assertFalse(edit.findViewById(R.id.rv_textcolor).isShown());
        tap(strokes, 4, R.id.color_item);
        edit.export();
        // the black text gets an outline of the tapped red (a91718) in the picture the export takes
        Bitmap text = VideoEditActivity.getStickerRenderBeanList().get(0).getBitmap();
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
        assertTrue(Arrays.stream(pixels).filter(p -> p == 0xFFA91718).count() > 50);
    }

    /** A text "Hi" added from the sticker panel, its Color panel open on the given inner tab. */
    private static VideoEditActivity colorTab(int tab) {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addtext);
        // the text panel opens on its font list 150 ms (of the looper's clock) after it shows,
        // which idleFor's wall time may not reach on a slower machine: a tab tapped before that
        // would be hidden again
        idleUntil(() -> edit.findViewById(R.id.fontlist_layout).isShown() && !edit.findViewById(R.id.textcolor_layout).isShown());
        ((EditText) edit.findViewById(R.id.ed_content)).setText("Hi");
        click(edit, R.id.text_color);
        click(edit, tab);
        return edit;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen: the time line shows three bubble rows
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // labels measured as drawn
    public void galleryPhotoBecomesASticker() {
        File photo = HostMedia.image(HostMedia.storage("DCIM/Camera/photo.jpg"), 64, 48);
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addsticker);
        assertTrue(edit.getCurrentPanel() instanceof StickerFragment);
        click(edit, R.id.gallery);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        idleFor(300);
        assertTrue(edit.getCurrentSticker() instanceof StickerView);
        assertEquals(64, ((StickerView) edit.getCurrentSticker()).getBitmap().getWidth());
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
        // the picker's confirm closes it, back on the sticker panel
        click(edit, R.id.rl_addsticker);
        click(edit, R.id.iv_sticker_confirm);
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
        // it lies over the player, which keeps its room, and its bubble on the time line takes
        // the panel's Animation and Delete
        StickerView sticker = (StickerView) edit.getCurrentSticker();
        float[] centre = {32, 24};
        sticker.getMatrix2().mapPoints(centre);
        assertTrue(sticker.getHeight() > 100 && centre[1] > 0 && centre[1] < sticker.getHeight());
        VideoEditTestSupport.tapBubble(edit);
        View screen = edit.getWindow().getDecorView();
        int[] at = new int[2];
        edit.findViewById(R.id.tv_delete).getLocationInWindow(at);
        assertTrue(at[0] + edit.findViewById(R.id.tv_delete).getWidth() <= screen.getWidth());
        click(edit, R.id.rl_edit);
        assertTrue(edit.getCurrentPanel() instanceof StickerAnimationFragment);
        // the In/Out list alone, the tabs and confirm in sight, the player keeps its room
        assertTrue(edit.findViewById(R.id.rv_in_out_animate).isShown());
        assertFalse(edit.findViewById(R.id.rv_cycle_animate).isShown());
        for (int id : new int[]{R.id.in, R.id.out, R.id.loop, R.id.iv_sticker_animate_confirm}) {
            edit.findViewById(id).getLocationInWindow(at);
            assertTrue(at[0] + edit.findViewById(id).getWidth() <= screen.getWidth() && at[1] + edit.findViewById(id).getHeight() <= screen.getHeight());
        }
        assertTrue(edit.findViewById(R.id.player_view_mp).getHeight() > 200);
        // the loop list's rows stand side by side; a finger on the third (Pendule) marks it alone
        // and sets it going on the sticker, at the bar's 0.6 s
        click(edit, R.id.loop);
        RecyclerView loop = edit.findViewById(R.id.rv_cycle_animate);
        assertTrue(loop.getChildCount() > 3 && loop.getChildAt(3).getRight() <= loop.getWidth());
        fingerTap(loop.getChildAt(2));
        idleFor(300);
        for (int i = 0; i < loop.getChildCount(); i++) {
            assertEquals(i == 2, loop.getChildAt(i).findViewById(R.id.animate_circle).isShown());
        }
        assertEquals(1, sticker.getAnimations().size());
        assertTrue(sticker.getAnimations().get(0) instanceof Animation_Cycle_Pendule);
        assertEquals(600, sticker.getAnimDuration());
        click(edit, R.id.iv_sticker_animate_confirm);
        click(edit, R.id.rl_delete);
        assertNull(edit.getCurrentSticker());
        assertTrue(((ProgressRecyclerView) edit.findViewById(R.id.rv_sticker_trim)).bubbleHandles.isEmpty());
    }

    @Test
    public void effectFromTheAnimationPanelIsKept() {
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_sticker_text);
        VideoEditTestSupport.pickEffect(edit, 5);
        assertEquals(5, ConfigUtils.sEffectItemPosition);
        assertEquals(3000, ConfigUtils.sEffectEndTime - ConfigUtils.sEffectStartTime);
        click(edit, R.id.iv_animation_confirm);
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
        // its bubble on the time line: the left handle dragged 100 px starts it that much later,
        // as the export is handed it
        ProgressRecyclerView timeline = edit.findViewById(R.id.rv_sticker_trim);
        assertTrue(timeline.bubbleHandles.get(0).getBaseImageView() instanceof EffectView);
        VideoEditTestSupport.tapBubble(edit);
        idleFor(100);
        long start = ConfigUtils.sEffectStartTime, end = ConfigUtils.sEffectEndTime;
        VideoEditTestSupport.dragHandle(timeline, "leftHandleRect", 100);
        edit.export();
        AnimationInfoBean effect = VideoEditActivity.getAnimationInfoList().get(0);
        assertEquals("effect", effect.getLabel());
        assertEquals(start + 100 * 4000.0 / (int) getField(timeline, "rangeWidth"), effect.getStartTime(), 2);
        assertEquals(end, (long) effect.getEndTime());
    }
}
