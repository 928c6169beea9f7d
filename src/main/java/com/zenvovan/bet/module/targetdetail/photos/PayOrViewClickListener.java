/*
 * Click handler for the join-user avatar in the target header row. If there is no join user yet
 * and the target's sku is 0, it only shows a notice dialog. If there is no join user and any other
 * sku, it opens the payment page with the target id and balance. When a join user exists, it opens
 * that user's target list.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;
import com.zenvovan.bet.module.targetdetail.PayPersonActivity;

final class PayOrViewClickListener implements View.OnClickListener {
    final ProveListAdapter adapter;
    private final ImageProve prove;

    PayOrViewClickListener(ProveListAdapter adapter, ImageProve prove) {
        this.adapter = adapter;
        this.prove = prove;
    }

    @Override
    public final void onClick(View v) {
        // Reads adapter.taskTarget, which getView refreshes from item 0, while the else branch
        // reads the join user from the bound prove's target.
        if (adapter.taskTarget.getJoinUser() == null) {
            if (adapter.taskTarget.getSku() == 0){
                ConfirmDialog dialog = new ConfirmDialog(adapter.mContext);
                dialog.setMessage("您还有机会可以申请该目标监督者,请稍后再试");
                dialog.setPositiveButton(2131230890,
                        new CloseDialogListener(this));
                dialog.setCancelable(false);
                dialog.create().show();
            }else {
                // The id is passed as text through string concatenation, and the adapter's context
                // must be an Activity for the cast.
                PayPersonActivity.start((Activity) adapter.mContext,
                        adapter.taskTarget.getId() + "", adapter.taskTarget.getBalance());
            }
        } else {
            HeTargetListActivity.startWithUser((Activity) adapter.mContext, prove.getTaskTarget()
                    .getJoinUser());
        }
    }
}
