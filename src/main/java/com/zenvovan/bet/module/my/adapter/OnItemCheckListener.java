/*
 * Callback from ImageGridAdapter with the tapped check box, the image path and the box's new
 * checked state.
 */
package com.zenvovan.bet.module.my.adapter;

import android.widget.CheckBox;

/**
 * Told when an image of the album grid is checked or unchecked.
 */
public interface OnItemCheckListener {

    void onItemCheck(CheckBox checkBox, String path, boolean checked);
}
