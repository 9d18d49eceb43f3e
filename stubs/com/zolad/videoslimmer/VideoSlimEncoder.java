// Stand-in for VideoSlimmer's VideoSlimEncoder (com.zolad.videoslimmer), which is not served here:
// re-encodes a video at a given size, bitrate, frame rate and key-frame interval, keeping its sound,
// by running ffmpeg through the mobile-ffmpeg stand-in.
package com.zolad.videoslimmer;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

public class VideoSlimEncoder {

    public interface SlimProgressListener {

        void onProgress(float percent);
    }

    /**
     * @param bitrate        video bits per second
     * @param iFrameInterval seconds between key frames
     * @param listener       told 100 when the video is written; may be null
     * @return whether the video was written
     */
    public boolean convertVideo(String sourcePath, String destinationPath, int outputWidth, int outputHeight,
                                int bitrate, int frameRate, int iFrameInterval, SlimProgressListener listener) {
        int rc = FFmpeg.execute(new String[]{"-y", "-i", sourcePath,
                "-vf", "scale=" + outputWidth + ":" + outputHeight, "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-b:v", String.valueOf(bitrate), "-r", String.valueOf(frameRate),
                "-g", String.valueOf(frameRate * iFrameInterval), "-c:a", "copy", destinationPath});
        if (rc != Config.RETURN_CODE_SUCCESS) {
            return false;
        }
        // Progress is reported once, as 100, after ffmpeg ends, unlike the library's encoder,
        // which reports it while frames are encoded.
        if (listener != null) {
            listener.onProgress(100);
        }
        return true;
    }
}
