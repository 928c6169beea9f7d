/*
 * Avatar click handler for one target row. It opens HeTargetListActivity for the user who
 * published that target.
 */
package com.zenvovan.bet.module.main.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;

final class PublisherClickListener implements View.OnClickListener {
    final TargetListAdapter owner;
    private final TaskTarget target;
    
    PublisherClickListener(TargetListAdapter targetAdapter, TaskTarget target) {
        this.owner = targetAdapter;
        this.target = target;
    }
    
    @Override
    public final void onClick(View view) {
        // The owner's mContext must be an Activity, or this cast throws on click.
        HeTargetListActivity.startWithUser((Activity) this.owner.mContext, this.target.getPublishUser());
    }
}
