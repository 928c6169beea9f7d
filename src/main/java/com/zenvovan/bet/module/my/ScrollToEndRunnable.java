/*
 * Scrolls the selected-thumbnail strip to its right end so the newest image can be seen.
 */
package com.zenvovan.bet.module.my;

final class ScrollToEndRunnable implements Runnable {
    final AlbumSelectionListener listener;

    ScrollToEndRunnable(AlbumSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // For example, a 900px container in a 600px view gives 300; a range of zero or less means
        // everything fits, so nothing scrolls.
        int scrollRange = listener.activity.imageContainer.getMeasuredWidth() - listener.activity.scrollView.getWidth();
        if (scrollRange > 0) {
            listener.activity.scrollView.smoothScrollTo(scrollRange, 0);
        }
    }
}
