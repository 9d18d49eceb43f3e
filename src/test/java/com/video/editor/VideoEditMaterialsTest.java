package com.video.editor;

import static com.video.editor.VideoEditTestSupport.click;
import static com.video.editor.VideoEditTestSupport.fingerTap;
import static com.video.editor.VideoEditTestSupport.tap;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.common.utils.ConfigUtils;
import com.filter.more.bean.StickerFilterInfoBean;
import com.util.CountDownUtils;
import com.util.FrameUtils;
import com.util.MaterialUtils;
import com.video.editor.adapter.NetStickerListAdapter;
import com.video.editor.fragment.AnimationEditFragment;
import com.video.editor.fragment.AnimationFragment;
import com.video.editor.fragment.AnimationPagerFragment;
import com.video.editor.fragment.NetAnimationPagerFragment;
import com.video.editor.fragment.NetStickerPagerFragment;
import com.video.editor.lottie.LottieAnimationView;
import com.video.editor.server.MaterialServer;
import com.video.editor.util.HttpUtil;
import com.video.editor.util.TypefaceResourceUtils;
import com.video.editor.testing.HostMedia;
import com.video.editor.view.TextSticker;
import com.video.editor.view.TextStickerEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;

import nice.video.editor.R;

/** The editor's downloadable stickers, animations and fonts, fetched from the material server. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditMaterialsTest {

    private MaterialServer server;
    private VideoEditActivity edit;

    @Before
    public void openEditor() throws Exception {
        server = MaterialServer.start(RuntimeEnvironment.getApplication());
        // no export runs, as at the app's start (an earlier test's export leaves it on)
        VideoEditActivity.setExporting(false);
        edit = VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void networkStickerPageDownloadsItsStickers() {
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addsticker);
        downloadStickers(8);
        assertTrue(new File(NetStickerPagerFragment.stickerUnzipDir, "arrow/1.png").isFile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // frames decoded with their pixels
    public void gifStickerTakesItsFramesInTheirOrder() {
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addsticker);
        RecyclerView gif2 = downloadStickers(10);
        // the set's first gif animated: 15 frames, each as red as the one before or redder
        File gif = new File(NetStickerPagerFragment.stickerUnzipDir, "gif2/1.gif");
        HostMedia.ffmpeg("-f", "lavfi", "-i", "color=s=60x60:r=10:d=1.5,geq=r='floor(N/2)*36':g=0:b=0", gif.getPath());
        List<Bitmap> frames = tapSticker(gif2, gif);
        assertEquals(15, frames.size());
        for (int i = 1; i < frames.size(); i++) {
            assertTrue(Color.red(frames.get(i - 1).getPixel(30, 30)) <= Color.red(frames.get(i).getPixel(30, 30)));
        }
        // the next set's gif of the same name, one frame, is not taken for the first
        RecyclerView gif3 = downloadStickers(11);
        assertEquals(1, tapSticker(gif3, new File(NetStickerPagerFragment.stickerUnzipDir, "gif3/1.gif")).size());
    }

    @Test
    public void staticStickersAreDecodedOnceHoweverOftenTheirRowsAreShown() {
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addsticker);
        RecyclerView static3 = downloadStickers(14);
        // each tap adds the sticker and shows every row of the grid again
        for (int i = 1; i <= 3; i++) {
            tapSticker(static3, new File(NetStickerPagerFragment.stickerUnzipDir, "static3/" + i + ".png"));
            idleFor(300);
        }
        assertEquals(4, ((NetStickerListAdapter) static3.getAdapter()).bitmaps.size());
    }

    /** The open sticker panel's network page at the tab, its set downloaded. */
    private RecyclerView downloadStickers(int tab) {
        ((ViewPager) edit.findViewById(R.id.vp)).setCurrentItem(tab, false);
        idleFor(300);
        Fragment page = shown(NetStickerPagerFragment.class);
        fingerTap(page.requireView().findViewById(R.id.tv_download));
        RecyclerView grid = page.requireView().findViewById(R.id.rv_net_sticker);
        idleUntil(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        return grid;
    }

    /** Taps the grid's sticker of the file; gives the frames that the tap decoded. */
    private static List<Bitmap> tapSticker(RecyclerView grid, File sticker) {
        List<String> paths = ReflectionHelpers.getField(grid.getAdapter(), "stickerPaths");
        grid.findViewHolderForAdapterPosition(paths.indexOf(sticker.getPath())).itemView.performClick();
        return ((NetStickerListAdapter) grid.getAdapter()).bitmaps;
    }

    @Test
    public void downloadedLottieAnimationIsAddedToTheVideo() {
        LottieAnimationView animation = addLetterAnimation();
        // its bubble's Animation opens the animation's own panel: full, loop, restore
        VideoEditTestSupport.tapBubble(edit);
        click(edit, R.id.rl_edit);
        assertTrue(edit.getCurrentPanel() instanceof AnimationEditFragment);
        click(edit, R.id.iv_full);
        assertEquals(ImageView.ScaleType.CENTER_CROP, animation.getScaleType());
        click(edit, R.id.iv_play_loop);
        assertEquals(1, animation.getPlayMode());
        click(edit, R.id.iv_restore);
        assertEquals(animation.getOldScaleType(), animation.getScaleType());
        click(edit, R.id.iv_animation_edit_confirm);
        assertNull(edit.getCurrentPanel());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures drawn with their pixels
    public void lottieAnimationReachesTheExportWithItsPictures() {
        LottieAnimationView animation = addLetterAnimation();
        edit.export();
        StickerFilterInfoBean sticker = VideoEditActivity.getStickerFilterInfoList().get(0);
        // a picture each 100 ms of the 2 s animation, played in turn over the view's bounds
        assertTrue(sticker.isGif());
        assertEquals(20, sticker.getBitmapList().size());
        assertEquals(animation.getHeight(), sticker.getStickerViewHeight());
        Bitmap first = sticker.getBitmapList().get(0);
        assertEquals(animation.getWidth(), first.getWidth());
        assertEquals(255, Color.alpha(first.getPixel(first.getWidth() / 2, first.getHeight() / 2)));
        assertEquals(0, Color.alpha(first.getPixel(0, 0)));
        assertTrue(first.sameAs(VideoEditActivity.getStickerRenderBeanList().get(0).getBitmap()));
    }

    /** Letter's download, then its first animation, added over the player. */
    private LottieAnimationView addLetterAnimation() {
        edit.findViewById(R.id.tv_sticker_text).performClick();
        idleFor(300);
        edit.findViewById(R.id.rl_addanimate).performClick();
        idleFor(300);
        ((ViewPager) edit.findViewById(R.id.vp_animation)).setCurrentItem(2, false);
        idleFor(300);
        Fragment page = shown(NetAnimationPagerFragment.class);
        fingerTap(page.requireView().findViewById(R.id.tv_download));
        RecyclerView grid = page.requireView().findViewById(R.id.rv_net_animation);
        idleUntil(() -> grid.getAdapter().getItemCount() == 26 && grid.getChildCount() > 0);

        grid.getChildAt(0).performClick();
        idleFor(300);
        ViewGroup stickers = edit.findViewById(R.id.sticker_layout);
        assertEquals(1, stickers.getChildCount());
        return (LottieAnimationView) stickers.getChildAt(0);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone with room for the player above the panel
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures drawn with their pixels
    public void animationPacksPlayOverThePlayerAndAreComposedForTheExport() {
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addanimate);
        AnimationFragment animations = (AnimationFragment) edit.getCurrentPanel();
        ImageView material = pickPack(animations.getMaterialFragment(), 4, R.id.left_top);
        ImageView frame = pickPack(animations.getFrameFragment(), 5, R.id.frame_middle);
        ImageView countDown = pickPack(animations.getCountDownFragment(), 6, R.id.countdown_middle);

        edit.export();
        // each pack's three pictures, drawn where its view shows them on the player
        View player = edit.findViewById(R.id.countdown_layout);
        assertTrue(player.getHeight() > 100);
        assertComposed(MaterialUtils.bitmaps, material, player);
        assertComposed(FrameUtils.frameBitmaps, frame, player);
        assertComposed(CountDownUtils.countDownBitmaps, countDown, player);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded from their bytes
    public void frameWithAnUnreadablePictureIsStillExported() throws Exception {
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addanimate);
        pickPack(((AnimationFragment) edit.getCurrentPanel()).getFrameFragment(), 5, R.id.frame_middle);
        // one picture of the pack cut short, as an interrupted copy leaves it
        File picture = new File(edit.getExternalFilesDir(null), "frame/frame_1/2.png");
        assertTrue(picture.isFile());
        Files.write(picture.toPath(), new byte[] {1, 2, 3});

        edit.export();
        assertEquals(3, FrameUtils.frameBitmaps.size());
    }

    @Test
    public void deletedFrameIsGoneFromThePlayerAndTheExport() {
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addanimate);
        pickPack(((AnimationFragment) edit.getCurrentPanel()).getFrameFragment(), 5, R.id.frame_middle);
        click(edit, R.id.iv_animation_confirm);
        // its bubble selected on the sticker panel's time line, then Delete
        VideoEditTestSupport.tapBubble(edit);
        click(edit, R.id.rl_delete);
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.frame_layout).getVisibility());
        assertEquals(0, ConfigUtils.sFrameItemPosition);
        edit.export();
        assertTrue(VideoEditActivity.getAnimationInfoList().isEmpty());
        assertTrue(FrameUtils.frameBitmaps.isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void builtInAnimationPagesShowTheirPacksAlsoWhenRecreated() {
        ActivityController<VideoEditActivity> editor = VideoEditTestSupport.editor(HostMedia.storage("DCIM/Camera/a.mp4")).setup();
        idleFor(500);
        click(editor.get(), R.id.tv_sticker_text);
        click(editor.get(), R.id.rl_addanimate);
        // the in/out page lists the anim_out packs first: the exits
        View first = builtInPage(editor.get(), 0).getChildAt(0);
        assertEquals("Exit-1", ((TextView) first.findViewById(R.id.iv_animation_text)).getText().toString());
        // the system recreates the editor (a rotation): the Transition page keeps its 12 packs
        editor.recreate();
        idleFor(300);
        assertEquals(12, builtInPage(editor.get(), 1).getAdapter().getItemCount());
    }

    /** The grid of the animation panel's built-in page. */
    private static RecyclerView builtInPage(VideoEditActivity edit, int page) {
        for (Fragment fragment : edit.getSupportFragmentManager().findFragmentByTag("AnimationFragment").getChildFragmentManager().getFragments()) {
            if (fragment instanceof AnimationPagerFragment && fragment.getTag().endsWith(":" + page)) {
                return fragment.requireView().findViewById(R.id.rv_animation);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Picks the first pack on the animation panel's page, and waits for it on the player. */
    /** A text "Hello" typed on the text panel, and its font list opened. */
    private void openFontsForHello(RecyclerView fonts) {
        edit.findViewById(R.id.tv_sticker_text).performClick();
        idleFor(300);
        edit.findViewById(R.id.rl_addtext).performClick();
        idleFor(300);
        ((EditText) edit.findViewById(R.id.ed_content)).setText("Hello");
        edit.findViewById(R.id.text_font).performClick();
        idleUntil(() -> fonts.isShown() && fonts.getChildCount() > 1);
    }

    private ImageView pickPack(Fragment page, int tab, int view) {
        ((ViewPager) edit.findViewById(R.id.vp_animation)).setCurrentItem(tab);
        idleFor(300);
        tap(page.requireView().findViewById(R.id.effect_recyclerview), 1);
        ImageView shown = edit.findViewById(view);
        idleUntil(() -> shown.getDrawable() != null);
        assertEquals(View.VISIBLE, ((View) shown.getParent()).getVisibility());
        return shown;
    }

    private static void assertComposed(List<Bitmap> frames, ImageView view, View player) {
        assertEquals(3, frames.size());
        Bitmap first = frames.get(0);
        assertEquals(player.getWidth(), first.getWidth());
        assertEquals(255, Color.alpha(first.getPixel((view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2)));
        assertEquals(0, Color.alpha(first.getPixel(player.getWidth() - 1 - view.getLeft(), player.getHeight() - 1 - view.getTop())));
    }

    @Test
    public void listedFontIsDownloadedAndSetOnTheText() {
        RecyclerView fonts = edit.findViewById(R.id.paint_font_list);
        // the system font, then the server's three
        idleUntil(() -> fonts.getAdapter().getItemCount() == 4);
        openFontsForHello(fonts);

        fonts.getChildAt(1).performClick();
        ViewGroup stickers = edit.findViewById(R.id.sticker_layout);
        TextSticker text = (TextSticker) stickers.getChildAt(0);
        idleUntil(() -> text.getFontPath() != null && new File(text.getFontPath()).isFile());
        assertEquals("Hello", text.getText());
        // the text lies on the player, not centred on its corner
        float[] at = new float[9];
        text.getMatrix2().getValues(at);
        assertTrue(at[Matrix.MTRANS_X] + text.getBitmap().getWidth() <= stickers.getWidth());
        assertTrue(text.getFontPath().endsWith("fonts/new_fonts_1.ttf"));
        assertTrue(new File(text.getFontPath()).length() > 10000);
    }

    @Test
    public void aFontTheServerRefusesIsNotTakenAsDownloaded() {
        RecyclerView fonts = edit.findViewById(R.id.paint_font_list);
        idleUntil(() -> fonts.getAdapter().getItemCount() == 4);
        // from now on the server answers the font files with 404
        ReflectionHelpers.setField(server, "context", new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no fonts");
            }
        });
        openFontsForHello(fonts);

        fonts.getChildAt(1).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // nothing is kept as the font, so a later tap downloads it again
        assertFalse(new File(TypefaceResourceUtils.getFontsDir(edit), "new_fonts_1.ttf").exists());
        assertNull(((TextSticker) ((ViewGroup) edit.findViewById(R.id.sticker_layout)).getChildAt(0)).getFontPath());
    }

    @Test
    public void aFontListTheServerRefusedIsAskedForAgain() {
        RecyclerView fonts = edit.findViewById(R.id.paint_font_list);
        idleUntil(() -> fonts.getAdapter().getItemCount() == 4);
        // as at a first start, with no list kept: the server answers the list with 404
        new File(TypefaceResourceUtils.getFontsConfigDir(edit), "newfontJson.json").delete();
        System.setProperty("video.editor.materials.server", server.getUrl() + "/refused?");
        new TextStickerEditLayout(edit, null);
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpUtil.class, "client");
        idleUntil(() -> client.dispatcher().runningCallsCount() == 0);
        // the next start asks again, and lists the server's fonts
        System.setProperty("video.editor.materials.server", server.getUrl());
        RecyclerView again = new TextStickerEditLayout(edit, null).findViewById(R.id.paint_font_list);
        idleUntil(() -> again.getAdapter().getItemCount() == 4);
    }

    /** The shown page of the given kind among the pages of the editor's panels. */
    private Fragment shown(Class<? extends Fragment> kind) {
        for (Fragment panel : edit.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : panel.getChildFragmentManager().getFragments()) {
                if (kind.isInstance(fragment) && fragment.getUserVisibleHint() && fragment.getView() != null) {
                    return fragment;
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }
}
