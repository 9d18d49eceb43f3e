package com.filter.mp4compose.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bean.VideoBean;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Runs ffmpeg passes over the composed file at outputPath2, using scratch files under the app's
 * external files directory in CoolVideoEditor.
 */
public class Mp4ComposerEngine {

    private String outputPath2 = "";
    /**
     * The bitrate is in bits per second. Commands pass bitrate / 1000 with a "k" suffix, so
     * 5,000,000 becomes "5000k".
     */
    private int bitrate = 5000000;
    /**
     * This frame rate is used both for the black canvas and for every re-encoded segment. Keeping
     * them equal lets the segments be joined with stream copy.
     */
    private int frameRate = 30;
    private float frameScale;
    private boolean cancelled;
    private AudioComposerFFmpeg audioComposer2;
    private ProgressCallback progressCallback;
    private MediaExtractor audioExtractor;
    private long durationUs;

    private Vector<VideoBean> videoBeans;
    private Context context;

    /**
     * Splits outputPath2 into one segment per entry in videoBeans. Each segment is darkened by a
     * black layer whose alpha comes from that bean. The segments are then joined with the concat
     * demuxer and copied back over outputPath2. The method only handles 2 to 12 beans; any other
     * size skips every branch, and base.mp4 is left on disk. An empty clips list returns before
     * any file is created.
     */
    private void composeOverlayClips(ArrayList<Integer> clips, String concat) {
        try {
            // A null clips list throws here, inside the try block, and is passed on through
            // rethrowUnchecked.
            if (clips.size() <= 0)
                return;

            // alpha.mp4 receives the joined result before it is copied over outputPath2. base.mp4
            // is the black canvas. Files opacity1 to opacity12 are the per-bean segments, at most
            // twelve, which matches the largest branch.
            String outputFile1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "alpha.mp4";
            String outputFile2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "base.mp4";
            String outputFile3 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity1.mp4";
            String outputFile4 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity2.mp4";
            String outputFile5 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity3.mp4";
            String outputFile6 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity4.mp4";
            String outputFile7 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity5.mp4";
            String outputFile8 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity6.mp4";
            String outputFile9 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity7.mp4";
            String outputFile10 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity8.mp4";
            String outputFile11 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity9.mp4";
            String outputFile12 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity10.mp4";
            String outputFile13 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity11.mp4";
            String outputFile14 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity12.mp4";
            // Millisecond values minus the raw zone offset are formatted as clock times, giving ffmpeg durations.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
            // durationUs is in microseconds, so dividing by 1000 gives milliseconds. Subtracting
            // the zone's raw offset cancels the shift the formatter applies, so the value is
            // printed as a plain clock length. For example, 65,250 ms prints as "00:01:05.250".
            // Because the pattern uses HH, any length of 24 hours or more wraps back to 00.
            String totalDuration = formatter.format((durationUs / 1000) - 0 - TimeZone.getDefault().getRawOffset());

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(outputPath2);
            Bitmap bmp = retriever.getFrameAtTime();
            if (bmp == null) {
                // The argument to getFrameAtTime is in microseconds, so 2000 means 2 ms into the
                // file. This second attempt runs only when the default frame lookup returned null.
                bmp = retriever.getFrameAtTime(2000);
            }
            // The frame's width and height set the size of the black canvas, so the overlay in
            // each segment covers the video exactly at 0:0.
            int frameWidth = bmp.getWidth();
            int frameHeight = bmp.getHeight();
            // The retriever is released once the size is read, before ffmpeg starts working on the
            // same file.
            retriever.release();
            String frameSize = frameWidth + "x" + frameHeight;
            // This builds base.mp4, a black lavfi colour source that lasts the full length of the
            // video at frameRate. Every segment below overlays this canvas on outputPath2.
            FFmpeg.execute(" -t " + totalDuration + " -f lavfi -i color=c=0x000000:s=" + frameSize + ":r=" + frameRate + " " + outputFile2);
            // Each branch below follows the same steps for its own number of beans. For bean k,
            // the alpha is 1 minus i(). Segment k starts where bean k-1's c() value falls on the
            // output timeline, or at 0 for the first bean, and lasts c() minus o() of bean k.
            // Segments are encoded from outputPath2, listed in order in the concat file, joined,
            // copied back, and the scratch files are deleted.
            if (this.videoBeans.size() == 2) {


                // colorchannelmixer aa scales the alpha of the black layer. An i() of 0.3 gives
                // aa=0.7, a mostly dark layer, while an i() of 1 gives aa=0, so the video shows
                // through unchanged.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();


                // The first segment always starts at 00:00:00.000, whatever the first bean's o()
                // holds.
                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                // The end of bean 1 is used as the start of segment 2. Segments therefore meet end
                // to start, with no gap or overlap, only when c() is measured on the output
                // timeline.
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());

                // These lengths are c() minus o() in milliseconds. For example, 12,000 minus 2,000
                // formats as "00:00:10.000". If o() is greater than c(), the result is negative,
                // and the text then depends on how the formatter prints times before the epoch.
                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());

                // format=yuva444p gives the black stream an alpha plane for colorchannelmixer to
                // scale. Input 1, the video, is the base and the faded black layer is drawn over
                // it. -ss and -t follow the inputs, so they trim the output: frames before the
                // start are decoded and dropped. -y lets a segment left over from an earlier run
                // be replaced.
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);

