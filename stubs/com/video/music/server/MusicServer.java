// Stand-in for the online music and sound effect server that the code names and that can't be
// had: a small HTTP server on this machine. The "video.editor.music.server" setting
// (MusicConfig.serverUrl) points the app at it. Its answers are computed from the request: a list
// (a ".txt" path, e.g. .../new_music/music_pop.txt) gives three tracks named after its category
// ("pop_1.wav" ... "pop_3.wav", 1 to 3 seconds long), and a track path gives a WAV tone as many
// seconds long as the number in its name.
package com.video.music.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class MusicServer {

    private static final int SAMPLE_RATE = 8000;
    private static final int TRACKS = 3;

    private final HttpServer server;

    private MusicServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on a free port of this machine and points the app's online lists at it.
     */
    public static MusicServer start() throws IOException {
        MusicServer musicServer = new MusicServer();
        System.setProperty("video.editor.music.server", musicServer.getUrl());
        return musicServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("video.editor.music.server");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        try {
            body = name.endsWith(".txt") ? list(name).getBytes(StandardCharsets.UTF_8) : tone(name);
        } catch (JSONException | NumberFormatException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".txt") ? "text/plain" : "audio/wav");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The list of one category: "music_pop.txt" and "effect_pop.txt" both list pop_1.wav to
     * pop_3.wav with their durations in ms and sizes, as the list screens read them.
     */
    private static String list(String name) throws JSONException {
        String base = name.substring(0, name.length() - ".txt".length());
        String category = base.substring(base.indexOf('_') + 1).toLowerCase(Locale.US);
        JSONArray tracks = new JSONArray();
        for (int seconds = 1; seconds <= TRACKS; seconds++) {
            JSONObject track = new JSONObject();
            track.put("name", category + "_" + seconds + ".wav");
            track.put("duration", String.valueOf(seconds * 1000));
            track.put("size", String.format(Locale.US, "%.1fKB", wavLength(seconds) / 1024f));
            tracks.put(track);
        }
        return tracks.toString();
    }

    private static int wavLength(int seconds) {
        return 44 + seconds * SAMPLE_RATE * 2;
    }

    /**
     * A 16-bit mono WAV of a 440 Hz tone, as many seconds long as the number after the last '_'
     * of the name ("pop_2.wav" lasts 2 s).
     */
    private static byte[] tone(String name) {
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        int seconds = Integer.parseInt(stem.substring(stem.lastIndexOf('_') + 1));
        int samples = seconds * SAMPLE_RATE;
        ByteArrayOutputStream out = new ByteArrayOutputStream(wavLength(seconds));
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value);
        writeShort(out, value >> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
