/*
 * Builds ffmpeg argument arrays for the audio steps; nothing is run here, the caller executes
 * them, and mixAudio is the only one that assembles a filter graph.
 */
package com.filter.mp4compose.utils;

import com.bean.AudioInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ffmpeg argument lists of the audio steps of a composition, one argument per element, so
 * paths with spaces stay whole. Each overwrites its output (-y).
 */
public class FFmpegCommandUtils {

    /**
     * Copies the audio stream of a video into outPutPath without re-encoding.
     */
    public static String[] extractAudio(String sourcePath, String outPutPath) {
        // -vn drops the video and -c:a copy keeps the audio stream's bytes, so the output
        // container must accept the source codec.
        return new String[]{"-y", "-i", sourcePath, "-vn", "-c:a", "copy", outPutPath};
    }

    /**
     * Scales the loudness by volume (1 keeps it).
     */
    public static String[] adjustVolume(String sourcePath, float volume, String outPutPath) {
        // The float is printed by Java's string conversion, e.g. 0.5f gives volume=0.5.
        return new String[]{"-y", "-i", sourcePath, "-filter:a", "volume=" + volume, outPutPath};
    }

    /**
     * Keeps duration of the audio from startTime on; both are HH:mm:ss.SSS.
     */
    public static String[] cutSegment(String sourcePath, String outPutPath, String startTime, String duration) {
        // -ss placed after -i seeks in the output: ffmpeg decodes from the start and discards
        // audio until startTime.
        return new String[]{"-y", "-i", sourcePath, "-ss", startTime, "-t", duration, outPutPath};
    }

    /**
     * Joins the audio files one after another through the concat protocol.
     */
    public static String[] concatAudio(List<String> sourcePaths, String outPutPath) {
        // e.g. [a.mp3, b.mp3] gives concat:a.mp3|b.mp3, which is read as one stream in list order.
        return new String[]{"-y", "-i", "concat:" + String.join("|", sourcePaths), outPutPath};
    }

    /**
     * Mixes the music tracks over the audio at audioPath in one pass: each track at its volume and
     * speed, delayed by its offset (ms) on both channels; the mix lasts as long as audioPath.
     */
    public static String[] mixAudio(String audioPath, List<AudioInfoBean> audios, String outPutPath) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", audioPath));
        StringBuilder filter = new StringBuilder();
        StringBuilder inputs = new StringBuilder("[0:a]");
        for (int i = 0; i < audios.size(); i++) {
            AudioInfoBean audio = audios.get(i);
            args.add("-i");
            args.add(audio.getPath());
            // Input 0 is audioPath, so track i is ffmpeg input i + 1.
            int n = i + 1;
            // e.g. volume 0.8, speed 1.0 and offset 500 give
            // [1:a]volume=0.8,atempo=1.0,adelay=500|500[a1]; the delay is given twice, once for
            // each channel.
            filter.append("[").append(n).append(":a]volume=").append(audio.getVolume())
                    .append(",atempo=").append(audio.getSpeed())
                    .append(",adelay=").append(audio.getOffset()).append("|").append(audio.getOffset())
                    .append("[a").append(n).append("];");
            inputs.append("[a").append(n).append("]");
        }
        // All labels then feed amix, e.g. for two tracks [0:a][a1][a2]amix=inputs=3.
        // duration=first ends the mix with input 0, and an empty list still yields a one-input
        // amix over audioPath.
        filter.append(inputs).append("amix=inputs=").append(audios.size() + 1).append(":duration=first:dropout_transition=2");
        args.add("-filter_complex");
        args.add(filter.toString());
        args.add(outPutPath);
        return args.toArray(new String[0]);
    }
}