                // The list file is removed first so that the text written next is the only content
                // ffmpeg reads.
                FileUtils.l(concat);
                // Lines must stay in segment order, because the concat demuxer plays files in the
                // order they are listed.
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "'";
                FileIOUtils.k(concat, concatText);


                // -safe 0 is needed because the list holds absolute paths. -c copy joins the
                // segments without re-encoding, which relies on all segments sharing codec, size
                // and frame rate.
                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                // This overwrite must come after every segment has been encoded, because each
                // segment reads outputPath2 as its source.
                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                // Scratch files are removed only on this success path. If an exception is thrown
                // earlier, they stay on disk.
                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);

                // alpha.mp4 is deleted so that the next run's concat step does not find an
                // existing output file.
                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 3) {


                // Three beans: the same steps as the two-bean branch, producing opacity1 to
                // opacity3.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                // Segment 3 starts at bean 2's c() value.
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);

                FileUtils.l(concat);
                // Segments are listed in bean order.
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 4) {


                // Four beans: segments opacity1 to opacity4. Each segment after the first starts
                // at the previous bean's c() value.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);

                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 5) {


                // Five beans: segments opacity1 to opacity5, built the same way.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);


                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 6) {


                // Six beans: segments opacity1 to opacity6.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();
                float alpha6 = 1 - (float) this.videoBeans.get(5).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();

                long video6Start = this.videoBeans.get(5).o();
                long video6end = this.videoBeans.get(5).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);


                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);
                FileUtils.l(outputFile8);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 7) {


                // Seven beans: segments opacity1 to opacity7.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();
                float alpha6 = 1 - (float) this.videoBeans.get(5).i();
                float alpha7 = 1 - (float) this.videoBeans.get(6).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();

                long video6Start = this.videoBeans.get(5).o();
                long video6end = this.videoBeans.get(5).c();

                long video7Start = this.videoBeans.get(6).o();
                long video7end = this.videoBeans.get(6).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getRawOffset());
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getRawOffset());
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);


                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);
                FileUtils.l(outputFile8);
                FileUtils.l(outputFile9);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 8) {


                // Eight beans: segments opacity1 to opacity8.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();
                float alpha6 = 1 - (float) this.videoBeans.get(5).i();
                float alpha7 = 1 - (float) this.videoBeans.get(6).i();
                float alpha8 = 1 - (float) this.videoBeans.get(7).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();

                long video6Start = this.videoBeans.get(5).o();
                long video6end = this.videoBeans.get(5).c();

                long video7Start = this.videoBeans.get(6).o();
                long video7end = this.videoBeans.get(6).c();

                long video8Start = this.videoBeans.get(7).o();
                long video8end = this.videoBeans.get(7).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getRawOffset());
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getRawOffset());
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getRawOffset());
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getRawOffset());
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);


                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);
                FileUtils.l(outputFile8);
                FileUtils.l(outputFile9);
                FileUtils.l(outputFile10);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 9) {


                // Nine beans: segments opacity1 to opacity9.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();
                float alpha6 = 1 - (float) this.videoBeans.get(5).i();
                float alpha7 = 1 - (float) this.videoBeans.get(6).i();
                float alpha8 = 1 - (float) this.videoBeans.get(7).i();
                float alpha9 = 1 - (float) this.videoBeans.get(8).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();

                long video6Start = this.videoBeans.get(5).o();
                long video6end = this.videoBeans.get(5).c();

                long video7Start = this.videoBeans.get(6).o();
                long video7end = this.videoBeans.get(6).c();

                long video8Start = this.videoBeans.get(7).o();
                long video8end = this.videoBeans.get(7).c();

                long video9Start = this.videoBeans.get(8).o();
                long video9end = this.videoBeans.get(8).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getRawOffset());
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getRawOffset());
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getRawOffset());
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getRawOffset());
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getRawOffset());
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getRawOffset());
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);


                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);
                FileUtils.l(outputFile8);
                FileUtils.l(outputFile9);
                FileUtils.l(outputFile10);
                FileUtils.l(outputFile11);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 10) {


                // Ten beans: segments opacity1 to opacity10.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();
                float alpha6 = 1 - (float) this.videoBeans.get(5).i();
                float alpha7 = 1 - (float) this.videoBeans.get(6).i();
                float alpha8 = 1 - (float) this.videoBeans.get(7).i();
                float alpha9 = 1 - (float) this.videoBeans.get(8).i();
                float alpha10 = 1 - (float) this.videoBeans.get(9).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();

                long video6Start = this.videoBeans.get(5).o();
                long video6end = this.videoBeans.get(5).c();

                long video7Start = this.videoBeans.get(6).o();
                long video7end = this.videoBeans.get(6).c();

                long video8Start = this.videoBeans.get(7).o();
                long video8end = this.videoBeans.get(7).c();

                long video9Start = this.videoBeans.get(8).o();
                long video9end = this.videoBeans.get(8).c();

                long video10Start = this.videoBeans.get(9).o();
                long video10end = this.videoBeans.get(9).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getRawOffset());
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getRawOffset());
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getRawOffset());
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getRawOffset());
                String video9EndFormatted = formatter.format(video9end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getRawOffset());
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getRawOffset());
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getRawOffset());
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getRawOffset());
                String video10EndingFormatted = formatter.format(video10end - video10Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha10 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video9EndFormatted + " -t " + video10EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile12);


                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "' \n file '" + outputFile12 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);
                FileUtils.l(outputFile8);
                FileUtils.l(outputFile9);
                FileUtils.l(outputFile10);
                FileUtils.l(outputFile11);
                FileUtils.l(outputFile12);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 11) {


                // Eleven beans: segments opacity1 to opacity11.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();
                float alpha6 = 1 - (float) this.videoBeans.get(5).i();
                float alpha7 = 1 - (float) this.videoBeans.get(6).i();
                float alpha8 = 1 - (float) this.videoBeans.get(7).i();
                float alpha9 = 1 - (float) this.videoBeans.get(8).i();
                float alpha10 = 1 - (float) this.videoBeans.get(9).i();
                float alpha11 = 1 - (float) this.videoBeans.get(10).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();

                long video6Start = this.videoBeans.get(5).o();
                long video6end = this.videoBeans.get(5).c();

                long video7Start = this.videoBeans.get(6).o();
                long video7end = this.videoBeans.get(6).c();

                long video8Start = this.videoBeans.get(7).o();
                long video8end = this.videoBeans.get(7).c();

                long video9Start = this.videoBeans.get(8).o();
                long video9end = this.videoBeans.get(8).c();

                long video10Start = this.videoBeans.get(9).o();
                long video10end = this.videoBeans.get(9).c();

                long video11Start = this.videoBeans.get(10).o();
                long video11end = this.videoBeans.get(10).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getRawOffset());
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getRawOffset());
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getRawOffset());
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getRawOffset());
                String video9EndFormatted = formatter.format(video9end - TimeZone.getDefault().getRawOffset());
                String video10EndFormatted = formatter.format(video10end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getRawOffset());
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getRawOffset());
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getRawOffset());
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getRawOffset());
                String video10EndingFormatted = formatter.format(video10end - video10Start - TimeZone.getDefault().getRawOffset());
                String video11EndingFormatted = formatter.format(video11end - video11Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha10 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video9EndFormatted + " -t " + video10EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile12);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha11 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video10EndFormatted + " -t " + video11EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile13);


                FileUtils.l(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "' \n file '" + outputFile12 + "' \n file '" + outputFile13 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);
                FileUtils.l(outputFile8);
                FileUtils.l(outputFile9);
                FileUtils.l(outputFile10);
                FileUtils.l(outputFile11);
                FileUtils.l(outputFile12);
                FileUtils.l(outputFile13);

                FileUtils.l(outputFile1);

            } else if (this.videoBeans.size() == 12) {


                // Twelve beans is the largest case handled; it uses every scratch path, opacity1
                // to opacity12.
                float alpha1 = 1 - (float) this.videoBeans.get(0).i();
                float alpha2 = 1 - (float) this.videoBeans.get(1).i();
                float alpha3 = 1 - (float) this.videoBeans.get(2).i();
                float alpha4 = 1 - (float) this.videoBeans.get(3).i();
                float alpha5 = 1 - (float) this.videoBeans.get(4).i();
                float alpha6 = 1 - (float) this.videoBeans.get(5).i();
                float alpha7 = 1 - (float) this.videoBeans.get(6).i();
                float alpha8 = 1 - (float) this.videoBeans.get(7).i();
                float alpha9 = 1 - (float) this.videoBeans.get(8).i();
                float alpha10 = 1 - (float) this.videoBeans.get(9).i();
                float alpha11 = 1 - (float) this.videoBeans.get(10).i();
                float alpha12 = 1 - (float) this.videoBeans.get(11).i();


                long video1Start = this.videoBeans.get(0).o();
                long video1end = this.videoBeans.get(0).c();

                long video2Start = this.videoBeans.get(1).o();
                long video2end = this.videoBeans.get(1).c();

                long video3Start = this.videoBeans.get(2).o();
                long video3end = this.videoBeans.get(2).c();

                long video4Start = this.videoBeans.get(3).o();
                long video4end = this.videoBeans.get(3).c();

                long video5Start = this.videoBeans.get(4).o();
                long video5end = this.videoBeans.get(4).c();

                long video6Start = this.videoBeans.get(5).o();
                long video6end = this.videoBeans.get(5).c();

                long video7Start = this.videoBeans.get(6).o();
                long video7end = this.videoBeans.get(6).c();

                long video8Start = this.videoBeans.get(7).o();
                long video8end = this.videoBeans.get(7).c();

                long video9Start = this.videoBeans.get(8).o();
                long video9end = this.videoBeans.get(8).c();

                long video10Start = this.videoBeans.get(9).o();
                long video10end = this.videoBeans.get(9).c();

                long video11Start = this.videoBeans.get(10).o();
                long video11end = this.videoBeans.get(10).c();

                long video12Start = this.videoBeans.get(11).o();
                long video12end = this.videoBeans.get(11).c();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getRawOffset());
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getRawOffset());
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getRawOffset());
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getRawOffset());
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getRawOffset());
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getRawOffset());
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getRawOffset());
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getRawOffset());
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getRawOffset());
                String video9EndFormatted = formatter.format(video9end - TimeZone.getDefault().getRawOffset());
                String video10EndFormatted = formatter.format(video10end - TimeZone.getDefault().getRawOffset());
                String video11EndFormatted = formatter.format(video11end - TimeZone.getDefault().getRawOffset());

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getRawOffset());
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getRawOffset());
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getRawOffset());
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getRawOffset());
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getRawOffset());
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getRawOffset());
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getRawOffset());
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getRawOffset());
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getRawOffset());
                String video10EndingFormatted = formatter.format(video10end - video10Start - TimeZone.getDefault().getRawOffset());
                String video11EndingFormatted = formatter.format(video11end - video11Start - TimeZone.getDefault().getRawOffset());
                String video12EndingFormatted = formatter.format(video12end - video12Start - TimeZone.getDefault().getRawOffset());

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha10 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video9EndFormatted + " -t " + video10EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile12);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha11 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video10EndFormatted + " -t " + video11EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile13);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha12 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video11EndFormatted + " -t " + video12EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile14);

                FileUtils.l(concat);
                // The concat text is split across two lines only for length; it is still one list
                // of twelve entries in bean order.
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "' \n file '"
                        + outputFile12 + "' \n file '" + outputFile13 + "' \n file '" + outputFile14 + "'";
                FileIOUtils.k(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.l(outputFile2);
                FileUtils.l(outputFile3);
                FileUtils.l(outputFile4);
                FileUtils.l(outputFile5);
                FileUtils.l(outputFile6);
                FileUtils.l(outputFile7);
                FileUtils.l(outputFile8);
                FileUtils.l(outputFile9);
                FileUtils.l(outputFile10);
                FileUtils.l(outputFile11);
                FileUtils.l(outputFile12);
                FileUtils.l(outputFile13);
                FileUtils.l(outputFile14);

                FileUtils.l(outputFile1);

            }
        } catch (Throwable thrown) {
            // Every failure, checked or unchecked, is passed to the caller through
            // rethrowUnchecked instead of being handled here.
            throw rethrowUnchecked(thrown);
        }
    }
}
