/*
 * Fetches a remote list of recommended apps, keeps only apps that are not installed, and caches
 * the result as JSON in the external cache directory. refreshRecommendData starts a background
 * requestRecommendJson, which fetches and decodes the response and passes it to
 * buildRecommendJson. That step downloads each app's icon and big resource under
 * zmob_cache/<package>, and saveRecommendJson then writes da_cache/recommend_data.json.
 * loadRecommendations later reads that file in the background and swaps its entries into the
 * shared static list. The "mix_ad_pref" preference "last_req_times" throttles requests to one per
 * 12 hours unless AdManagerHelper.logEnabled is set.
 */
package com.da.config.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.da.config.AdManagerHelper;
import com.da.config.util.AdvertisingIdUtil;
import com.da.config.util.IOUtil;
import com.da.config.util.Slog;
import com.da.config.util.TestSecConverter;
import com.da.config.util.Transport;
import com.da.config.util.Utilities;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRecommendHelper {
    /**
     * Shared result list, guarded by its own monitor during replacement; every caller of
     * loadRecommendations receives this same instance.
     */
    private static final ArrayList<RecommendData> recommends = new ArrayList<>();

    /**
     * Schedules a background parse of the cached JSON and returns immediately, so the returned
     * list still holds the previous load's entries (empty on first use) until the task finishes.
     */
    public static ArrayList<RecommendData> loadRecommendations(final Context context) throws Exception {
        AsynHttpRequest.execute(() -> {
            // Yields an empty string when there is no cache directory or file, which leaves json
            // null and the list unchanged.
            String recommendData = readCachedJson(context);
            JSONObject json = null;
            try {
                if (!TextUtils.isEmpty(recommendData)) {
                    json = new JSONObject(recommendData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayList<RecommendData> _recommend = new ArrayList<>();
            if (json != null) {
                JSONArray data = json.optJSONArray("recommend_data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject detail = data.optJSONObject(i);
                        if (detail != null) {
                            String appName = detail.optString("appname");
                            String pkg = detail.optString("pkgname");
                            String desc = detail.optString("app_description");
                            String icon = detail.optString("icon");
                            String bigResource = detail.optString("big_resource");
                            String link = detail.optString("tracklink");
                            // An app counts as installed when the package manager gives a launch
                            // intent for its package; a null intent or any exception marks it not
                            // installed, and only those are recommended.
                            boolean hasInstall = true;
                            try {
                                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                                if (intent == null) {
                                    hasInstall = false;
                                }
                            } catch (Exception e) {
                                hasInstall = false;
                            }
                            if (!hasInstall) {
                                _recommend.add(new RecommendData(appName, icon, pkg, link, desc, bigResource));
                            }
                        }
                    }
                }
            }
            // The shared list is replaced only when at least one entry survived, so an empty or
            // unreadable cache keeps the last good recommendations.
            if (CollectionUtils.isNotEmpty(_recommend)) {
                synchronized (recommends) {
                    recommends.clear();
                    recommends.addAll(_recommend);
                }
            }
        });
        return recommends;
    }

    /**
     * Downloads uri into zmob_cache/<path>/<name plus extension> under the external cache
     * directory, doing nothing for non-http(s) schemes or when the file already exists.
     */
    public static void downloadResource(Context context, String path, Uri uri, String name) {
        File _cache_file = context.getExternalCacheDir();
        if (_cache_file == null) return;
        File _cache_file_items = new File(_cache_file.getPath() + File.separator + "zmob_cache" + File.separator + path);
        // Rejects a path that resolves outside zmob_cache, for example "../x", before any
        // directory is created.
        if (!isInsideDir(new File(_cache_file, "zmob_cache"), _cache_file_items)) return;
        _cache_file_items.mkdirs();
        String _items_path = _cache_file_items.getPath();
        String _substr_file = name;
        String _src_file = null;
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            String _sub_url = uri.getPath();
            // The extension comes from the URL path's ending: name "logo" and path "/img/a.png"
            // give "logo.png", while an unmatched ending such as ".jpg" leaves the bare name
            // "logo".
            if (_sub_url.endsWith("png"))
                _substr_file = name + ".png";
            else if (_sub_url.endsWith("gif"))
                _substr_file = name + ".gif";
            else if (_sub_url.endsWith("mp4"))
                _substr_file = name + ".mp4";
            _src_file = _items_path + File.separator + _substr_file;
            File _file = new File(_src_file);
            // An existing file is taken as already cached; failed downloads are deleted below, so
            // a retry happens on a later call.
            if (_file.exists()) {
                return;
            }
            HttpURLConnection conn = null;
            InputStream[] is = new InputStream[1];
            try {
                //下载
                URL url = new URL(uri.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                conn.setConnectTimeout(6000);
                // A long here, so it compares directly against the int byte count below.
                long length = conn.getContentLength();
                is[0] = conn.getInputStream();
                FileOutputStream fos = null;
                boolean complete = false;
                try {
                    fos = new FileOutputStream(_file);
                    int byteCopied = copyStream(is[0], fos);
                    // Content length is -1 when the server sends none; a short copy is logged and
                    // the partial file is deleted so a later call downloads it again.
                    if (byteCopied != length && length != -1) {
                        Log.e("AppRecommendHelper", "Download incomplete bytesCopied=" + byteCopied + ", length" + length);
                    }
                    fos.flush();
                    fos.close();
                    // Only an exact byte match or an unknown length counts as complete: length
                    // 1000 with 800 copied fails and the file is deleted in the finally block.
                    complete = byteCopied == length || length == -1;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IOUtil.closeStream(fos);
                    if (!complete) {
                        _file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeStream(is[0]);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Compares canonical paths, so "..", and symbolic links where the platform resolves them, are
     * settled before the prefix test.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as zmob_cache_old from matching base
            // zmob_cache; the base itself also counts as inside.
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies through 8 KB buffers and returns the bytes written; on a read or write error it
     * returns the partial count, which the caller's length check then treats as incomplete.
     */
    private static int copyStream(InputStream in, OutputStream out) {
        final int BUFFER_SIZE = 8192;

        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream bin = new BufferedInputStream(in, BUFFER_SIZE);
        BufferedOutputStream bout = new BufferedOutputStream(out, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = bin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bout.write(buffer, 0, n);
                count += n;
            }
            bout.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered wrappers also closes the underlying streams, so the
                // caller's later closes act on streams already closed.
                bout.close();
                bin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Only builds the expected path to logo.png; the file may not exist, as when the icon URL did
     * not end in png.
     */
    @Nullable
    public static File getLogoFile(Context context, String path) {
        File _cache_file = context.getExternalCacheDir();
        if (_cache_file != null) {
            return new File(_cache_file + File.separator + "zmob_cache" + File.separator + path + File.separator + "logo.png");
        }
        return null;
    }

    /**
     * Returns the first entry in the package's cache folder whose name starts with "big_resource",
     * whatever its extension; listFiles gives no defined order.
     */
    @Nullable
    public static File getBigResourceFile(Context context, String path) {
        File _cache_file = context.getExternalCacheDir();
        if (_cache_file != null) {
            File _file = new File(_cache_file + File.separator + "zmob_cache" + File.separator + path);
            if (_file.exists()) {
                File[] files = _file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.getName().startsWith("big_resource"))
                            return f;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One recommended app as read from the JSON fields appname, pkgname, app_description, icon,
     * big_resource and tracklink.
     */
    public static class RecommendData implements Serializable {
        public String mBigResource;
        public String mTrackLink;
        public String mDescription;
        public String mIconUrl;
        public String mAppName;
        public String mPackage;

        /**
         * Argument order is name, icon, package, track link, description, big resource; the
         * parameter called name holds the package name.
         */
        public RecommendData(String appName, String iconUrl, String name, String trackLink, String mDescription, String bigResource) {
            mAppName = appName;
            this.mIconUrl = iconUrl;
            this.mPackage = name;
            this.mTrackLink = trackLink;
            this.mDescription = mDescription;
            this.mBigResource = bigResource;
        }
    }

    /**
     * Joins lines without newlines and stops at the first empty line, so only content before a
     * blank line is returned.
     */
    private static String readCachedJson(Context context) {
        File _dir = context.getExternalCacheDir();
        StringBuilder _str = new StringBuilder();
        if (_dir != null) {
            File file = new File(new File(_dir, "da_cache"), "recommend_data.json");
            if (file.exists() && file.length() > 0) {
                try {
                    BufferedReader in = new BufferedReader(new FileReader(file));
                    for (String line; (line = in.readLine()) != null; ) {
                        if (TextUtils.isEmpty(line))
                            break;
                        _str.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return _str.toString();
    }

    /**
     * Turns the decoded response into the cache format {"recommend_data": [...], "recents":
     * [...]}, dropping installed apps.
     */
    private static String buildRecommendJson(Context context, String response) {
        ArrayList<RecommendData> _recommend = new ArrayList<>();
        JSONObject config = new JSONObject();
        try {
            JSONArray item = new JSONArray();
            if (!TextUtils.isEmpty(response)) {
                // The response must be a JSON array of objects; each key of each object maps to
                // one app entry.
                JSONArray responseArray = new JSONArray(response);
                for (int j = 0; j < responseArray.length(); j++) {
                    JSONObject detail = responseArray.optJSONObject(j);
                    if (detail != null) {
                        Iterator<String> keys = detail.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject detailJON = detail.optJSONObject(key);
                            // The "compat" key is not an app; its "recents" array is copied to the
                            // top level of the config.
                            if (TextUtils.equals(key, "compat")) {
                                JSONArray jsonArray = detailJON.optJSONArray("recents");
                                if (jsonArray != null) {
                                    config.put("recents", jsonArray);
                                }
                                continue;
                            }
                            String appName = detailJON.optString("appname");
                            String pkg = detailJON.optString("pkgname");
                            String desc = detailJON.optString("app_description");
                            String icon = detailJON.optString("icon");
                            String bigResource = detailJON.optString("big_resource");
                            String link = detailJON.optString("tracklink");
                            boolean hasInstall = true;
                            try {
                                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                                if (intent == null) {
                                    hasInstall = false;
                                }
                            } catch (Exception e) {
                                hasInstall = false;
                            }
                            if (!hasInstall) {
                                // Both downloads run synchronously on the calling thread, so
                                // building the list waits for every icon and big resource before
                                // the cache file is written.
                                downloadResource(context, pkg, Uri.parse(icon), "logo");//缓存
                                downloadResource(context, pkg, Uri.parse(bigResource), "big_resource");//缓存
                                _recommend.add(new RecommendData(appName, icon, pkg, link, desc, bigResource));
                                JSONObject itemJson = new JSONObject();
                                itemJson.put("appname", appName);
                                itemJson.put("pkgname", pkg);
                                itemJson.put("app_description", desc);
                                itemJson.put("icon", icon);
                                itemJson.put("big_resource", bigResource);
                                itemJson.put("tracklink", link);
                                item.put(itemJson);
                            }
                        }
                    }
                }
                // Added only for a non-empty response; if an exception occurs midway, the config
                // built so far is still returned.
                config.put("recommend_data", item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config.toString();
    }

    private static final String APP_DATA_TABLE = "https://recommend.example/personal/config.php";

    /**
     * Blocks on network and file I/O, so it must not run on the main thread; refreshRecommendData
     * schedules it through AsynHttpRequest.
     */
    @WorkerThread
    private static void requestRecommendJson(Context context) {
        if (!TextUtils.isEmpty(APP_DATA_TABLE)) {
            final SharedPreferences shp = context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
            long time = System.currentTimeMillis();
            long lastReqTimeMillis = shp.getLong("last_req_times", -1);
            // 12 * 3600 * 1000 is 43,200,000 ms, 12 hours; a stored -1 from a first run makes the
            // difference large enough to pass.
            if (AdManagerHelper.logEnabled || time - lastReqTimeMillis >= 12 * 3600 * 1000) {
                try {
                    Bundle params = new Bundle();
                    String userIdentify = AdvertisingIdUtil.getAdvertisingId(context);
                    params.putString("application", "appName");
                    params.putString("placement_id", "recommend");
                    params.putString("gaid", userIdentify);
                    // The raw reply is decoded by TestSecConverter before it is parsed as JSON.
                    byte[] response = Transport.fetchBytes(APP_DATA_TABLE, params);
                    String data = null;
                    if (response != null) {
                        data = TestSecConverter.decodeConfig(response);
                    }
                    // An empty reply or the literal "[]" leaves the timestamp and cache untouched,
                    // so the next call retries at once.
                    if (!TextUtils.isEmpty(data) && !TextUtils.equals("[]", data)) {
                        final String jsonString = buildRecommendJson(context, data);
                        // The timestamp is committed synchronously before the file write, and the
                        // old "recents" and "recommend_data" preference keys are cleared.
                        shp.edit().putLong("last_req_times", time).remove("recents").remove("recommend_data").commit();
                        saveRecommendJson(context, jsonString);
                    }
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void saveRecommendJson(Context c, String json) {
        // Logs the whole JSON payload at info level.
        Log.i("AppRecommendHelper", "saveRecommendJson: " + json);
        File _dir = c.getExternalCacheDir();
        if (_dir != null) {
            File file = new File(new File(_dir, "da_cache"), "recommend_data.json");
            // Writes to da_cache/recommend_data.json, the same file readCachedJson and
            // refreshRecommendData look for.
            Utilities.writeFile(file, json);
        }
    }

    /**
     * Decides on the caller's thread whether a refresh is needed and, if so, hands the request to
     * a background task using the application context.
     */
    public static void refreshRecommendData(final Context application) {
        Slog.debug("AppRecommendHelper", "tryReqData");
        final Context context = application.getApplicationContext();
        SharedPreferences preferences;
        try {
            preferences = application.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long now = System.currentTimeMillis();
        long lastReqTimeMillis = preferences.getLong("last_req_times", -1);

        File _dir = application.getExternalCacheDir();
        if (_dir != null) {
            File _file = new File(_dir, "da_cache");
            File file = new File(_file, "recommend_data.json");
            // A missing cache file forces a request even inside the 12-hour window;
            // requestRecommendJson checks the window again, though, so the fetch may still be
            // skipped.
            boolean fileEmpty = !file.exists();
            // This check uses a strict greater-than while requestRecommendJson uses at-least; at
            // exactly 12 hours only the latter would pass.
            if (AdManagerHelper.logEnabled || fileEmpty ||
                    now - lastReqTimeMillis > 12 * 3600 * 1000) {
                AsynHttpRequest.executeWithCallback(() -> requestRecommendJson(context), null);
            }
        }
    }
}
