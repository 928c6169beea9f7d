/*
 * Caches the views of a profile_item layout so a recycled row skips the findViewById lookups.
 * ProfileAdapter fills the fields on first inflate and reads them back from the view's tag.
 */
package com.zenvovan.bet.module.main.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

final class ProfileViewHolder {
    final ProfileAdapter owner;
    LinearLayout targetsRow;
    LinearLayout settingsRow;
    LinearLayout walletRow;
    LinearLayout chatRow;
    XCRoundImageView avatar;
    TextView nameView;
    TextView genderView;
    TextView followView;
    TextView fansView;
    
    ProfileViewHolder(ProfileAdapter owner) {
        super();
        // The owning adapter is fixed at construction, and the view fields start as null.
        this.owner = owner;
    }
}
