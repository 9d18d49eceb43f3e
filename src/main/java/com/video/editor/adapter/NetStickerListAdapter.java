/*
 * Fills a RecyclerView of sticker cells from a list of paths and picks how to show each one by a
 * substring test on its path. Paths containing "dyn" are folders of numbered PNG frames played as
 * a looping AnimationDrawable, "gif" paths are loaded through Glide, and any other path is decoded
 * as a single bitmap. Two per-position caches, frameDrawables and stickerInfos, are filled on a
 * row's first bind and read on later binds and on clicks. A click sets selectedPosition, builds or
 * reuses a StickerInfo, hands it to the listener and redraws every row so the selection mark
 * moves. Every decoded bitmap is also appended to the public bitmaps list, which recycleBitmaps
 * recycles and empties.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.PackageCheckUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.editor.util.MobClickUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.bean.StickerInfo;
import com.video.editor.util.BitmapUtils;
import com.video.editor.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import nice.video.editor.R;

/**
 * adapter for the sticker list recycler view
 */
public class NetStickerListAdapter extends RecyclerView.Adapter<NetStickerListAdapter.StickerListHolder> {

    //paths of stickers in this list
    private List<String> stickerPaths = new ArrayList<>();

    /**
     * Used for Glide, string resources, toasts and the external files directory.
     */
    private Context context;
    private String TAG = NetStickerListAdapter.class.getName();

    /**
     * -1 means no row is selected; it changes on a click or through setSelectedPosition and is
     * compared with each position in bind to show the mark.
     */
    private int selectedPosition = -1;

    private OnStickerListItemClickListener itemClickListener;

    public static final String stickerUrls[] = {
            "https://stickers.example/video_editor/dynamic_sticker/arrow.zip",
            "https://stickers.example/video_editor/dynamic_sticker/loading.zip",
            "https://stickers.example/video_editor/dynamic_sticker/gif2.zip",
            "https://stickers.example/video_editor/dynamic_sticker/gif3.zip",
            "https://stickers.example/video_editor/dynamic_sticker/gif4.zip",
            "https://stickers.example/video_editor/dynamic_sticker/dyn4.zip",
            "https://stickers.example/video_editor/dynamic_sticker/static3.zip",
            "https://stickers.example/video_editor/dynamic_sticker/static4.zip",
    };

    /**
     * Keyed by adapter position, not by path; clicks on dynamic and static rows read the entry
     * their row's first bind stored.
     */
    private HashMap<Integer, StickerInfo> stickerInfos = new HashMap<>();

    private RequestOptions requestOptions = new RequestOptions();

    public NetStickerListAdapter(Context context) {
        this.context = context;
        // These options become the defaults of the Glide manager used for gif rows: cache source
        // and resized data on disk, cap the size at 500x500 and fit inside without cropping.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(500, 500).centerInside();
    }

