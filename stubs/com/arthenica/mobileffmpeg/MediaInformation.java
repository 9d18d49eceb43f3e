// Stand-in for mobile-ffmpeg's MediaInformation (com.arthenica.mobileffmpeg): the format section of
// ffprobe's JSON output, as strings the way ffprobe prints them.
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

/**
 * Keeps only ffprobe's format section; the library's class also exposes the streams, which are
 * dropped here.
 */
public class MediaInformation {

    private final JSONObject format;

    MediaInformation(JSONObject probe) {
        JSONObject format = probe.optJSONObject("format");
        this.format = format != null ? format : new JSONObject();
    }

    /** Duration in seconds, e.g. "2.000000"; null when the file has none. */
    public String getDuration() {
        return format.optString("duration", null);
    }

    /** Bitrate in bits per second, e.g. "128000"; null when the file has none. */
    public String getBitrate() {
        return format.optString("bit_rate", null);
    }
}
