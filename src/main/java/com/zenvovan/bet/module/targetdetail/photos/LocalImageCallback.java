/*
 * Picasso callback for pages showing compressed local images. Either outcome hides the page's
 * progress bar, and a failed load also shows a toast.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.ToastUtils.ToastStatus;

final class LocalImageCallback implements Callback {
    final PhotoPagerAdapter adapter;
    private final ProgressBar progressBar;

    LocalImageCallback(PhotoPagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onError() {
        // Hidden on failure too, so the spinner never stays up over a broken page.
        progressBar.setVisibility(View.GONE);
        ToastUtils.show(2131230758, ToastStatus.OK);
    }

    @Override
    public final void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
