/*
 * Resizes a GridView so it holds a fixed number of square cells. When run, it sets the grid's
 * width to itemSize times columns and its height to itemSize times rows, with a top margin of 20.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.widget.GridView;
import android.widget.LinearLayout;

final class GridSizeRunnable implements Runnable {
    private final int columns;
    private final GridView grid;
    private final int itemSize;
    private final int rows;
    final ProveListAdapter adapter;

    GridSizeRunnable(ProveListAdapter adapter, int itemSize, int columns, int rows, GridView gridView) {
        this.adapter = adapter;
        this.itemSize = itemSize;
        this.columns = columns;
        this.rows = rows;
        this.grid = gridView;
    }

    @Override
    public final void run() {
        // For example, itemSize 100 with 3 columns and 2 rows gives a 300 by 200 grid. These are
        // LinearLayout params, so they assume the grid sits inside a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.itemSize * this.columns, this.itemSize * this.rows);
        params.topMargin = 20;
        this.grid.setLayoutParams(params);
    }
}
