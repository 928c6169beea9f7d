/*
 * Caches the views of a target_item row so TargetListAdapter can rebind a recycled row without
 * lookups. The adapter fills every field on first inflate and stores the holder as the view's tag.
 */
package com.zenvovan.bet.module.main.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

final class TargetViewHolder {
    LinearLayout topRow;
    XCRoundImageView avatar;
    TextView nickname;
    TextView timeText;
    TextView balanceText;
    LinearLayout middleRow;
    ImageView photo;
    TextView contentText;
    LinearLayout clickRow;
    TextView actionButton;
    TextView statusText;
    TextView extraText;
    /**
     * Set once in the constructor to the adapter that created this holder.
     */
    final TargetListAdapter owner;
    
    TargetViewHolder(TargetListAdapter targetAdapter) {
        super();
        this.owner = targetAdapter;
    }
}
