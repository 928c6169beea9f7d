/*
 * Wraps ViewPager's two touch entry points in try/catch, so an IllegalArgumentException from
 * either is swallowed instead of crashing.
 */
package com.zenvovan.bet.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that survives multi-touch: ViewPager throws IllegalArgumentException on a pointer
 * index a pinch has already lifted, and this drops that event instead.
 */
public class MutipleTouchViewPager extends ViewPager {

    public MutipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the child that already has it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // Reporting the event as unhandled drops it; the next event carries on the gesture.
            return false;
        }
    }
}
