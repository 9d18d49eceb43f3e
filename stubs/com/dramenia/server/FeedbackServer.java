// Stand-in for the feedback server that the code names and that can't be had: a small HTTP server
// on this machine. The "video.editor.feedback.server" setting (FeedbackAppUtil.serverUrl) points the
// app at it. Both requests carry FeedbackTestSecConverter text:
// - /send.php takes a feedback (the JSON that FeedbackMainActivity builds) and keeps it, with the
//   time it came in;
// - /feedback_reply.php answers a poll (uid, time) with one reply to each feedback of that uid that
//   came in after the time, sealed the same way.
package com.dramenia.server;

import android.util.Base64;

import com.dramenia.FeedbackTestSecConverter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FeedbackServer {

    private final HttpServer server;
    private final List<JSONObject> received = new ArrayList<>();

    private FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on a free port of this machine and points the app's feedback requests at it.
     */
    public static FeedbackServer start() throws IOException {
        FeedbackServer feedbackServer = new FeedbackServer();
        System.setProperty("video.editor.feedback.server", "http://127.0.0.1:" + feedbackServer.server.getAddress().getPort());
        return feedbackServer;
    }

    public void stop() {
        System.clearProperty("video.editor.feedback.server");
        server.stop(0);
    }

    /**
     * The feedbacks received so far, each with the "received" time the server gave it.
     */
    public synchronized List<JSONObject> getReceived() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        try {
            JSONObject request = new JSONObject(FeedbackTestSecConverter.decrypt(
                    Base64.decode(exchange.getRequestBody().readAllBytes(), Base64.DEFAULT)));
            if (path.endsWith("/send.php")) {
                synchronized (this) {
                    received.add(request.put("received", System.currentTimeMillis()));
                }
            } else if (path.endsWith("/feedback_reply.php")) {
                body = FeedbackTestSecConverter.encrypt(replies(request.getString("uid"), request.optLong("time")).toString())
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                throw new IllegalArgumentException(path);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONArray replies(String uid, long after) throws Exception {
        JSONArray replies = new JSONArray();
        for (JSONObject feedback : received) {
            long time = feedback.getLong("received");
            if (uid.equals(feedback.optString("uid")) && time > after) {
                JSONObject reply = new JSONObject();
                reply.put("content", "Thanks for your " + feedback.optString("feedback_type") + ": " + feedback.optString("content"));
                reply.put("source", "1");
                reply.put("time", String.valueOf(time));
                replies.put(reply);
            }
        }
        return replies;
    }
}
