/*
 * Click handler bound to one TaskTarget in a list row. A click opens HeTargetDetailActivity for
 * that target, using the owning adapter's context as the launching activity.
 */
package com.zenvovan.bet.module.main.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;

final class DetailClickListener implements View.OnClickListener {
    final TargetListAdapter owner;
    private final TaskTarget target;
    
    DetailClickListener(final TargetListAdapter targetAdapter, final TaskTarget target) {
        this.owner = targetAdapter;
        this.target = target;
    }
    
    @Override
    public final void onClick(final View view) {
        // mContext must be an Activity, or the cast throws when the row is tapped.
        HeTargetDetailActivity.launch((Activity) this.owner.mContext, this.target);
    }
}
