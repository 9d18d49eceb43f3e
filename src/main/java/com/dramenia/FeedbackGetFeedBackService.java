/*
 * Android service that sends a JSON body holding the install id, product name and a cached "time"
 * value to the feedback endpoint and hands each reply to a main-thread Handler. A start command
 * sends one request whose reply, as message 1, is merged into the stored chat file on a worker
 * thread before the service stops itself. Binding starts a loop that repeats the request every
 * interval_milliseconds and broadcasts each reply, as message 2, with ACTION_UPDATE. postRequest
 * runs on background threads and passes the decrypted reply through the shared responseData field,
 * which the handler reads afterwards. onCreate must have set proJson and handler before either
 * path calls postRequest.
 */
package com.dramenia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackGetFeedBackService extends Service {
    /**
     * Adding the package name keeps this broadcast apart from those of other app packages.
     */
    public static final String ACTION_UPDATE = ("feedback.intent.action.UPDATE." + FeedbackMainActivity.appPackage);
    /**
     * Set to true after the chat file has been rewritten; nothing in this class resets it.
     */
    public static boolean dataUpdated = false;
    public String chatData;
    public Handler handler;
    /**
     * 600000 ms is ten minutes between polls.
     */
    public int interval_milliseconds = 600000;
    public JSONArray messageArray;
    public List<FeedbackMessageInfo> messages;
    public JSONObject proJson;
    private SharedPreferences read;
    public String responseData;
    private boolean running = false;
    private Thread thread;

    /**
     * Encrypts body, posts it, then reads the whole reply, Base64-decodes and decrypts it into
     * responseData and sends the handler a message with the given what. Callers ignore the return
     * value; the reply arrives only through that message.
     */
    public boolean postRequest(String body, int what) {
        try {
            // serverUrl keeps the "/feedback_reply.php" path but sends the request to the
            // configured server.
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(FeedbackAppUtil.serverUrl("https://service.example/feedback_reply.php")).openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // If the conversion throws, the body is not sent
            try {
                // The conversion happens after the connection is opened, so a failed conversion
                // returns without writing any body.
                String encrypted = FeedbackTestSecConverter.encrypt(body);
                if (encrypted == null) {
                    return false;
                }
                body = encrypted;
            } catch (Exception unused) {
                return false;
            }
            try {
                // getBytes() uses the platform default charset.
                outputStream.write(body.getBytes());
                // Reading the response code completes the request; a status other than 200 drops
                // the reply and sends no message.
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int count = inputStream.read(buffer, 0, 8192);
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (count <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, count);
                }
                // The reply body is Base64 text around the encrypted payload.
                byte[] replyBytes = Base64.decode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                try {
                    // If decryption throws, responseData keeps the value it held before, and the
                    // message below is still sent.
                    this.responseData = FeedbackTestSecConverter.decrypt(replyBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                inputStream.close();
                outputStream.close();
                httpURLConnection.disconnect();
                Message message = new Message();
                message.what = what;
                // The handler was built on the main thread in onCreate, so handleMessage runs
                // there and not on this worker thread.
                this.handler.sendMessage(message);
                return false;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public IBinder onBind(Intent intent) {
        // Only one polling thread runs at a time; onUnbind clears the reference so a later bind
        // starts a new one.
        if (this.thread == null) {
            this.running = true;
            this.thread = new Thread() {
                public void run() {
                    while (FeedbackGetFeedBackService.this.running) {
                        try {
                            // Preferences are read again on each pass, so a changed cached "time"
                            // goes into the next request; put overwrites the earlier uid,
                            // product_name and time values.
                            FeedbackGetFeedBackService.this.read = FeedbackGetFeedBackService.this.getSharedPreferences("cache", Context.MODE_PRIVATE);
                            try {
                                FeedbackGetFeedBackService.this.proJson.put("uid", FeedbackAppUtil.getUid(FeedbackGetFeedBackService.this.getApplicationContext()));
                                FeedbackGetFeedBackService.this.proJson.put("product_name", FeedbackMainActivity.appPackage);
                                FeedbackGetFeedBackService.this.proJson.put("time", FeedbackGetFeedBackService.this.read.getLong("time", 0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            FeedbackGetFeedBackService.this.postRequest(FeedbackGetFeedBackService.this.proJson.toString(), 2);
                            // An interrupt only cuts the sleep short; the loop then checks running
                            // again.
                            Thread.sleep((long) FeedbackGetFeedBackService.this.interval_milliseconds);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            this.thread.start();
        }
        // Binding clients get no IBinder; binding only starts the polling loop.
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.messageArray = new JSONArray();
        this.proJson = new JSONObject();
        this.messages = new ArrayList();
        this.read = getSharedPreferences("cache", Context.MODE_PRIVATE);
        try {
            // The request body is built here, once, before either onStartCommand or onBind can
            // post it.
            this.proJson.put("uid", FeedbackAppUtil.getUid(this));
            this.proJson.put("product_name", FeedbackMainActivity.appPackage);
            this.proJson.put("time", this.read.getLong("time", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.handler == null) {
            this.handler = new Handler() {
                public void handleMessage(Message message) {
                    switch (message.what) {
                        // Message 1 carries the reply to a start command.
                        case 1:
                            if (!TextUtils.isEmpty(FeedbackGetFeedBackService.this.responseData)) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        // Locking on the service stops two merges from mixing
                                        // their reads and writes of messages and the chat file.
                                        synchronized (FeedbackGetFeedBackService.this) {
                                        // The feedback file path is used as a directory, so the
                                        // chat file lives in FeedBack/<appPackage>/CHATDATA.txt.
                                        FeedbackFileUtil.createFileIfAbsent(FeedbackFileUtil.getFeedbackFilePath(FeedbackGetFeedBackService.this, FeedbackMainActivity.appPackage), "CHATDATA.txt");
                                        FeedbackGetFeedBackService.this.chatData = FeedbackFileUtil.readFile(FeedbackFileUtil.getFeedbackFilePath(FeedbackGetFeedBackService.this, FeedbackMainActivity.appPackage), "CHATDATA.txt");
                                        if (!(FeedbackGetFeedBackService.this.chatData == null || FeedbackGetFeedBackService.this.chatData.equals(""))) {
                                            FeedbackGetFeedBackService.this.messages.addAll(FeedbackAppUtil.parseMessages(FeedbackGetFeedBackService.this.chatData));
                                        }
                                        // New server messages go to the front, ahead of the stored
                                        // ones, so the file stays newest first.
                                        FeedbackGetFeedBackService.this.messages.addAll(0, FeedbackAppUtil.parseMessagesWithTime(FeedbackGetFeedBackService.this.responseData));
                                        FeedbackGetFeedBackService.this.messageArray = FeedbackAppUtil.toJsonArray(FeedbackGetFeedBackService.this.messages);
                                        // The whole merged history replaces the file's content.
                                        FeedbackFileUtil.writeFile(FeedbackGetFeedBackService.this.messageArray.toString(), FeedbackFileUtil.getFeedbackFilePath(FeedbackGetFeedBackService.this, FeedbackMainActivity.appPackage), "CHATDATA.txt");
                                        // Clearing the list keeps the next merge from adding these
                                        // messages twice.
                                        FeedbackGetFeedBackService.this.messages.clear();
                                        FeedbackGetFeedBackService.dataUpdated = true;
                                        FeedbackGetFeedBackService.this.stopSelf();
                                        }
                                    }
                                }).start();
                                return;
                            }
                            // An empty reply stops the service without touching the chat file.
                            FeedbackGetFeedBackService.this.stopSelf();
                            return;
                        case 2:
                            // Message 2 carries each polling reply; it is broadcast only when it
                            // is not empty.
                            Intent intent = new Intent(FeedbackGetFeedBackService.ACTION_UPDATE);
                            if (FeedbackGetFeedBackService.this.responseData != null && !FeedbackGetFeedBackService.this.responseData.equals("")) {
                                intent.putExtra("data", FeedbackGetFeedBackService.this.responseData);
                                // setPackage restricts delivery to receivers in this app.
                                intent.setPackage(FeedbackGetFeedBackService.this.getPackageName());
                                FeedbackGetFeedBackService.this.sendBroadcast(intent);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            };
        }
    }

    public void onDestroy() {
        super.onDestroy();
        this.messageArray = null;
        this.messages = null;
        this.responseData = null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread() {
            public void run() {
                FeedbackGetFeedBackService.this.postRequest(FeedbackGetFeedBackService.this.proJson.toString(), 1);
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean onUnbind(Intent intent) {
        // The loop ends only after its current sleep, so polling can run for up to one more
        // interval.
        this.running = false;
        this.thread = null;
        return super.onUnbind(intent);
    }
}
