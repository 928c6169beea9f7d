/*
 * Keeps the photo viewer's counter label in step with the ViewPager position.
 */
package com.zenvovan.bet.module.targetdetail;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageChangeListener implements OnPageChangeListener {
    final ShowPhotosActivity activity;

    PageChangeListener(ShowPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updated on every scroll callback rather than on selection. The position is zero-based,
        // so page 0 of 3 photos shows "1/3".
        activity.indexText.setText((position + 1) + "/" + activity.photos.size());
    }

    @Override
    public void onPageSelected(int position) {
    }
}
