/*
 * Turns a downward drag at the top of its content into a growing header, and a release past the
 * indicator height into a refresh reported to OnRefreshListener. A subclass supplies the content,
 * places headerView and footerView in it, answers isReadyForPullStart and calls startRefresh(true)
 * for pulls past the end. Every open or close runs as a SmoothScrollRunnable posted to this view.
 * refreshing blocks new drags and refreshes until the owner calls onRefreshComplete, after each
 * load or after showLoading.
 */
package com.zenvovan.bet.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvovan.bet.R;

/**
 * Pulled down at its start it opens a header and, released far enough, refreshes; in mode BOTH a
 * pull past its end loads more, shown by a footer. The header stays open until onRefreshComplete.
 */
public abstract class PullToRefreshBase extends FrameLayout {

    public static enum Mode {
        PULL_FROM_START, BOTH
    }

    final Interpolator scrollInterpolator = new DecelerateInterpolator();
    /**
     * Both indicators are created here but placed by the subclass; each one's height is how far it
     * is open.
     */
    final TextView headerView;
    final TextView footerView;
    /**
     * 60dp in pixels, 120 at density 2: the header height a release must reach to refresh, and the
     * height of the open header.
     */
    private final int indicatorHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private SmoothScrollRunnable scroller;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = newIndicator(context);
        footerView = newIndicator(context);
    }

    private static TextView newIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.loading);
        // Height 0 keeps an indicator hidden until it is pulled open or the mode shows it.
        view.setHeight(0);
        return view;
    }

    /** Whether the content is scrolled to its start, so a pull down opens the header. */
    protected abstract boolean isReadyForPullStart();

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** BOTH also loads more at the end; the footer shows only then. */
    public final void setMode(Mode mode) {
        this.mode = mode;
        footerView.setHeight(mode == Mode.BOTH ? indicatorHeight : 0);
    }

    /** Whether the current, or else the last, refresh is a pull-up that loads more. */
    public final boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows the refreshing header for a load the caller starts itself; calls no listener. */
    public final void showLoading() {
        refreshing = true;
        loadingMore = false;
        smoothScrollTo(-indicatorHeight);
    }

    public final void onRefreshComplete() {
        // loadingMore is left as it was, so isLoadingMore still tells the direction of the load
        // that just finished.
        refreshing = false;
        smoothScrollTo(0);
    }

    /** Starts a refresh from the start or, when the mode allows, from the end. */
    final void startRefresh(boolean fromEnd) {
        // Only one refresh runs at a time, and pulls past the end count only in mode BOTH.
        if (refreshing || (fromEnd && mode != Mode.BOTH)) {
            return;
        }
        refreshing = true;
        loadingMore = fromEnd;
        if (!fromEnd) {
            // Only a refresh from the start opens the header; in BOTH the footer is already
            // showing.
            smoothScrollTo(-indicatorHeight);
        }
        if (listener != null) {
            if (fromEnd) {
                listener.onPullUpToRefresh();
            } else {
                listener.onPullDownToRefresh();
            }
        }
    }

    /** Opens the header by -y pixels (y <= 0). */
    final void setHeaderScroll(int y) {
        // y = -90 opens the header 90 px; TextView.setHeight fixes the maximum height too, which
        // smoothScrollTo reads back as the current opening.
        headerView.setHeight(-y);
    }

    private void smoothScrollTo(int y) {
        if (scroller != null) {
            // A running animation is stopped first, so two runnables never drive the header at
            // once.
            scroller.stop();
        }
        scroller = new SmoothScrollRunnable(this, -headerView.getMaxHeight(), y, 200, null);
        post(scroller);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns true once a pull has started, taking the rest of the gesture away from the
        // content.
        return trackPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        // Claims every event that reaches it, so the following moves and the release keep arriving
        // here.
        return true;
    }

    /** Follows a pull down from the start; true while this view owns the gesture. */
    private boolean trackPull(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float pulled = event.getY() - startY;
            // Small moves, and pulls while the list is scrolled or refreshing, stay with the
            // content; pulled is measured from the ACTION_DOWN position.
            if (!dragging && !refreshing && pulled > touchSlop && isReadyForPullStart()) {
                dragging = true;
            }
            if (dragging) {
                // The header opens half the finger's distance: a 200 px pull opens it 100 px, and
                // dragging back above the start clamps it at 0.
                setHeaderScroll(-Math.round(Math.max(pulled, 0) / 2));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // At density 2 the header must reach 120 px, a 240 px pull, to refresh; a shorter
                // pull closes again without any listener call.
                if (headerView.getMaxHeight() >= indicatorHeight) {
                    startRefresh(false);
                } else {
                    smoothScrollTo(0);
                }
            }
            break;
        default:
            break;
        }
        return dragging;
    }
}
