package com.zenvovan.bet.module.targetdetail.photos;

import android.view.View;

import com.zenvovan.bet.common.base.BaseActivity;

final class ImageErrorClickListener implements View.OnClickListener {
    final PhotoPagerAdapter adapter;

    ImageErrorClickListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter's context must be a BaseActivity, or this cast throws.
     */
    @Override
    public final void onClick(View v) {
        ((BaseActivity) this.adapter.context).showToast(2131230759);
    }
}