    /**
     * Collects every bitmap decoded by binds and clicks, so a sticker clicked twice adds its
     * frames twice.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * One drawable per position, so a row scrolled back into view reuses its frames instead of
     * decoding them again.
     */
    HashMap<Integer, AnimationDrawable> frameDrawables = new HashMap<>();
    @Override
    public void onBindViewHolder(@NonNull final StickerListHolder holder,  final int position) {
        Log.d(TAG, "onBindViewHolder: i = " + position);
        // The test covers the whole path, so "dyn" anywhere in it, parent folders included,
        // selects this branch before "gif" is checked.
        if(stickerPaths.get(position).contains("dyn")){
            //动态
            List<String> paths = new ArrayList<>();
            List<File> fileList = FileUtils.listFilesInDir(stickerPaths.get(position));
            AnimationDrawable drawable = frameDrawables.get(position);
            if(drawable==null){
                drawable = new AnimationDrawable();
                frameDrawables.put(position,drawable);
                StickerInfo stickerInfo = new StickerInfo();
                // Frames are read by number starting at 1.png, for i from 1 to size-2; a folder of
                // 10 files gives 1.png to 8.png, while the frame count records 10.
                for(int i = 1;i<fileList.size()-1;i++){
                    try {
                        // Thumbnails are scaled to fit 35dp and shown for 120 ms each, so eight
                        // frames make a 960 ms cycle.
                        Bitmap bitmap= BitmapUtils.scaleBitmapToFit(BitmapFactory.decodeFile(stickerPaths.get(position) + File.separator + i + ".png"), DisplayUtil.dpToPx(35), true);
                        drawable.addFrame(new BitmapDrawable(bitmap),120);
                        stickerInfo.getPaths().add(stickerPaths.get(position) + File.separator + i + ".png");
                        stickerInfo.getBitmaps().add(bitmap);
                        stickerInfo.setFrameCount(fileList.size());
                        bitmaps.add(bitmap);
                    }catch (OutOfMemoryError e2){
                        try {
                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), context.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                        } catch (Exception e1) {
                            break;
                        }
                        break;
                    }
                }
                // This entry is stored under the row's position only on its first bind, as a
                // static sticker's is below.
                stickerInfos.put(position, stickerInfo);
            }
            // The drawable is set on every bind because the holder may come from another row; it
            // is started only if not already running, and setOneShot(false) makes it loop.
            holder.image.setImageDrawable(drawable);
            if(!drawable.isRunning()){
                drawable.start();
            }
            drawable.setOneShot(false);

        }else if(stickerPaths.get(position).contains("gif")){
            //gif
            RequestManager requestManager = Glide.with(context);
            // Applies the shared options as defaults on the manager Glide returns for this
            // context.
            requestManager.applyDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(stickerPaths.get(position));
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.image);
        }else if(stickerInfos.get(position)!=null){
            // A static sticker's later binds show the entry stored on its first bind.
            holder.image.setImageBitmap(stickerInfos.get(position).getBitmaps().get(0));
        }else{
            // A static sticker is decoded on its row's first bind, and its bitmap is also kept in
            // bitmaps.
            Bitmap bitmap = BitmapFactory.decodeFile(stickerPaths.get(position));
            StickerInfo stickerInfo = new StickerInfo();
            stickerInfo.getPaths().add(stickerPaths.get(position));
            stickerInfo.getBitmaps().add(bitmap);
            stickerInfo.setFrameCount(1);
            stickerInfos.put(position, stickerInfo);
            bitmaps.add(bitmap);
            holder.image.setImageBitmap(bitmap);
        }



        // The listener is replaced on every bind, and it captures the position of that bind.
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is set before the listener check, so the mark moves even when
                    // no listener is registered.
                    selectedPosition = position;
                    final List<Bitmap> bitmapsList = new ArrayList<>();
                    if (itemClickListener != null) {
                        MobClickUtil.onEvent(context, "edit_click_sticker_tab_para", stickerPaths.get(position));
                        if (stickerPaths.get(position).contains("dyn")) {
                            //动态
                            if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
                                List<String> paths = new ArrayList<>();
                                List<File> fileList = FileUtils.listFilesInDir(stickerPaths.get(selectedPosition));
                                try{
                                    // Uses the same frame range as bind but scales to 70dp, and
                                    // the result replaces the bitmaps of the entry stored at bind,
                                    // while that entry's paths stay as bind set them.
                                    for (int i = 1; i < fileList.size() - 1; i++) {
                                        BitmapFactory.Options opt=new BitmapFactory.Options();
                                        Bitmap bitmap= BitmapUtils.scaleBitmapToFit(BitmapFactory.decodeFile(stickerPaths.get(selectedPosition) + File.separator + i + ".png"), DisplayUtil.dpToPx(70), true);
                                        bitmapsList.add(bitmap);
                                        bitmaps.add(bitmap);
                                    }
                                    stickerInfos.get(selectedPosition).setBitmaps(bitmapsList);
                                    itemClickListener.onStickerChosen(stickerInfos.get(selectedPosition),true);
                                }catch (Exception | OutOfMemoryError e){
                                    try {
                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Loading stickers, please wait or try again.", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e1) {
                                    }
                                }
                            }
                        } else if (stickerPaths.get(position).contains("gif")) {
                            //gif 需要转动态
                            String gifPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "gif" + File.separator + "sticker.gif";
                            // Each gif pick is copied to one fixed file, gif/sticker.gif under the
                            // app's external files directory, and FFmpeg reads that copy.
                            if (!FileUtils.isFileExists(gifPath)) {
                                FileUtils.createOrExistsFile(gifPath);
                            }
                            FileUtils.copy(stickerPaths.get(position), gifPath);
                            String parentFile = FileUtils.getDirName(gifPath);
                            // For a source /a/set1/x.gif the name is "set1/x.gif", so its frames
                            // go in that folder under the gif directory.
                            String filename = new File(stickerPaths.get(position)).getParentFile().getName() + File.separator + FileUtils.getFileName(stickerPaths.get(position));
                            // The frame folder is named after the source's set and file, as sets
                            // may hold files of the same name. If the folder already exists,
                            // extraction is skipped and its files are reused as they are.
                            File fileGif = new File(parentFile + filename);
                            if (!fileGif.exists()) {
                                fileGif.mkdirs();
                                // extract the gif frames as numbered png files
                                File file1 = new File(fileGif, "%1d.png");
                                // -y allows overwriting, image2 writes numbered images, -r 10
                                // samples ten frames per second and -q:v 2 sets the image quality;
                                // the pattern %1d.png yields 1.png, 2.png and so on.
                                int length = FFmpeg.execute(" -y -i " + gifPath + " -f image2 -r 10 -q:v 2  " + file1.getAbsolutePath());
                            }
                            List<File> fileList = FileUtils.listFilesInDir(fileGif);
                            StickerInfo stickerInfo = new StickerInfo();
                            // Unlike the dynamic branch, every file in the folder is taken as a
                            // frame, sorted numerically by name, since listFilesInDir does not
                            // guarantee any order.
                            Collections.sort(fileList, (a, b) -> a.getName().length() != b.getName().length()
                                    ? a.getName().length() - b.getName().length() : a.getName().compareTo(b.getName()));
                            // Each frame is scaled to fit 70dp; an error ends the loop and keeps
                            // the frames decoded so far.
                            for(int i = 0;i<fileList.size();i++){
                                try {
                                    Bitmap bitmap = BitmapUtils.scaleBitmapToFit(BitmapFactory.decodeFile(fileList.get(i).getAbsolutePath()), DisplayUtil.dpToPx(70), true);
                                    stickerInfo.getPaths().add(fileList.get(i).getAbsolutePath());
                                    stickerInfo.getBitmaps().add(bitmap);
                                    stickerInfo.setFrameCount(fileList.size());
                                    bitmapsList.add(bitmap);
                                    bitmaps.add(bitmap);

                                }catch (Exception | OutOfMemoryError e){
                                    try {
                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), context.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                                    } catch (Exception e1) {
                                        break;
                                    }
                                    break;
                                }
                            }
                            // The listener is called even if no frame was decoded, and unlike the
                            // other two kinds this path has no package check.
                            stickerInfo.setBitmaps(bitmapsList);
                            itemClickListener.onStickerChosen(stickerInfo,true);
                        } else {
                            // BitmapFactory.decodeFile returns null for a missing or undecodable
                            // file, so a null first bitmap is reported as file not found; a
                            // missing entry throws and shows the loading toast instead.
                            boolean fileNotFound = false;
                            try {
                                if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
                                    if (stickerInfos.get(selectedPosition).getBitmaps().size() > 0 && stickerInfos.get(selectedPosition).getBitmaps().get(0) != null) {
                                        itemClickListener.onStickerChosen(stickerInfos.get(selectedPosition),false);
                                    }else{
                                        fileNotFound = true;
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Loading stickers, please wait and try again.", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e1) {
                                }
                            }
                            if (fileNotFound) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Sticker error, file not found", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // Redraws all rows so the previous mark is hidden and the new one shown.
                    refresh(position);
                }
            });
        }
        // The mark is set both ways because a reused holder may still show another row's state.
        if (selectedPosition == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public StickerListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new StickerListHolder(view);
    }

    /**
     * These are the same bitmap objects held in stickerInfos and frameDrawables, so rows and
     * chosen stickers using them must not be drawn after this call.
     */
    public void recycleBitmaps() {
        Log.d(TAG, "recycle: mBitimapList.size()2 = " + bitmaps.size());
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                bitmaps.get(i).recycle();
                bitmaps.set(i, null);
            }
        }
        bitmaps.clear();
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    /**
     * Holds the cell's image, the selection mark and the background, and sizes the background and
     * mark to one cell.
     */
    static class StickerListHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View selectedMark;
        View background;

        public StickerListHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.iv_sticker_bg);
            image = itemView.findViewById(R.id.iv_sticker);
            selectedMark = itemView.findViewById(R.id.iv_sticker_select);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
            // Four cells fit across: on a 1080px-wide screen at 3x density, 50dp is 150px and each
            // cell is (1080-150)/4 = 232px wide by 150px high.
            params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50)) / 4;

            params.height = ConvertUtils.dp2px(50);
            background.setLayoutParams(params);

            // The mark gets the same size as the background so it covers the whole cell.
            FrameLayout.LayoutParams markParams = (FrameLayout.LayoutParams) selectedMark.getLayoutParams();
            markParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50)) / 4;

            markParams.height = ConvertUtils.dp2px(50);
            selectedMark.setLayoutParams(markParams);
        }
    }

    /**
     * The position is ignored, and the whole list is redrawn.
     */
    public void refresh(int position) {
        notifyDataSetChanged();
    }

    /**
     * Makes no notify call and keeps the per-position caches, so cached entries follow positions
     * rather than paths.
     */
    public void setStickerPaths(List<String> stickerPaths) {
        this.stickerPaths = stickerPaths;
    }

    public void setItemClickListener(OnStickerListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws every row; passing -1 hides all marks.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * isAnimated is true for dynamic and gif picks and false for static ones.
     */
    public interface OnStickerListItemClickListener {
        void onStickerChosen(StickerInfo stickerInfo, boolean isAnimated);
    }
}
