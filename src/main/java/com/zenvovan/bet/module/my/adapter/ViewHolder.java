/*
 * A field bag with no behaviour: every member is package-private and mutable, so the adapter in
 * the same package assigns and reads the views directly. One holder type serves all three row
 * kinds, so a given row may use only some of its fields.
 */
package com.zenvovan.bet.module.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one MyTargetStatisticsAdapter row (tips, statistics or target), found once at inflation and kept
 * as the row's tag, so recycled rows reuse them.
 */
final class ViewHolder {
    LinearLayout topLayout;
    LinearLayout targetLayout;
    LinearLayout bannerLayout;
    LinearLayout aboutTipsLayout;
    LinearLayout statisticsLayout;
    LinearLayout joinedLayout;
    LinearLayout cashLayout;
    LinearLayout collectedLayout;
    LinearLayout joinLayout;
    LinearLayout joiningLayout;
    LinearLayout extraLayout;
    TextView createTimeText;
    TextView balanceText;
    TextView contentText;
    TextView aboutTipsText;
    TextView totalCountText;
    TextView totalBalanceText;
    TextView joiningCountText;
    TextView blockBalanceText;
    TextView winBalanceText;
    TextView joiningBalanceText;
    TextView joinedCountText;
    TextView sloganText;
    TextView sloganAuthorText;
    TextView userNameText;
    TextView actionText;
    TextView statusText;
    ImageView imageView;
    ImageView statusImage;
    /**
     * Typed as a plain View, so whatever view the layout uses for the divider fits here without a
     * cast.
     */
    View divider;
}
