/*
 * Shows one category of animations as a four-column grid and passes a tapped item, with its
 * bitmap, to a listener set by the owner. The category comes from pageType, set through
 * newInstance and read back from the arguments in onCreate so it survives recreation. The grid and
 * adapter are built in onActivityCreated, after the view exists, and are dropped in onDestroyView;
 * onDestroy asks the adapter to recycle its bitmaps when one is still held.
 */
package com.video.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.video.editor.adapter.AnimationListAdapter;

import nice.video.editor.R;

public class AnimationPagerFragment extends Fragment {

    private Context context;

    public AnimationPagerFragment() {
    }

    public interface OnAnimationListItemClickListener {
        void onItemClick(String item, Bitmap bitmap);
    }

    /**
     * Called without a null check on item clicks, so setItemClickListener must be called before
     * the grid can be tapped.
     */
    private OnAnimationListItemClickListener itemClickListener;

    private View rootView;

    private RecyclerView recyclerView;

    private GridLayoutManager layoutManager;

    private AnimationListAdapter adapter;

    /**
     * Stays 0 when the system builds the fragment without the arguments that newInstance gives.
     */
    private int pageType = 0;

    /**
     * Stores pageType twice: in the field through the constructor, and in the arguments so
     * onCreate can restore it after the system rebuilds the fragment. Example: newInstance(2)
     * gives pageType 2 at once; after recreation the no-argument constructor leaves 0 until
     * onCreate reads 2 back.
     */
    public static AnimationPagerFragment newInstance(int pageType) {
        AnimationPagerFragment fragment = new AnimationPagerFragment(pageType);
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs setupRecyclerView to have run, since it attaches to recyclerView; the adapter is told
     * which category to show before it is attached.
     */
    private void setupAdapter() {
        adapter = new AnimationListAdapter(context);
        adapter.selectCategory(pageType);
        adapter.setOnItemClickListener(new AnimationListAdapter.OnAnimationListItemClickListener() {
            @Override
            public void onItemClick(String item, Bitmap bitmap) {
                // only forward clicks when the package check passes
                if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
                    itemClickListener.onItemClick(item, bitmap);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Four spans to match the layout manager, with 10dp between cells and none on the outer
        // edges because includeEdge is false.
        int spacing = ConvertUtils.dp2px(10f);
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, includeEdge));
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_animation);
        // Four columns; the spacing decoration added in setupAdapter uses the same count.
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemClickListener(OnAnimationListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The system recreates the fragment through the no-argument constructor, so pageType falls
     * back to 0 unless newInstance stored it in the arguments.
     */
    @SuppressLint("ValidFragment")
    public AnimationPagerFragment(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        setupAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field is the default, so a missing key keeps whatever the constructor
            // set.
            pageType = getArguments().getInt("pageType", pageType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.animate_pager_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose adapter was never built or has already been
        // cleared.
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops references to the destroyed view hierarchy so the fragment does not keep it alive;
        // onCreateView and onActivityCreated rebuild them if the view is created again.
        super.onDestroyView();
        if (layoutManager != null) {
            layoutManager = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
    }
}
