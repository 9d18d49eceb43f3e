/*
 * Shows one page of downloadable sticker packs. If the pack's unzipped folder already exists, its
 * files go into a four-column grid; if not, a download panel with a preview image is shown
 * instead. Tapping the panel streams the zip over OkHttp into stickerZipDir and posts percentages
 * to the main thread. It then unzips into stickerUnzipDir, fills the adapter and broadcasts which
 * tab's download icon to hide. stickerPosition minus 8 picks the URL in
 * NetStickerListAdapter.stickerUrls at every step, and chosen stickers pass straight through to
 * the listener set from outside.
 */
package com.video.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.video.editor.adapter.NetStickerListAdapter;
import com.video.editor.bean.StickerInfo;
import com.video.editor.util.HttpUtil;
import com.video.editor.util.ProgressResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as the click listener only for the download panel; onClick ignores any other view id.
 */
public class NetStickerPagerFragment extends Fragment
        implements View.OnClickListener {
    /**
     * The host implements this callback; it gets the sticker and flag exactly as the adapter
     * reports them.
     */
    public interface OnStickerListItemClickListener {
        void onItemClick(StickerInfo sticker, boolean isNetSticker);
    }

    /**
     * Archives are saved here under the last path segment of their URL; a URL ending in
     * "/arrow.zip" is written to stickerZipDir/arrow.zip. The path is built at class load from the
     * application instance's external files directory.
     */
    public static final String stickerZipDir = CameraApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "netsticker_zip";
    /**
     * Each archive unpacks here, and isUnzipped and loadStickerFiles look for a subfolder named
     * after the zip minus ".zip", e.g. "arrow".
     */
    public static final String stickerUnzipDir = CameraApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "netsticker_unzip";
    private Context context;
    private RecyclerView stickerRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private NetStickerListAdapter stickerAdapter;
    private OnStickerListItemClickListener itemClickListener;
    /**
     * Defaults to 8, so the URL index stickerPosition - 8 is 0 when no position is given.
     */
    private int stickerPosition = 8;
    private View rootView;
    private RelativeLayout downloadLayout;
    private ImageView previewImage;
    private TextView downloadText;
    /**
     * Set only from the folder check in onActivityCreated; onHiddenChanged reads it to choose
     * between the download panel and the grid.
     */
    private boolean downloaded = false;
    private RelativeLayout downloadButtonLayout;
    /**
     * Built in onActivityCreated; a tap before then throws inside onClick's try and nothing
     * happens.
     */
    VideoProgressDialog progressDialog;
    /**
     * OkHttp callbacks run on a background thread, so progress and unzip work are posted here to
     * touch views on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the looper of the thread that constructs the fragment; a message with what 0
     * carries a percentage in arg1 for the dialog.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressDialog != null) {
                    // More bytes than the reported content length can push the value past 100, so
                    // it is capped; arg1 of 101 shows 100.
                    if (msg.arg1 <= 100)
                        progressDialog.setProgress(msg.arg1);
                    else
                        progressDialog.setProgress(100);
                }
            }
        }
    };

    public NetStickerPagerFragment() {
    }

    /**
     * Stores the position both in the field, via the one-arg constructor, and in the arguments, so
     * onCreate can restore it after a system re-creation.
     */
    public static NetStickerPagerFragment newInstance(int position) {
        NetStickerPagerFragment fragment = new NetStickerPagerFragment(position);
        Bundle args = new Bundle();
        args.putInt("stickerPosition", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the system re-creates this fragment it calls the no-arg constructor, so the position
     * passed here is lost and stickerPosition falls back to 8 unless newInstance stored it in the
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public NetStickerPagerFragment(int position) {
        stickerPosition = position;
    }

    /**
     * Needs rootView from onCreateView; the four grid columns match the span of 4 given to
     * GridSpacingItemDecoration in setupAdapter.
     */
    private void findViews() {
        stickerRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_net_sticker);
        gridLayoutManager = new GridLayoutManager(context, 4);
        stickerRecyclerView.setLayoutManager(gridLayoutManager);
        downloadButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_download_button);
        downloadLayout = (RelativeLayout) rootView.findViewById(R.id.rl_download);
        downloadText = (TextView) rootView.findViewById(R.id.tv_download);
        previewImage = (ImageView) rootView.findViewById(R.id.rl_download_preview);
    }

    /**
     * Reuses an existing adapter, refreshes it for this page's position, and bridges its clicks to
     * itemClickListener without a null check. setOnStickerListItemClickListener must therefore be
     * called before the user taps a sticker.
     */
    private void setupAdapter() {
        if (stickerAdapter == null)
            stickerAdapter = new NetStickerListAdapter(context);
        stickerAdapter.refresh(stickerPosition);
        stickerAdapter.setItemClickListener(new NetStickerListAdapter.OnStickerListItemClickListener() {
            @Override
            public void onStickerChosen(StickerInfo sticker, boolean isNetSticker) {
                itemClickListener.onItemClick(sticker, isNetSticker);
            }
        });
        stickerRecyclerView.setAdapter(stickerAdapter);
        // A 10 dp gap in pixels, e.g. 30 px on a density-3 screen.
        int spacingInPixels = ConvertUtils.dp2px(10f);
        stickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
    }

    private void setDownloadClickListener() {
        downloadLayout.setOnClickListener(this);
    }

    /**
     * Cuts the file name at ".zip", so ".../gif2.zip" checks for the folder "gif2"; only existence
     * is tested, not contents. A name without ".zip" makes indexOf return -1 and substring throw,
     * which the caller's catch absorbs.
     */
    private boolean isUnzipped(String url) {
        String directoryName = getFileName(url).substring(0, getFileName(url).indexOf(".zip"));
        File directory = new File(stickerUnzipDir + File.separator + directoryName);
        return directory.exists() ? true : false;
    }

    /**
     * Passes -1 to deselect; does nothing if the adapter has not been created yet.
     */
    public void clearSelection() {
        if (stickerAdapter != null)
            stickerAdapter.setSelectedPosition(-1);
    }

    public void setOnStickerListItemClickListener(OnStickerListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every setup step is inside one try, so an exception such as a stickerPosition outside
        // the URL array skips the remaining steps, including creating the dialog.
        try {
            findViews();
            setDownloadClickListener();
            setupAdapter();
            // Net sticker positions start at 8
            downloaded = isUnzipped(NetStickerListAdapter.stickerUrls[(stickerPosition - 8)]);
            // A downloaded pack is listed from disk straight away; otherwise the panel shows a
            // preview drawable picked by the same zero-based index.
            if (downloaded) {
                loadStickerFiles(NetStickerListAdapter.stickerUrls[(stickerPosition - 8)]);
                downloadLayout.setVisibility(View.GONE);
                stickerRecyclerView.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                stickerRecyclerView.setVisibility(View.GONE);
                // Indexes outside 0 to 7 leave the preview image as the layout set it.
                if ((stickerPosition - 8) == 0) {
                    previewImage.setImageResource(R.drawable.ic_arrow_preview);
                } else if ((stickerPosition - 8) == 1) {
                    previewImage.setImageResource(R.drawable.ic_loading_preview);
                } else if ((stickerPosition - 8) == 2) {
                    previewImage.setImageResource(R.drawable.ic_dyn2_preview);
                } else if ((stickerPosition - 8) == 3) {
                    previewImage.setImageResource(R.drawable.ic_dyn3_preview);
                } else if ((stickerPosition - 8) == 4) {
                    previewImage.setImageResource(R.drawable.ic_dyn5_preview);
                } else if ((stickerPosition - 8) == 5) {
                    previewImage.setImageResource(R.drawable.ic_dyn4_preview);
                } else if ((stickerPosition - 8) == 6) {
                    previewImage.setImageResource(R.drawable.ic_static3_preview);
                } else if ((stickerPosition - 8) == 7) {
                    previewImage.setImageResource(R.drawable.ic_static4_peview);
                }
            }
            // The dialog is created last so onClick and the download callbacks can show, update
            // and dismiss it; setCancelable(false) keeps back presses from closing it
            // mid-download.
            progressDialog = new VideoProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading, please wait ...");
            progressDialog.setProgress(0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Stops a second tap from starting another download; startDownload sets it, and it is cleared
     * on failure or once the response body has been read.
     */
    boolean downloading;

    @Override
    public void onClick(View v) {
        // Before the request starts, the dialog is reset to 0, the button is hidden and the panel
        // text reads "0%".
        if (v.getId() == R.id.rl_download) {
            if (!downloading)
                try {
                    progressDialog.show();
                    progressDialog.setProgress(0);
                    downloadButtonLayout.setVisibility(View.GONE);
                    downloadText.setText("0%");
                    startDownload(NetStickerListAdapter.stickerUrls[(stickerPosition - 8)]);
                } catch (Exception e) {
                }
        }
    }

    /**
     * The percentages the user sees are computed in onResponse's read loop, not in this listener.
     */
    private ProgressResponseBody.ProgressListener progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
        }
    };

    /**
     * Marks the download as running, then sends the request for ConfigUtils.materialUrl(url); both
     * callbacks below arrive on an OkHttp worker thread.
     */
    private void startDownload(final String url) {
        downloading = true;
        HttpUtil.downloadWithProgress(ConfigUtils.materialUrl(url), progressListener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clears the flag so the panel can start a new download.
                downloading = false;
                progressDialog.dismiss();
                progressDialog.setProgress(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[4096];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // OkHttp reports -1 here when the server sends no length.
                    long total = response.body().contentLength();
                    File dir = new File(stickerZipDir);
                    if (!dir.exists())
                        dir.mkdirs();
                    File file = new File(dir, getFileName(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // Reads in 4096-byte chunks and posts one Runnable per chunk, each capturing
                    // its own final progress value.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // With 50,000 of 200,000 bytes read, 0.25 times 100 gives 25.
                        final int progress = (int) (sum * 1.0f / total * 100);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(progress);
                            }
                        });
                    }
                    // This delayed task is queued before the flush and closes below run on this
                    // thread; unzipAndNotify then reads the finished file from disk 200 ms later
                    // on the main thread.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unzipAndNotify(url);
                            progressDialog.dismiss();
                            progressDialog.setProgress(0);
                        }
                    }, 200);
                    fos.flush();
                } catch (Exception e) {
                    // On any exception while writing, only the dialog is closed; the partly
                    // written zip stays in stickerZipDir.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            progressDialog.setProgress(0);
                        }
                    });
                } finally {
                    // Runs on both paths; close errors are ignored so that one failed close still
                    // lets the other stream be closed.
                    downloading = false;
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns everything after the final "/", so ".../static3.zip" gives "static3.zip"; a string
     * without "/" comes back whole.
     */
    final String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Runs on the main thread via mainHandler. It unzips the archive, lists the pack folder into
     * the adapter, swaps the panel for the grid and broadcasts the tab position. Any exception
     * stops the remaining steps silently.
     */
    final void unzipAndNotify(String url) {
        try {
            ZipUtils.unzipFile(stickerZipDir + File.separator + getFileName(url), stickerUnzipDir);
            String directoryName = getFileName(url).substring(0, getFileName(url).indexOf(".zip"));
            List<File> files = FileUtils.listFilesInDir(stickerUnzipDir + File.separator + directoryName);
            List<String> paths = new ArrayList<>();
            for (int k = 0; k < files.size(); k++) {
                paths.add(files.get(k).getAbsolutePath());
            }
            stickerAdapter.setStickerPaths(paths);
            stickerAdapter.notifyDataSetChanged();
            downloadLayout.setVisibility(View.GONE);
            stickerRecyclerView.setVisibility(View.VISIBLE);
            // Maps the archive name to its tab position, e.g. "gif4.zip" to 12; a name not listed
            // sends 0.
            int position = 0;
            if (getFileName(url).equals("arrow.zip"))
                position = 8;
            else if (getFileName(url).equals("loading.zip"))
                position = 9;
            else if (getFileName(url).equals("gif2.zip"))
                position = 10;
            else if (getFileName(url).equals("gif3.zip"))
                position = 11;
            else if (getFileName(url).equals("gif4.zip"))
                position = 12;
            else if (getFileName(url).equals("dyn4.zip"))
                position = 13;
            else if (getFileName(url).equals("static3.zip"))
                position = 14;
            else if (getFileName(url).equals("static4.zip"))
                position = 15;
            // Tell the sticker tabs which download icon to hide
            Intent intent = new Intent("sticker_dismiss_download_icon");
            intent.putExtra("sticker_download_icon_position", position);
            // Sent through LocalBroadcastManager, so only receivers in this app's process hear it;
            // uses the context stored in onAttach.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Called on the main thread from the posted runnables; it sets the panel text directly and
     * queues the value to progressHandler for the dialog.
     */
    final void updateProgress(int progress) {
        if (downloadText != null) {
            downloadText.setText(progress + "%");
        }
        Message msg = progressHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = progress;
        progressHandler.sendMessage(msg);
    }

    /**
     * Uses the same folder naming as isUnzipped; the paths keep the order FileUtils.listFilesInDir
     * returns.
     */
    private void loadStickerFiles(String url) {
        String directoryName = getFileName(url).substring(0, getFileName(url).indexOf(".zip"));
        List<File> files = FileUtils.listFilesInDir(stickerUnzipDir + File.separator + directoryName);
        List<String> paths = new ArrayList<>();
        for (int k = 0; k < files.size(); k++) {
            paths.add(files.get(k).getAbsolutePath());
        }
        if (stickerAdapter != null) {
            stickerAdapter.setStickerPaths(paths);
            stickerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A stored argument overrides the constructor value; without the key, the current
            // value is kept.
            stickerPosition = getArguments().getInt("stickerPosition", stickerPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not applied from
        // a container.
        rootView = inflater.inflate(R.layout.net_sticker_pager_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the adapter to free its bitmaps, provided the reference is still held at this
        // point.
        if (stickerAdapter != null)
            stickerAdapter.recycleBitmaps();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (previewImage != null)
            previewImage = null;
        if (downloadText != null)
            downloadText = null;
        if (downloadButtonLayout != null)
            downloadButtonLayout = null;
        if (downloadLayout != null)
            downloadLayout = null;
        if (gridLayoutManager != null)
            gridLayoutManager = null;
        if (stickerAdapter != null)
            stickerAdapter = null;
        if (stickerRecyclerView != null)
            stickerRecyclerView = null;
        if (rootView != null)
            rootView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (downloaded) {
                if (downloadLayout != null)
                    downloadLayout.setVisibility(View.GONE);
                if (stickerRecyclerView != null)
                    stickerRecyclerView.setVisibility(View.VISIBLE);
            } else {
                if (downloadLayout != null)
                    downloadLayout.setVisibility(View.VISIBLE);
                if (stickerRecyclerView != null)
                    stickerRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
