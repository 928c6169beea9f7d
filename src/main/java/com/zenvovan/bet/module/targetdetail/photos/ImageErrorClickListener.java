/*
 * Tap handler for the error image on a remote photo page. It only shows a toast taken from a
 * string resource.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.view.View;

import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.ToastUtils.ToastStatus;

final class ImageErrorClickListener implements View.OnClickListener {
    final PhotoPagerAdapter adapter;

    ImageErrorClickListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ToastUtils.show(2131230759, ToastStatus.OK);
    }
}
