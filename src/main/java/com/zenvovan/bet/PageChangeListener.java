/*
 * Listens to the guide's ViewPager and, on each page selection, tells GuidePageActivity which of
 * its three indicators to light; scroll events are ignored.
 */
package com.zenvovan.bet;

import android.support.v4.view.ViewPager;

/**
 * Moves the guide's indicator dot to the selected page.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final GuidePageActivity activity;

    PageChangeListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one flag is true for pages 0 to 2; any other position passes three falses.
        activity.updateIndicators(position == 0, position == 1, position == 2);
    }
}
