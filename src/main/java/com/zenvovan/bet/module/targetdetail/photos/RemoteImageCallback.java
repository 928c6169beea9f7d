/*
 * Picasso callback for pages loading remote images. The page's progress bar is hidden whether the
 * load succeeds or fails, so it never keeps spinning, and a failure also shows a toast.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.ToastUtils.ToastStatus;

final class RemoteImageCallback implements Callback {
    final PhotoPagerAdapter adapter;
    private final ProgressBar progressBar;

    RemoteImageCallback(PhotoPagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onError() {
        progressBar.setVisibility(View.GONE);
        ToastUtils.show(2131230758, ToastStatus.OK);
    }

    @Override
    public final void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
