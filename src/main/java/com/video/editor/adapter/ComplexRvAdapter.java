/*
 * Lists an add-label button followed by the 21 bubble stickers. It uses the same section scheme as
 * the background adapter: itemTypes gives the view type of each adapter position, and typeOffsets
 * turns a position into an index within its section. Every bubble holder receives the bitmap cache
 * and StickerInfo list owned here. Each bind passes the current listeners into the holder.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.bean.StickerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nice.video.editor.R;

public class ComplexRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LayoutInflater inflater;
    /**
     * Only the most recently created bubble holder, which is the one recycleBubbleBitmaps acts on.
     */
    private BubbleListHolder bubbleHolder;
    private LabelButtonHolder labelHolder;
    private List<Integer> itemTypes = new ArrayList<>();
    private Map<Integer, Integer> typeOffsets = new HashMap<>();

    public OnBubbleTextItemClickListener bubbleItemClickListener;
    /**
     * Order sets each bubble's index; the constructor copies these paths into bubbleItems.
     */
    public static final String[] bubblePaths = new String[]{
            "sticker/bubble/bubble1.png",
            "sticker/bubble/bubble2.png",
            "sticker/bubble/bubble3.png",
            "sticker/bubble/bubble4.png",
            "sticker/bubble/bubble5.png",
            "sticker/bubble/bubble6.png",
            "sticker/bubble/bubble7.png",
            "sticker/bubble/bubble8.png",
            "sticker/bubble/bubble9.png",
            "sticker/bubble/bubble10.png",
            "sticker/bubble/bubble11.png",
            "sticker/bubble/bubble12.png",
            "sticker/bubble/bubble13.png",
            "sticker/bubble/bubble14.png",
            "sticker/bubble/bubble15.png",
            "sticker/bubble/bubble16.png",
            "sticker/bubble/bubble17.png",
            "sticker/bubble/bubble18.png",
            "sticker/bubble/bubble19.png",
            "sticker/bubble/bubble20.png",
            "sticker/bubble/bubble21.png",
    };
    private List<String> bubbleItems = new ArrayList<>();
    private List<String> labelItems = new ArrayList<>();
    public OnLabelAddClickListener labelAddClickListener;
    /**
     * Scaled bitmaps keyed by bubble index, filled by the holders on first bind.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * StickerInfo entries appended by the holders in first-bind order.
     */
    private List<StickerInfo> stickerInfos = new ArrayList<>();


    public ComplexRvAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        for (int i = 0; i < bubblePaths.length; i++) {
            bubbleItems.add(bubblePaths[i]);
        }


        labelItems.add("Add Label");        
        // The label section is registered first, so the single label is at position 0, of type 1
        // at offset 0. The bubble section follows it.
        addSection(1, labelItems);
        addSection(2, bubbleItems);
    }

    // Records where the section of this view type starts and adds one entry per item.
    private void addSection(int type, List<String> sectionItems) {
        // On the second call itemTypes already has 1 entry, so the bubbles start at offset 1 and
        // the count becomes 1 + 21 = 22.
        typeOffsets.put(type, itemTypes.size());
        for (int i = 0; i < sectionItems.size(); i++) {
            itemTypes.add(type);
        }
    }

    /**
     * Bitmaps scaled by earlier bubble holders are not reached, as each holder keeps its own list.
     */
    public void recycleBubbleBitmaps() {
        if (bubbleHolder != null) {
            bubbleHolder.recycleBitmaps();
        }
    }
    public interface OnBubbleTextItemClickListener {
        void onBubbleTextItemClick(StickerInfo stickerInfo, int position);
    }

    public void setBubbleItemClickListener(OnBubbleTextItemClickListener bubbleItemClickListener) {
        this.bubbleItemClickListener = bubbleItemClickListener;
    }


    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    public interface OnLabelAddClickListener {
        void onLabelAdd();
    }

    public void setLabelAddClickListener(OnLabelAddClickListener labelAddClickListener) {
        this.labelAddClickListener = labelAddClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // For position 5, the type is 2 and the offset is 1, so sectionPosition is 4 and the path
        // is bubble5.png.
        int offset = typeOffsets.get(type);
        int sectionPosition = position - offset;

        switch (type) {
            case 1:
                LabelButtonHolder labelButtonHolder = (LabelButtonHolder) holder;
                // Listeners are copied into the holder on every bind, so a later setter call
                // reaches a row only when it is rebound.
                labelButtonHolder.setLabelAddClickListener(labelAddClickListener);
                labelButtonHolder.bindData(labelItems.get(sectionPosition), sectionPosition);
                break;
            case 2:
                BubbleListHolder listHolder = (BubbleListHolder) holder;
                listHolder.setItemClickListener(bubbleItemClickListener);
                // The holder gets the section index, so cache keys and the position reported on a
                // tap are bubble indexes, not adapter positions.
                listHolder.bindSticker(bubbleItems.get(sectionPosition), sectionPosition);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                labelHolder = new LabelButtonHolder(context, inflater.inflate(R.layout.item_label_button, parent, false));
                return labelHolder;
            case 2:
                // Each new holder gets the same cache and list, so a bitmap decoded by one holder
                // is reused by the others.
                bubbleHolder = new BubbleListHolder(context, bitmapCache, stickerInfos, inflater.inflate(R.layout.item_sticker, parent, false));
                return bubbleHolder;
        }
        // View types other than 1 and 2 yield null.
        return null;
    }
}
