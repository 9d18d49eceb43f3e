/*
 * Runs a feedback screen where the user types a message, picks an issue or suggestion type, may
 * attach a gallery image, and sends it to a server, with earlier messages shown as a chat-style
 * list. onCreate sets up the toolbar, asks for image-read permission, fills the product fields and
 * then calls initViews, which wires the widgets, restores a saved draft from the "cache"
 * preferences and loads saved chat history on a background thread. Sending starts in onClick: it
 * fills the shared currentFeedback, posts it on a worker thread through buildFeedbackJson and
 * postFeedback, and reports back to the main thread through resultHandler with code 100 (sent),
 * 200 (failed) or 300 (history loaded). onStart binds FeedbackGetFeedBackService and registers
 * messageReceiver for its update broadcasts. onStop writes the message list back to CHATDATA.txt
 * and undoes both.
 */
package com.dramenia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.StatusBarUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FeedBack
 */

@SuppressWarnings("all")
public class FeedbackMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Its text becomes feedbackContent on submit, and textWatcher mirrors its length into
     * countText.
     */
    private EditText messageEdit;
    private TextView countText;
    private ImageView imagePreview;
    private TextView submitButton;
    private RelativeLayout addImageLayout;
    private TextView addImageText;
    private ListView messageList;
    /**
     * Static and public, so one value is shared by every instance; this code only ever sets it to
     * true, in the list's touch listener.
     */
    public static boolean messagesRead = true;
    private ImageView imageDeleteButton;
    private ProgressDialog progressDialog;
    /**
     * Image decoded in onActivityResult, shown in imagePreview and Base64-encoded into
     * currentFeedback's image on submit; it is recycled on delete and in onDestroy, and dropped
     * after a successful send.
     */
    private Bitmap selectedBitmap;
    /**
     * onClick adds currentFeedback here just before starting the send thread, and that thread
     * clears the list in its finally block; buildFeedbackJson reads only index 0.
     */
    private List<FeedbackUserInfo> pendingFeedbacks;
    /**
     * One FeedbackUserInfo reused for every send; device and product fields are set once in
     * initViews, and type, content, email and image are set per submit.
     */
    private FeedbackUserInfo currentFeedback;
    /**
     * Text captured at submit; handler case 100 turns it into the local chat entry and case 200
     * saves it back as the draft.
     */
    private String feedbackContent;
    /**
     * Holds the picked image's DATA path, then only the file name derived from it, which is also
     * used as the screenshot value and the button label.
     */
    private String imagePath;
    private Handler resultHandler;
    /**
     * JSON snapshot of messages built in onStop and written to disk by its thread, which then
     * nulls it; initViews replaces a null value with an empty array.
     */
    private JSONArray chatHistory;
    /**
     * Preferences file "cache" holds the unsent draft under "content_cache" and the newest message
     * time under "time".
     */
    private SharedPreferences cachePrefs;
    private SharedPreferences.Editor cacheEditor;
    private FeedbackMessageInfo newMessage;
    /**
     * Backing list of messageAdapter; new entries from a send or a broadcast go in at index 0,
     * while history from the file is appended at the end.
     */
    private List<FeedbackMessageInfo> messages;
    /**
     * onCreate replaces this with the package name, which names the folder of the chat file and is
     * sent as product_name.
     */
    public static String appPackage = "Cuji";
    /**
     * Both version fields are assigned in onCreate before initViews copies them into
     * currentFeedback.
     */
    public String productVersion;
    public String productVersionCode;
    /**
     * Raw chat file text read by the loading thread and parsed on the main thread in handler case
     * 300.
     */
    private String loadedChatData;
    private RadioGroup typeRadioGroup;
    private RadioButton issueRadio;
    private RadioButton suggestionRadio;
    /**
     * Both callbacks are empty, so no reference to the service is kept; binding with
     * BIND_AUTO_CREATE in onStart only keeps the service created until onStop unbinds.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private FeedbackMessageAdapter messageAdapter;

    /**
     * Serializes only the first entry of the list into one JSON object with snake_case keys, and
     * returns "" for a null or empty list. Android's JSONObject.put removes a key when the value
     * is null, so after the image is cleared the "image" and "screenshot" keys are left out of the
     * payload.
     */
    public String buildFeedbackJson(List<FeedbackUserInfo> userInfoList) throws Exception {
        JSONObject jsonObject = new JSONObject();
        if (userInfoList == null || userInfoList.size() <= 0) {
            return "";
        } else {

            jsonObject.put("uid", userInfoList.get(0).getUid());
            jsonObject.put("feedback_type", userInfoList.get(0).getFeedbackType());
            jsonObject.put("content", userInfoList.get(0).getContent());
            jsonObject.put("email", userInfoList.get(0).getEmail());
            jsonObject.put("phone_model", userInfoList.get(0).getPhoneModel());
            jsonObject.put("android_version", userInfoList.get(0).getAndroidVersion());
            jsonObject.put("country", userInfoList.get(0).getCountry());
            jsonObject.put("operator", userInfoList.get(0).getOperator());
            jsonObject.put("image", userInfoList.get(0).getImage());
            jsonObject.put("screenshot", userInfoList.get(0).getScreenshot());
            jsonObject.put("product_name", userInfoList.get(0).getProductName());
            jsonObject.put("product_version", userInfoList.get(0).getProductVersion());
            jsonObject.put("product_version_code", userInfoList.get(0).getProductVersionCode());

        }
        return jsonObject.toString();
    }

    /**
     * Shows the live length as "n / 1000", for example 1001 typed characters give "1001 / 1000"
     * and turn the counter red.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("SetTextI18n")
        public void afterTextChanged(Editable s) {
            // Adding "" turns the int length into a String for the %s placeholder.
            FeedbackMainActivity.this.countText.setText(String.format("%s / 1000", s.length() + ""));
            if (s.length() >= 1001) {
                FeedbackMainActivity.this.countText.setTextColor(Color.RED);
            }
        }
    };
    /**
     * Handles update broadcasts from FeedbackGetFeedBackService, whose "data" extra holds new
     * messages; an empty or missing extra changes nothing.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (android.text.TextUtils.equals(action, FeedbackGetFeedBackService.ACTION_UPDATE)) {
                String data = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(data)) {
                    // addAll at index 0 puts the whole new batch, in its own order, ahead of the
                    // older entries.
                    FeedbackMainActivity.this.messages.addAll(0, FeedbackAppUtil.parseMessagesWithTime(data));

                    if (!FeedbackMainActivity.this.messages.isEmpty()) {
                        // Scans every message, not just the new batch, so "time" always holds the
                        // newest time in the list; for times 1000, 5000 and 3000 it stores 5000,
                        // and if none is above 0 it stores 0.
                        long maxTime = 0L;

                        for (FeedbackMessageInfo message : FeedbackMainActivity.this.messages) {
                            if (maxTime < message.getTimeMillis()) {
                                maxTime = message.getTimeMillis();
                            }
                        }

                        // commit writes synchronously, on the main thread where broadcasts arrive.
                        FeedbackMainActivity.this.cacheEditor.putLong("time", maxTime).commit();
                    }

                    FeedbackMainActivity.this.messageAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Must run after setContentView, because every view lookup here needs the inflated layout, and
     * after the version fields are set, because they are copied into currentFeedback below.
     */
    @SuppressLint("HandlerLeak")
    public void initViews() {

        this.messageEdit = (EditText) this.findViewById(R.id.feedback_et_message);
        this.countText = (TextView) this.findViewById(R.id.feedback_et_count);
        // Start text from resources; the watcher replaces it on the first edit.
        this.countText.setText(this.getResources().getString(R.string.feedback_tv_message_count));
        this.imageDeleteButton = (ImageView) this.findViewById(R.id.feedback_tv_image_delete);
        // The delete button stays hidden until an image has been picked.
        this.imageDeleteButton.setVisibility(View.GONE);
        this.imageDeleteButton.setOnClickListener(this);
        this.imagePreview = (ImageView) this.findViewById(R.id.feedback_iv);
        this.submitButton = (TextView) this.findViewById(R.id.feedback_btn_submit);

        this.addImageLayout = (RelativeLayout) this.findViewById(R.id.feedback_rl_addimage);
        // Turned off after an image is chosen, so only one image can be attached until it is
        // deleted or sent.
        this.addImageLayout.setClickable(true);
        this.addImageText = (TextView) this.findViewById(R.id.feedback_tv_addimage);
        this.messageList = (ListView) this.findViewById(R.id.feedback_lv_message);
        // Shown while a send runs; cancelled by handler case 100 or 200, or directly when there is
        // no network.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage(this.getResources().getString(R.string.feedback_sending));
        this.messageEdit.addTextChangedListener(this.textWatcher);
        this.addImageLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        typeRadioGroup = findViewById(R.id.feedback_type_rg);
        issueRadio = findViewById(R.id.feedback_issue_rb);
        suggestionRadio = findViewById(R.id.feedback_suggestion_rb);

        // Picks the submit button background by package name; the first matching check wins, and
        // with no match the layout's own background stays.
        if (JudgePackNameUtils.isCoolMiCameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.cool_mi_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isS20CameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.cool_s20_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isOS13CameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.os13_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isHwCameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.hw_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isS10CameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.s10_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isOneS20CameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.s20_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isS9CameraV2PackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.s2_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isMiXCameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.mix_feedback_btn_bg_shape);
        } else if (JudgePackNameUtils.isOS14CameraPackName(getPackageName())) {
            this.submitButton.setBackgroundResource(R.drawable.os14_feedback_btn_bg_shape);
        }

        // The lists and preferences are created before the loading thread starts, since handler
        // case 300 and the adapter both use them.
        this.pendingFeedbacks = new ArrayList<>();
        this.currentFeedback = new FeedbackUserInfo();
        this.messages = new ArrayList<>();
        this.cachePrefs = this.getSharedPreferences("cache", Context.MODE_PRIVATE);
        this.cacheEditor = this.cachePrefs.edit();

        // The watcher was added above, so restoring the draft here also fires afterTextChanged and
        // the counter shows the restored length at once.
        this.messageEdit.setText(this.cachePrefs.getString("content_cache", ""));

        if (this.chatHistory == null) {
            this.chatHistory = new JSONArray();
        }

        // Device and product fields are filled once per screen; country and operator are always
        // sent empty.
        FeedbackUserInfo userInfo = this.currentFeedback;

        userInfo.setUid(FeedbackAppUtil.getUid(this));

        userInfo.setPhoneModel(Build.MODEL);

        userInfo.setAndroidVersion(Build.VERSION.RELEASE);

        userInfo.setCountry("");

        userInfo.setOperator("");

        userInfo.setProductName(appPackage);

        userInfo.setProductVersion(productVersion);

        userInfo.setProductVersionCode(productVersionCode);

        // A Handler built without a Looper uses the calling thread's looper, here the main thread,
        // so handleMessage may touch views and the worker threads reach the UI only through
        // sendMessage.
        if (this.resultHandler == null) {
            this.resultHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Successful send: cancel the dialog, clear the type choice, add the sent
                        // text as a read local entry (source 0) at the top, and reset the draft
                        // and all image state for the next message.
                        case 100:
                            FeedbackMainActivity.this.progressDialog.cancel();
                            typeRadioGroup.clearCheck();
                            FeedbackToastUtil.makeText(FeedbackMainActivity.this, FeedbackMainActivity.this.getResources().getString(R.string.feedback_succeed), Toast.LENGTH_SHORT)
                                    .show();
                            // The pattern yyyy-MM-dd HH:mm:ss is stored as text, and the entry
                            // gets no separate millisecond time.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            FeedbackMainActivity.this.newMessage = new FeedbackMessageInfo();
                            FeedbackMainActivity.this.newMessage.setTime(sdf.format(new Date()));
                            FeedbackMainActivity.this.newMessage.setContent(FeedbackMainActivity.this.feedbackContent);
                            FeedbackMainActivity.this.newMessage.setSource(0);
                            FeedbackMainActivity.this.newMessage.setRead(true);
                            FeedbackMainActivity.this.messages.add(0, FeedbackMainActivity.this.newMessage);
                            FeedbackMainActivity.this.cacheEditor.putString("content_cache", "");
                            FeedbackMainActivity.this.cacheEditor.commit();
                            FeedbackMainActivity.this.messageEdit.setText("");
                            FeedbackMainActivity.this.addImageText.setText(FeedbackMainActivity.this.getResources().getString(R.string.feedback_add_image));
                            FeedbackMainActivity.this.imageDeleteButton.setVisibility(View.GONE);
                            FeedbackMainActivity.this.imagePreview.setVisibility(View.VISIBLE);
                            FeedbackMainActivity.this.addImageLayout.setClickable(true);
                            FeedbackMainActivity.this.selectedBitmap = null;
                            // Nulling both fields removes them from the next payload, because
                            // buildFeedbackJson puts null values, which JSONObject drops.
                            FeedbackMainActivity.this.currentFeedback.setImage(null);
                            FeedbackMainActivity.this.currentFeedback.setScreenshot(null);
                            FeedbackMainActivity.this.messageAdapter.notifyDataSetChanged();
                            break;
                        // Failed send: the box keeps its text and the text is also saved as the
                        // draft, so it survives leaving the screen and can be sent again.
                        case 200:
                            FeedbackMainActivity.this.progressDialog.cancel();
                            FeedbackToastUtil.makeText(FeedbackMainActivity.this, FeedbackMainActivity.this.getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT)
                                    .show();
                            FeedbackMainActivity.this.cacheEditor.putString("content_cache", FeedbackMainActivity.this.feedbackContent);
                            FeedbackMainActivity.this.cacheEditor.commit();
                            break;
                        // History loaded: parsed entries are appended after anything already in
                        // the list, for example entries a broadcast added first.
                        case 300:
                            // Skips both a failed read that left the field null and an empty file.
                            if (FeedbackMainActivity.this.loadedChatData != null && !FeedbackMainActivity.this.loadedChatData.equals("")) {
                                FeedbackMainActivity.this.messages.addAll(FeedbackAppUtil.parseMessages(FeedbackMainActivity.this.loadedChatData));
                            }

                            Log.i("MainActivity", "加载结束");
                            FeedbackMainActivity.this.messageAdapter.notifyDataSetChanged();
                    }

                    super.handleMessage(msg);
                }
            };
        }

        // Creates the chat file if it is absent, then reads it off the main thread. Any exception
        // or OutOfMemoryError is swallowed, message 300 is never sent, and the list shows only
        // what broadcasts or sends add.
        Thread thread = new Thread() {
            @SuppressLint("LongLogTag")
            public synchronized void run() {
                try {
                    Log.i("MainActivity", "加载开始");
                    // The folder path comes from FeedbackFileUtil and appPackage, so the same
                    // package name must be in place when onStop writes the file back.
                    FeedbackFileUtil.createFileIfAbsent(FeedbackFileUtil.getFeedbackFilePath(FeedbackMainActivity.this, FeedbackMainActivity.this.appPackage), "CHATDATA.txt");
                    FeedbackMainActivity.this.loadedChatData = FeedbackFileUtil.readFile(FeedbackFileUtil.getFeedbackFilePath(FeedbackMainActivity.this, FeedbackMainActivity.this.appPackage), "CHATDATA.txt");
                    Message msg = new Message();
                    msg.what = 300;
                    FeedbackMainActivity.this.resultHandler.sendMessage(msg);
                } catch (Exception e) {
                } catch (OutOfMemoryError error) {
                }
            }
        };
        thread.start();
        // The adapter is assigned after the thread starts but before message 300 can be handled,
        // because that message waits on the main looper until initViews returns.
        FeedbackMessageAdapter messageAdapter = new FeedbackMessageAdapter(this, this.messages);
        this.messageAdapter = messageAdapter;
        this.messageList.setAdapter(messageAdapter);
        // Any touch on the list marks every message read and refreshes it; returning false leaves
        // scrolling and clicks to the list.
        this.messageList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                for (int i = 0; i < FeedbackMainActivity.this.messages.size(); i++) {
                    FeedbackMainActivity.this.messages.get(i).setRead(true);
                }

                FeedbackMainActivity.this.messageAdapter.notifyDataSetChanged();
                FeedbackMainActivity.messagesRead = true;
                return false;
            }
        });
    }

    /**
     * Blocking network call, so it must run off the main thread. It encrypts the JSON with
     * FeedbackTestSecConverter, writes the bytes as the request body and returns true only for
     * HTTP 200. Connection and I/O errors are thrown to the caller, which reports them as failure
     * code 200.
     */
    public boolean postFeedback(String jsonData) throws Exception {
        boolean success = false;
        String url = FeedbackAppUtil.serverUrl("https://reports.example/send.php");
        URL obj = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) obj.openConnection();
        // 5000 ms limits only the connect phase.
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("POST");
        // getBytes with no argument uses the platform default charset, which is UTF-8 on Android.
        byte[] dataByte = FeedbackTestSecConverter.encrypt(jsonData).getBytes();
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("Charset", "utf-8");
        httpURLConnection.connect();
        OutputStream os = httpURLConnection.getOutputStream();
        os.write(dataByte);
        os.flush();
        os.close();
        // getResponseCode blocks until the server answers and is the only result read; the body is
        // ignored.
        int resultCode = httpURLConnection.getResponseCode();
        Log.i("MainActivity", resultCode + "");
        httpURLConnection.disconnect();
        // Only exactly 200 counts, so a 201 or 204 is also reported as a failure.
        if (resultCode == HttpURLConnection.HTTP_OK) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Reading images needs READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE below it. If
     * the permission is missing, a non-cancelable dialog explains it and its button makes the
     * request with code 1, which onRequestPermissionsResult handles; if it is already granted
     * nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this).setMessage(R.string.feedback_request_permission_toast)
                            .setCancelable(false).setPositiveButton(R.string.feedback_allow, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    FeedbackMainActivity.this.requestPermissions(
                                            new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 1);
                                }
                            }).show();
                }
            } else {
                if (this.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this).setMessage(R.string.feedback_request_permission_toast)
                            .setCancelable(false).setPositiveButton(R.string.feedback_allow, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    FeedbackMainActivity.this.requestPermissions(
                                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                }
                            }).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system picker for external images; the request code passed in is matched in
     * onActivityResult, and onClick passes 1. If no app can handle the intent, the exception is
     * caught and a toast is shown instead.
     */
    private void launchImagePicker(int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = FeedbackToastUtil.makeText(this, this.getResources().getString(R.string.feedback_no_find_image), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Takes the picked image in two independent steps: decoding the full bitmap for preview and
     * upload, then querying its DATA column for a name. A decode failure is ignored, so the name
     * can still be set with no bitmap attached.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();

                try {
                    @SuppressWarnings("deprecation") Bitmap bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    this.selectedBitmap = bmp;
                    if (this.selectedBitmap != null) {
                        this.imagePreview.setImageBitmap(this.selectedBitmap);
                    }
                } catch (Exception exception) {
                }

                // If the provider has no DATA column, getColumnIndex returns -1 and getString
                // throws, which the outer catch swallows, so no name is set.
                String[] filePathColumn = new String[]{MediaStore.Images.ImageColumns.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    this.imagePath = cursor.getString(columnIndex);
                    if (!TextUtils.isEmpty(this.imagePath)) {
                        this.imagePath = FeedbackAppUtil.getFileNameFromPath(this.imagePath);
                        this.currentFeedback.setScreenshot(this.imagePath);
                        this.addImageText.setText(this.imagePath);
                        this.imageDeleteButton.setVisibility(View.VISIBLE);
                        // The picked name replaces the "add image" label and the delete button
                        // appears, while the add area stops taking clicks.
                        this.addImageLayout.setClickable(false);
                    }

                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Dispatches by view id among the add-image area, the submit button and the image delete
     * button.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_rl_addimage) {
            this.launchImagePicker(1);
        } else if (v.getId() == R.id.feedback_btn_submit) {
            // A type must be chosen first and then some text entered; each check stops the submit
            // with its own toast.
            if (!(issueRadio.isChecked() || suggestionRadio.isChecked())) {
                FeedbackToastUtil.makeText(FeedbackMainActivity.this, "Choose from Issue and Suggestion", Toast.LENGTH_LONG)
                        .show();
            } else {
                this.feedbackContent = this.messageEdit.getText().toString();

                if (TextUtils.isEmpty(this.feedbackContent)) {
                    FeedbackToastUtil.makeText(FeedbackMainActivity.this, "Please input text", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                if (issueRadio.isChecked()) {
                    this.currentFeedback.setFeedbackType("issue");
                } else {
                    this.currentFeedback.setFeedbackType("suggestion");
                }

                // The dialog is shown before the network check, so the no-network branch must
                // cancel it itself.
                this.progressDialog.show();
                this.currentFeedback.setContent(this.feedbackContent);
                // Email is always sent empty.
                this.currentFeedback.setEmail("");

                // The bitmap is encoded on the main thread; if encoding throws IOException, image
                // keeps whatever value it had before.
                if (this.selectedBitmap != null) {
                    try {
                        this.currentFeedback.setImage(FeedbackAppUtil.bitmapToBase64(this.selectedBitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i("MainActivity", e + "");
                    }
                }

                try {
                    if (ConfigUtils.isNetWorkEnable(this)) {
                        // The same currentFeedback object is reused for every submission. Fields
                        // set earlier, such as image or screenshot, stay set on the next send
                        // unless they are overwritten or cleared.
                        this.pendingFeedbacks.add(this.currentFeedback);
                        // Builds and posts the payload, maps the result to 100 or 200, and treats
                        // any exception or OutOfMemoryError as 200.
                        new Thread() {
                            public void run() {
                                String postData = "";
                                Message msg = new Message();
                                try {
                                    postData = FeedbackMainActivity.this.buildFeedbackJson(FeedbackMainActivity.this.pendingFeedbacks);
                                    if (FeedbackMainActivity.this.postFeedback(postData)) {
                                        msg.what = 100;
                                    } else {
                                        msg.what = 200;
                                    }
                                } catch (Exception | OutOfMemoryError exception) {
                                    exception.printStackTrace();
                                    msg.what = 200;
                                } finally {
                                    // Clearing in finally empties the list after success and
                                    // failure alike, so the next submit starts from an empty list.
                                    FeedbackMainActivity.this.pendingFeedbacks.clear();
                                }

                                // Sent after the finally block, so the main thread handles the
                                // result only once the pending list is already empty.
                                FeedbackMainActivity.this.resultHandler.sendMessage(msg);
                            }
                        }.start();
                        // The preview resets as soon as the send starts. selectedBitmap is kept
                        // until the send succeeds or the image is deleted.
                        this.imagePreview.setImageResource(R.drawable.feedback_ic_addimg);
                    } else {
                        FeedbackToastUtil.makeText(this, this.getResources().getString(R.string.feedback_fail_by_without_network), Toast.LENGTH_SHORT).show();
                        // With no network the text is saved as the draft and stays in the box, and
                        // the dialog shown above is closed.
                        this.cacheEditor.putString("content_cache", this.feedbackContent);
                        this.cacheEditor.commit();
                        this.progressDialog.cancel();
                    }
                } catch (Exception ignored) {
                }
            }

        } else if (v.getId() == R.id.feedback_tv_image_delete) {
            // Recycled only if present and not yet recycled, then dropped, so onDestroy's own
            // check finds nothing left to free.
            if (this.selectedBitmap != null && !this.selectedBitmap.isRecycled()) {
                this.selectedBitmap.recycle();
                this.selectedBitmap = null;
            }

            this.currentFeedback.setImage(null);
            this.currentFeedback.setScreenshot(null);
            this.addImageText.setText(this.getResources().getString(R.string.feedback_add_image));
            this.imageDeleteButton.setVisibility(View.GONE);
            this.imagePreview.setImageResource(R.drawable.feedback_ic_addimg);
            this.addImageLayout.setClickable(true);
        }

    }

    /**
     * Sets up window and toolbar, asks for permission, fixes the product fields and then builds
     * the views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // White status bar with dark icons to match the white window set further down.
        StatusBarUtils.setBarColorWithDarkText(this, Color.parseColor("#ffffff"));
        setContentView(R.layout.feedback_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.feedback_title_name);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runtime permissions exist only from API 23, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }

        Intent intent = this.getIntent();


        if ("feedback.intent.openactivity".equals(intent.getAction())) {
            appPackage = this.getPackageName();
            productVersion = intent.getStringExtra("product_version");
            productVersionCode = intent.getStringExtra("product_version_code");
            getResources().getColor(R.color.feedback_title_color);
        }
        {
            appPackage = this.getPackageName();
            productVersion = "1.0";
            productVersionCode  = String.valueOf(1);
            getResources().getColor(R.color.feedback_title_color);
        }

        // Runs after appPackage and the version fields are assigned, since initViews copies them
        // into currentFeedback.
        this.initViews();

        // From API 21 the status bar, window background and action bar are all painted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            window.getDecorView().setBackgroundDrawable(colorDrawable);
            window.getDecorView().setFitsSystemWindows(true);
            if (null != supportActionBar) {
                supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }
        }

    }

    /**
     * Frees the bitmap and empties the in-memory lists; the chat file was already written in
     * onStop.
     */
    protected void onDestroy() {
        if (this.selectedBitmap != null && !this.selectedBitmap.isRecycled()) {
            this.selectedBitmap.recycle();
            this.selectedBitmap = null;
        }

        if (this.messages != null) {
            this.messages.clear();
        }

        if (this.pendingFeedbacks != null) {
            this.pendingFeedbacks.clear();
        }

        this.loadedChatData = null;
        super.onDestroy();
    }

    /**
     * Back closes the screen with the exit animation and no enter animation, and returning true
     * stops further handling of the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(0, R.anim.activity_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The toolbar's up arrow closes the screen the same way Back does.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            this.overridePendingTransition(0, R.anim.activity_out);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Code 1 comes from requestStoragePermission. If the permission is granted but there is no
     * network, the screen shows a toast and closes; if it is denied, only a toast is shown and the
     * screen stays open.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!ConfigUtils.isNetWorkEnable(this)) {
                    Toast.makeText(this.getApplicationContext(), R.string.feedback_fail_by_without_network, Toast.LENGTH_LONG).show();
                    this.finish();
                    this.overridePendingTransition(0, R.anim.activity_out);
                }
            } else {
                FeedbackToastUtil.makeText(this.getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds the service and registers the receiver; onStop undoes both, so each start is matched
     * by a stop.
     */
    protected void onStart() {
        super.onStart();
        this.bindService(new Intent(this, FeedbackGetFeedBackService.class), this.serviceConnection, BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FeedbackGetFeedBackService.ACTION_UPDATE);
        this.registerReceiver(this.messageReceiver, intentFilter);
    }

    /**
     * The JSON snapshot is built on the main thread, so the writer thread never reads the live
     * list. The writer then nulls chatHistory, and errors there are swallowed.
     */
    protected void onStop() {
        super.onStop();
        this.chatHistory = FeedbackAppUtil.toJsonArray(this.messages);
        (new Thread(new Runnable() {
            @SuppressLint("LongLogTag")
            public synchronized void run() {
                try {
                    Log.i("MainActivity", FeedbackMainActivity.this.appPackage);
                    FeedbackFileUtil.writeFile(FeedbackMainActivity.this.chatHistory.toString(), FeedbackFileUtil.getFeedbackFilePath(FeedbackMainActivity.this, FeedbackMainActivity.this.appPackage), "CHATDATA.txt");
                    // Nulling drops the snapshot after writing; the next onStop builds a new one
                    // from messages.
                    if (FeedbackMainActivity.this.chatHistory != null) {
                        FeedbackMainActivity.this.chatHistory = null;
                    }
                } catch (Exception | OutOfMemoryError exception) {
                }

            }
        })).start();
        // Unbinding and unregistering here mirror onStart, so broadcasts that arrive while the
        // screen is stopped do not reach this list.
        this.unbindService(this.serviceConnection);
        this.unregisterReceiver(this.messageReceiver);
    }
}
