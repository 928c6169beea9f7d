/*
 * Holder with fields only and no methods; an adapter fills it once with findViewById and reads it
 * on every bind.
 */
package com.zenvovan.bet.module.my.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

/**
 * Row views found once at inflation and kept as the row's tag, so recycled rows reuse them.
 */
final class MyTargetViewHolder {
    /**
     * The avatar uses the project's XCRoundImageView rather than a plain ImageView.
     */
    XCRoundImageView avatarImage; //头像
    TextView nameText;   //名字
    TextView dateText;  //日期
    TextView contentText;  //文本
    TextView balanceText; //金额
    ImageView photoImage; //图片
    LinearLayout itemLayout;   //整体布局
    ImageView statusIcon;//目标状态图标
    TextView statusText;//目标状态
    TextView relationText; //我发布的/我参与的
}
