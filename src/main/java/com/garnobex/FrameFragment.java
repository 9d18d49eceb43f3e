/*
 * Shows a four-column grid of frame overlays and reports a chosen position to a
 * FrameItemClickListener, downloading and unpacking a frame's archive the first time it is picked.
 * A tap looks for the frame's folder in app external storage. If the folder is missing,
 * downloadFrame fetches the archive for that position from frameUrls, unzips it into that storage
 * area and reports the position only after this succeeds. Progress flows from the download
 * callback through progressHandler to a modal dialog. onDestroyView cancels requests by their
 * position tags and drops pending progress messages.
 */
package com.garnobex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.VideoProgressDialog;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.filter.more.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends Fragment {

    /**
     * List position is shared with frameUrls and with the folder name frame_<position>, so all
     * three must keep the same order and length.
     */
    private List<ImageListArray> frameList = new ArrayList<>();
    private FrameItemClickListener itemClickListener;

    public static FrameFragment createFrameFragment() {
        FrameFragment fragment = new FrameFragment();
        return fragment;
    }

    private void initFrames() {
        loadFrameList();
    }

    /**
     * Appends 24 entries, the "Null" entry plus 23 frames, without clearing; onCreateView clears
     * the list before calling it.
     */
    public void loadFrameList() {
        ImageListArray item = new ImageListArray(R.drawable.ic_null, "Null");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_1, "1");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_2, "2");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_3, "3");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_4, "4");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_5, "5");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_6, "6");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_7, "7");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_8, "8");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_9, "9");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_10, "10");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_11, "11");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_12, "12");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_13, "13");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_14, "14");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_15, "15");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_16, "16");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_17, "17");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_18, "18");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_19, "19");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_20, "20");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_21, "21");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_22, "22");
        frameList.add(item);

        item = new ImageListArray(R.drawable.frame_23, "23");
        frameList.add(item);
    }


    private RecyclerView frameRecyclerView;
    public ImageFrameAdapter adapter;

    private VideoProgressDialog progressDialog;

    /**
     * Only moves the adapter's highlight; the listener is not called and nothing is downloaded.
     */
    public void selectFrame(int index) {
        if (adapter != null) {
            adapter.setSelectedPosition(index);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.material_fragment, container, false);

        frameList.clear();
        // The dialog is rebuilt with each view and made non-cancelable, so the user cannot dismiss
        // it; it closes only from the download callbacks or onDestroyView.
        progressDialog = new VideoProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading, please wait ...");
        progressDialog.setProgress(0);

        initFrames();

        frameRecyclerView = (RecyclerView) rootView.findViewById(R.id.effect_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        frameRecyclerView.setLayoutManager(gridLayoutManager);

        adapter = new ImageFrameAdapter(getActivity(), frameList);
        adapter.setOnItemClickListener(new ImageFrameAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0, the "Null" frame, is reported at once with no file check. For other
                // positions, such as 3, the path <external files>/frame/frame_3 is checked, and
                // the listener is told at once only if that path exists.
                if (position > 0) {
                    String framePath = getActivity().getExternalFilesDir(null).getAbsoluteFile() + File.separator + "frame" + File.separator + "frame_" + position;
                    if (!FileUtils.isFileExists(framePath)) {
                        // Frame not on disk yet: download it first, the listener is notified afterwards
                        downloadFrame(getActivity(), frameUrls[position], position);
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onFrameSelected(position);
                        }
                    }
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onFrameSelected(position);
                    }
                }
            }
        });
        frameRecyclerView.setAdapter(adapter);
        int spacingInPixels = ConvertUtils.dp2px(10.0f);
        frameRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));

        return rootView;
    }

    /**
     * Indexed by grid position. Entry 0 is empty and is never requested, because position 0 never
     * reaches the download branch. The array length also bounds the tags cancelled in
     * onDestroyView.
     */
    protected String[] frameUrls = new String[]{
            "",
            "https://media.example/video_editor/frame/frame_1.zip",
            "https://media.example/video_editor/frame/frame_2.zip",
            "https://media.example/video_editor/frame/frame_3.zip",
            "https://media.example/video_editor/frame/frame_4.zip",
            "https://media.example/video_editor/frame/frame_5.zip",
            "https://media.example/video_editor/frame/frame_6.zip",
            "https://media.example/video_editor/frame/frame_7.zip",
            "https://media.example/video_editor/frame/frame_8.zip",
            "https://media.example/video_editor/frame/frame_9.zip",
            "https://media.example/video_editor/frame/frame_10.zip",

            "https://media.example/video_editor/frame/frame_11.zip",
            "https://media.example/video_editor/frame/frame_12.zip",
            "https://media.example/video_editor/frame/frame_13.zip",
            "https://media.example/video_editor/frame/frame_14.zip",
            "https://media.example/video_editor/frame/frame_15.zip",
            "https://media.example/video_editor/frame/frame_16.zip",
            "https://media.example/video_editor/frame/frame_17.zip",
            "https://media.example/video_editor/frame/frame_18.zip",
            "https://media.example/video_editor/frame/frame_19.zip",
            "https://media.example/video_editor/frame/frame_20.zip",

            "https://media.example/video_editor/frame/frame_21.zip",
            "https://media.example/video_editor/frame/frame_22.zip",
            "https://media.example/video_editor/frame/frame_23.zip",
    };

    /**
     * Shows the dialog and resets its bar before the request starts. The request is tagged with
     * the position so it can be cancelled alone in onError or in bulk in onDestroyView. The URL
     * first passes through ConfigUtils.materialUrl, and every download is saved under the same
     * folder and file name, frame.zip, so each one replaces the last.
     */
    private void downloadFrame(Context context, String frameUrl, final int position) {
        progressDialog.show();
        progressDialog.setProgress(0);

        GetRequest<File> request = OkGo.<File>get(ConfigUtils.materialUrl(frameUrl))
                .tag(position);
        request.execute(new FileCallback(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor", "frame.zip") {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                if (response.isSuccessful()) {
                    try {
                        // Extracts into the same "frame" directory that onItemClick checks. Then
                        // it removes the archive, closes the dialog and reports the position. Any
                        // exception skips these steps; the dialog is then closed without reporting.
                        ZipUtils.unzipFile(response.body().getAbsolutePath(), context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame");

                        // Once extracted, the archive is deleted; later taps find the unpacked
                        // folder and skip the download.
                        File file = response.body();
                        if (file != null) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        // The bar is put back to 0 so the next download starts from an empty bar.
                        progressDialog.dismiss();
                        progressDialog.setProgress(0);

                        if (itemClickListener != null) {
                            itemClickListener.onFrameSelected(position);
                        }
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        progressDialog.setProgress(0);
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                // The tag is cancelled, any partial file is deleted and the dialog is closed
                // without calling the listener. Because the folder still does not exist, a later
                // tap on the same frame starts the download again.
                super.onError(response);

                OkGo.getInstance().cancelTag(position);

                File file = response.body();
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                }

                progressDialog.dismiss();
                progressDialog.setProgress(0);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);

                try {
                    // Percent of bytes received, so 250000 of 1000000 gives 25. When totalSize is
                    // 0, the float division gives NaN or infinity, which Math.round turns into 0
                    // or Integer.MAX_VALUE, and the handler caps the latter at 100.
                    int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100);
                    //进度条刷新
                    Message message = progressHandler.obtainMessage();
                    message.what = 0;
                    message.arg1 = percent;
                    progressHandler.sendMessage(message);
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment. what 0 is the only message type handled, and arg1 carries the percent, capped at
     * 100.
     */
    private Handler progressHandler = new Handler() {
        @Override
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

    /**
     * Read when a tap or download completes, so it can be set or replaced at any time before then.
     */
    public void setOnFrameItemClickListener(FrameItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * index is a position in the frame list; 0 means the "Null" frame.
     */
    public interface FrameItemClickListener {
        public void onFrameSelected(int index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Starts at 1 because position 0 never makes a request, and covers every tag a frame
        // download can carry. Queued progress messages are then removed, so none reach the dialog
        // after the view is gone.
        for (int i = 1; i < frameUrls.length; i++) {
            OkGo.getInstance().cancelTag(i);
        }
        progressHandler.removeCallbacksAndMessages(null);
        // Closes the dialog even if a download was still running, so it does not outlive the view.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
