/*
 * Binds BankDetail items from the base adapter's items list into rows inflated from
 * item_bank_account, reusing a recycled row when one is given.
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.BankDetail;

/**
 * The withdrawal accounts: the icon of the type (2 a bank card, else Alipay), the name and the account.
 */
public class BankListAdapter extends ListDataAdapter {

    public BankListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row its layout params
            // without adding it to parent here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_account, parent, false);
        }
        // No holder is kept, so the views are looked up again on each bind; every field is set, so
        // a recycled row shows only this item.
        BankDetail bank = (BankDetail) items.get(position);
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(
                bank.getType() == 2 ? R.drawable.bank_card_icon : R.drawable.alipay_icon);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(bank.getName());
        ((TextView) convertView.findViewById(R.id.txt_account)).setText(bank.getAccount());
        return convertView;
    }
}
