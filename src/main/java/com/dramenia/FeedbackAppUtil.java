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
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return Base64.encodeToString(toByteArray, 0);
    }

    /**
     * The feedback server that the code names can't be had: requests go to the server that the
     * "video.editor.feedback.server" setting (a system property such as http://127.0.0.1:8080)
     * names, this machine when unset, with the path kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("video.editor.feedback.server", "http://127.0.0.1");
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    public static String getFileNameFromPath(String str) {
        int lastIndexOf = str.lastIndexOf("/");
        return lastIndexOf != -1 ? str.substring(lastIndexOf + 1) : null;
    }

    public static String createRandomDigits(int i) {
        String stringBuffer;
        List<String> arrayList = new ArrayList<>();
        StringBuffer stringBuffer2 = new StringBuffer("");
        for (int i2 = 0; i2 < i; i2++) {
            stringBuffer2.append((int) (Math.random() * 10.0d));
        }
        String stringBuffer3 = stringBuffer2.toString();
        if (arrayList.contains(stringBuffer3)) {
            createRandomDigits(i);
            stringBuffer = "";
        } else {
            arrayList.add(stringBuffer3);
            stringBuffer = stringBuffer3;
        }
        return stringBuffer;
    }

    public static String getUid(Context context) {
        String feedbackDir = FeedbackFileUtil.getFeedbackDir(context);
        if (!FeedbackFileUtil.fileExists(context, ".uid.txt")) {
            FeedbackFileUtil.createFileIfAbsent(feedbackDir, ".uid.txt");
            String createRandomDigits = createRandomDigits(20);
            if (TextUtils.isEmpty(createRandomDigits)) {
                return createRandomDigits;
            }
            FeedbackFileUtil.writeFile(createRandomDigits, feedbackDir, ".uid.txt");
            return createRandomDigits;
        }
        return FeedbackFileUtil.readFile(feedbackDir, ".uid.txt");
    }

    public static List<FeedbackMessageInfo> parseMessages(String str) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                FeedbackMessageInfo messageInfo = new FeedbackMessageInfo();
                messageInfo.setContent(jSONObject.getString("content"));
                messageInfo.setSource(Integer.valueOf(jSONObject.getString("source")));
                messageInfo.setTime(jSONObject.getString("time"));
                messageInfo.setRead(jSONObject.getBoolean("read"));
                arrayList.add(messageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static List<FeedbackMessageInfo> parseMessagesWithTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                FeedbackMessageInfo messageInfo = new FeedbackMessageInfo();
                messageInfo.setContent(jSONObject.getString("content"));
                messageInfo.setSource(Integer.valueOf(jSONObject.getString("source")));
                String string = jSONObject.getString("time");
                long parseLong = Long.parseLong(string);
                messageInfo.setTimeMillis(parseLong);
                messageInfo.setTime(simpleDateFormat.format(new Date(parseLong)));
                Log.i("Feedback time", string + ": timeStr " + parseLong + ": timeLong " + new Date(parseLong) + ": Date");
                messageInfo.setRead(false);
                arrayList.add(messageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static JSONArray toJsonArray(List<FeedbackMessageInfo> list) {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("content", list.get(i).getContent());
                jSONObject.put("time", list.get(i).getTime());
                jSONObject.put("source", list.get(i).getSource());
                jSONObject.put("read", list.get(i).isRead());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray;
    }
}
