/*
 * Tap handler for the error image on a local prove preview page. It removes that page's image path
 * from the app-wide prove list and closes the viewer.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.view.View;

import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

final class DeleteImageClickListener implements View.OnClickListener {
    final PhotoPagerAdapter adapter;
    private final int position;

    DeleteImageClickListener(PhotoPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The adapter's context must be a ShowPhotosActivity. The transition override follows
        // finish so that it applies to the closing animation.
        AppLogic.getInstance().removeProveImage((String) adapter.images.get(position));
        ((ShowPhotosActivity) adapter.context).finish();
        ((ShowPhotosActivity) adapter.context).overridePendingTransition(2130968580,
                2130968586);
    }
}
