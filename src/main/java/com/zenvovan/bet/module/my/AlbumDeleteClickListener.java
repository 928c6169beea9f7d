/*
 * Click handler for one album path: it drops that path from the activity's selection, then has the
 * activity's adapter redraw from the changed data.
 */
package com.zenvovan.bet.module.my;

import android.view.View;

final class AlbumDeleteClickListener implements View.OnClickListener {
    private final String path;
    final AlbumActivity activity;

    AlbumDeleteClickListener(AlbumActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        activity.removeSelectedPath(path);
        activity.adapter.notifyDataSetChanged();
    }
}
