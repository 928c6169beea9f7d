/*
 * Tap handler on a selected thumbnail that deselects the path the thumbnail shows.
 */
package com.zenvovan.bet.module.my;

import android.view.View;
import android.widget.CheckBox;

final class ThumbnailRemoveClickListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final String path;
    final AlbumSelectionListener listener;

    ThumbnailRemoveClickListener(AlbumSelectionListener listener, CheckBox checkBox, String path) {
        this.listener = listener;
        this.checkBox = checkBox;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        // The grid checkbox is cleared first so it no longer shows the path as chosen, then the
        // path leaves the activity's selection.
        checkBox.setChecked(false);
        listener.activity.removeSelectedPath(path);
    }
}
