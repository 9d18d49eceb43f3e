/*
 * Shows a four-column grid of countdown styles and makes sure the chosen style's files exist in
 * the app's external files directory before reporting the choice. The tile at position 0 is
 * reported at once. Any other position is first looked up on disk; if it is absent, its archive is
 * downloaded with OkGo, unzipped and deleted, and only then is the listener told. Download
 * progress travels from the OkGo callback through a Handler to a non-cancelable progress dialog.
 * The tile list, the URL array and the drawable suffixes share one index, so positions 1 to 19
 * must stay aligned across all three.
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
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CountDownFragment extends Fragment {
    private RecyclerView recyclerView;
    public ImageCountDownAdapter adapter;
    private CountDownItemClickListener itemClickListener;
    /**
     * Rebuilt in every onCreateView and cleared there first, so a recreated view does not append a
     * second set of twenty tiles.
     */
    private List<ImageListArray> imageList = new ArrayList<>();
    /**
     * Created in onCreateView, so downloadEffect may only run after the view exists.
     */
    private VideoProgressDialog progressDialog;

    /**
     * Indexed by grid position: entry i is fetched for tile i. Entry 0 is never requested, because
     * clicks at position 0 skip the download. The array length also bounds the tag range cancelled
     * in onDestroyView.
     */
    protected String[] downloadUrls = {
            "",
            "https://media.example/video_editor/countdown/countdown_1.zip",
            "https://media.example/video_editor/countdown/countdown_2.zip",
            "https://media.example/video_editor/countdown/countdown_3.zip",
            "https://media.example/video_editor/countdown/countdown_4.zip",
            "https://media.example/video_editor/countdown/countdown_5.zip",
            "https://media.example/video_editor/countdown/countdown_6.zip",
            "https://media.example/video_editor/countdown/countdown_7.zip",
            "https://media.example/video_editor/countdown/countdown_8.zip",
            "https://media.example/video_editor/countdown/countdown_9.zip",
            "https://media.example/video_editor/countdown/countdown_10.zip",
            "https://media.example/video_editor/countdown/countdown_11.zip",
            "https://media.example/video_editor/countdown/countdown_12.zip",
            "https://media.example/video_editor/countdown/countdown_13.zip",
            "https://media.example/video_editor/countdown/countdown_14.zip",
            "https://media.example/video_editor/countdown/countdown_15.zip",
            "https://media.example/video_editor/countdown/countdown_16.zip",
            "https://media.example/video_editor/countdown/countdown_17.zip",
            "https://media.example/video_editor/countdown/countdown_18.zip",
            "https://media.example/video_editor/countdown/countdown_19.zip",
    };

    /**
     * Receives progress percentages posted from downloadProgress and applies them to the dialog.
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * fragment.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // download progress update
                case 0:
                    if (progressDialog != null) {
                        // Values above 100 are clamped. For example, when totalSize is 0 and
                        // currentSize is not, the ratio is infinite, Math.round yields
                        // Integer.MAX_VALUE, and the dialog shows 100.
                        if (msg.arg1 <= 100) {
                            progressDialog.setProgress(msg.arg1);
                        } else {
                            progressDialog.setProgress(100);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Downloads one tile's archive into a fixed countdown.zip under the CoolVideoEditor folder,
     * tagged with the position so it can be cancelled. On success it unzips into the countdown
     * folder that the click handler checks, deletes the zip, closes the dialog and reports the
     * position. On error it deletes any downloaded file and closes the dialog without reporting.
     * The parameter shadows the array field and carries a single URL, which goes through
     * ConfigUtils.materialUrl first.
     */
    private void downloadEffect(Context context, String downloadUrls, final int position) {
        progressDialog.show();
        progressDialog.setProgress(0);
        GetRequest<File> request = OkGo.<File>get(ConfigUtils.materialUrl(downloadUrls)).tag(position);
        request.execute(new FileCallback(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor","countdown.zip") {
            @Override
            public void onSuccess(Response<File> response) {
                if (response.isSuccessful()) {
                    try {
                        // Unzipping finishes before the zip is deleted and before the listener
                        // runs, so the listener can rely on the extracted files being present.
                        ZipUtils.unzipFile(response.body().getAbsolutePath(),context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "countdown");
                        File file = response.body();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        progressDialog.dismiss();
                        progressDialog.setProgress(0);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    } catch (Exception e) {
                        File file = response.body();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        progressDialog.dismiss();
                        progressDialog.setProgress(0);
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // Cancels anything still registered under this position's tag, the same tag set on
                // the request above.
                OkGo.getInstance().cancelTag(position);
                File file = response.body();
                if (file != null && file.exists()) {
                    file.delete();
                }
                progressDialog.dismiss();
                progressDialog.setProgress(0);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                try {
                    // Float ratio times 100, rounded to int; for example 512 of 2048 bytes gives
                    // 0.25 * 100 = 25. The empty catch keeps a failing progress update from
                    // escaping the callback.
                    int progress1 = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100);
                    // Posted through the handler rather than set directly, so the dialog is
                    // updated on the handler's thread.
                    Message message = progressHandler.obtainMessage();
                    message.what = 0;
                    message.arg1 = progress1;
                    progressHandler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        });
    }

    public static CountDownFragment newInstance() {
        CountDownFragment fragment = new CountDownFragment();
        return fragment;
    }

    private void initImageList() {
        populateImageList();
    }

    /**
     * Appends twenty tiles in grid order: the "Null" tile at index 0, then tiles 1 to 19, whose
     * index matches both the drawable suffix and the downloadUrls entry. It only appends, so
     * onCreateView clears the list before calling it.
     */
    public void populateImageList() {
        ImageListArray image1 = new ImageListArray(R.drawable.ic_null, "Null");
        imageList.add(image1);
        ImageListArray image2 = new ImageListArray(R.drawable.countdown_1, "1");
        imageList.add(image2);
        ImageListArray image3 = new ImageListArray(R.drawable.countdown_2, "2");
        imageList.add(image3);
        ImageListArray image4 = new ImageListArray(R.drawable.countdown_3, "3");
        imageList.add(image4);
        ImageListArray image5 = new ImageListArray(R.drawable.countdown_4, "4");
        imageList.add(image5);
        ImageListArray image6 = new ImageListArray(R.drawable.countdown_5, "5");
        imageList.add(image6);
        ImageListArray image7 = new ImageListArray(R.drawable.countdown_6, "6");
        imageList.add(image7);
        ImageListArray image8 = new ImageListArray(R.drawable.countdown_7, "7");
        imageList.add(image8);
        ImageListArray image9 = new ImageListArray(R.drawable.countdown_8, "8");
        imageList.add(image9);
        ImageListArray image10 = new ImageListArray(R.drawable.countdown_9, "9");
        imageList.add(image10);
        ImageListArray image11 = new ImageListArray(R.drawable.countdown_10, "10");
        imageList.add(image11);
        ImageListArray image12 = new ImageListArray(R.drawable.countdown_11, "11");
        imageList.add(image12);
        ImageListArray image13 = new ImageListArray(R.drawable.countdown_12, "12");
        imageList.add(image13);
        ImageListArray image14 = new ImageListArray(R.drawable.countdown_13, "13");
        imageList.add(image14);
        ImageListArray image15 = new ImageListArray(R.drawable.countdown_14, "14");
        imageList.add(image15);
        ImageListArray image16 = new ImageListArray(R.drawable.countdown_15, "15");
        imageList.add(image16);
        ImageListArray image17 = new ImageListArray(R.drawable.countdown_16, "16");
        imageList.add(image17);
        ImageListArray image18 = new ImageListArray(R.drawable.countdown_17, "17");
        imageList.add(image18);
        ImageListArray image19 = new ImageListArray(R.drawable.countdown_18, "18");
        imageList.add(image19);
        ImageListArray image20 = new ImageListArray(R.drawable.countdown_19, "19");
        imageList.add(image20);
    }


    /**
     * Does nothing until onCreateView has created the adapter.
     */
    public void setSelectedItem(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    public void setItemClickListener(CountDownItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_fragment, container, false);
        imageList.clear();
        progressDialog = new VideoProgressDialog(getActivity());
        // Non-cancelable, so the dialog stays up until a download callback or onDestroyView
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading, please wait ...");
        progressDialog.setProgress(0);

        initImageList(); // 初始化数组图片数据

        recyclerView = (RecyclerView) view.findViewById(R.id.effect_recyclerview);
        // The four columns here match the span count given to GridSpacingItemDecoration below;
        // change both together.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(manager);

        adapter = new ImageCountDownAdapter(getActivity(), imageList);
        adapter.setOnItemClickListener(new ImageCountDownAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is reported immediately, with no file check or download.
                if (position > 0) {
                    // The check looks for countdown_<position> inside the folder that
                    // downloadEffect unzips into, so an archive must produce that entry for later
                    // clicks to skip the network; for example, position 7 checks
                    // countdown/countdown_7.
                    String tempDir = getActivity().getExternalFilesDir(null).getAbsoluteFile() + File.separator + "countdown" + File.separator;
                    String effectPath = tempDir + "countdown_" + position;
                    if (!FileUtils.isFileExists(effectPath)) {
                        downloadEffect(getActivity(), downloadUrls[position], position);
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        int spacingInPixels = ConvertUtils.dp2px(10f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels every tag a download could carry, 1 through 19, since position 0 never starts
        // one.
        for (int i = 1; i < downloadUrls.length; i++) {
            OkGo.getInstance().cancelTag(i);
        }
        // Drops pending progress messages so none reach the dialog after it is dismissed.
        progressHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Receives the chosen position: 0 at once, other positions only after their files exist on
     * disk or a download has been unzipped.
     */
    public interface CountDownItemClickListener {
        void onItemClick(int position);
    }
}
