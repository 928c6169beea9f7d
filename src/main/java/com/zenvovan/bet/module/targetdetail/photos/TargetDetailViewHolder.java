package com.zenvovan.bet.module.targetdetail.photos;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

final class TargetDetailViewHolder {
    XCRoundImageView avatarImage;
    ImageView backImage;
    TextView balanceText;
    Button actionButton;
    ImageView coverImage;
    TextView dateText;
    TextView daysText;
    TextView deadlineText;
    TextView detailText;
    ImageView flagImage;
    LinearLayout infoLayout;
    TextView payText;
    LinearLayout payLayout;
    TextView promptText;
    TextView amountText;
    GridView photoGrid;
    XCRoundImageView ownerAvatar;
    XCRoundImageView partnerAvatar;
    LinearLayout progressLayout;
    TextView statusText;
    TextView successText;
    TextView titleText;
    ImageView stateImage;
    final ProveListAdapter adapter;

    TargetDetailViewHolder(ProveListAdapter adapter) {
        this.adapter = adapter;
    }
}
