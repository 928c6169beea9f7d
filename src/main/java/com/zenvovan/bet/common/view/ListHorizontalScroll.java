/*
 * A HorizontalScrollView that adds nothing but its type; its single constructor takes XML
 * attributes, the one layout inflation calls.
 */
package com.zenvovan.bet.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling row of a list.
 */
public class ListHorizontalScroll extends HorizontalScrollView {

    public ListHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
