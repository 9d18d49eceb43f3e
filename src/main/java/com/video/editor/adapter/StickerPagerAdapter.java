/*
 * Feeds a fixed list of fragments to a ViewPager, one page per list entry and in list order. The
 * page count and each page come straight from the list passed to the constructor.
 */
package com.video.editor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * sticker pages adapter
 */

public class StickerPagerAdapter  extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public StickerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
