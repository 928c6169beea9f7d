package com.zenvovan.bet.module.im.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

/**
 * Caches the child views of one message row so binding needs no repeated findViewById.
 */
public  final class MessageViewHolder
{
  ProgressBar pb;
  XCRoundImageView avatar;
  TextView nameText;
  TextView messageText;
  TextView progressText;
  TextView statusText;
  TextView locationText;
  ImageView iv;
  ImageView msgState;
}
