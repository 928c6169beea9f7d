/*
 * Holds the widgets of one target-detail row: avatars, texts, a button, image views, the pay, info
 * and progress layouts, and a photo grid. Each view is looked up once and then reused through this
 * holder. It is tied to the ProveListAdapter passed at construction.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

final class TargetDetailViewHolder {
    XCRoundImageView avatarImage;
    ImageView targetImage;
    TextView joinUserNameText;
    Button actionButton;
    ImageView coverImage;
    TextView contentText;
    TextView uploadProveText;
    TextView deadlineText;
    TextView uploaderNameText;
    ImageView flagImage;
    LinearLayout infoLayout;
    TextView publisherNameText;
    LinearLayout payLayout;
    TextView promptText;
    TextView amountText;
    GridView photoGrid;
    XCRoundImageView joinUserAvatar;
    XCRoundImageView uploaderAvatar;
    LinearLayout progressLayout;
    TextView depositText;
    TextView uploadTimeText;
    TextView publishTimeText;
    ImageView stateImage;
    /**
     * This reference is final, so a holder always points to the same adapter for its whole life.
     */
    final ProveListAdapter adapter;

    TargetDetailViewHolder(ProveListAdapter adapter) {
        this.adapter = adapter;
    }
}
