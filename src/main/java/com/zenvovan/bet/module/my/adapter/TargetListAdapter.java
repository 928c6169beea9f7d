/*
 * Binds TaskTarget items into he_target_item rows, reusing the recycled view but looking up its
 * child views on every bind. It fills picture, balance and status through ImageLoader and
 * PhotoUtils, as MyTargetStatisticsAdapter does, and sets no click handlers.
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.PhotoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A member's targets, under the profile header of his page: date, state, picture, text, deposit.
 */
public final class TargetListAdapter extends ListDataAdapter {

    /**
     * Month-day and 24-hour time with no year, such as "03-05 14:30", which gets "发布" appended
     * when shown.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Taken once from the context and reused for every row's image.
     */
    private final Picasso picasso;

    public TargetListAdapter(Context context) {
        super(context);
        picasso = Picasso.with(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.he_target_item, parent, false);
        }
        TaskTarget target = (TaskTarget) items.get(position);
        ((TextView) view.findViewById(R.id.date_text)).setText(dateFormat.format(new Date(target.getCreateTime())) + "发布");
        ((TextView) view.findViewById(R.id.content_text)).setText(target.getContent());
        ImageLoader.loadImage(target.getResources(), (ImageView) view.findViewById(R.id.photo_image), picasso);
        PhotoUtils.showBalance((TextView) view.findViewById(R.id.balance_text), target.getBalance(), target.getPayStatus());
        // No status image is passed here, only the status text view.
        PhotoUtils.showStatus((TextView) view.findViewById(R.id.status_text), target.getStatus(), null);
        return view;
    }
}
