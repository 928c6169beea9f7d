package com.zenvovan.bet.module.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.bet.common.view.XCRoundImageView;

/**
 * Holds one notice row's child views. It is created once per inflated row and kept as that row's
 * tag.
 */
final class AboutViewHolder {
	final MyAboutAdapter adapter;

	AboutViewHolder(MyAboutAdapter adapter) {
		this.adapter = adapter;
	}

	XCRoundImageView avatar;
	TextView nameText;
	TextView contentText;
	TextView dateText;
	ImageView extraImage;
	TextView extraText;
	TextView readStatus;
}
