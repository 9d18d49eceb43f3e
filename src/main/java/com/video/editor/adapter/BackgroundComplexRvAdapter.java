/*
 * Lays out a background picker as a RecyclerView of one color row followed by one texture row, and
 * each row hosts its own nested list. The constructor registers both sections. It fills itemTypes
 * with one view type per adapter position and typeOffsets with the first position of each type.
 * Binding turns an adapter position into a view type and a position within that section, then
 * hands the listeners stored in the public fields to the row holder. A listener therefore has to
 * be set before a row is bound to reach it.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nice.video.editor.R;

public class BackgroundComplexRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LayoutInflater inflater;
    private BgColorRvHolder colorHolder;
    private BgTextureRvHolder textureHolder;
    /**
     * One view type per adapter position; its size is the item count.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    /**
     * Maps each view type to the adapter position where that type's section starts.
     */
    private Map<Integer, Integer> typeOffsets = new HashMap<>();

    public OnBlurItemClickListener blurItemClickListener;
    public OnBitmapItemClickListener bitmapItemClickListener;
    private List<String> labels = new ArrayList<>();
    private List<String> colorLabels = new ArrayList<>();
    public OnBgColorAddClickListener bgColorAddClickListener;

    public BackgroundComplexRvAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        colorLabels.add("Add Label");
        labels.add("Add Label");

        // With one entry per section, position 0 is type 1 at offset 0 and position 1 is type 2 at
        // offset 1.
        addSection(1, colorLabels);
        addSection(2, labels);
    }

    // Records where the section of this view type starts and adds one entry per item.
    private void addSection(int type, List<String> sectionItems) {
        // The offset is the number of entries already added, so registering the same type twice
        // would move its offset while leaving its earlier entries in place.
        typeOffsets.put(type, itemTypes.size());
        for (int i = 0; i < sectionItems.size(); i++) {
            itemTypes.add(type);
        }
    }
    public interface OnBgColorAddClickListener {
        void onBgColorAdd(int position);
    }

    public void setBgColorAddClickListener(OnBgColorAddClickListener bgColorAddClickListener) {
        this.bgColorAddClickListener = bgColorAddClickListener;
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    public interface OnBitmapItemClickListener {
        void onBitmapSelected(Bitmap bitmap, String label);
        void onGalleryClick();
    }

    public void setBitmapItemClickListener(OnBitmapItemClickListener bitmapItemClickListener) {
        this.bitmapItemClickListener = bitmapItemClickListener;
    }

    public interface OnBlurItemClickListener {
        void onBlurClick(int position);
    }

    public void setBlurItemClickListener(OnBlurItemClickListener blurItemClickListener) {
        this.blurItemClickListener = blurItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The type must have been registered by addSection; an unknown type gives null here, and
        // unboxing it throws.
        int offset = typeOffsets.get(type);
        // For position 1, the type is 2 and the offset is 1, so the texture row reads
        // labels.get(0).
        int sectionPosition = position - offset;

        switch (type) {
            case 1:
                BgColorRvHolder colorHolder = (BgColorRvHolder) holder;
                colorHolder.setAddListener(bgColorAddClickListener);
                // The color row gets the adapter position and no data.
                colorHolder.bindItem(null, position);
                break;
            case 2:
                BgTextureRvHolder textureHolder = (BgTextureRvHolder) holder;
                textureHolder.setBlurClickListener(blurItemClickListener);
                textureHolder.setBitmapClickListener(bitmapItemClickListener);
                textureHolder.bindItem(labels.get(sectionPosition), position);
                break;
        }
    }

    public void reset() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                colorHolder = new BgColorRvHolder(context, inflater.inflate(R.layout.item_bgcolor, parent, false));
                return colorHolder;
            case 2:
                textureHolder = new BgTextureRvHolder(context, inflater.inflate(R.layout.item_bgtexture, parent, false));
                return textureHolder;
        }
        return null;
    }
}
