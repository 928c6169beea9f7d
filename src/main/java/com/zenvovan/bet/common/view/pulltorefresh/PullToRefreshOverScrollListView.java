/*
 * Wraps PullToRefreshOverScrollBase for a PullToRefreshListView and keeps that list view in a
 * field.
 */
package com.zenvovan.bet.common.view.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class PullToRefreshOverScrollListView extends PullToRefreshOverScrollBase {

    /**
     * Holds the same object handed to the superclass constructor, typed as the concrete list view.
     */
    final PullToRefreshListView listView;

    public PullToRefreshOverScrollListView(PullToRefreshListView pullToRefreshListView, Context context, AttributeSet attrs) {
        super(pullToRefreshListView, context, attrs);
        this.listView = pullToRefreshListView;
    }

    /**
     * Only delegates: every argument goes unchanged to the superclass, and its result is returned
     * as is.
     */
    @Override
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
