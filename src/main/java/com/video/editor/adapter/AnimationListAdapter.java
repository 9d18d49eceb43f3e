/*
 * Lists animation presets as thumbnail-and-name cells for two categories, entry/exit animations
 * and transitions, each described by parallel arrays of thumbnail asset paths, animation JSON
 * paths and display names. The constructor registers each category's arrays in the same order in
 * three lists, so selectCategory can switch all three current arrays with one index and redraw.
 * Thumbnails are decoded from the app's assets the first time a position is bound and kept in
 * bitmapCache, bitmaps and stickers. A tap hands the tapped position's JSON path and cached
 * thumbnail to the registered listener, and recycleBitmaps recycles the decoded thumbnails.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ToastDialogUtils;
import com.video.editor.util.MobClickUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.bean.StickerInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nice.video.editor.R;

public class AnimationListAdapter extends RecyclerView.Adapter<AnimationListAdapter.AnimationListHolder> {


    /**
     * Used for asset access, the analytics event and the retry toast.
     */
    private Context context;
    private OnAnimationListItemClickListener itemClickListener;

    /**
     * Twelve exit thumbnails followed by twelve entry thumbnails; index i here must match index i
     * in inOutJsonPaths and inOutNames, because a bind reads all three with the same position.
     */
    protected String[] inOutThumbPaths = {
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_01.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_02.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_03.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_04.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_05.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_06.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_07.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_08.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_09.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_10.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_11.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_out_12.png",

            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_01.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_02.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_03.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_04.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_05.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_06.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_07.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_08.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_09.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_10.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_11.png",
            "lottie_animation_thumbs" + File.separator + "in_out" + File.separator + "anim_in_12.png"
    };

    /**
     * Transition thumbnails, parallel by index to transJsonPaths and transNames.
     */
    protected String[] transThumbPaths = {
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_01.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_02.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_03.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_04.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_05.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_06.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_07.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_08.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_09.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_10.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_11.png",
            "lottie_animation_thumbs" + File.separator + "trans" + File.separator + "anim_trans_12.png"
    };

    /**
     * JSON paths handed to the listener on tap, in the same order as inOutThumbPaths.
     */
    protected String[] inOutJsonPaths = {
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_01.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_02.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_03.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_04.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_05.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_06.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_07.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_08.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_09.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_10.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_11.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_out_12.json",

            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_01.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_02.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_03.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_04.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_05.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_06.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_07.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_08.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_09.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_10.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_11.json",
            "lottie_animation_json" + File.separator + "in_out" + File.separator + "anim_in_12.json"
    };

    protected String[] transJsonPaths = {
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_01.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_02.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_03.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_04.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_05.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_06.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_07.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_08.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_09.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_10.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_11.json",
            "lottie_animation_json" + File.separator + "trans" + File.separator + "anim_trans_12.json"
    };

    /**
     * Captions under each cell: the Exit names line up with the anim_out files and the Entry names
     * with the anim_in files.
     */
    protected String[] inOutNames = {
            "Exit-1", "Exit-2", "Exit-3", "Exit-4", "Exit-5", "Exit-6", "Exit-7", "Exit-8", "Exit-9", "Exit-10",
            "Exit-11", "Exit-12",
            "Entry-1", "Entry-2", "Entry-3", "Entry-4", "Entry-5", "Entry-6", "Entry-7", "Entry-8", "Entry-9",
            "Entry-10", "Entry-11", "Entry-12"
    };

    protected String[] transNames = {
            "Trans-1", "Trans-2", "Trans-3", "Trans-4", "Trans-5", "Trans-6", "Trans-7", "Trans-8", "Trans-9",
            "Trans-10", "Trans-11", "Trans-12"
    };

    /**
     * Category registries: element 0 holds the in/out arrays and element 1 the transition arrays,
     * as the constructor adds them, so one category index picks matching thumbnails, JSON paths
     * and names.
     */
    private List<String[]> thumbPathLists = new ArrayList<>();
    private List<String[]> jsonPathLists = new ArrayList<>();
    private List<String[]> nameLists = new ArrayList<>();

    /**
     * The list starts on the in/out category, so it shows 24 cells before any selectCategory call.
     */
    private String[] currentThumbPaths = inOutThumbPaths;
    private String[] currentJsonPaths = inOutJsonPaths;
    private String[] currentNames = inOutNames;


    /**
     * Decoded thumbnails keyed by adapter position; a position is decoded only when its key maps
     * to null.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Every bitmap decoded by onBindViewHolder, kept so recycleBitmaps can recycle them.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * One StickerInfo of type 1 per decoded thumbnail, appended on each cache miss and not cleared
     * anywhere in this class.
     */
    private List<StickerInfo> stickers = new ArrayList<StickerInfo>();


    public AnimationListAdapter(Context context) {
        this.context = context;
        thumbPathLists.add(inOutThumbPaths);
        thumbPathLists.add(transThumbPaths);
        jsonPathLists.add(inOutJsonPaths);
        jsonPathLists.add(transJsonPaths);
        nameLists.add(inOutNames);
        nameLists.add(transNames);
    }


    /**
     * Decodes the asset at full size with no sampling; it returns null when the asset cannot be
     * opened or read, since the IOException is swallowed, or when BitmapFactory cannot decode the
     * bytes.
     */
    public static Bitmap loadAssetBitmap(Context context, String filePath) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        // The count follows the current category: 24 for in/out and 12 for transitions; the
        // current JSON and name arrays must be at least as long, since a bind indexes them with
        // the same position.
        return currentThumbPaths.length;
    }

    @Override
    public void onBindViewHolder(@NonNull final AnimationListHolder holder, final int position) {

        // Everything below runs inside one catch for Exception and OutOfMemoryError; if decoding
        // fails that way, the holder is left untouched and can still show the image and text it
        // was last bound to.
        try {
            final Bitmap cachedBitmap = bitmapCache.get(position);
            // A null entry means either never loaded or a failed load stored as null; in both
            // cases the asset is read again and another StickerInfo and bitmap entry are appended.
            if (cachedBitmap == null) {
                Bitmap bitmap = loadAssetBitmap(context, currentThumbPaths[position]);
                StickerInfo info = new StickerInfo();
                info.getBitmaps().add(bitmap);
                info.setType(1);
                stickers.add(info);
                bitmaps.add(bitmap);
                bitmapCache.put(position, bitmap);
            }

            // Read back from the cache so the hit path and the miss path show the same stored
            // object.
            final Bitmap bitmap = bitmapCache.get(position);
            holder.image.setImageBitmap(bitmap);
            holder.text.setText(currentNames[position]);


            if (holder.itemView != null) {
                // The handler keeps the position of this bind; without a listener a tap does
                // nothing, not even the analytics event.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            MobClickUtil.onEvent(context, "edit_click_sticker_tab_para", currentThumbPaths[position]);
                            try {
                                // The thumbnail passed here can be null if its asset failed to
                                // load; an exception from the listener turns into a toast asking
                                // the user to retry, and any failure while showing that toast is
                                // ignored.
                                itemClickListener.onItemClick(currentJsonPaths[position], bitmapCache.get(position));
                            } catch (Exception e) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Loading stickers, please wait and try again.", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception ee) {
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception | OutOfMemoryError e) {
        }

    }

    @NonNull
    @Override
    public AnimationListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_animate, viewGroup, false);
        return new AnimationListHolder(view);
    }

    /**
     * Recycles each non-null bitmap in bitmaps, then empties the list; bitmapCache and stickers
     * still reference the same objects, so call this only once the list will not be bound or drawn
     * again.
     */
    public void recycleBitmaps() {
        for (int index = 0; index < bitmaps.size(); index++) {
            if (bitmaps.get(index) == null)
                continue;

            bitmaps.get(index).recycle();
            bitmaps.set(index, null);
        }
        bitmaps.clear();
    }

    /**
     * category indexes the registries, 0 for in/out and 1 for transitions; any other value makes
     * ArrayList.get throw IndexOutOfBoundsException. The whole list is redrawn because the item
     * count changes with the category.
     */
    public void selectCategory(int category) {
        currentThumbPaths = thumbPathLists.get(category);
        currentJsonPaths = jsonPathLists.get(category);
        currentNames = nameLists.get(category);
        notifyDataSetChanged();
    }

    static class AnimationListHolder extends RecyclerView.ViewHolder {

        View background;
        ImageView image;
        View selectIndicator;
        TextView text;

        public AnimationListHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.iv_animation_bg);
            image = itemView.findViewById(R.id.iv_animation);
            selectIndicator = itemView.findViewById(R.id.iv_animation_select);
            text = itemView.findViewById(R.id.iv_animation_text);

            // Both casts require the background and indicator views to sit directly in a
            // FrameLayout in item_animate. The width fits four cells across the screen after 50dp
            // of margin: on a 1080px screen at density 3, 50dp is 150px, so each cell gets (1080 -
            // 150) / 4 = 232px after integer division, and the height is 150px.
            FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) background.getLayoutParams();
            layoutparams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50f)) / 4;
            layoutparams.height = ConvertUtils.dp2px(50f);
            background.setLayoutParams(layoutparams);

            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) selectIndicator.getLayoutParams();
            indicatorParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50f)) / 4;
            indicatorParams.height = ConvertUtils.dp2px(50f);
            selectIndicator.setLayoutParams(indicatorParams);
        }
    }

    public void setOnItemClickListener(OnAnimationListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the tapped preset's animation JSON path and its thumbnail bitmap.
     */
    public interface OnAnimationListItemClickListener {
        void onItemClick(String jsonPath, Bitmap bitmap);
    }
}
