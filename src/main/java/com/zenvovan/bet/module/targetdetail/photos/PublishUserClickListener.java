/*
 * Click handler on the publisher avatar in the header row. It opens HeTargetListActivity for the
 * target's publishing user, casting the adapter's context to an Activity in order to start it.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;

final class PublishUserClickListener implements View.OnClickListener {
    final ProveListAdapter adapter;
    private final ImageProve prove;

    PublishUserClickListener(ProveListAdapter adapter, ImageProve prove) {
        this.adapter = adapter;
        this.prove = prove;
    }

    @Override
    public final void onClick(View v) {
        HeTargetListActivity.startWithUser((Activity) adapter.mContext, prove.getTaskTarget()
                .getPublishUser());
    }
}
