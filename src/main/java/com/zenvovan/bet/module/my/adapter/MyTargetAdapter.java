/*
 * Binds each TaskTarget in the adapter's items into a list row. getView reuses row views through a
 * holder kept in the view's tag, fills text and images, and labels the row by whether the
 * logged-in user published it. It attaches three listeners, each holding this adapter and the
 * row's data, which open the photo viewer, the publisher's target list, or the target detail. The
 * type given at construction only changes how the status icon is drawn.
 */
package com.zenvovan.bet.module.my.adapter;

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
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.PhotoUtils;
import com.zenvovan.bet.common.view.XCRoundImageView;
import com.zenvovan.bet.logic.AppLogic;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的目标和目标记录
 */
public final class MyTargetAdapter extends ListDataAdapter {

	/**
	 * One Picasso instance from the constructor's context, shared by every row's avatar and photo
	 * loads.
	 */
	private Picasso picasso;
	/**
	 * Fixed at construction; only the value 3 changes binding.
	 */
	private int type;

	public MyTargetAdapter(Context context, int type) {
		super(context);
		this.type = type;
		this.picasso = Picasso.with(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MyTargetViewHolder holder;
		// A new row inflates the layout and looks up its views once, then stores the holder as the
		// tag so recycled rows skip the lookups.
		if (convertView == null) {
			holder = new MyTargetViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_target_item_list, null);
			holder.avatarImage = (XCRoundImageView) convertView.findViewById(R.id.avatar_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
			holder.balanceText = (TextView) convertView.findViewById(R.id.balance_text);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_image);
			holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.icon_statu_image);
			holder.relationText = (TextView) convertView.findViewById(R.id.relation_text);
			convertView.setTag(holder);
		} else {
			holder = (MyTargetViewHolder) convertView.getTag();
		}

		// Every field below is rewritten on each bind, so a recycled view never keeps the previous
		// row's text.
		TaskTarget data = (TaskTarget) items.get(position);
		ImageLoader.loadAvatar(data.getPublishUser().getIcon(), data.getPublishUser().getSex(), holder.avatarImage, picasso);
		holder.nameText.setText(data.getPublishUser().getName());
		holder.balanceText.setText("押金:" + data.getBalance() + "元");
		// createTime is used as epoch milliseconds and shown as a zero-padded month and day
		// followed by the publish suffix.
		holder.dateText.setText(dateFormat.format(new Date(data.getCreateTime())) + "发布");
		holder.contentText.setText(data.getContent());
		ImageLoader.loadImage(data.getResources(), holder.photoImage, picasso);
		// The balance view receives the pay status after its text is set, so this call comes after
		// the plain deposit text.
		PhotoUtils.showBalance(holder.balanceText, data.getBalance(), data.getPayStatus());

        // type 3: target records list
        if(type == 3){
			PhotoUtils.showStatus(holder.statusText, data.getStatus(),holder.statusIcon);
            // Runs after showStatus, so this records icon replaces whatever image that call put on
            // the status icon.
            holder.statusIcon.setImageResource(R.drawable.recods_icon);
        } else{
			PhotoUtils.showStatus(holder.statusText, data.getStatus(),holder.statusIcon);
        }



		// Needs a logged-in user, since getLoginUser() is dereferenced for every row.
		if (data.getPublishUser().getId() == AppLogic.getInstance().getLoginUser().getMemberId()) {
			holder.relationText.setText("我发布的");
		} else {
			holder.relationText.setText("我参与的");
		}
		// New listeners are made on every bind and replace those on a recycled view, so taps
		// always act on this row's data.
		holder.photoImage.setOnClickListener(new PhotosClickListener(this, data));
		holder.avatarImage.setOnClickListener(new PublisherClickListener(this, data));
		holder.itemLayout.setOnClickListener(new DetailClickListener(this, data));
		return convertView;
	}

	/**
	 * Initialized with the instance, before the constructor body runs, so it is ready for the
	 * first getView; it uses the default locale and time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月" + "dd日");

}
