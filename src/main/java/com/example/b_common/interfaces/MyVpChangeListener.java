package com.example.b_common.interfaces;

import android.support.v4.view.ViewPager;

/**
 * Page change listener with empty methods; override the ones needed.
 */
public class MyVpChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
