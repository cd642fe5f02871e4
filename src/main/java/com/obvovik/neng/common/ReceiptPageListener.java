/*
 * Copies the ViewPager's selected page into the receipt activity's currentPosition. The save
 * listener and the download thread read it to choose the image URL.
 */
package com.obvovik.neng.common;

import android.support.v4.view.ViewPager;

class ReceiptPageListener implements ViewPager.OnPageChangeListener {

    final ReceiptImageDetailActivity activity;

    ReceiptPageListener(ReceiptImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
