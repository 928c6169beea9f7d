/*
 * Item click listener for the target list. It maps the clicked row to its TaskTarget, sets the
 * activity's user as the publisher and opens the detail screen for that target.
 */
package com.zenvovan.bet.module.main.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;

final class TargetItemClickListener implements AdapterView.OnItemClickListener {
    final HeTargetListActivity activity;

    TargetItemClickListener(HeTargetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int p, long id) {
        // position 0 is the list header
        if (p == 0) {
            return;
        }
        // Shift by one to skip the header; for example, row 3 reads adapter item 2.
        p--;

        TaskTarget target = (TaskTarget) this.activity.adapter.getItems().get(p);
        target.setPublishUser(activity.user);
        HeTargetDetailActivity.launch(this.activity, target);
    }
}
