/*
 * Long-press listener for OutMyMoneyActivity's account list, which starts a delete through the pay
 * service.
 */
package com.zenvovan.bet.module.my;

import android.view.View;
import android.widget.AdapterView;

import com.zenvovan.bet.common.bean.BankDetail;

/**
 * In account management a long press deletes the account; the screen removes its row on DEL_BANK.
 */
final class BankItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final OutMyMoneyActivity activity;

    BankItemLongClickListener(OutMyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's pull header is row 0.
        activity.showLoading("正在删除");
        // The first account sits at position 1 and is item 0; the activity is passed along with
        // the account id.
        activity.appContext.getPayService().deleteBank(((BankDetail) activity.adapter.getItems().get(position - 1)).getId(), activity);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
