/*
 * A GridView subclass with only the attribute-taking constructor, so it can only be created with
 * attributes, as layout inflation does.
 */
package com.zenvovan.bet.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of proof images.
 */
public class GrapeGridview extends GridView {

    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
