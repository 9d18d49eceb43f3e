/*
 * Row holder that hosts a horizontal list of background textures and relays its callbacks. Blur
 * taps go to the blur listener, while texture bitmaps and gallery taps go to the bitmap listener.
 * Both listeners are handed over by the outer adapter on every bind.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nice.video.editor.R;

class BgTextureRvHolder extends TypeAbstractViewHolder {

    RecyclerView textureList;
    LinearLayoutManager layoutManager;
    BackgroundTextureAdapter textureAdapter;
    private BackgroundComplexRvAdapter.OnBlurItemClickListener blurClickListener;
    private BackgroundComplexRvAdapter.OnBitmapItemClickListener bitmapClickListener;

    public BgTextureRvHolder(Context context, View itemView) {
        super(context, itemView);
        textureList = itemView.findViewById(R.id.list_texture);

        textureAdapter = new BackgroundTextureAdapter(context);
        textureList.setAdapter(textureAdapter);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        textureList.setLayoutManager(layoutManager);


        // The relays call the listeners without a null check, so both setters must have run before
        // any texture is tapped.
        textureAdapter.setItemClickListener(new BackgroundTextureAdapter.OnTextureItemClickListener() {
            @Override
            public void onBlurClick(int i) {
                blurClickListener.onBlurClick(i);
            }

            @Override
            public void onBitmapSelected(Bitmap bitmap, String label) {
                // The bitmap is passed on as received and may be null if the asset could not be
                // decoded.
                bitmapClickListener.onBitmapSelected(bitmap,label);
            }

            @Override
            public void onGalleryClick() {
                bitmapClickListener.onGalleryClick();
            }
        });
    }

    /**
     * Nothing to bind: the texture list is fixed at construction.
     */
    public void bindItem(Object data, int position) {

    }

    public void setBitmapClickListener(BackgroundComplexRvAdapter.OnBitmapItemClickListener bitmapItemClickListener) {
        this.bitmapClickListener = bitmapItemClickListener;
    }

    public void setBlurClickListener(BackgroundComplexRvAdapter.OnBlurItemClickListener blurItemClickListener) {
        this.blurClickListener = blurItemClickListener;
    }
}
