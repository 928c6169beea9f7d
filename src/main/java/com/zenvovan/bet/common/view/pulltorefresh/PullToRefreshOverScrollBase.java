/*
 * A ListView held by a PullToRefreshListView; on the first over-scroll past its end in each touch
 * gesture, dragged or flung, it asks the owner to start a load-more refresh.
 */
package com.zenvovan.bet.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshListView: a scroll past its end, dragged or flung, asks the owner
 * to load more, once a gesture.
 */
class PullToRefreshOverScrollBase extends ListView {

    private final PullToRefreshListView owner;
    private boolean loadAsked;

    PullToRefreshOverScrollBase(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new touch clears the flag, so the next gesture can ask again.
            loadAsked = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (deltaY > 0 && !loadAsked) {
            loadAsked = true;
            // startRefresh ignores the call outside mode BOTH or during a refresh, yet the flag
            // stays set, so that gesture does not retry.
            owner.startRefresh(true);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
