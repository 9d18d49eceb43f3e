/*
 * Row holder that hosts a horizontal list of background colors and forwards the index of a chosen
 * color to the listener set by the outer adapter through setAddListener.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nice.video.editor.R;

class BgColorRvHolder extends TypeAbstractViewHolder {

    RecyclerView colorList;
    LinearLayoutManager layoutManager;
    BackgroundColorAdapter colorAdapter;
    private BackgroundComplexRvAdapter.OnBgColorAddClickListener bgColorAddListener;


    public BgColorRvHolder(Context context, View itemView) {
        super(context, itemView);
        colorList = itemView.findViewById(R.id.list_color);

        colorAdapter = new BackgroundColorAdapter(context);
        colorList.setAdapter(colorAdapter);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        colorList.setLayoutManager(layoutManager);
        // The field is read at click time, so a listener set after construction still receives
        // clicks; with none set, clicks are dropped.
        colorAdapter.setOnColorItemClickListener(new BackgroundColorAdapter.OnColorItemClickListener() {
            @Override
            public void onColorSelected(int i) {
                if (bgColorAddListener != null) {
                        bgColorAddListener.onBgColorAdd(i);
                    }
            }
        });
    }

    /**
     * Nothing to bind: the nested color list is filled when the holder is built.
     */
    public void bindItem(Object data, int position) {

    }

    public void setAddListener(BackgroundComplexRvAdapter.OnBgColorAddClickListener bgColorAddClickListener) {
        this.bgColorAddListener = bgColorAddClickListener;
    }
}
