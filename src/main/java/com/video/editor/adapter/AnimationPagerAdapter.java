/*
 * Serves a fixed list of fragments as FragmentPagerAdapter pages, one page per list element in
 * list order, with both the page count and each page taken directly from the list passed to the
 * constructor.
 */
package com.video.editor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AnimationPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public AnimationPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);

        titles = this.titles;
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
