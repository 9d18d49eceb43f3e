/*
 * Shows one page of stickers as a four-column grid and passes a tapped sticker to the listener set
 * through setItemClickListener. The group index to show comes from the constructor or from the
 * arguments written by newInstance. It is read back in onCreate and handed to the adapter in
 * setupAdapter. onActivityCreated builds the views and the adapter, onDestroyView drops the view
 * references, and onDestroy asks the adapter to recycle its bitmaps if it still exists.
 */
package com.video.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.utils.PackageCheckUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.adapter.StickerListAdapter;
import com.video.editor.bean.StickerInfo;

import nice.video.editor.R;

public class StickerPagerFragment extends Fragment {


    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private StickerListAdapter listAdapter;
    private OnStickerListItemClickListener itemClickListener;

    /**
     * Sticker group index for this page; it defaults to 0.
     */
    private int selectedIndex = 0;

    public StickerPagerFragment() {
    }

    /**
     * The non-default constructor is not used when the system recreates the fragment. After
     * recreation, selectedIndex falls back to 0 unless newInstance stored it in the arguments.
     */
    @SuppressLint("ValidFragment")
    public StickerPagerFragment(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    /**
     * Stores the index under "selectedIndex" as well, so onCreate can read it back when the system
     * recreates the fragment.
     */
    public static StickerPagerFragment newInstance(int index){
        StickerPagerFragment fragment = new StickerPagerFragment(index);
        Bundle args = new Bundle();
        args.putInt("selectedIndex", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses recyclerView from setupLayoutManager, so onActivityCreated runs it second.
     */
    private void setupAdapter() {

        listAdapter = new StickerListAdapter(context, getActivity());
        listAdapter.setCurrentStickerGroupIndex(selectedIndex);
        listAdapter.setOnItemClickListener(new StickerListAdapter.OnStickerListItemClickListener() {
            @Override
            public void onItemSelected(StickerInfo sticker, boolean clearLastSelection) {
                // A tap is forwarded only when PackageCheckUtils.checkPkgName accepts the app's
                // own package name. The listener must be set before a tap reaches this point.
                if(PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())){
                    itemClickListener.onStickerClick(sticker, clearLastSelection);
                }

            }
        });

        recyclerView.setAdapter(listAdapter);
        int spacing = ConvertUtils.dp2px(10.0F);
        // The decoration is given 4 columns to match the grid's span count, with 10 dp gaps.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, false));
    }

    private void setupLayoutManager() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_sticker);
        gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    /**
     * Index -1 leaves no sticker selected. Nothing happens before setupAdapter has run.
     */
    public void clearSelection(){
        if(listAdapter != null){
            listAdapter.setSelectedIndex(-1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupLayoutManager();
        setupAdapter();
    }

    public interface OnStickerListItemClickListener {
        void onStickerClick(StickerInfo sticker, boolean clearLastSticker);
    }

    public void setItemClickListener(OnStickerListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the key is missing, the constructor's value stays as the default.
            selectedIndex = getArguments().getInt("selectedIndex", selectedIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sticker_pager_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(listAdapter != null){
            listAdapter.recycleBitmaps();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references tied to the destroyed view hierarchy; onActivityCreated builds new
        // ones.
        if (gridLayoutManager != null) {
            gridLayoutManager = null;
        }
        if (listAdapter != null) {
            listAdapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if(rootView != null){
            rootView = null;
        }
    }

}
