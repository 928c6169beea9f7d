/*
 * A ListView that inflates he_target_list_header as an unselectable first row and turns
 * over-scrolls into listener calls: past the end on any scroll, past the start only on a finger
 * drag. The static isLoadingMore flag, shared by every instance, gates load-more. refreshAsked,
 * cleared on each ACTION_DOWN, limits refresh to one call per gesture.
 */
package com.zenvovan.bet.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenvovan.bet.R;

/**
 * A ListView with the member's profile header as its first row. A drag past its start asks the
 * listener to refresh, once a gesture; a scroll past its end asks it to load more unless
 * isLoadingMore says a load is already out.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Nothing in this class sets it, so onLoadMore fires again on every over-scroll step past the
     * end until the listener's side sets it to true.
     */
    public static boolean isLoadingMore;

    private final View headerView;
    private PinnedSectionListener listener;
    private boolean refreshAsked;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = LayoutInflater.from(context).inflate(R.layout.he_target_list_header, this, false);
        // The header takes position 0, so the adapter's items start at position 1 in item
        // listeners.
        addHeaderView(headerView, null, false);
    }

    public void setPinnedSectionListener(PinnedSectionListener listener) {
        this.listener = listener;
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshAsked = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (listener != null) {
            if (deltaY > 0 && !isLoadingMore) {
                listener.onLoadMore();
            } else if (deltaY < 0 && isTouchEvent && !refreshAsked) {
                refreshAsked = true;
                listener.onRefresh();
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
