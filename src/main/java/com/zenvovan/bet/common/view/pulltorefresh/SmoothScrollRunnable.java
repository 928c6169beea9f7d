package com.zenvovan.bet.common.view.pulltorefresh;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * {@link SmoothScrollRunnable} is a runnable which scrolls a {@link PullToRefreshBase} from fromY to
 * toY. It uses an {@link Interpolator} to compute the current Y and reposts itself until
 * toY is reached or it is stopped.
 * 
 */
 final class SmoothScrollRunnable implements Runnable {
    final PullToRefreshBase target;
    private final Interpolator mInterpolator;
    private final int fromY;
    private final int toY;
    private final long duration;
    private SmoothScrollListener listener;
    /**
     * -1 marks "not started". The first run only records the time and reposts itself without
     * moving the header.
     */
    private long startTime = -1;
    private boolean continueRunning = true;
    private int mCurrentY = -1;    

    public SmoothScrollRunnable(PullToRefreshBase target, int fromY, int toY, long duration, SmoothScrollListener listener) {
        this.target = target;
        this.fromY = fromY;
        this.toY = toY;
        this.mInterpolator = target.scrollInterpolator;
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public final void run() {
        /**
         * Only set startTime if this is the first time we're starting, else actually calculate the Y delta
         */
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
            /**
             * Elapsed time is normalized to the range 0..1000 using long arithmetic
             */
            long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            // Example: fromY 0, toY -100 and interpolation 0.5 give deltaY 50, so the header
            // scrolls to -50.
            final int deltaY = Math.round((fromY - toY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
            mCurrentY = fromY - deltaY;
            target.setHeaderScroll(mCurrentY);
        }
        
        // Reposts until mCurrentY equals toY or stop() clears the flag. The listener is called
        // only when a run ends the loop here.
        if (continueRunning && toY != mCurrentY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            	// Animation posting exists from Jelly Bean on. Older versions use a fixed 16 ms
            	// delay, about one 60 fps frame.
            	target.postOnAnimation(this);
              } else {
            	  target.postDelayed(this, 16);
              }
        } else {
            if (null != listener) {
                listener.onSmoothScrollFinished();
            }
        }
    }

    /**
     * Also drops any queued run. stop() itself never calls the listener.
     */
    public final void stop() {
        continueRunning = false;
        target.removeCallbacks(this);
    }  

}
