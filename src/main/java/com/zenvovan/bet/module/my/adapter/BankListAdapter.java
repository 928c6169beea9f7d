package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.BankDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdrawal accounts: the icon of the type (2 a bank card, else Alipay), the name and the account.
 */
public class BankListAdapter extends BaseAdapter {

    private final Context context;
    private List<BankDetail> list = new ArrayList<BankDetail>();

    public BankListAdapter(Context context) {
        this.context = context;
    }

    public List<BankDetail> getList() {
        return list;
    }

    public void setList(List<BankDetail> list) {
        this.list = list;
    }

    public void appendList(List<BankDetail> more) {
        list.addAll(more);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_account, parent, false);
        }
        BankDetail bank = list.get(position);
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(
                bank.getType() == 2 ? R.drawable.bank_card_icon : R.drawable.alipay_icon);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(bank.getName());
        ((TextView) convertView.findViewById(R.id.txt_account)).setText(bank.getAccount());
        return convertView;
    }
}
