/*
 * Click handler that opens MyJoinTargetActivity from the adapter's context whenever the bound view
 * is tapped.
 */
package com.zenvovan.bet.module.my.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.module.my.MyJoinTargetActivity;

final class JoinTargetClickListener implements View.OnClickListener {

    final MyTargetStatisticsAdapter adapter;

    JoinTargetClickListener(MyTargetStatisticsAdapter myTargetAdapter) {
        this.adapter = myTargetAdapter;
    }

    @Override
    public final void onClick(View view) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        MyJoinTargetActivity.launch((Activity) this.adapter.mContext, 3);
    }
}
