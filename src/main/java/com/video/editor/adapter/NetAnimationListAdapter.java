package com.video.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.video.editor.bean.StickerInfo;
import com.video.editor.fragment.NetAnimationPagerFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nice.video.editor.R;

/**
 * RecyclerView adapter that shows a fixed A–Z list of animation thumbnails read from the app's
 * assets, reusing the row holder and item_animate layout of AnimationListAdapter. Binding loads
 * each row's thumbnail once and caches it by position. Tapping a row hands the listener a JSON
 * path of the same letter under NetAnimationPagerFragment.UNZIP_DIR, together with that thumbnail.
 * Call setTitles and then refresh or another notify before rows appear, and call recycleBitmaps to
 * free the loaded thumbnails.
 */
public class NetAnimationListAdapter extends RecyclerView.Adapter<AnimationListAdapter.AnimationListHolder> {


    //assets/lottie_animation_thumbs/mobilo/A.png
    protected String[] thumbPaths = new String[]{
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"A.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"B.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"C.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"D.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"E.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"F.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"G.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"H.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"I.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"J.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"K.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"L.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"M.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"N.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"O.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"P.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"Q.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"R.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"S.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"T.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"U.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"V.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"W.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"X.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"Y.png",
            "lottie_animation_thumbs" + File.separator +"mobilo"+ File.separator +"Z.png",
    };


    /**
     * Row labels indexed by adapter position in step with thumbPaths and with the switch in
     * onBindViewHolder, so row 2 shows "C", the C.png thumbnail, and sends C.json on a click.
     */
    protected String[] letters = new String[]{
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z",
    };



