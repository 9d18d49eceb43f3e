/*
 * Binds one bubble sticker cell and reports taps on it. The first bind of a position decodes its
 * asset, scales it to fit 50dp, caches it by position and appends a StickerInfo for the path;
 * later binds reuse the cache. A tap reloads the asset at full size, stores it in the matching
 * StickerInfo and passes that on. The cache, the StickerInfo list and the static selected position
 * are shared by every holder.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.video.editor.util.MobClickUtil;
import com.video.editor.bean.StickerInfo;
import com.video.editor.util.BitmapUtils;
import com.video.editor.util.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nice.video.editor.R;

public class BubbleListHolder extends TypeAbstractViewHolder {
    private Context context;
    private ComplexRvAdapter.OnBubbleTextItemClickListener itemClickListener;
    HashMap<Integer, Bitmap> bitmapCache;
    private List<StickerInfo> stickerInfos;
    /**
     * -1 means nothing is selected; the value is shared by all instances because it is static.
     */
    public static int selectedPosition = -1;
    /**
     * Holds only the bitmaps this holder scaled, which are the ones recycleBitmaps releases.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    ImageView stickerView;
    ImageView selectView;

    public BubbleListHolder(Context context, HashMap<Integer, Bitmap> singleBitmapStickerHashMap, List<StickerInfo> stickerInfos, View itemView) {
        super(context, itemView);
        this.context = context;
        this.bitmapCache = singleBitmapStickerHashMap;
        this.stickerInfos = stickerInfos;

        stickerView = itemView.findViewById(R.id.iv_sticker);
        selectView = itemView.findViewById(R.id.iv_sticker_select);

    }


    /**
     * Returns null when opening the asset throws IOException; otherwise the bitmap is decoded at
     * full size with default options.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream in = null;
        Bitmap bm = null;
        try {
            in = assetManager.open(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            bm = BitmapFactory.decodeStream(in, null, options);
            Log.d("123", "getImageFromAssetsFile: image isMutable= " + bm.isMutable());
            Log.d("123", "getImageFromAssetsFile: bitmap.width = " + bm.getWidth());
            Log.d("123", "getImageFromAssetsFile: bitmap.height = " + bm.getHeight());

            in.close();
        } catch (IOException e) {
        }
        return bm;
    }

    public void bindSticker(Object data, int position) {
        StickerInfo stickerInfo;
        // The cache is keyed by position: for position 3 the first bind misses and decodes data,
        // and later binds of 3 from any holder hit.
        Bitmap scaledBitmap = bitmapCache.get(position);
        Log.d("123", "bindViewHolder:  position1 = " + position);
        if (scaledBitmap == null) {
            Log.d("123", "bindViewHolder:  position2 = " + position);
            Log.d("123", "bindViewHolder:  singleBitmapStickerHashMap.size = " + bitmapCache.size());
            Log.d("123", "bindViewHolder:  stickerInfos.size = " + stickerInfos.size());
            Bitmap bitmap = loadAssetBitmap(context, (String) data);
            scaledBitmap = BitmapUtils.scaleBitmapToFit(bitmap, DisplayUtil.dpToPx(50), true);
            stickerInfo = new StickerInfo();
            stickerInfo.getPaths().add((String) data);
            stickerInfo.getBitmaps().add(scaledBitmap);
            stickerInfo.setType(1);
            // stickerInfos grows in first-bind order, so the click handler looks the entry up by
            // its asset path rather than by position.
            stickerInfos.add(stickerInfo);
            bitmaps.add(scaledBitmap);
            bitmapCache.put(position, scaledBitmap);
        }

        stickerView.setImageBitmap(bitmapCache.get(position));

        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    MobClickUtil.onEvent(context,"edit_click_sticker_tab_para", (String) data);
                    // Selection is recorded before the listener is notified, but other cells only
                    // update their overlay when they are rebound.
                    selectedPosition = position;
                    // The listener gets a freshly decoded full-size bitmap, not the 50dp cached
                    // one.
                    Bitmap bitmap = loadAssetBitmap(context, (String) data);
                    List<Bitmap> s = new ArrayList<>();
                    s.add(bitmap);
                    // Found by path because stickerInfos is in first-bind order; the entry exists
                    // once this position has been bound.
                    StickerInfo info = findStickerInfo((String) data);
                    // Replaces the shared entry's bitmap list with just the full-size bitmap.
                    info.setBitmaps(s);
                    itemClickListener.onBubbleTextItemClick(info, position);
                }
            }
        });


        if (selectedPosition == position) {
            selectView.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.GONE);
        }

    }

    /**
     * Recycles each bitmap and nulls its slot while keeping the list size. The same bitmaps stay
     * referenced by the cache map and stickerInfos, which are not cleared here.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                bitmaps.get(i).recycle();
                bitmaps.set(i, null);
            }
        }
    }

    public void setItemClickListener(ComplexRvAdapter.OnBubbleTextItemClickListener bubbleTextItemClickListener) {
        this.itemClickListener = bubbleTextItemClickListener;
    }

    /**
     * Linear search that returns the first entry whose paths include the given path, or null if
     * none does.
     */
    private StickerInfo findStickerInfo(String path) {
        for (StickerInfo info : stickerInfos) {
            if (info.getPaths().contains(path)) {
                return info;
            }
        }
        return null;
    }

}
