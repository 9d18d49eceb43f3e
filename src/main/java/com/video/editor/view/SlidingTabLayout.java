/*
 * Builds a horizontally scrolling row of tabs from a ViewPager's adapter and keeps the row and the
 * pager on the same page. setViewPager makes one fixed-width tab per page and listens for page
 * changes. A tab tap and a page change both end in updateTabSelection, which marks the current tab
 * selected and scrolls it to the middle. The title, icon and badge accessors address tabs by page
 * index and skip an index that has no tab.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;

import nice.video.editor.R;

/**
 * A row of tabs over a ViewPager, one per page: each tab shows an icon and/or a title and has a
 * download badge. Tapping a tab shows its page; the selected tab follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView takes a single child, so all tabs live in this strip. Its wrapped
        // width lets the row grow past the view and scroll.
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Tabs are built once from the adapter's count at this moment. A pager with no adapter
        // gets no tabs, and a later change in page count needs another call.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = inflate(getContext(), R.layout.sliding_tab_item, null);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.sliding_tab_width), LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabSelection();
            }
        });
        updateTabSelection();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        // The pager is moved only when it shows another page. Its onPageSelected then selects the
        // same tab again, which is harmless.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        updateTabSelection();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTabTitle(int position, String title, boolean showTitle) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        TextView titleView = tab.findViewById(R.id.tv_tab_title);
        titleView.setText(title);
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
    }

    public void setTabIcon(int position, int iconResId, boolean showTitle) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        ImageView iconView = tab.findViewById(R.id.iv_tab_icon);
        iconView.setImageResource(iconResId);
        iconView.setVisibility(VISIBLE);
        tab.findViewById(R.id.tv_tab_title).setVisibility(showTitle ? VISIBLE : GONE);
    }

    /**
     * The icon is an image in the assets: the file itself, or the first file of the folder of that
     * name (an animated sticker's frames).
     */
    public void setTabAssetIcon(int position, String assetPath) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        try {
            String path = assetPath;
            // AssetManager.list gives a folder's entry names and an empty array for a plain file.
            // A file path is therefore kept as it is, and for a folder the first listed entry is
            // used.
            String[] frames = getContext().getAssets().list(assetPath);
            if (frames != null && frames.length > 0) {
                path = assetPath + "/" + frames[0];
            }
            InputStream in = getContext().getAssets().open(path);
            // An undecodable image gives a null bitmap, which clears the icon. A read error leaves
            // the icon unchanged, but the title is hidden in both cases.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            ImageView iconView = tab.findViewById(R.id.iv_tab_icon);
            iconView.setImageBitmap(bitmap);
            iconView.setVisibility(VISIBLE);
        } catch (IOException ignored) {
        }
        tab.findViewById(R.id.tv_tab_title).setVisibility(GONE);
    }

    public View getTabDownloadIcon(int position) {
        View tab = tabStrip.getChildAt(position);
        return tab == null ? null : tab.findViewById(R.id.iv_tab_download);
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == currentTab);
        }
        View selected = tabStrip.getChildAt(currentTab);
        if (selected != null) {
            // This centres the tab. With a view 1000 px wide and tabs 200 px wide, a tab at left
            // 900 scrolls to 900 - 400 = 500, while one at 100 would give -300 and is clamped to
            // 0.
            smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
        }
    }
}