    /**
     * Only its size is read, and it sets the row count; the text on each row comes from letters.
     */
    private List<String> titles = new ArrayList<>();
    private Context context;
    private String TAG = NetAnimationListAdapter.class.getName();
    /**
     * -1 matches no adapter position, so every selection indicator stays hidden until this holds
     * the position of a bound row.
     */
    private int selectedPosition = -1;
    /**
     * Thumbnails in the order they were first loaded, not by position: if rows 3 and then 0 bind
     * first, index 0 holds the D thumbnail and index 1 the A thumbnail. recycleBitmaps frees and
     * empties it.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * One StickerInfo of type 1 wrapping each loaded thumbnail, appended in the same order as
     * bitmaps.
     */
    private List<StickerInfo> stickerInfos = new ArrayList<>();
    private OnNetAnimationListItemClickListener listener;
    /**
     * Position-keyed thumbnail store, so each row's asset is opened once; the click handler also
     * reads the row's thumbnail from here.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    public NetAnimationListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AnimationListAdapter.AnimationListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animate, parent, false);
        return new AnimationListAdapter.AnimationListHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone, so the caller's list length decides how many of the
        // 26 letter rows are bound.
        return titles.size();
    }


    // 从assets目录里面读取图片来作为列表中的icon
    public static Bitmap loadAssetBitmap(Context context, String path) {
        // Returns null when the asset cannot be opened, because the IOException is swallowed, and
        // also when BitmapFactory cannot decode the stream.
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(path);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }
        return image;
    }

    @Override
    public void onBindViewHolder(@NonNull AnimationListAdapter.AnimationListHolder holder, int position) {

        // A stored null from a failed asset load counts as missing, so that row tries again on its
        // next bind and appends another entry to bitmaps and stickerInfos.
        if(bitmapCache.get(position)==null) {
            Bitmap bitmap = loadAssetBitmap(context, thumbPaths[position]);   //根据每一个位置来获取对应的icon
            StickerInfo stickerInfo = new StickerInfo();
            stickerInfo.getBitmaps().add(bitmap);
            stickerInfo.setType(1);
            stickerInfos.add(stickerInfo);
            bitmaps.add(bitmap);
            // The cache entry is written last, after both lists have been extended, so a hit here
            // means the row has already added its one StickerInfo and bitmap.
            bitmapCache.put(position, bitmap);
        }
        // Reading back from the cache means a rebind after the first load shows the stored bitmap
        // without reopening the asset.
        holder.image.setImageBitmap(bitmapCache.get(position));
        holder.text.setText(letters[position]);

        if (holder.itemView != null) {
            // A new listener replaces the old one on each bind, so a recycled row view always acts
            // for the position it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        try {
                            // Maps the row to a JSON file with the same letter, for example
                            // position 25 gives UNZIP_DIR/mobilo/Z.json; isLottie is always true.
                            // A position outside 0 to 25 calls nothing.
                            switch (position){
                                case 0:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "A.json", true,bitmapCache.get(position));break;
                                case 1:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "B.json", true,bitmapCache.get(position));break;
                                case 2:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "C.json", true,bitmapCache.get(position));break;
                                case 3:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "D.json", true,bitmapCache.get(position));break;
                                case 4:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "E.json", true,bitmapCache.get(position));break;
                                case 5:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "F.json", true,bitmapCache.get(position));break;
                                case 6:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "G.json", true,bitmapCache.get(position));break;
                                case 7:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "H.json", true,bitmapCache.get(position));break;
                                case 8:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "I.json", true,bitmapCache.get(position));break;
                                case 9:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "J.json", true,bitmapCache.get(position));break;
                                case 10:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "K.json", true,bitmapCache.get(position));break;
                                case 11:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "L.json", true,bitmapCache.get(position));break;
                                case 12:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "M.json", true,bitmapCache.get(position));break;
                                case 13:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "N.json", true,bitmapCache.get(position));break;
                                case 14:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "O.json", true,bitmapCache.get(position));break;
                                case 15:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "P.json", true,bitmapCache.get(position));break;
                                case 16:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "Q.json", true,bitmapCache.get(position));break;
                                case 17:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "R.json", true,bitmapCache.get(position));break;
                                case 18:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "S.json", true,bitmapCache.get(position));break;
                                case 19:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "T.json", true,bitmapCache.get(position));break;
                                case 20:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "U.json", true,bitmapCache.get(position));break;
                                case 21:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "V.json", true,bitmapCache.get(position));break;
                                case 22:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "W.json", true,bitmapCache.get(position));break;
                                case 23:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "X.json", true,bitmapCache.get(position));break;
                                case 24:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "Y.json", true,bitmapCache.get(position));break;
                                case 25:
                                    listener.onItemClick(NetAnimationPagerFragment.UNZIP_DIR+File.separator+"mobilo"+ File.separator + "Z.json", true,bitmapCache.get(position));break;
                            }
                        }catch (Exception e){
                            // Any exception thrown by the listener is reported as the stickers
                            // still loading, through a toast on the top activity's decor view; an
                            // exception while showing that toast is swallowed.
                            try {
                                ToastDialogUtils.showToast(context,ActivityUtils.getTopActivity().getWindow().getDecorView(),"Loading stickers, please wait and try again.",ToastDialogUtils.Toast_LENGTH);
                            }catch (Exception ex){}
                        }
                    }
                    // Runs after every click, with or without a listener, and rebinds all rows so
                    // the selection indicators are redrawn.
                    notifyDataSetChanged();
                }
            });
        }

        // Both branches set visibility because holders are reused, and an indicator left visible
        // from an earlier row would otherwise show on this one.
        if (selectedPosition == position) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
        }else holder.selectIndicator.setVisibility(View.GONE);
    }

    /**
     * Frees the pixel memory of each non-null thumbnail in bitmaps and then empties the list; a
     * recycled Bitmap can no longer be drawn.
     */
    public void recycleBitmaps() {
        Log.d(TAG, "recycle: mBitimapList.size()2 = " + bitmaps.size());
        for (int i = 0; i < bitmaps.size(); i++) {

            if (bitmaps.get(i) != null) {
                bitmaps.get(i).recycle();
                // Nulling the slot before clear means a second call skips these entries instead of
                // recycling them again.
                bitmaps.set(i, null);
            }
        }
        bitmaps.clear();
    }

    /**
     * position is not read; every visible row is rebound.
     */
    public void refresh(int position) {
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself and calls no notify, so the row count on screen changes only
     * after refresh or another notify call.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }


    /**
     * With no listener set, a click only rebinds the rows.
     */
    public void setOnItemClickListener(OnNetAnimationListItemClickListener listener) {
        this.listener = listener;

    }

    /**
     * Receives the chosen animation's JSON path, whether it is a Lottie file, and the row's cached
     * thumbnail, which is null if that asset failed to load.
     */
    public interface OnNetAnimationListItemClickListener {
        void onItemClick(String s,boolean isLottie,Bitmap bitmap);
    }

}
