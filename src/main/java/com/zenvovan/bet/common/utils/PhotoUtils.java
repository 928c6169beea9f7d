/*
 * Fills the text views of a target row with a deposit amount and a status label, and wires a
 * view's clicks to ShowPhotosActivity; each method acts only on the views passed in and keeps no
 * state.
 */
package com.zenvovan.bet.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shared bits of the target rows: deposit text, status text and the photo viewer on a view.
 */
public final class PhotoUtils {

    /** "押金:12.50元", with "(未支付)" added while payStatus is below 2. */
    public static void showBalance(TextView view, double balance, int payStatus) {
        // Always two decimals: 12.5 reads 12.50 and 3 reads 3.00.
        String text = "押金:" + new DecimalFormat("0.00").format(balance) + "元";
        // Payment statuses 0 and 1, and any negative value, get the unpaid suffix.
        view.setText(payStatus < 2 ? text + "(未支付)" : text);
    }

    /**
     * Status 2 and 3 read "进行中", 4 "等待判定", 5 and above "已结束", anything else nothing. The
     * icon is left as it is.
     */
    public static void showStatus(TextView view, int status, ImageView icon) {
        if (status == 2 || status == 3) {
            view.setText("进行中");
        } else if (status == 4) {
            view.setText("等待判定");
        } else if (status >= 5) {
            view.setText("已结束");
        } else {
            // Statuses 0 and 1, and negatives, clear the label so no earlier text stays on the
            // view.
            view.setText("");
        }
    }

    /** A click on view opens the photo viewer on paths of the given type, at index. */
    public static void bindShowPhotos(final Activity activity, View view, final ArrayList<String> paths,
            final String type, final int index) {
        // The listener keeps this exact list reference, so the list's contents at click time are
        // what start receives.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPhotosActivity.start(activity, paths, type, index);
            }
        });
    }
}
