/*
 * Decides where a tap on a target's action goes. It sends the user either to paying the target
 * money or to uploading proof images, based on the pay status and status of the adapter's shared
 * taskTarget.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.module.main.activity.PayTargetMoneyActivity;
import com.zenvovan.bet.module.my.UpTargetImageProveActivity;

final class TargetPayClickListener implements View.OnClickListener {
    private final ImageProve prove;
    final ProveListAdapter adapter;

    TargetPayClickListener(ProveListAdapter adapter, ImageProve prove) {
        this.adapter = adapter;
        this.prove = prove;
    }

    @Override
    public final void onClick(View v) {
        // Unpaid and still open targets go to payment, the rest to uploading proof images
        if (this.adapter.taskTarget.getPayStatus() < 2 && this.adapter.taskTarget.getStatus() < 4) {
            // For example, pay status 1 with status 3 lands here, while pay status 2 or status 4
            // does not. The balance and id are turned into strings, so balance 50 and id 7 are
            // passed as "50" and "7", and the last argument is null.
            PayTargetMoneyActivity.launch((Activity) this.adapter.mContext, this.adapter.taskTarget.getContent(), new StringBuilder().append(this.adapter.taskTarget.getBalance()).toString(), new StringBuilder().append(this.adapter.taskTarget.getId()).toString(), null);
        } else {
            // This branch uses the target taken from the proof itself, not the adapter's
            // taskTarget.
            UpTargetImageProveActivity.start((Activity) this.adapter.mContext, this.prove.getTaskTarget());
        }
    }
}
