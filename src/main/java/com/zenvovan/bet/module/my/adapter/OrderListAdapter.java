/*
 * Binds OrderInfo items from the base adapter's list into item_wallet_order rows and formats the
 * amount and creation time on every bind.
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The wallet's records: what each was, its amount and when.
 */
public class OrderListAdapter extends ListDataAdapter {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_order, parent, false);
        }
        // All three texts are set on each bind, so a recycled row never keeps an older order's
        // values; Locale.US makes 12.5 show as "12.50元" with a dot, and the time, read as epoch
        // milliseconds, shows as year-month-day and 24-hour time.
        OrderInfo order = (OrderInfo) items.get(position);
        ((TextView) convertView.findViewById(R.id.order_remark)).setText(order.getRemark());
        ((TextView) convertView.findViewById(R.id.order_amount)).setText(String.format(Locale.US, "%.2f元", order.getBalance()));
        ((TextView) convertView.findViewById(R.id.order_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(order.getCreateTime())));
        return convertView;
    }
}
