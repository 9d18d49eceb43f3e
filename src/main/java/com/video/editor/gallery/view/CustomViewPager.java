/*
 * A ViewPager that ignores scrollTo while scrolling is switched off, so any position change made
 * through scrollTo leaves it in place. Scrolling is on by default.
 */
package com.video.editor.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Px;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        if (canScroll){
            super.scrollTo(x, y);
        }
    }

    private boolean canScroll = true;

    /**
     * 是否可以滚动viewPage
     */
    public void setIsCanScroll(boolean isCan){
        canScroll = isCan;
    }
}
