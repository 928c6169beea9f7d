/*
 * Click handler on the header's upload-prove text. It opens UpTargetImageProveActivity for the
 * bound item's target, and the adapter's context must be an Activity for the cast.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.module.my.UpTargetImageProveActivity;

final class ProveUploadClickListener implements View.OnClickListener {
    final ProveListAdapter adapter;
    private final ImageProve prove;

    ProveUploadClickListener(ProveListAdapter adapter, ImageProve prove) {
        this.adapter = adapter;
        this.prove = prove;
    }

    @Override
    public final void onClick(View v) {
        UpTargetImageProveActivity.start((Activity) adapter.mContext, prove.getTaskTarget());
    }
}
