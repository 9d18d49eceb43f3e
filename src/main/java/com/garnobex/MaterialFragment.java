/*
 * Shows a four-column grid of material thumbnails and, when one is tapped, makes sure its files
 * are on disk before telling the listener which position was chosen. Position 0 is a "none" entry
 * that reports straight away. Any other position checks for its unpacked folder, and if the folder
 * is missing it downloads the matching zip behind a progress dialog that cannot be cancelled. The
 * zip is unzipped into the app's external material folder and deleted, and then the position is
 * reported. Progress callbacks reach the dialog through a Handler. onDestroyView cancels requests
 * tagged 1 and up, drops queued progress messages and dismisses the dialog. The materials list,
 * the URL array and the folder names all share one index.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends Fragment {
    /**
     * Rebuilt in onCreateView; index i here matches materialUrls[i] and the folder name
     * material_i.
     */
    private List<ImageListArray> materials = new ArrayList<>();
    private RecyclerView recyclerView;
    public ImageMaterialAdapter adapter;
    private MaterialItemClickListener itemClickListener;
    private VideoProgressDialog progressDialog;
    /**
     * Indexed by grid position. Slot 0 is empty because position 0 never downloads, and for the
     * same reason onDestroyView cancels only tags 1 to length - 1.
     */
    protected String[] materialUrls = new String[] {"", "https://cdn.example/video_editor/newmaterial/material_1.zip", "https://cdn.example/video_editor/newmaterial/material_2.zip",
            "https://cdn.example/video_editor/newmaterial/material_3.zip", "https://cdn.example/video_editor/newmaterial/material_4.zip",
            "https://cdn.example/video_editor/newmaterial/material_5.zip", "https://cdn.example/video_editor/newmaterial/material_6.zip",
            "https://cdn.example/video_editor/newmaterial/material_7.zip", "https://cdn.example/video_editor/newmaterial/material_8.zip",
            "https://cdn.example/video_editor/newmaterial/material_9.zip", "https://cdn.example/video_editor/newmaterial/material_10.zip",
            "https://cdn.example/video_editor/newmaterial/material_11.zip", "https://cdn.example/video_editor/newmaterial/material_12.zip",
            "https://cdn.example/video_editor/newmaterial/material_13.zip", "https://cdn.example/video_editor/newmaterial/material_14.zip",
            "https://cdn.example/video_editor/newmaterial/material_15.zip", "https://cdn.example/video_editor/newmaterial/material_16.zip",
            "https://cdn.example/video_editor/newmaterial/material_17.zip", "https://cdn.example/video_editor/newmaterial/material_18.zip",
            "https://cdn.example/video_editor/newmaterial/material_19.zip"};

    private void downloadMaterial(final Context context, String url, final int position) {
        // Reset to 0 each time so the dialog does not start at the previous download's percentage.
        progressDialog.show();
        progressDialog.setProgress(0);
        // The request is tagged with the grid position, which onError and onDestroyView use to
        // cancel it.
        OkGo.<File>get(ConfigUtils.materialUrl(url))
                .tag(position)
                .execute(new FileCallback(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor", "material.zip") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.isSuccessful()) {
                            try {
                                File sourceFile = response.body();
                                // Unpacks into the shared material folder. The entry names inside
                                // the archive decide whether a material_N folder appears for the
                                // click check to find later.
                                ZipUtils.unzipFile(sourceFile.getAbsolutePath(), context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "material");
                                File file = response.body();
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                // Dismisses before notifying, so the listener runs after the
                                // dialog is already gone.
                                progressDialog.dismiss();
                                progressDialog.setProgress(0);
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(position);
                                }
                            } catch (Exception e) {
                                // An unzip failure deletes the zip and closes the dialog but does
                                // not call the listener.
                                e.printStackTrace();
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
                        // Cancels any request still under this position's tag before removing the
                        // partial file.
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
                            // Progress goes through progressHandler instead of touching the dialog
                            // directly from the callback.
                            Message msg = progressHandler.obtainMessage();
                            msg.what = 0;
                            float a = progress.currentSize;
                            float b = progress.totalSize;
                            // Worked example: 2,500,000 of 10,000,000 bytes gives round(0.25 *
                            // 100) = 25. A total of 0 with some bytes received gives Infinity,
                            // which Math.round turns into Integer.MAX_VALUE and the handler clamps
                            // to 100. Both sizes at 0 give NaN, which rounds to 0.
                            int p = Math.round(a * 1f / b * 1f * 100);
                            msg.arg1 = p;
                            progressHandler.sendMessage(msg);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates the fragment. Messages with what 0 carry a percentage in arg1.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressDialog != null) {
                    // Values above 100 are clamped to 100; values at or below 100 pass through
                    // unchanged.
                    if (msg.arg1 <= 100) {
                        progressDialog.setProgress(msg.arg1);
                    } else {
                        progressDialog.setProgress(100);
                    }
                }
            }
        }
    };

    public static MaterialFragment newInstance() {
        MaterialFragment fragment = new MaterialFragment();
        return fragment;
    }

    private void initMaterials() {
        loadMaterialList();
    }

    /**
     * Appends twenty entries, "Null" plus items "1" to "19", without clearing first, so each call
     * adds another full set. onCreateView clears the list before calling it.
     */
    public void loadMaterialList() {
        ImageListArray noneItem = new ImageListArray(R.drawable.ic_null, "Null");
        materials.add(noneItem);

        ImageListArray item1 = new ImageListArray(R.drawable.material_camera, "1");
        materials.add(item1);

        ImageListArray item2= new ImageListArray(R.drawable.material_celebrate_2, "2");
        materials.add(item2);

        ImageListArray item3 = new ImageListArray(R.drawable.material_christmas, "3");
        materials.add(item3);

        ImageListArray item4 = new ImageListArray(R.drawable.material_circle, "4");
        materials.add(item4);

        ImageListArray item5 = new ImageListArray(R.drawable.material_cloud, "5");
        materials.add(item5);

        ImageListArray item6 = new ImageListArray(R.drawable.material_flower_1, "6");
        materials.add(item6);

        ImageListArray item7 = new ImageListArray(R.drawable.material_flower_2, "7");
        materials.add(item7);

        ImageListArray item8 = new ImageListArray(R.drawable.material_flower_3, "8");
        materials.add(item8);

        ImageListArray item9 = new ImageListArray(R.drawable.material_flower_4, "9");
        materials.add(item9);

        ImageListArray item10 = new ImageListArray(R.drawable.material_line_1, "10");
        materials.add(item10);

        ImageListArray item11 = new ImageListArray(R.drawable.material_line_2, "11");
        materials.add(item11);

        ImageListArray item12 = new ImageListArray(R.drawable.material_line_4, "12");
        materials.add(item12);

        ImageListArray item13 = new ImageListArray(R.drawable.material_love_1, "13");
        materials.add(item13);

        ImageListArray item14 = new ImageListArray(R.drawable.material_love_2, "14");
        materials.add(item14);

        ImageListArray item15 = new ImageListArray(R.drawable.material_love_3, "15");
        materials.add(item15);

        ImageListArray item16 = new ImageListArray(R.drawable.material_star_1, "16");
        materials.add(item16);

        ImageListArray item17 = new ImageListArray(R.drawable.material_star_2, "17");
        materials.add(item17);

        ImageListArray item18 = new ImageListArray(R.drawable.material_star_3, "18");
        materials.add(item18);

        ImageListArray item19 = new ImageListArray(R.drawable.material_star_4, "19");
        materials.add(item19);
    }

    /**
     * 选择条目
     *
     * @param position 条目位置
     */
    public void selectItem(int position) {
        // The adapter exists only after onCreateView, so a call made before then is ignored.
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    public void setOnItemClickListener(MaterialItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface MaterialItemClickListener {
        void onItemClick(int position);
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
        // Clearing first keeps the list at twenty entries when the view is created again after
        // being destroyed.
        materials.clear();
        progressDialog = new VideoProgressDialog(getActivity());
        // Cannot be dismissed by the user; it is closed only by the download callbacks or by
        // onDestroyView.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading, please wait ...");
        progressDialog.setProgress(0);
        initMaterials();
        recyclerView = (RecyclerView) view.findViewById(R.id.effect_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ImageMaterialAdapter(getActivity(), materials);
        adapter.setOnItemClickListener(new ImageMaterialAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the "none" entry and reports at once, without any file check.
                if (position > 0) {
                    // For position 3, for example, this checks <external files
                    // dir>/material/material_3.
                    String materialFolder = getActivity().getExternalFilesDir(null).getAbsoluteFile()
                            + File.separator + "material" + File.separator + "material_" + position;
                    if (FileUtils.isFileExists(materialFolder)) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    } else {
                        // Passes the raw array URL; downloadMaterial runs it through
                        // ConfigUtils.materialUrl before making the request.
                        downloadMaterial(getActivity(), materialUrls[position], position);
                    }
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Converts 10 dp to pixels for the device and uses it as the gap between cells in the
        // 4-column grid.
        int spacingInPixels = ConvertUtils.dp2px(10.0F);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, spacingInPixels, false);
        recyclerView.addItemDecoration(itemDecoration);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Starts at 1 because only positions 1 and up are ever used as download tags.
        for (int i = 1; i < materialUrls.length; i++) {
            OkGo.getInstance().cancelTag(i);
        }
        // Passing null removes every queued progress message, so none reaches the dialog after the
        // view is gone.
        progressHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
