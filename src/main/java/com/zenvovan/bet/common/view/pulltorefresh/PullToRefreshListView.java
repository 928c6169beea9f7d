/*
 * Puts a PullToRefreshOverScrollListView, built from this view's own attributes, inside
 * PullToRefreshBase and wires the base's header and footer in as its unselectable first and last
 * rows; the list setters just forward to it.
 */
package com.zenvovan.bet.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The list takes the layout's list attributes (divider and so on);
 * its pull header is its one header row, so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase {

    private final ListView listView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new PullToRefreshOverScrollListView(this, context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready when row 0 is visible and its top has not moved above the top padding; a first row
        // at top -5 means the list is scrolled, so the pull belongs to it. An empty list counts as
        // ready.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    public final void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public final void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }
}
