/*
 * Shows a four-column grid of animation files that come from one downloadable zip, and forwards
 * item taps to an outside listener. On setup it checks whether the unzipped folder for the zip
 * exists under the app's external files directory. If it does, it lists that folder. Otherwise it
 * shows a download button. A tap starts an HTTP download on a background callback, streams the zip
 * into ZIP_DIR and posts percentages to the main thread. About 200 ms after the last byte, it
 * unzips into UNZIP_DIR, fills the grid and broadcasts "dismiss_download_icon". The downloading
 * flag blocks a second download while one is running, and downloaded picks which layout
 * onHiddenChanged shows.
 */
package com.video.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.VideoProgressDialog;
import com.base.common.utils.ZipUtils;
import com.camera.function.main.ui.CameraApplication;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.video.editor.adapter.NetAnimationListAdapter;
import com.video.editor.util.HttpUtil;
import com.video.editor.util.ProgressResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import nice.video.editor.R;

public class NetAnimationPagerFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private RecyclerView recyclerView;
    private NetAnimationListAdapter adapter;
    private View rootView;
    private RelativeLayout downloadButtonLayout;
    private RelativeLayout downloadLayout;
    private TextView downloadText;
    /**
     * Created in onActivityCreated and used later by onClick and by every download callback.
     */
    VideoProgressDialog progressDialog;
    private GridLayoutManager layoutManager;
    private OnNetAnimationListItemClickListener itemClickListener;
    public interface OnNetAnimationListItemClickListener {
        void onItemClick(String path, boolean isCategory, Bitmap icon);
    }
    /**
     * Set when a download starts and cleared on failure or once the response stream ends. onClick
     * checks it so that taps during a download are ignored.
     */
    boolean downloading;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private int type = 3;
    private boolean downloaded = false;
    /**
     * Bound to the looper of the thread that builds the fragment. Only what == 0 is handled, and
     * arg1 values above 100 are capped, so 105 shows as 100.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressDialog != null) {
                    if (msg.arg1 <= 100) {
                        progressDialog.setProgress(msg.arg1);
                    } else {
                        progressDialog.setProgress(100);
                    }
                }
            }
        }
    };
    private ProgressResponseBody.ProgressListener progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
        }
    };

    /**
     * The type goes both into the constructor and into the arguments, so onCreate can read it back
     * after the system re-creates the fragment.
     */
    public static NetAnimationPagerFragment newInstance(int type) {
        NetAnimationPagerFragment fragment = new NetAnimationPagerFragment(type);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public NetAnimationPagerFragment() {

    }

    /**
     * When the system re-creates the fragment it uses the empty constructor, so type falls back to
     * 3 unless newInstance stored it in the arguments.
     */
    @SuppressLint("ValidFragment")
    public NetAnimationPagerFragment(int type) {
        this.type = type;
    }

    /**
     * Computed once when the class loads, from the application instance.
     */
    public static final String ZIP_DIR = CameraApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator  + "netanimation_zip";

    public static final String UNZIP_DIR = CameraApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator  + "netanimation_unzip";

    /**
     * Returns the text after the last '/': "a/b/name.zip" gives "name.zip". With no '/',
     * lastIndexOf gives -1 and the whole string comes back.
     */
    final String getFileName(String url) {
        int start = url.lastIndexOf("/");
        return url.substring(start + 1);
    }

    /**
     * Keeps an existing adapter and reloads it for the current type. Taps are forwarded to
     * itemClickListener without a null check, so that listener must be set before any item is
     * tapped. The spacing decoration uses 4 columns to match the grid layout manager, with 10 dp
     * gaps.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new NetAnimationListAdapter(context);
        }
        adapter.refresh(type);
        adapter.setOnItemClickListener(new NetAnimationListAdapter.OnNetAnimationListItemClickListener() {
            @Override
            public void onItemClick(String path, boolean isCategory, Bitmap icon) {
                itemClickListener.onItemClick(path, isCategory, icon);
            }
        });
        recyclerView.setAdapter(adapter);
        int itemDecorationSize = ConvertUtils.dp2px(10f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, itemDecorationSize, false));
    }

    private void bindClickListener() {
        downloadLayout.setOnClickListener(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_net_animation);
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        downloadButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_download_button);
        downloadLayout = (RelativeLayout) rootView.findViewById(R.id.rl_download);
        downloadText = (TextView) rootView.findViewById(R.id.tv_download);
        // The leading 00 in the #AARRGGBB value is the alpha, so for type 2 the background is
        // fully transparent.
        if (type == 2) {
            rootView.setBackgroundColor(Color.parseColor("#00B0C4DE"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.net_animation_pager_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            initViews();
            bindClickListener();
            setupAdapter();
            downloaded = isZipUnzipped("https://downloads.example/video_editor/lottie_animate/mobilo.zip");
            if (downloaded) {
                showCachedAnimations("https://downloads.example/video_editor/lottie_animate/mobilo.zip");
                downloadLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            progressDialog = new VideoProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading, please wait ...");
            progressDialog.setProgress(0);
        } catch (Exception e) {
        }
    }

    /**
     * Called on the main thread. It updates the inline label right away and sends the same value
     * to progressHandler, which caps it before updating the dialog.
     */
    final void updateProgress(int percent) {
        if (downloadText != null) {
            downloadText.setText(percent + "%");
        }
        Message msg = progressHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = percent;
        progressHandler.sendMessage(msg);
    }

    /**
     * The folder name is the file name up to ".zip": "name.zip" gives "name". If ".zip" is
     * missing, indexOf returns -1, substring throws, and the method returns false.
     */
    private boolean isZipUnzipped(String url) {
        try {
            File file = new File(UNZIP_DIR + File.separator + getFileName(url).substring(0, getFileName(url).indexOf(".zip")));
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes its folder name the same way as isZipUnzipped and is only called after that check
     * succeeds. It passes the absolute path of each file in the folder to the adapter.
     */
    private void showCachedAnimations(String url) {
        String folderName = getFileName(url).substring(0, getFileName(url).indexOf(".zip"));
        List<File> files = FileUtils.listFilesInDir(UNZIP_DIR + File.separator + folderName);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            paths.add(files.get(i).getAbsolutePath());
        }
        adapter.setTitles(paths);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread from the delayed post in downloadZip. It extracts the whole zip into
     * UNZIP_DIR and expects a folder named after the zip inside it. Any failure is swallowed, and
     * the download layout then stays visible.
     */
    final void unzipAndShow(String url) {
        try {
            ZipUtils.unzipFile(ZIP_DIR + File.separator + getFileName(url), UNZIP_DIR);
            String folderName = getFileName(url).substring(0, getFileName(url).indexOf(".zip"));
            List<File> files = FileUtils.listFilesInDir(UNZIP_DIR + File.separator + folderName);
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                paths.add(files.get(i).getAbsolutePath());
            }
            adapter.setTitles(paths);
            adapter.notifyDataSetChanged();
            downloadLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dismiss_download_icon"));
        } catch (Exception e) {
        }
    }

    /**
     * OkHttp calls the callbacks on its own thread, so UI work in onResponse is posted to
     * mainHandler.
     */
    private void downloadZip(final String url) {
        downloading = true;
        HttpUtil.downloadWithProgress(ConfigUtils.materialUrl(url), progressListener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloading = false;
                progressDialog.dismiss();
                progressDialog.setProgress(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // The file is copied in 4096-byte chunks, and each chunk posts its own progress
                // update.
                byte[] buf = new byte[4096];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File dir = new File(ZIP_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, getFileName(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes received: with total 200000 and sum 50000, this gives
                        // 25.
                        final int percent = (int) (sum * 1.0f / total * 100);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(percent);
                            }
                        });
                    }
                    // Unzipping waits 200 ms after the copy loop ends and then closes the dialog
                    // on the main thread.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unzipAndShow(url);
                            progressDialog.dismiss();
                            progressDialog.setProgress(0);
                        }
                    }, 200l);
                    fos.flush();
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            progressDialog.setProgress(0);
                        }
                    });
                } finally {
                    // Cleared whether the copy succeeded or failed, so a new tap can start another
                    // download.
                    downloading = false;
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the download area is handled, and nothing happens while a download is running. The
        // dialog and label are reset to 0% before the request starts.
        switch (v.getId()) {
            case R.id.rl_download:
                if (!downloading) {
                    try {
                        //下载mobilo.zip
                        progressDialog.show();
                        progressDialog.setProgress(0);
                        downloadButtonLayout.setVisibility(View.GONE);
                        downloadText.setText("0%");
                        downloadZip("https://downloads.example/video_editor/lottie_animate/mobilo.zip");
                    } catch (Exception e) {
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the type from the arguments, keeping the current value as the default when the key
        // is absent.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (downloaded) {
                downloadLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter!=null){
            adapter.recycleBitmaps();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (downloadText != null) {
            downloadText = null;
        }
        if (downloadButtonLayout != null) {
            downloadButtonLayout = null;
        }
        if (downloadLayout != null) {
            downloadLayout = null;
        }
        if (layoutManager != null) {
            layoutManager = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    /**
     * Must be called before any grid item is tapped, because setupAdapter forwards taps to this
     * listener without a null check.
     */
    public void setOnItemClickListener(OnNetAnimationListItemClickListener listener) {
        itemClickListener = listener;
    }
}
