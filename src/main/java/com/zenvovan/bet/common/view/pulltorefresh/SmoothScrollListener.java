package com.zenvovan.bet.common.view.pulltorefresh;

/**
 * Callback for {@link SmoothScrollRunnable}.
 * 
 */
interface SmoothScrollListener {
    /**
     * Called when smooth scrolling has finished.
     */
    void onSmoothScrollFinished();
}
