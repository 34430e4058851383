/*
 * Hands a fixed list of fragments to a ViewPager by position. FragmentStatePagerAdapter may
 * destroy off-screen page fragments while saving their state, and then asks getItem again when the
 * page comes back.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 顶部标签栏 + ViewPager 的页面适配器，每一页是一个 Fragment
 */
public class PageStlAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public PageStlAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }
}
