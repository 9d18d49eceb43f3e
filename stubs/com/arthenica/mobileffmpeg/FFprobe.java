// Stand-in for mobile-ffmpeg's FFprobe (com.arthenica.mobileffmpeg), which is not served: runs the
// host's ffprobe on the file and hands back its format and streams as MediaInformation.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs ffprobe as a separate process instead of in-process as the library does, buffering all of
 * its JSON before parsing; a nonzero exit, unreadable output or an interrupt gives null.
 */
public class FFprobe {

    /** The file's media information, or null when ffprobe cannot read it. */
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-hide_banner",
                    "-print_format", "json", "-show_format", "-show_streams", "-i", path).start();
            process.getOutputStream().close();
            Thread log = FFmpeg.log(process.getErrorStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            int rc = process.waitFor();
            log.join();
            if (rc != 0) {
                return null;
            }
            return new MediaInformation(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException | JSONException e) {
            Log.e(FFmpeg.TAG, "ffprobe failed on " + path, e);
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
