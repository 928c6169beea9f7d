/*
 * Binds TaskTarget items into target_item rows and attaches per-row click handlers. getView reuses
 * a cached TargetViewHolder and fills the row with publisher, relative time, content, photo and
 * balance. It picks the action button's text, colour, background and enabled state from three
 * inputs: whether the login user published the target, its status and its sku. Each bind installs
 * new listeners for the avatar, button, row and photo that capture the current target. The
 * ServiceListener callbacks have no effect.
 */
package com.zenvovan.bet.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.PhotoUtils;
import com.zenvovan.bet.common.utils.TimeFormat;
import com.zenvovan.bet.common.view.XCRoundImageView;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;

public final class TargetListAdapter extends ListDataAdapter implements ServiceListener {
    private BetPreferences helper;
    /**
     * Supplies the login user whose member id is compared with each publisher's id.
     */
    public AppLogic accountManager;
    /**
     * Package-visible so the click listeners can reach it, and they cast it to Activity.
     */
    Context mContext;
    private Picasso picasso;
    
    public TargetListAdapter(Context pContext, AppLogic pAppContext) {
        super(pContext);
        this.mContext = pContext;
        this.helper = new BetPreferences();
        this.accountManager = pAppContext;
        this.picasso = Picasso.with(pContext);
    }
    
    /**
     * Both service callbacks are empty, so results reported here change nothing.
     */
    @Override
    public final void serviceFailure(ServiceListener.ActionTypes action, Object params, int code) {
    }
    
    @Override
    public final void serviceSuccess(ServiceListener.ActionTypes action, Object params, Object result) {
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Every item in items must be a TaskTarget, or this cast throws.
        final TaskTarget target = (TaskTarget) this.items.get(position);
        TargetViewHolder holder;
        if (view == null) {
            holder = new TargetViewHolder(this);
            view = LayoutInflater.from(mContext).inflate(R.layout.target_item, null);
            holder.topRow = (LinearLayout) view.findViewById(R.id.head_row);
            holder.avatar = (XCRoundImageView) view.findViewById(R.id.avatar_image);
            holder.nickname = (TextView) view.findViewById(R.id.nickname_text);
            holder.timeText = (TextView) view.findViewById(R.id.task_time);
            holder.balanceText = (TextView) view.findViewById(R.id.task_balance);
            holder.photo = (ImageView) view.findViewById(R.id.task_photo);
            holder.contentText = (TextView) view.findViewById(R.id.summary_text);
            holder.actionButton = (TextView) view.findViewById(R.id.add_partner_button);
            holder.statusText = (TextView) view.findViewById(R.id.task_status);
            holder.middleRow = (LinearLayout) view.findViewById(R.id.photo_row);
            holder.extraText = (TextView) view.findViewById(R.id.task_extara);
            holder.clickRow = (LinearLayout) view.findViewById(R.id.task_view);
            view.setTag(holder);
        } else {
            holder = (TargetViewHolder) view.getTag();
        }
        // The row is made visible on every bind, because a recycled view keeps the state of its
        // last row.
        holder.clickRow.setVisibility(View.VISIBLE);
        ImageLoader.loadAvatar(target.getPublishUser().getIcon(), target.getPublishUser().getSex(), holder.avatar, this.picasso);
        holder.nickname.setText(target.getPublishUser().getName());
        // The relative time text is followed by "发布".
        holder.timeText.setText(TimeFormat.formatTimeAgo(target.getCreateTime()) + "发布");
        holder.contentText.setText(target.getContent());
        ImageLoader.loadImage(target.getResources(), holder.photo, this.picasso);
        // The login user's own targets get a disabled grey button. Status 2 or 3 shows "进行中", 4
        // shows "等待判定", and 5 or more shows "已结束". A status below 2 sets no text, so a recycled
        // button keeps its old label.
        if (target.getPublishUser().getId() == this.accountManager.getLoginUser().getMemberId()) {
            if (target.getStatus() == 2) {
                holder.actionButton.setText("进行中");
            } else if(target.getStatus() == 3) {
            	holder.actionButton.setText("进行中");
            } else if (target.getStatus() == 4) {
                holder.actionButton.setText("等待判定");
            } else if (target.getStatus() >= 5) {
                holder.actionButton.setText("已结束");
            }
            holder.actionButton.setTextColor(this.mContext.getResources().getColor(R.color.gray_bottom));
            holder.actionButton.setBackgroundResource(R.drawable.finish_bg);
            holder.actionButton.setEnabled(false);
        } else if (target.getStatus() == 2) {
            if (target.getSku() <= 0) {
                holder.actionButton.setText("匹配中");
                holder.actionButton.setTextColor(this.mContext.getResources().getColor(R.color.orange_style));
                holder.actionButton.setBackgroundResource(R.drawable.finish_bg);
                holder.actionButton.setEnabled(true);
            } else {
                holder.actionButton.setText("可加入");
                holder.actionButton.setTextColor(this.mContext.getResources().getColor(R.color.orange_style));
                holder.actionButton.setBackgroundResource(R.drawable.add_partner_bg);
                holder.actionButton.setEnabled(true);
            }
        } else {
        	// Other users' targets with any status except 2 get the same label mapping as the
        	// own-target branch. The button is disabled, so taps do not reach PayClickListener.
        	if (target.getStatus() == 2) {
                holder.actionButton.setText("进行中");
            } else if(target.getStatus() == 3) {
            	holder.actionButton.setText("进行中");
            } else if (target.getStatus() == 4) {
                holder.actionButton.setText("等待判定");
            } else if (target.getStatus() >= 5) {
                holder.actionButton.setText("已结束");
            }
            holder.actionButton.setTextColor(this.mContext.getResources().getColor(R.color.gray_bottom));
            holder.actionButton.setBackgroundResource(R.drawable.finish_bg);
            holder.actionButton.setEnabled(false);
        }
        // Balance text and its payment state are formatted by PhotoUtils from the balance and pay
        // status.
        PhotoUtils.showBalance(holder.balanceText, target.getBalance(), target.getPayStatus());
        // The extra text is hidden on every bind.
        holder.extraText.setVisibility(View.GONE);
        // New listeners are created on every bind, so a recycled row never acts on the target it
        // showed before.
        holder.avatar.setOnClickListener(new PublisherClickListener(this, target));
        holder.actionButton.setOnClickListener(new PayClickListener(this, target));
        holder.clickRow.setOnClickListener(new DetailClickListener(this, target));
        holder.photo.setOnClickListener(new PhotoClickListener(this, target));
        return view;
    }
}
