// Stand-in for the ad-config and app-recommendation server that the code names and that can't be
// had: a small HTTP server on this machine. The "video.editor.ads.server" setting (UrlUtil) points
// the app at it; the config address is DaMixggRequestHelper.configUrl, which its owner sets. The
// answers are computed from the request:
// - /personal/config.php (the recommendation request) lists two apps named after its "application"
//   and "placement_id" parameters, sealed the way TestSecConverter.decodeConfig opens it;
// - /res/<name>.png is a small one-colour picture (the apps' icons and big pictures);
// - any other path is an ad config: one ad for each "source.type" in its "ads" parameter (e.g.
//   ?ads=admob.interstitial,zmob.interstitial), under "da_mix" as DaMixggRequestHelper keeps it.
package com.da.config.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class AdServer {

    private static final int APPS = 2;

    private final HttpServer server;

    private AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on a free port of this machine and points the app's ad requests at it.
     */
    public static AdServer start() throws IOException {
        AdServer adServer = new AdServer();
        System.setProperty("video.editor.ads.server", adServer.getUrl());
        return adServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("video.editor.ads.server");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        try {
            if (path.equals("/personal/config.php")) {
                body = seal(recommendations(query.get("application"), query.get("placement_id")));
            } else if (path.startsWith("/res/")) {
                body = picture(path);
            } else {
                body = config(query.get("ads")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /**
     * "zmob.interstitial" gives a self-promotion ad that shows one of the recommended apps; other
     * sources get a unit id of their own name and type.
     */
    private static String config(String ads) throws JSONException {
        JSONArray list = new JSONArray();
        for (String ad : ads.split(",")) {
            String source = ad.substring(0, ad.indexOf('.'));
            String type = ad.substring(ad.indexOf('.') + 1);
            JSONObject entry = new JSONObject();
            entry.put("ad_place", source + "_" + type);
            entry.put("ad_source", source);
            entry.put("ad_type", type);
            entry.put("ad_pid", source.equals("zmob") ? String.valueOf(APPS) : source + "_" + type);
            list.put(entry);
        }
        JSONObject daMix = new JSONObject();
        daMix.put("ad_priority_source", "0");
        daMix.put("ads_v3", list);
        return new JSONObject().put("da_mix", daMix.toString()).toString();
    }

    /**
     * A JSON array holding one object whose members are the apps, as AppRecommendHelper reads it.
     */
    private String recommendations(String application, String placement) throws JSONException {
        JSONObject apps = new JSONObject();
        for (int i = 1; i <= APPS; i++) {
            String pkg = "com." + placement + ".app" + i;
            JSONObject app = new JSONObject();
            app.put("appname", application + " " + placement + " " + i);
            app.put("pkgname", pkg);
            app.put("app_description", "Recommended to " + application + " users");
            app.put("icon", getUrl() + "/res/" + pkg + "_logo.png");
            app.put("big_resource", getUrl() + "/res/" + pkg + "_big.png");
            app.put("tracklink", "market://details?id=" + pkg);
            apps.put("app" + i, app);
        }
        return new JSONArray().put(apps).toString();
    }

    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode()).getRGB();
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * 24 bytes of key (a random 18-digit password, Base64, reversed, bits inverted), then the
     * text encrypted with AES-CBC under the SHA-256 of the password and a zero IV, Base64, bits
     * inverted.
     */
    private static byte[] seal(String text) throws Exception {
        StringBuilder pwd = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 18; i++) {
            pwd.append(random.nextInt(10));
        }
        byte[] key = new StringBuilder(Base64.getEncoder().encodeToString(pwd.toString().getBytes(StandardCharsets.UTF_8)))
                .reverse().toString().getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(pwd.toString().getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(new byte[16]));
        byte[] data = Base64.getEncoder().encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        byte[] sealed = new byte[key.length + data.length];
        for (int i = 0; i < key.length; i++) {
            sealed[i] = (byte) ~key[i];
        }
        for (int i = 0; i < data.length; i++) {
            sealed[key.length + i] = (byte) ~data[i];
        }
        return sealed;
    }
}
