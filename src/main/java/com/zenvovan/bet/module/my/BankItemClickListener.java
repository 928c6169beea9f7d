/*
 * Item-click listener for OutMyMoneyActivity's account list, passing the tapped account to
 * WithDrawMoneyActivity through its registered Handler.
 */
package com.zenvovan.bet.module.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovan.bet.common.bean.BankDetail;

import com.zenvovan.bet.logic.AppLogic;

/**
 * In select mode a tap hands the account to the withdraw screen (message 1001) and closes the list.
 */
final class BankItemClickListener implements AdapterView.OnItemClickListener {
    final OutMyMoneyActivity activity;

    BankItemClickListener(OutMyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's pull header is row 0.
        Bundle data = new Bundle();
        // Tapping the first account, at position 1, takes item 0.
        data.putSerializable("bankDetail", (BankDetail) activity.adapter.getItems().get(position - 1));
        Handler handler = AppLogic.getInstance().getHandlers().get(WithDrawMoneyActivity.TAG);
        // The handler is found by WithDrawMoneyActivity.TAG; when none is registered nothing is
        // sent, but the list still closes.
        if (handler != null) {
            Message message = handler.obtainMessage(1001);
            message.setData(data);
            handler.sendMessage(message);
        }
        // The list closes whether or not the account was sent.
        activity.finish();
    }
}
