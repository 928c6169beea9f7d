/*
 * Handles taps on a target's action button. A sku of exactly 0 shows a confirm dialog whose only
 * button closes it. Any other sku opens PayPersonActivity with the target's id and balance.
 */
package com.zenvovan.bet.module.main.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.module.targetdetail.PayPersonActivity;

final class PayClickListener implements View.OnClickListener {
    final TargetListAdapter owner;
    private final TaskTarget target;
    
    PayClickListener(TargetListAdapter targetAdapter, TaskTarget target) {
        this.owner = targetAdapter;
        this.target = target;
    }
    
    @Override
    public final void onClick(View view) {
        // Only 0 takes the dialog path, so a negative sku falls through to payment.
        if (this.target.getSku() == 0) {
        	ConfirmDialog dialog = new ConfirmDialog(this.owner.mContext);
            dialog.setMessage("您还有机会可以申请该目标监督者,请稍后再试");
            dialog.setNegativeButton(R.string.btn_ok, new DismissDialogListener(this));
            // With cancelling turned off, the OK button is meant to be the only way to close it.
            dialog.setCancelable(false);
            dialog.create().show();
        } else {
            // The id is passed as text, so an id of 42 becomes "42".
            PayPersonActivity.start((Activity) this.owner.mContext, String.valueOf(this.target.getId()), this.target.getBalance());
        }
    }
}
