/*
 * A horizontally scrollable strip whose single LinearLayout child holds one equal-weight TextView
 * per adapter page, so a child's index is its page position. setViewPager must come first, because
 * notifyDataSetChanged reads mPager without a null check. The private PageListener feeds scroll
 * position and offset into mCurrentPosition and mCurrentPositionOffset, which onDraw uses to slide
 * the indicator between two tabs. Selection changes recolour the titles through updateTabStyles.
 */
package com.base.common.viewpageslidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one per page titled with the adapter's page title. Tapping a
 * tab shows its page; a bar under the tabs follows the pager's scrolling, and the selected tab's
 * title takes the indicator colour. Page changes are handed on to the listener set with
 * setOnPageChangeListener.
 */
public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Index i is page i; onDraw and updateTabStyles both rely on this.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction as 3dp in pixels, for example 9 px at density 3.
     */
    private final int mIndicatorHeight;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * Page at the left of a scroll in progress; onDraw needs it to be a valid child index.
     */
    private int mCurrentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward the page after mCurrentPosition.
     */
    private float mCurrentPositionOffset = 0f;
    private int mTextColor = Color.GRAY;
    private int mIndicatorColor = 0xFF2FB8FF;
    /**
     * Held in pixels; the default is 14sp through scaledDensity, for example 42 px at
     * scaledDensity 3.
     */
    private int mTextSize;

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's width so the weighted tabs can share it.
        setFillViewport(true);
        // Ensures onDraw runs, since the indicator is painted there and not by any child view.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mTextSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Only the strip's own listener is registered here; the caller's listener receives every
        // callback through this one.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier delegate; null stops forwarding.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch; with no adapter the count is 0, the strip stays empty and
        // onDraw returns early.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Final copy so each click listener keeps its own index rather than the loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the width evenly, for example 4 tabs in 1080 px give
            // 270 px each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Re-syncs with the pager, which may already sit on a later page before any scroll
        // callback arrives.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Selection comes from the pager, not mCurrentPosition, which tracks the left page
        // mid-scroll; before setViewPager tab 0 counts as selected.
        int selected = mPager == null ? 0 : mPager.getCurrentItem();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // COMPLEX_UNIT_PX uses mTextSize as-is, so it is not scaled a second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == selected ? mIndicatorColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Interpolates only when there is an offset and a next tab: with tabs at 0–270 and 270–540
        // and offset 0.25, left is 67.5 and right is 337.5.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the scroll state and repaints on every scroll callback, so the bar tracks the
            // finger.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours from the pager's current item before the delegate is told.
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
