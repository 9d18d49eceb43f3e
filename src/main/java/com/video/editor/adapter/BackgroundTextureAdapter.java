/*
 * Shows texture thumbnails from the bundled assets in a RecyclerView and reports which one was
 * tapped. Each cell is sized to a fifth of the screen width less 60dp and loaded through Glide
 * with the shared 200x200 center-crop options. The first two paths act as actions rather than
 * textures: position 0 calls onBlurClick and position 1 calls onGalleryClick. Every later position
 * decodes its asset at full size and passes the bitmap with its path. Clicks are dropped while no
 * listener is set.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.video.editor.util.DisplayUtil;

import java.io.InputStream;

import nice.video.editor.R;

public class BackgroundTextureAdapter extends RecyclerView.Adapter<BackgroundTextureAdapter.TextureHolder> {
    private Context context;
    private OnTextureItemClickListener itemClickListener;

    /**
     * Shared by every load: center crop, no animation, resized to 200x200 pixels.
     */
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Order matters: index 0 and 1 are the blur and gallery entries in the click handler, and the
     * array length is the item count.
     */
    protected String[] texturePaths = new String[]{
            "sticker/bg_textures/background_blur.jpg",
            "sticker/bg_textures/nice_background_gallery.jpg",
            "sticker/bg_textures/background_1.jpg",
            "sticker/bg_textures/background_2.jpg",
            "sticker/bg_textures/background_3.jpg",
            "sticker/bg_textures/background_4.jpg",
            "sticker/bg_textures/background_5.jpg",
            "sticker/bg_textures/background_6.jpg",
            "sticker/bg_textures/background_7.jpg",
            "sticker/bg_textures/background_8.jpg",
            "sticker/bg_textures/background_9.jpg",
            "sticker/bg_textures/background_10.jpg",
            "sticker/bg_textures/background_11.jpg",
            "sticker/bg_textures/background_12.jpg",
            "sticker/bg_textures/background_26.jpg",
            "sticker/bg_textures/background_28.jpg",
            "sticker/bg_textures/background_29.jpg",
            "sticker/bg_textures/background_30.jpg",
            "sticker/bg_textures/background_32.jpg",
            "sticker/bg_textures/background_33.jpg",
            "sticker/bg_textures/background_34.jpg",
            "sticker/bg_textures/background_35.jpg",
            "sticker/bg_textures/background_36.jpg",
            "sticker/bg_textures/background_37.jpg",
            "sticker/bg_textures/background_38.jpg",
            "sticker/bg_textures/background_39.jpg",
            "sticker/bg_textures/background_40.jpg",
            "sticker/bg_textures/background_42.jpg",
            "sticker/bg_textures/background_43.jpg",
            "sticker/bg_textures/background_44.jpg",
            "sticker/bg_textures/background_45.jpg",
            "sticker/bg_textures/background_46.jpg",
            "sticker/bg_textures/background_50.jpg",
            "sticker/bg_textures/background_52.jpg",
            "sticker/bg_textures/background_53.jpg",
            "sticker/bg_textures/background_54.jpg",
            "sticker/bg_textures/background_55.jpg",
            "sticker/bg_textures/background_56.jpg",
            "sticker/bg_textures/background_57.jpg",
            "sticker/bg_textures/background_58.jpg",
            "sticker/bg_textures/background_13.jpg",
            "sticker/bg_textures/background_14.jpg",
            "sticker/bg_textures/background_15.jpg",
            "sticker/bg_textures/background_16.jpg",
            "sticker/bg_textures/background_17.jpg",

    };

    public BackgroundTextureAdapter(Context context) {
        this.context = context;
        // The returned objects are ignored, so these settings depend on the calls changing
        // requestOptions itself.
        requestOptions.centerCrop().dontAnimate().override(200, 200);
    }

    public interface OnTextureItemClickListener {
        void onBlurClick(int position);

        void onBitmapSelected(Bitmap bitmap, String label);

        void onGalleryClick();
    }

    /**
     * Decodes the asset at full size with default options and returns null if opening or decoding
     * throws, including when memory runs out.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream in = null;
        Bitmap bm = null;
        try {
            in = assetManager.open(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            bm = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception | OutOfMemoryError e) {
        }
        return bm;
    }

    @Override
    public int getItemCount() {
        return texturePaths.length;
    }

    @Override
    public void onBindViewHolder(@NonNull TextureHolder holder, int position) {


        // The square side is (screen width - 60dp) / 5; for a 1080px screen where 60dp is 180px,
        // that is 900 / 5 = 180px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dpToPx(60))/5.0f),
                (int)((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dpToPx(60))/5.0f));
        // 3dp left and right, 6dp top and bottom.
        layoutParams.setMargins(DisplayUtil.dpToPx(3),DisplayUtil.dpToPx(6),DisplayUtil.dpToPx(3),DisplayUtil.dpToPx(6));
        holder.textureView.setLayoutParams(layoutParams);
        // The selection overlay shares the same params object, so it matches the thumbnail size
        // and margins.
        holder.selectView.setLayoutParams(layoutParams);
        try {
            RequestManager requestManager = Glide.with(context);
            // Sets the defaults on the manager for this context before the load, so the load uses
            // the shared options.
            requestManager.applyDefaultRequestOptions(requestOptions);
            requestManager.load("file:///android_asset/" + texturePaths[position]).into(holder.textureView);
        }catch (Exception e){}
        // A new listener is set on every bind, and it keeps the position it was bound with.
        holder.textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the blur entry, position 1 opens the gallery
                if (position == 0){
                    if (itemClickListener != null){

                        itemClickListener.onBlurClick(0);
                    }

                }else if (position == 1){
                    if (itemClickListener != null) {
                        itemClickListener.onGalleryClick();
                    }
                }else {
                    if (itemClickListener != null) {
                        // Decoded at full size when the click happens, not taken from the Glide
                        // thumbnail; it may be null if decoding fails.
                        Bitmap bitmap = loadAssetBitmap(context,texturePaths[position]);
                        itemClickListener.onBitmapSelected(bitmap, texturePaths[position]);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public TextureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_background_texture, parent, false);
        return new TextureHolder(view);
    }

    /**
     * Only caches the thumbnail and selection overlay views from the item layout.
     */
    static class TextureHolder extends RecyclerView.ViewHolder {
        ImageView textureView;
        ImageView selectView;

        public TextureHolder(View itemView) {
            super(itemView);
            textureView = itemView.findViewById(R.id.iv_bg_texture);
            selectView = itemView.findViewById(R.id.iv_bg_texture_select);
        }
    }

    /**
     * The click handler reads this field at click time, so setting it after binding still takes
     * effect.
     */
    public void setItemClickListener(OnTextureItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
