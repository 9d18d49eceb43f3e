package com.filter.mp4compose.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaMuxer;

import com.bean.AudioInfoBean;
import com.bean.VideoBean;
import com.bean.VideoInfoBean;
import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.util.egl.GlAnimationFilterList;
import com.util.egl.GlFilterList;
import com.util.egl.GlFilterPeriod;
import com.util.egl.GlFxFilterList;
import com.util.egl.GlImageFilterList;
import com.util.egl.GlStickerFilterList;
import com.util.egl.GlTransitionFilterList;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Export of an edited clip (one filter, one transition) through Mp4Composer, as the export screen
 * starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEncoder.Codec.class, DeviceEncoder.Egl.class, DeviceEncoder.EglExt.class, DeviceEncoder.Muxer.class, DeviceExtractor.class})
public class Mp4ComposerExportTest {

    @Test
    public void exportsAClipWithAFilterAndATransition() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        Vector<VideoBean> beans = twoSecondClip(context, true);

        GlFilterList filters = new GlFilterList();
        GlFilter sepia = FilterType.createGlFilter("SEPIA", "", context);
        filters.addPeriod(new GlFilterPeriod(0, 2000, sepia));
        GlTransitionFilterList transitions = new GlTransitionFilterList();
        GlFilter wipe = FilterType.createGlFilter("TRANSITION_WIPE_UP", "", context);
        transitions.addPeriod(new GlFilterPeriod(500, 1400, wipe));

        compose(context, beans, filters, transitions, new ArrayList<AudioInfoBean>());
        // Every frame of the clip (10 fps, 0 to 1900 ms) went through the filter, and the
        // transition ran to its end over the frames of its period.
        assertEquals((1900 / 600.0f) * 2.0f * 3.14159f * 0.05f, sepia.time, 1e-5f);
        assertEquals(1f, wipe.time, 1e-6f);
        // The exported video: the frames (black: the host draws no pixels) at the encoder size,
        // 160x120 floored to multiples of 16, with the clip's own sound, over the clip's length.
        HostMedia.Info result = HostMedia.probe(new File(Mp4ComposerEngine.outputPath));
        assertTrue(result.hasVideo);
        assertTrue(result.hasAudio);
        assertEquals(160, result.width);
        assertEquals(112, result.height);
        assertEquals(2000, result.durationMs, 100);
    }

    @Test
    public void musicIsMixedAtItsVolume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        Vector<VideoBean> beans = twoSecondClip(context, false);
        File song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 2);
        HostMedia.add(song);
        // the silent clip's music, turned down to a tenth
        AudioInfoBean music = new AudioInfoBean();
        music.setPath(song.getPath());
        music.setEndTime(2000);
        music.setSpeed(1f);
        music.setVolume(0.1f);
        music.setTargetPath(new File(AudioComposerFFmpeg.mergedOriginAudioPath).getParent() + File.separator + "trimedMusic0.aac");
        ArrayList<AudioInfoBean> audios = new ArrayList<>();
        audios.add(music);

        compose(context, beans, new GlFilterList(), new GlTransitionFilterList(), audios);
        // the tone (a peak of 4096, halved by the mix with the clip's silence) at a tenth
        File pcm = new File(Mp4ComposerEngine.outputPath + ".pcm");
        HostMedia.ffmpeg("-i", Mp4ComposerEngine.outputPath, "-f", "s16le", "-ac", "1", pcm.getPath());
        byte[] sound = java.nio.file.Files.readAllBytes(pcm.toPath());
        int peak = 0;
        for (int i = 0; i + 1 < sound.length; i += 2) peak = Math.max(peak, Math.abs((short) (sound[i + 1] << 8 | sound[i] & 0xff)));
        assertTrue(peak > 50);
        assertTrue(peak < 1000);
    }

    @Test
    @Config(shadows = FullStorageMuxer.class)
    public void aVideoThatCannotBeWrittenIsReportedAsFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        Vector<VideoBean> beans = twoSecondClip(context, true);

        // the muxer takes none of the encoded frames: the export ends in onError, not onFinish
        Exception failure = assertThrows(IllegalStateException.class,
                () -> compose(context, beans, new GlFilterList(), new GlTransitionFilterList(), new ArrayList<AudioInfoBean>()));
        assertEquals("No space left on device", rootCause(failure).getMessage());
    }

    /** A two-second clip made by ffmpeg (with sound or silent), in the media store, as the one bean to export. */
    private static Vector<VideoBean> twoSecondClip(Context context, boolean withSound) throws Exception {
        File clip = HostMedia.video(new File(context.getExternalFilesDir(null), "clip.mp4"), 2, withSound);
        HostMedia.add(clip);
        VideoBean bean = new VideoBean();
        bean.setSourcePath(clip.getPath());
        bean.setDuration(2000);
        bean.setEndTime(2000);
        bean.setTrimEnd(2000);
        bean.setSpeed(1f);
        Vector<VideoBean> beans = new Vector<>();
        beans.add(bean);
        return beans;
    }

    private static Throwable rootCause(Throwable e) {
        return e.getCause() == null ? e : rootCause(e.getCause());
    }

    /** The phone's muxer on a full storage: every sample it is given fails to be written. */
    @Implements(MediaMuxer.class)
    public static class FullStorageMuxer extends DeviceEncoder.Muxer {
        @Override
        @Implementation
        protected void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
            throw new IllegalStateException("No space left on device");
        }
    }

    /** Composes the clips to export.mp4 with the given filters, transitions and music, and waits for the end. */
    private static void compose(Context context, Vector<VideoBean> beans, GlFilterList filters,
                                GlTransitionFilterList transitions, ArrayList<AudioInfoBean> audios) throws Exception {
        File out = new File(context.getExternalFilesDir(null), "export.mp4");
        CountDownLatch done = new CountDownLatch(1);
        final Exception[] failure = new Exception[1];
        new Mp4Composer(beans, out.getPath(), context, 0, "")
                .setContainerSize(160, 120)
                .setTargetSize(120)
                .setFrameRate(10)
                .setRatio(1, 1)
                .setVideoRatio("", 160f / 120f)
                .setSpeedRatio(1f)
                .setVolume(1f)
                .setGlFilters(filters)
                .setBackFilters(new GlFxFilterList())
                .setBeautyFilters(new GlFxFilterList())
                .setEndFilters(new GlFxFilterList())
                .setColorFilters(new GlImageFilterList())
                .setEffectFilters(transitions)
                .setStickerFilters(new GlStickerFilterList())
                .setAnimationFilters(new GlAnimationFilterList())
                .setAdjustmentFilters(new GlAdjustmentFilterList())
                .setAudioInfos(audios)
                .setVideoInfos(new ArrayList<VideoInfoBean>())
                .setListener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                    }

                    @Override
                    public void onError(Exception e) {
                        failure[0] = e;
                        done.countDown();
                    }

                    @Override
                    public void onFinish() {
                        done.countDown();
                    }
                })
                .start(context);

        assertTrue(done.await(60, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
