/*
 * Plain holder with no logic, one field per child view of a conversation row, so the views need
 * not be found again.
 */
package com.zenvovan.bet.module.im.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

/**
 * Holds one conversation row's child views, kept as the row's tag.
 */
final class ConversationViewHolder {
    TextView nameText;
    TextView unreadCount;
    TextView messageText;
    TextView timeText;
    XCRoundImageView avatar;
    View msgState;
    RelativeLayout itemLayout;
}
