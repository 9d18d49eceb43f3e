/*
 * Replays a real media file as MediaExtractor samples, reading it with ffprobe. setDataSource runs
 * ffprobe twice: once for the stream formats and the container duration, then once for every
 * packet's stream, time, file offset, size and key flag. The packets are then sorted by time.
 * selectTrack sets a cursor, next, which advance moves only over packets of the selected stream.
 * readSampleData copies the packet under the cursor from the file at its recorded offset, and the
 * cursor running past the last packet marks the end of the stream.
 */
package com.filter.mp4compose.composer;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device's MediaExtractor for the export test: one sample per packet of the real file, with
 * its time and key-frame flag, and the end of the stream (track index -1) after the last one, as
 * the phone's extractor gives them (read with ffprobe). Robolectric's extractor hands a whole track
 * over as buffer-sized chunks at time 0 and never reaches the end, which no decode loop survives.
 */
@Implements(MediaExtractor.class)
public class DeviceExtractor {
    /**
     * One packet as ffprobe lists it: its stream index, time in microseconds, byte offset in the
     * file, size in bytes, and key-frame flag.
     */
    private static final class Packet {
        int stream;
        long timeUs;
        long pos;
        int size;
        boolean key;
    }

    private File file;
    private final List<MediaFormat> formats = new ArrayList<>();
    private final List<Packet> packets = new ArrayList<>();
    /**
     * Stays -1 until a track is selected; at most one track is read at a time.
     */
    private int selected = -1;
    /**
     * Index into the time-sorted packets of the current sample; packets.size() means the end of
     * the stream.
     */
    private int next;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        file = new File(path);
        // compact=p=0:nk=0 prints one "key=value|key=value" line for each stream and one for the
        // format, without section names.
        for (String line : run("ffprobe", "-v", "error", "-show_entries", "stream=index,codec_type,width,height,sample_rate,channels:format=duration", "-of", "compact=p=0:nk=0", path)) {
            Map<String, String> v = fields(line);
            long durationUs = 0;
            if ("video".equals(v.get("codec_type"))) {
                // Every video stream is described as AVC and every audio stream as AAC, whatever
                // codec the file actually uses.
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, Integer.parseInt(v.get("width")), Integer.parseInt(v.get("height")));
                formats.add(format);
            } else if ("audio".equals(v.get("codec_type"))) {
                formats.add(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, Integer.parseInt(v.get("sample_rate")), Integer.parseInt(v.get("channels"))));
            } else if (v.containsKey("duration")) {
                durationUs = Math.round(Double.parseDouble(v.get("duration")) * 1_000_000);
                for (MediaFormat format : formats) {
                    format.setLong(MediaFormat.KEY_DURATION, durationUs);
                }
            }
        }
        for (String line : run("ffprobe", "-v", "error", "-show_entries", "packet=stream_index,pts_time,pos,size,flags", "-of", "compact=p=0:nk=0", path)) {
            Map<String, String> v = fields(line);
            Packet packet = new Packet();
            packet.stream = Integer.parseInt(v.get("stream_index"));
            packet.timeUs = Math.round(Double.parseDouble(v.get("pts_time")) * 1_000_000);
            packet.pos = Long.parseLong(v.get("pos"));
            packet.size = Integer.parseInt(v.get("size"));
            // ffprobe's flags begin with "K" for a key frame, for example "K_".
            packet.key = v.get("flags").startsWith("K");
            packets.add(packet);
        }
        // List.sort is stable, so packets with equal times keep their order in the file.
        packets.sort((a, b) -> Long.compare(a.timeUs, b.timeUs));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // A content Uri is resolved to a file through MediaStore's DATA column; any other Uri, or
        // a query that finds no row, falls back to the Uri's path.
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor row = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                path = row != null && row.moveToFirst() ? row.getString(0) : path;
            }
        }
        setDataSource(path);
    }

    @Implementation
    protected int getTrackCount() {
        return formats.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return formats.get(index);
    }

    @Implementation
    protected void selectTrack(int index) {
        // Selecting a track starts again from its first packet, and it replaces any track selected
        // before.
        selected = index;
        next = 0;
        skipOthers();
    }

    private void skipOthers() {
        while (next < packets.size() && packets.get(next).stream != selected) {
            next++;
        }
    }

    @Implementation
    protected int getSampleTrackIndex() {
        // -1 once the packets run out tells the caller the stream has ended; before that,
        // skipOthers keeps the cursor on the selected track.
        return next < packets.size() ? selected : -1;
    }

    @Implementation
    protected long getSampleTime() {
        return next < packets.size() ? packets.get(next).timeUs : -1;
    }

    @Implementation
    protected int getSampleFlags() {
        return next < packets.size() && packets.get(next).key ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        // Returns -1 both at the end of the stream and when the file can't be read.
        if (next >= packets.size()) {
            return -1;
        }
        Packet packet = packets.get(next);
        byte[] data = new byte[packet.size];
        // The file is opened again for each sample, at the packet's own offset.
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(packet.pos);
            in.readFully(data);
        } catch (IOException e) {
            return -1;
        }
        // clear resets the limit to the capacity so the put fits. Afterwards the position goes
        // back to offset and the limit to the end of the data; for example, offset 0 and size 500
        // give position 0 and limit 500.
        buffer.clear();
        buffer.position(offset);
        buffer.put(data);
        buffer.position(offset);
        buffer.limit(offset + data.length);
        return data.length;
    }

    @Implementation
    protected boolean advance() {
        next++;
        skipOthers();
        // false once the cursor has passed the last packet of the selected stream.
        return next < packets.size();
    }

    /** To the last key frame at or before the time. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // With no key frame at or before the time, found stays 0 and skipOthers moves to the
        // stream's first packet. The mode argument has no effect.
        int found = 0;
        for (int i = 0; i < packets.size(); i++) {
            Packet packet = packets.get(i);
            if (packet.stream == selected && packet.key && packet.timeUs <= timeUs) {
                found = i;
            }
        }
        next = found;
        skipOthers();
    }

    @Implementation
    protected void release() {
    }

    private static Map<String, String> fields(String line) {
        Map<String, String> map = new java.util.HashMap<>();
        for (String field : line.split("\\|")) {
            int eq = field.indexOf('=');
            // Pieces without '=' or with an empty key are skipped.
            if (eq > 0) {
                map.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        return map;
    }

    private static List<String> run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).start();
        List<String> lines = new ArrayList<>();
        // Only standard output is read, line by line until ffprobe closes it; blank lines are
        // dropped.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }
}
