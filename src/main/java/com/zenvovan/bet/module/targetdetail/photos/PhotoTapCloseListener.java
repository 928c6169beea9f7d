package com.zenvovan.bet.module.targetdetail.photos;

import android.view.View;

import com.easemob.component.widget.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

final class PhotoTapCloseListener implements OnPhotoTapListener {
    final PhotoPagerAdapter adapter;

    PhotoTapCloseListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Context must be the ShowPhotosActivity hosting the pager; the transition override follows
     * finish so it applies to this exit.
     */
    @Override
    public final void onPhotoTap(View view, float x, float y) {
        ((ShowPhotosActivity) this.adapter.context).finish();
        ((ShowPhotosActivity) this.adapter.context).overridePendingTransition(2130968580,
                2130968586);
    }
}
