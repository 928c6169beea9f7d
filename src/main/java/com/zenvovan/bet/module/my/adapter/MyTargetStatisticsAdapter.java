/*
 * Binds TaskTarget items from the base adapter's items list into one shared row layout and picks
 * which of three sections to show from the target id. Every row kind uses the same inflated view
 * and holder, so each bind must set the visibility and listeners for its kind. Click handlers are
 * small package classes that get this adapter. TargetLongClickListener starts a delete through the
 * target service with this adapter as listener, and serviceSuccess then removes the row and calls
 * logic.showEmpty when the list is empty.
 */
package com.zenvovan.bet.module.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseFragmentActivity;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.PhotoUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Adapter for three row kinds chosen by target id: a tips row, a statistics row and ordinary
 * target rows. It also handles the delete-target callbacks for this list.
 */
public final class MyTargetStatisticsAdapter extends ListDataAdapter implements ServiceListener {

	/**
	 * One Picasso instance taken from the context at construction and shared by the image loads of
	 * all target rows.
	 */
	private Picasso picasso;

	/**
	 * Month and day only, e.g. "03月05日"; the year is not shown.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

	/**
	 * Package-visible so TargetLongClickListener can reach the target service and pass this
	 * adapter as its listener.
	 */
	AppLogic logic;

	public MyTargetStatisticsAdapter(Context context, AppLogic logic) {
		super(context);
		this.logic = logic;
		picasso = Picasso.with(context);
	}

