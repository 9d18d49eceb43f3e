// Stand-in for the servers of the downloadable materials (frames, stickers, animations, fonts) that
// the code names and that can't be had: a small HTTP server on this machine. The
// "video.editor.materials.server" setting (ConfigUtils.materialUrl) points the app at it. Its answers
// are computed from the request path; each picture is one solid shape in a colour taken from its
// path:
// - <name>.zip is a pack that unpacks into the folder <name>, laid out as the folder it is asked
//   from holds it:
//   - news_preview/F_<Category>.zip (the frame screen's thumbnails): <Category>/<n>.png, six
//     numbers that run on across the categories (Frame 1 ... 6, Model 7 ... 12, ...), as the
//     screen keeps a downloaded frame under its number alone;
//   - Frames/<Category>/<n>.zip (one frame of that screen): <n>/<n>_block.png, the oval that the
//     picture fills, and <n>/<n>_frame.png, a ring drawn over its edge;
//   - dynamic_sticker/<name>.zip: four stickers, each a folder of frames 1.png ... 5.png when the
//     name holds "dyn", a GIF when it holds "gif", else a PNG;
//   - lottie_animate/<name>.zip: A.json ... Z.json, each a Lottie animation of one shape;
//   - any other folder (the animation panel's frames, countdowns, materials): 1.png ... 3.png, a
//     circle that grows from frame to frame;
// - <folder>/<name>.txt is a font list of three fonts named after the folder, each with its
//   preview picture (<folder>_1.png) and its file (<folder>_1.ttf) on this server;
// - <name>.ttf is a copy of the app's assets/fonts/Roboto-Regular.ttf; <name>.png a preview bar.
package com.video.editor.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class MaterialServer {

    private static final int FONTS = 3;
    /** The frame screen's categories, in the order that numbers their thumbnails. */
    private static final List<String> FRAME_CATEGORIES = Arrays.asList("Frame", "Model", "Polaroid", "Love", "Animal", "Brush");

    private final HttpServer server;
    private final Context context;

    private MaterialServer(Context context) throws IOException {
        this.context = context;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on a free port of this machine and points the app's material downloads at
     * it. The fonts it serves are read from the assets of the given app.
     */
    public static MaterialServer start(Context context) throws IOException {
        MaterialServer materialServer = new MaterialServer(context);
        System.setProperty("video.editor.materials.server", materialServer.getUrl());
        return materialServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("video.editor.materials.server");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        String name = parts[parts.length - 1];
        String folder = parts.length > 1 ? parts[parts.length - 2] : "";
        byte[] body;
        try {
            if (name.endsWith(".zip")) {
                body = pack(parts, stem(name));
            } else if (name.endsWith(".txt")) {
                body = fontList(folder).getBytes(StandardCharsets.UTF_8);
            } else if (name.endsWith(".ttf")) {
                try (InputStream in = context.getAssets().open("fonts/Roboto-Regular.ttf")) {
                    body = in.readAllBytes();
                }
            } else if (name.endsWith(".png")) {
                body = png(picture(310, 105, "rect", path));
            } else {
                throw new IllegalArgumentException(path);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String stem(String name) {
        return name.substring(0, name.lastIndexOf('.'));
    }

    private static byte[] pack(String[] parts, String stem) throws Exception {
        String folder = parts[parts.length - 2];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (folder.equals("news_preview")) {
                String category = stem.substring(stem.indexOf('_') + 1);
                int first = 6 * FRAME_CATEGORIES.indexOf(category);
                for (int i = first + 1; i <= first + 6; i++) {
                    put(zip, category + "/" + i + ".png", png(picture(120, 160, "ring", category + "/" + i)));
                }
            } else if (parts.length > 2 && parts[parts.length - 3].equals("Frames")) {
                String key = folder + "/" + stem;
                put(zip, stem + "/" + stem + "_block.png", png(picture(240, 320, "oval", key + "_block")));
                put(zip, stem + "/" + stem + "_frame.png", png(picture(240, 320, "ring", key)));
            } else if (folder.equals("dynamic_sticker")) {
                for (int i = 1; i <= 4; i++) {
                    String key = stem + "/" + i;
                    if (stem.contains("dyn")) {
                        for (int frame = 1; frame <= 5; frame++) {
                            put(zip, key + "/" + frame + ".png", png(picture(120, 120, "circle" + frame * 20, key)));
                        }
                    } else if (stem.contains("gif")) {
                        put(zip, key + ".gif", image(picture(120, 120, "oval", key), "gif"));
                    } else {
                        put(zip, key + ".png", png(picture(120, 120, i % 2 == 0 ? "rect" : "oval", key)));
                    }
                }
            } else if (folder.equals("lottie_animate")) {
                for (char letter = 'A'; letter <= 'Z'; letter++) {
                    put(zip, stem + "/" + letter + ".json", lottie(stem + "/" + letter, letter % 2 == 0).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                for (int frame = 1; frame <= 3; frame++) {
                    put(zip, stem + "/" + frame + ".png", png(picture(160, 160, "circle" + frame * 30, stem)));
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String entry, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * The list as NetFontThumbnailLoader reads it: a font's preview picture is its
     * "new_fonts_url" and its file is "new_fonts_name", whose last segment names the saved font.
     */
    private String fontList(String folder) throws JSONException {
        JSONArray fonts = new JSONArray();
        for (int i = 1; i <= FONTS; i++) {
            String base = getUrl() + "/fonts/" + folder + "_" + i;
            JSONObject font = new JSONObject();
            font.put("new_fonts_url", base + ".png");
            font.put("new_fonts_thumbnails_url", base + ".png");
            font.put("new_fonts_name", base + ".ttf");
            fonts.put(font);
        }
        return new JSONObject().put("fonts", fonts).toString();
    }

    /**
     * A 200 x 200 animation of 2 s at 25 fps: one layer holding a filled oval or square.
     */
    private static String lottie(String key, boolean square) throws JSONException {
        int rgb = colour(key) & 0xffffff;
        JSONObject shape = new JSONObject().put("ty", square ? "rc" : "el").put("nm", "shape")
                .put("p", value(new JSONArray().put(0).put(0))).put("s", value(new JSONArray().put(120).put(120)));
        if (square) {
            shape.put("r", value(0));
        }
        JSONObject fill = new JSONObject().put("ty", "fl").put("nm", "fill").put("o", value(100))
                .put("c", value(new JSONArray().put((rgb >> 16) / 255.0).put((rgb >> 8 & 0xff) / 255.0).put((rgb & 0xff) / 255.0).put(1)));
        JSONObject transform = new JSONObject().put("o", value(100)).put("r", value(0))
                .put("p", value(new JSONArray().put(100).put(100).put(0)))
                .put("a", value(new JSONArray().put(0).put(0).put(0)))
                .put("s", value(new JSONArray().put(100).put(100).put(100)));
        JSONObject layer = new JSONObject().put("ty", 4).put("ind", 1).put("nm", key).put("ip", 0).put("op", 50)
                .put("st", 0).put("sr", 1).put("ks", transform).put("shapes", new JSONArray().put(shape).put(fill));
        return new JSONObject().put("v", "5.5.2").put("fr", 25).put("ip", 0).put("op", 50).put("w", 200).put("h", 200)
                .put("nm", key).put("layers", new JSONArray().put(layer)).toString();
    }

    private static JSONObject value(Object value) throws JSONException {
        return new JSONObject().put("a", 0).put("k", value);
    }

    /**
     * One shape on a clear ground: "rect" fills the picture, "oval" the ellipse inside it, "ring"
     * the outer tenth of that ellipse, and "circleN" a circle of N percent of the picture's width.
     */
    private static BufferedImage picture(int width, int height, String shape, String key) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int argb = 0xff000000 | colour(key);
        float circle = shape.startsWith("circle") ? Integer.parseInt(shape.substring(6)) / 200f : 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - 0.5f;
                float dy = (y + 0.5f) / height - 0.5f;
                float oval = (dx * dx + dy * dy) * 4;
                boolean in;
                if (shape.equals("rect")) {
                    in = true;
                } else if (shape.equals("oval")) {
                    in = oval <= 1;
                } else if (shape.equals("ring")) {
                    in = oval <= 1 && oval >= 0.81f;
                } else {
                    in = dx * dx + dy * dy * height * height / (width * width) <= circle * circle;
                }
                if (in) {
                    image.setRGB(x, y, argb);
                }
            }
        }
        return image;
    }

    /** Keys that differ in one letter get far-apart colours. */
    private static int colour(String key) {
        return key.hashCode() * 0x9e3779b1;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        return image(image, "png");
    }

    private static byte[] image(BufferedImage image, String format) throws IOException {
        BufferedImage written = image;
        if (format.equals("gif")) {
            written = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int argb = image.getRGB(x, y);
                    written.setRGB(x, y, argb >>> 24 == 0 ? 0xffffff : argb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(written, format, out);
        return out.toByteArray();
    }
}
