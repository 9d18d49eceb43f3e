/*
 * Helpers for the feedback feature: encoding a bitmap as Base64 JPEG, sending request URLs to a
 * configured server, creating and storing a per-install numeric id, and moving message lists to
 * and from JSON arrays. getUid relies on FeedbackFileUtil to keep the id in a file in the feedback
 * directory. The two parse methods and toJsonArray share the content, source, time and read keys,
 * so a list written by toJsonArray can be read back by parseMessages.
 */
package com.dramenia;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAppUtil {
    public static String bitmapToBase64(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG holds no alpha channel, so any transparent pixels lose their transparency; quality
        // 100 keeps the least lossy output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] jpegBytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return Base64.encodeToString(jpegBytes, Base64.DEFAULT);
    }

    /**
     * The feedback server that the code names can't be had: requests go to the server that the
     * "video.editor.feedback.server" setting (a system property such as http://127.0.0.1:8080)
     * names, this machine when unset, with the path kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("video.editor.feedback.server", "http://127.0.0.1");
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        // A URL with no path after the host maps to the bare server address.
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    public static String getFileNameFromPath(String path) {
        int lastSlash = path.lastIndexOf("/");
        // Gives null, not the whole string, when the path has no slash; "a/b.txt" gives "b.txt".
        return lastSlash != -1 ? path.substring(lastSlash + 1) : null;
    }

    public static String createRandomDigits(int length) {
        String result;
        List<String> usedDigits = new ArrayList<>();
        StringBuffer digitBuffer = new StringBuffer("");
        for (int i = 0; i < length; i++) {
            // Math.random() * 10 lies in [0, 10), so the cast appends one digit from 0 to 9; a
            // length of 0 yields "".
            digitBuffer.append((int) (Math.random() * 10.0d));
        }
        String digits = digitBuffer.toString();
        if (usedDigits.contains(digits)) {
            createRandomDigits(length);
            result = "";
        } else {
            usedDigits.add(digits);
            result = digits;
        }
        return result;
    }

    /**
     * The first call creates .uid.txt and stores a fresh 20-digit id in it; later calls read that
     * id back, so it stays the same across runs as long as the file exists.
     */
    public static String getUid(Context context) {
        String feedbackDir = FeedbackFileUtil.getFeedbackDir(context);
        if (!FeedbackFileUtil.fileExists(context, ".uid.txt")) {
            FeedbackFileUtil.createFileIfAbsent(feedbackDir, ".uid.txt");
            String uid = createRandomDigits(20);
            // An empty id is returned without being written, which leaves the file empty.
            if (TextUtils.isEmpty(uid)) {
                return uid;
            }
            FeedbackFileUtil.writeFile(uid, feedbackDir, ".uid.txt");
            return uid;
        }
        // readFile drops line breaks and gives null if the read fails.
        return FeedbackFileUtil.readFile(feedbackDir, ".uid.txt");
    }

    /**
     * Stops at the first malformed entry and returns what was parsed so far. A non-numeric
     * "source" throws NumberFormatException, which is not caught here.
     */
    public static List<FeedbackMessageInfo> parseMessages(String json) {
        ArrayList messages = new ArrayList();
        try {
            JSONArray messageArray = new JSONArray(json);
            for (int i = 0; i < messageArray.length(); i++) {
                JSONObject messageObject = messageArray.getJSONObject(i);
                FeedbackMessageInfo messageInfo = new FeedbackMessageInfo();
                messageInfo.setContent(messageObject.getString("content"));
                messageInfo.setSource(Integer.valueOf(messageObject.getString("source")));
                messageInfo.setTime(messageObject.getString("time"));
                messageInfo.setRead(messageObject.getBoolean("read"));
                messages.add(messageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Here "time" must be epoch milliseconds written as text; it is stored raw and also formatted
     * in the device's default time zone, so "0" becomes "1970-01-01 00:00:00" in UTC.
     */
    public static List<FeedbackMessageInfo> parseMessagesWithTime(String json) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList messages = new ArrayList();
        try {
            JSONArray messageArray = new JSONArray(json);
            for (int i = 0; i < messageArray.length(); i++) {
                JSONObject messageObject = messageArray.getJSONObject(i);
                FeedbackMessageInfo messageInfo = new FeedbackMessageInfo();
                messageInfo.setContent(messageObject.getString("content"));
                messageInfo.setSource(Integer.valueOf(messageObject.getString("source")));
                String timeText = messageObject.getString("time");
                long timeMillis = Long.parseLong(timeText);
                messageInfo.setTimeMillis(timeMillis);
                messageInfo.setTime(simpleDateFormat.format(new Date(timeMillis)));
                Log.i("Feedback time", timeText + ": timeStr " + timeMillis + ": timeLong " + new Date(timeMillis) + ": Date");
                // Every message parsed from a server reply starts out unread.
                messageInfo.setRead(false);
                messages.add(messageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Writes "time" as the stored string, so the output is read back with parseMessages;
     * parseMessagesWithTime would fail on the formatted date. A JSONException skips only that one
     * message.
     */
    public static JSONArray toJsonArray(List<FeedbackMessageInfo> list) {
        JSONArray messageArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject messageObject = new JSONObject();
            try {
                messageObject.put("content", list.get(i).getContent());
                messageObject.put("time", list.get(i).getTime());
                messageObject.put("source", list.get(i).getSource());
                messageObject.put("read", list.get(i).isRead());
                messageArray.put(messageObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messageArray;
    }
}