	/**
	 * Returns the bound row for position: it creates the holder on first inflation, takes it back
	 * from the tag otherwise, then fills the section for this item's kind.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, so the view lookups run only once per inflated view and the holder is
		// kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root layout params of listitem_border_time_pic
			// are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_border_time_pic, null);

			holder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.top_layout);
			holder.targetLayout = (LinearLayout) convertView
					.findViewById(R.id.target_layout);
			holder.createTimeText = (TextView) convertView
					.findViewById(R.id.create_time_text);
			holder.balanceText = (TextView) convertView
					.findViewById(R.id.balance_text_view);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content_text_view);
			holder.bannerLayout = (LinearLayout) convertView
					.findViewById(R.id.banner_layout);
			holder.aboutTipsText = (TextView) convertView
					.findViewById(R.id.about_tips_text);
			holder.aboutTipsLayout = (LinearLayout) convertView
					.findViewById(R.id.about_tips_layout);
			holder.totalCountText = (TextView) convertView
					.findViewById(R.id.total_count_text);
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.status_image);
			holder.statisticsLayout = (LinearLayout) convertView
					.findViewById(R.id.statistics_layout);
			holder.joinedLayout = (LinearLayout) convertView
					.findViewById(R.id.joined_layout);
			holder.cashLayout = (LinearLayout) convertView
					.findViewById(R.id.cash_layout);
			holder.totalBalanceText = (TextView) convertView
					.findViewById(R.id.total_balance_text);
			holder.joiningCountText = (TextView) convertView
					.findViewById(R.id.join_count_text);
			holder.blockBalanceText = (TextView) convertView
					.findViewById(R.id.block_balance_text);
			holder.winBalanceText = (TextView) convertView
					.findViewById(R.id.win_balance_text);
			holder.collectedLayout = (LinearLayout) convertView
					.findViewById(R.id.collect_target_layout);
			holder.joiningBalanceText = (TextView) convertView
					.findViewById(R.id.join_balance_text);
			holder.joinLayout = (LinearLayout) convertView
					.findViewById(R.id.join_layout);
			holder.joinedCountText = (TextView) convertView
					.findViewById(R.id.joined_count_text);
			holder.joiningLayout = (LinearLayout) convertView
					.findViewById(R.id.join_target_layout);
			holder.extraLayout = (LinearLayout) convertView
					.findViewById(R.id.extra_layout);
			holder.sloganText = (TextView) convertView
					.findViewById(R.id.slogan_text);
			holder.sloganAuthorText = (TextView) convertView
					.findViewById(R.id.slogan_author_text);
			holder.userNameText = (TextView) convertView
					.findViewById(R.id.user_name_text);
			holder.actionText = (TextView) convertView
					.findViewById(R.id.action_text);
			// Kept as a plain View because only its visibility is changed.
			holder.divider = convertView.findViewById(R.id.divider);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.status_text);
			// Stored as the tag so the else branch can take the same holder back for a recycled
			// row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch below sets the visibility of all three layouts, because a recycled view may
		// still show the previous row's kind.
		TaskTarget taskTarget = (TaskTarget) items.get(position);

		// Id -100001 marks the tips row rather than a real target.
		if (taskTarget.getId() == -100001) {
			// Only the tips section shows; the tips text gets a fresh click handler on each bind.
			holder.targetLayout.setVisibility(View.GONE);
			holder.aboutTipsLayout.setVisibility(View.VISIBLE);
			holder.statisticsLayout.setVisibility(View.GONE);
			holder.aboutTipsText
					.setOnClickListener(new AboutTipsClickListener(this));
		} else if (taskTarget.getId() == -100004) {
			// Id -100004 marks the statistics row; its figures come from getMytargetData(), which
			// must be non-null here.
			holder.targetLayout.setVisibility(View.GONE);
			holder.aboutTipsLayout.setVisibility(View.GONE);
			holder.statisticsLayout.setVisibility(View.VISIBLE);
			// Two fixed decimals: 12.5 gives "12.50" and 0 gives "0.00".
			DecimalFormat decimalFormat = new DecimalFormat("0.00");

			// The count is turned into text by joining it with an empty string.
			holder.totalCountText.setText(taskTarget.getMytargetData()
					.getTotalTargetCount() + "");
			holder.totalBalanceText.setText(decimalFormat
					.format(taskTarget.getMytargetData().getTotalBalance()));

			// With a join count of 3 this reads "我参与的(3个)"; the joining count below is built the
			// same way.
			holder.joinedCountText.setText("我参与的("
					+ taskTarget.getMytargetData().getTotalJoinCount() + "个)");
			holder.joiningCountText.setText("参与中("
					+ taskTarget.getMytargetData().getJoiningCount() + "个)");
			holder.joiningBalanceText.setText(decimalFormat.format(taskTarget
					.getMytargetData().getJoiningBalance()));
			holder.blockBalanceText.setText(decimalFormat.format(taskTarget
					.getMytargetData().getBlockBalance()));
			holder.winBalanceText.setText(decimalFormat.format(taskTarget
					.getMytargetData().getTotalWinJoinBalance()));

			// The extra block and divider show only when the list holds exactly two items.
			if (items.size() == 2) {
				// Set in both branches because the same view can be bound again when the list size
				// has changed.
				holder.divider.setVisibility(View.VISIBLE);
				holder.extraLayout.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
				holder.extraLayout.setVisibility(View.GONE);
			}

			// The four section handlers are rebuilt on every bind, each holding this adapter.
			holder.joinedLayout
					.setOnClickListener(new JoinedTargetClickListener(this));
			holder.joiningLayout
					.setOnClickListener(new JoiningTargetClickListener(this));
			holder.collectedLayout
					.setOnClickListener(new CollectedTargetClickListener(this));
			holder.joinLayout
					.setOnClickListener(new JoinTargetClickListener(this));
			String reality_slogan = mContext.getString(R.string.reality_slogan);
			// Entries are separated by ";;;;;;" and each is "text-----author". So
			// "A-----B;;;;;;C-----D" yields two slogans. An entry without "-----" throws at index
			// [1].
			String[] slogans = reality_slogan.split(";;;;;;");
			// A new slogan is drawn every time this row is bound, so it can change on scroll or
			// refresh.
			Random rand = new Random();
			// nextInt(length) gives an index from 0 to length - 1; with two entries it is 0 or 1.
			String slogan = slogans[rand.nextInt(slogans.length)];
			holder.sloganText.setText(slogan.split("-----")[0]);
			// split runs twice on the same entry: [0] is the text and [1] the author, both shown
			// as they are.
			holder.sloganAuthorText.setText("- - " + slogan.split("-----")[1]);
			// The current user must be non-null, or binding this row throws.
			holder.userNameText
					.setText("- - "
							+ AppLogic.getInstance().getLoginUser()
									.getName());
			holder.actionText
					.setOnClickListener(new ActionClickListener(this));
		} else {
			// Ordinary target row: only the target section is shown, then its picture, text, date,
			// balance and status are filled.
			holder.targetLayout.setVisibility(View.VISIBLE);
			holder.aboutTipsLayout.setVisibility(View.GONE);
			holder.statisticsLayout.setVisibility(View.GONE);
			// ImageLoader gets the shared picasso instance together with the target's resources.
			ImageLoader.loadImage(taskTarget.getResources(),
					holder.imageView, picasso);
			holder.contentText.setText(taskTarget.getContent());
			// Date(long) takes milliseconds since the epoch, and "发布" is appended to the date.
			holder.createTimeText.setText(dateFormat.format(new Date(taskTarget
					.getCreateTime())) + "发布");
			// PhotoUtils fills the balance text from balance and pay status, and the status text
			// and image from status.
			PhotoUtils.showBalance(holder.balanceText,
					taskTarget.getBalance(), taskTarget.getPayStatus());
			PhotoUtils.showStatus(holder.statusText, taskTarget.getStatus(),
					holder.statusImage);
			// Listeners are rebuilt on every bind so a recycled view acts on its current target,
			// not an earlier one.
			holder.imageView.setOnClickListener(new PhotosClickListener(this,
					taskTarget));
			holder.targetLayout
					.setOnLongClickListener(new TargetLongClickListener(this,
							taskTarget));
			holder.targetLayout.setOnClickListener(new DetailClickListener(this,
					taskTarget));
		}

		return convertView;
	}

	/**
	 * For DEL_TARGET, targetId carries the deleted target's id. A non-numeric value throws
	 * NumberFormatException.
	 */
	@Override
	public final void serviceSuccess(ActionTypes t, Object targetId,
			Object resultObject) {
		switch (t) {
		case DEL_TARGET:
			ToastUtils.show("目标已删除");

			int idx = -1;
			// The id is read through toString, so a Long or a numeric String both work; "57"
			// becomes 57.
			long id = Long.parseLong(targetId.toString());
			// The scan stops at the first match, so with duplicate ids only the first such row is
			// removed.
			for (int i = 0; i < items.size(); i++) {
				TaskTarget taskTarget = (TaskTarget) items.get(i);
				if (taskTarget.getId() == id) {
					idx = i;
					break;
				}
			}

			// If no row has that id, nothing is removed or redrawn.
			if (idx >= 0) {
				// idx is an int, so this removes by position, not by object.
				items.remove(idx);
				notifyDataSetChanged();
			}

			// This runs even when nothing was removed, so an already empty list still shows the
			// empty state.
			if (items.size() == 0) {
				logic.showEmpty();
			}
			break;
		// Other action types are ignored.
		default:
			break;
		}

	}

	@Override
	public final void serviceFailure(ActionTypes t, Object reason, int status) {
		// The toast shows only when checkErrorCode accepts the status. mContext must be a
		// BaseFragmentActivity for this cast.
		if (((BaseFragmentActivity) mContext).checkErrorCode(status)) {
			// Only DEL_TARGET failures show a toast; other types are dropped after the check.
			switch (t) {
			case DEL_TARGET:
				// reason goes to the toast unchanged.
				ToastUtils.show(reason);
				break;
			default:
				break;
			}
		}

	}
}
