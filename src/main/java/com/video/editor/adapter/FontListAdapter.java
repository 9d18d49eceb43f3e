/*
 * Shows a list of fonts whose first row is the built-in system font and whose later rows pair a
 * preview image with a downloadable font file, matched by index so row n uses previewUrls and
 * downloadUrls at n - 1. Clicking a row whose file is already in the fonts directory selects it at
 * once; otherwise the file is downloaded behind a progress dialog, written by saveBytesToFile, and
 * then reported through IFontListAction. Progress reaches the dialog through a Handler, and
 * completion work is posted with runOnUiThread. initProgressDialog must run before any download,
 * since it supplies both the dialog and the activity these callbacks use.
 */
package com.video.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ToastDialogUtils;
import com.base.common.utils.VideoProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.util.HttpUtil;
import com.video.editor.util.ProgressResponseBody;
import com.video.editor.util.TypefaceResourceUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import nice.video.editor.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<String> downloadUrls;
    IFontListAction actionListener;
    private RequestOptions requestOptions = new RequestOptions();
    private List<String> previewUrls;
    Activity activity;
    /**
     * Takes progress messages with what 0 and a percentage in arg1, clamping anything above 100 so
     * the dialog never shows more than full; messages that arrive before initProgressDialog are
     * ignored because progressDialog is still null.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && progressDialog != null) {
                if (msg.arg1 <= 100)
                    progressDialog.setProgress(msg.arg1);
                else
                    progressDialog.setProgress(100);
            }
        }
    };

    /**
     * Creates the directory if needed and overwrites any existing file of the same name. A failed
     * write removes the file and is reported to the caller as an unchecked exception.
     */
    public static void saveBytesToFile(byte[] baby, String saveFilePath,
                                       String fileName) {

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File file = null;
            File dir = new File(saveFilePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(saveFilePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(baby);
        } catch (Exception e) {
            // Removing the file here is what lets the next click on the same row retry the
            // download instead of selecting a broken font.
            new File(saveFilePath + File.separator + fileName).delete();
            throw new RuntimeException(e);
        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes it and closes fos underneath; the
                    // separate fos close covers the case where the buffered stream was never
                    // created, and close errors are swallowed so they cannot hide the exception
                    // thrown from the catch.
                    bos.close();
                } catch (IOException e1) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                }
            }
        }

    }

    /**
     * selectedPosition stays -1 until a row is clicked, so no row is highlighted at first; it
     * holds adapter positions, where 0 is the system font.
     */
    int initialSelection, selectedPosition = -1;
    VideoProgressDialog progressDialog;

    public FontListAdapter(Context context, IFontListAction actionListener, List<String> previewUrls, List<String> downloadUrls,
                           List<String> downloadPrices, int initialSelection) {
        this.context = context;
        this.actionListener = actionListener;
        this.initialSelection = initialSelection;
        this.previewUrls = previewUrls;
        this.downloadUrls = downloadUrls;
        // These options are applied per request in onBindViewHolder: previews are disk-cached in
        // every form, center-cropped and decoded at 310 by 105 pixels, with no fade-in.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().dontAnimate().override(310, 105);
    }

    /**
     * The listener captures the bound position, so it has to be rebound every time a holder is
     * reused, which onBindViewHolder does.
     */
    private void bindClickListener(final FontViewHolder FontViewHolder, final int position) {
        if (FontViewHolder.itemView != null) {
            FontViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 needs no file and reports the fixed name "system".
                    if (position == 0) {
                        selectedPosition = position;
                        if (actionListener != null)
                            actionListener.onFontSelected(position, "system");
                        notifyDataSetChanged();
                    } else {
                        // The local file name is the part of the URL after its last slash, and the
                        // row maps to downloadUrls index position - 1; for example row 3 holding
                        // "fonts/x/Bold.ttf" at index 2 looks for Bold.ttf in the fonts directory.
                        String localPath = TypefaceResourceUtils.getFontsDir(context) + File.separator + downloadUrls.get(position - 1).substring(downloadUrls.get(position - 1).lastIndexOf("/") + 1);
                        // Existence alone counts as downloaded; a failed save removes its file.
                        if (fileExists(localPath)) {
                            selectedPosition = position;
                            if (actionListener != null)
                                actionListener.onFontSelected(position, downloadUrls.get(position - 1).substring(downloadUrls.get(position - 1).lastIndexOf("/") + 1));
                            notifyDataSetChanged();
                        } else {
                            // 显示下载对话框
                            progressDialog.show();
                            progressDialog.setProgress(0);
                            // HTTP下载
                            HttpUtil.downloadWithProgress(downloadUrls.get(position - 1), new ProgressResponseBody.ProgressListener() {
                                @Override
                                public void onProgress(long bytesRead, long contentLength, boolean done) {
                                    try {
                                        // Whole-number percentage, e.g. 512 of 2048 bytes gives
                                        // 25; a zero content length throws ArithmeticException,
                                        // which the empty catch swallows so that update is simply
                                        // skipped.
                                        int progress = (int) (bytesRead * 100 / contentLength);
                                        Message msg = handler.obtainMessage();
                                        msg.what = 0;
                                        msg.arg1 = progress;
                                        handler.sendMessage(msg);
                                    } catch (Exception e) {
                                    }
                                }
                            }, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                    // Pending progress messages are dropped first so a late one
                                    // cannot change the dialog after it is dismissed.
                                    try {
                                        handler.removeMessages(0);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow()
                                                            .getDecorView(), "Network failure, please try again", ToastDialogUtils.Toast_LENGTH);
                                                } catch (Exception e) {
                                                }
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog.setProgress(0);
                                                }
                                            }
                                        });
                                    } catch (Exception e2) {
                                        // If posting the failure handling threw, the same toast
                                        // and dismissal are posted again as a second attempt.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow()
                                                            .getDecorView(), "Network failure, please try again", ToastDialogUtils.Toast_LENGTH);
                                                } catch (Exception e) {
                                                }
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog.setProgress(0);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {

                                    // A non-success status is closed and routed through onFailure,
                                    // so the user sees the same network-failure toast; a 404, for
                                    // example, becomes IOException "HTTP 404".
                                    if (response != null && !response.isSuccessful()) {
                                        int code = response.code();
                                        response.close();
                                        onFailure(call, new IOException("HTTP " + code));
                                        return;
                                    }
                                    if (response != null) {
                                        try {
                                            handler.removeMessages(0);
                                            // The whole body is read into memory before writing;
                                            // if saving throws, the listener is not told and the
                                            // catch below only closes the dialog.
                                            FontListAdapter.saveBytesToFile(response.body().bytes(),
                                                    TypefaceResourceUtils.getFontsDir(context),
                                                    downloadUrls.get(position - 1).substring(downloadUrls.get(position - 1).lastIndexOf("/") + 1));
                                            // The listener is called here, outside runOnUiThread
                                            // and before the highlight is posted.
                                            if (actionListener != null)
                                                actionListener.onFontSelected(position, downloadUrls.get(position - 1).substring(downloadUrls.get(position - 1).lastIndexOf("/") + 1));
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The redraw also hides this row's download icon,
                                                    // because its file now exists.
                                                    selectedPosition = position;
                                                    notifyDataSetChanged();
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog.setProgress(0);
                                                    }
                                                }
                                            });
                                        } catch (Exception e2) {
                                            // If saving or notifying fails, the row is not marked
                                            // selected, but the dialog is closed, so the UI never
                                            // stays blocked.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog.setProgress(0);
                                                    }
                                                }
                                            });
                                        }

                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the system font at position 0; downloadUrls must be at least as long
        // as previewUrls, since each later row reads both lists at the same index.
        return previewUrls.size() + 1;
    }

    /**
     * Any exception while checking, such as a SecurityException, is treated the same as a missing
     * file.
     */
    public boolean fileExists(String strFile) {

        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            Glide.with(context).applyDefaultRequestOptions(requestOptions)
                    .load(R.drawable.ic_system_font)
                    .thumbnail(0.1f)
                    .into(((FontViewHolder) holder).serverPreview);
            ((FontViewHolder) holder).downloadIcon.setVisibility(View.GONE);
        } else {
            String previewUrl = previewUrls.get(position - 1);
            try {
                // A failed preview load is swallowed so a bad URL leaves the image empty instead
                // of breaking the bind.
                Glide.with(context).applyDefaultRequestOptions(requestOptions)
                        .load(previewUrl)
                        .thumbnail(0.1f)
                        .into(((FontViewHolder) holder).serverPreview);
            } catch (Exception e) {
            }
            String realPath = TypefaceResourceUtils.getFontsDir(context) + File.separator + downloadUrls.get(position - 1).substring(downloadUrls.get(position - 1).lastIndexOf("/") + 1);
            // The download icon shows only for fonts whose file is not yet in the fonts directory;
            // row 0 never shows it.
            if (fileExists(realPath)) {
                ((FontViewHolder) holder).downloadIcon.setVisibility(View.GONE);
            } else {
                ((FontViewHolder) holder).downloadIcon.setVisibility(View.VISIBLE);
            }
        }

        // Clearing the background with resource 0 matters because holders are recycled and would
        // otherwise keep an old highlight.
        if (selectedPosition == position) {
            ((FontViewHolder) holder).selectView.setBackgroundResource(R.drawable.background_color_select);
        } else {
            ((FontViewHolder) holder).selectView.setBackgroundResource(0);
        }

        bindClickListener((FontViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_font_panel, parent, false);
        return new FontViewHolder(view);
    }

    /**
     * Each holder sizes its background, preview and selection views to a third of the screen width
     * less 40dp, and 40dp tall; on a 1080-pixel screen where 40dp is 120 pixels, each cell is
     * (1080 - 120) / 3 = 320 pixels wide.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public ImageView serverPreview;
        public View selectView;
        public ImageView downloadIcon;

        public FontViewHolder(View view) {
            super(view);
            backgroundView = view.findViewById(R.id.font_view_bg);
            serverPreview = (ImageView) view.findViewById(R.id.font_server_view);
            selectView = view.findViewById(R.id.font_select_view);
            downloadIcon = view.findViewById(R.id.font_download);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
            params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f)) / 3;
            params.height = ConvertUtils.dp2px(40f);
            backgroundView.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) serverPreview.getLayoutParams();
            params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f)) / 3;
            params.height = ConvertUtils.dp2px(40f);
            serverPreview.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) selectView.getLayoutParams();
            params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f)) / 3;
            params.height = ConvertUtils.dp2px(40f);
            selectView.setLayoutParams(params);
        }
    }

    /**
     * Stores the activity used to post download results to the main thread and builds a
     * non-cancelable dialog starting at 0 percent; call it before any row can be clicked.
     */
    public void initProgressDialog(Activity activity) {
        this.activity = activity;
        progressDialog = new VideoProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading, please wait ...");
        progressDialog.setProgress(0);
    }

    /**
     * Receives the chosen adapter position and either "system" for row 0 or the downloaded font's
     * file name inside the fonts directory.
     */
    public interface IFontListAction {
        void onFontSelected(int pos, String font);
    }
}
