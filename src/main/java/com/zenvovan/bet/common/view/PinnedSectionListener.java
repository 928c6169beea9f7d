/*
 * Refresh and load-more callbacks from a PinnedSectionListView's over-scrolls.
 */
package com.zenvovan.bet.common.view;

/**
 * Told by a PinnedSectionListView when it is pulled down at its start or past its end.
 */
public interface PinnedSectionListener {

    void onRefresh();

    void onLoadMore();
}
