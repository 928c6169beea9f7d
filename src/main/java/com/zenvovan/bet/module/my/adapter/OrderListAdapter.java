package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The wallet's records: what each was, its amount and when.
 */
public class OrderListAdapter extends BaseAdapter {

    private final Context context;
    private List<OrderInfo> list = new ArrayList<OrderInfo>();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public List<OrderInfo> getList() {
        return list;
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }

    public void addList(List<OrderInfo> more) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_order, parent, false);
        }
        OrderInfo order = list.get(position);
        ((TextView) convertView.findViewById(R.id.order_remark)).setText(order.getRemark());
        ((TextView) convertView.findViewById(R.id.order_amount)).setText(String.format(Locale.US, "%.2f元", order.getBalance()));
        ((TextView) convertView.findViewById(R.id.order_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(order.getCreateTime())));
        return convertView;
    }
}
