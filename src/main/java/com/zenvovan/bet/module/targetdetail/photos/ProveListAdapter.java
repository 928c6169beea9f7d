/*
 * Binds ImageProve items into one inflated row layout that holds two parts. The header part shows
 * the target's people, text, dates, deposit, status marks and a pay or appeal button. The progress
 * part shows an uploader, a note and a grid of uploaded photos. Each getView call reloads
 * taskTarget from item 0, and the click listeners created during binding read it back from the
 * adapter. Rows are recycled through a TargetDetailViewHolder stored as the view tag, so each
 * branch sets both payLayout and progressLayout visibility.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.view.XCRoundImageView;
import com.zenvovan.bet.logic.AppLogic;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists prove entries. An item with id -10001 is the header row showing the target itself; every
 * other item is one uploaded prove. Every row reads the target from the header item at position 0.
 */
public final class ProveListAdapter extends ListDataAdapter {

    /**
     * Long format for the header deadline; shortDateFormat serves publish and upload times,
     * showing month, day, hour and minute without a year.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Package-visible so PayOrViewClickListener can read it; it is overwritten from item 0 on
     * every bind.
     */
    TaskTarget taskTarget;

    private Picasso picasso;

    public ProveListAdapter(Context context) {
        super(context);
        picasso = Picasso.with(context);
    }

    /**
     * Posts a GridSizeRunnable with zero delay, so it runs from the grid's message queue after the
     * current getView returns rather than inside it.
     */
    private void setGridLayout(GridView grid, int itemSize, int columns, int rows) {
        grid.postDelayed(new GridSizeRunnable(this, itemSize, columns, rows, grid), 0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageProve image;
        TargetDetailViewHolder holder;
        // A null convertView means a fresh row. The layout is inflated once, its views are looked
        // up and cached in the holder, and the holder is stored as the tag; recycled rows skip
        // this and read the holder back.
        if (convertView == null) {
            holder = new TargetDetailViewHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(2130903124, null);

            holder.payLayout = (LinearLayout) convertView.findViewById(R.id.ll_pay_layout);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.ll_progress_layout);
            holder.uploadProveText = (TextView) convertView.findViewById(R.id.tv_pass_days);
            holder.avatarImage = (XCRoundImageView) convertView.findViewById(R.id.riv_avatar);
            holder.publisherNameText = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.joinUserAvatar = (XCRoundImageView) convertView.findViewById(R.id.riv_owner_avatar);
            holder.joinUserNameText = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.publishTimeText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.targetImage = (ImageView) convertView.findViewById(R.id.iv_target_image);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover_image);
            holder.deadlineText = (TextView) convertView.findViewById(R.id.tv_deadline);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.depositText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.uploadTimeText = (TextView) convertView.findViewById(R.id.tv_success_rate);
            holder.photoGrid = (GridView) convertView.findViewById(R.id.gv_photo);
            holder.promptText = (TextView) convertView.findViewById(R.id.tv_prompt);
            holder.uploaderAvatar = (XCRoundImageView) convertView.findViewById(R.id.iv_avatar);
            holder.uploaderNameText = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_info);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_pay);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_tag_pay);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.iv_tag_i_pay);
            convertView.setTag(holder);
        } else {
            holder = (TargetDetailViewHolder) convertView.getTag();
        }
        image = (ImageProve) items.get(position);
        // Requires a non-empty list whose first item carries the target. Prove rows rely on it for
        // uploader names and avatars.
        taskTarget = ((ImageProve) items.get(0)).getTaskTarget();
        if (image.getId() == -10001) {
            // The header shows payLayout and hides progressLayout, and prove rows do the opposite,
            // so a recycled row never shows both parts.
            holder.payLayout.setVisibility(View.VISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
            ImageLoader.loadAvatar(image.getTaskTarget().getPublishUser().getIcon(), image.getTaskTarget()
                    .getPublishUser().getSex(), holder.avatarImage, picasso);
            holder.publisherNameText.setText(image.getTaskTarget().getPublishUser().getName());
            // Two fixed decimals, so a balance of 12.5 prints as 12.50.
            DecimalFormat df = new DecimalFormat("0.00");
            // Without a join user, the slot shows a placeholder image and text, and the deposit
            // reads as unpaid.
            if (image.getTaskTarget().getJoinUser() != null) {
                ImageLoader.loadAvatar(image.getTaskTarget().getJoinUser().getIcon(), image.getTaskTarget()
                        .getJoinUser().getSex(), holder.joinUserAvatar, picasso);
                holder.joinUserNameText.setText(image.getTaskTarget().getJoinUser().getName());
                holder.depositText.setText("押金:" + df.format(image.getTaskTarget().getBalance())
                        + "元");
            } else {
                holder.joinUserAvatar.setImageResource(2130837931);
                holder.joinUserNameText.setText("虚位以待");
                holder.depositText.setText("押金:未支付");
            }
            holder.contentText.setText(image.getTaskTarget().getContent());

            ImageLoader.loadImage(image.getTaskTarget().getResources(), holder.targetImage, picasso);

            // Creation and end times are passed to Date as millisecond values before formatting;
            // the header appends a "published" suffix to the creation time.
            holder.publishTimeText.setText(shortDateFormat.format(new Date(image.getTaskTarget()
                    .getCreateTime()))
                    + "发布");
            // The deadline text comes from a format string resource that takes the full date as
            // its single argument.
            holder.deadlineText.setText(String.format(
                    mContext.getResources().getString(2131230804),
                    fullDateFormat.format(new Date(image.getTaskTarget().getEndTime()))));

            // A pay status below 2 counts as unpaid and adds an unpaid suffix after the amount.
            if (image.getTaskTarget().getPayStatus() < 2) {
                holder.amountText.setText("押金:" + df.format(image.getTaskTarget().getBalance())
                        + "元(未支付)");
            } else {
                holder.amountText.setText("押金:" + df.format(image.getTaskTarget().getBalance())
                        + "元");
            }
            // Statuses 5 and 6 each get their own cover image and their own tag image, and every
            // other status hides the cover and both tags.
            if (image.getTaskTarget().getStatus() == 5) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.setImageResource(2130837869);
            } else if (image.getTaskTarget().getStatus() == 6) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.setImageResource(2130837870);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }
            if (image.getTaskTarget().getStatus() == 5) {
                holder.stateImage.setVisibility(View.GONE);
                holder.flagImage.setVisibility(View.VISIBLE);
            } else if (image.getTaskTarget().getStatus() == 6) {
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.flagImage.setVisibility(View.GONE);
            } else {
                holder.stateImage.setVisibility(View.GONE);
                holder.flagImage.setVisibility(View.GONE);
            }

            // The info layout shows only when the logged-in member is the publisher or the join
            // user; the null check keeps the second comparison from dereferencing a missing join
            // user.
            if (taskTarget.getPublishUser().getId() == AppLogic.getInstance().getLoginUser().getMemberId()) {
                holder.infoLayout.setVisibility(View.VISIBLE);
            } else if (null != taskTarget.getJoinUser()
                    && taskTarget.getJoinUser().getId() == AppLogic.getInstance().getLoginUser().getMemberId()) {
                holder.infoLayout.setVisibility(View.VISIBLE);
            } else {
                holder.infoLayout.setVisibility(View.GONE);
            }

            // New listeners are created on each bind, replacing those left from the row's earlier
            // use, so a click always acts on the item now shown.
            holder.joinUserAvatar.setOnClickListener(new PayOrViewClickListener(this, image));

            holder.avatarImage.setOnClickListener(new PublishUserClickListener(this, image));

            holder.targetImage.setOnClickListener(new ShowPhotoClickListener(this, image));
            holder.uploadProveText.setOnClickListener(new ProveUploadClickListener(this, image));

            // An unpaid target (pay status below 2) shows a pay button only while its status is 4
            // or less; a paid target switches the label to appeal.
            if (taskTarget.getPayStatus() < 2) {
                holder.actionButton.setText("支付");
                holder.actionButton.setVisibility(taskTarget.getStatus() <= 4 ? View.VISIBLE
                        : View.GONE);
            } else {
                holder.actionButton.setText("申诉");
                holder.actionButton.setVisibility(taskTarget.getStatus() > 4 ? View.VISIBLE
                        : View.GONE);
                holder.actionButton.setVisibility(taskTarget.isSettled() ? View.VISIBLE
                        : View.GONE);
            }

            // The same listener type is attached under both labels.
            holder.actionButton.setOnClickListener(new TargetPayClickListener(this, image));
        } else {
            holder.payLayout.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.VISIBLE);
            // Prove rows take the upload time and note from the prove itself, not from the target.
            holder.uploadTimeText.setText("上传时间:" + shortDateFormat.format(new Date(image.getCreateTime())));
            holder.promptText.setText(image.getContent());
            // Owner proves show the publisher and others show the join user, so a non-owner prove
            // needs a target with a join user, or getName throws NullPointerException.
            if (image.isOwner()) {
                holder.uploaderNameText.setText(taskTarget.getPublishUser().getName());
                ImageLoader.loadAvatar(taskTarget.getPublishUser().getIcon(), taskTarget.getPublishUser()
                        .getSex(), holder.uploaderAvatar, picasso);
            } else {
                holder.uploaderNameText.setText(taskTarget.getJoinUser().getName());
                ImageLoader.loadAvatar(taskTarget.getJoinUser().getIcon(), taskTarget.getJoinUser().getSex(),
                        holder.uploaderAvatar, picasso);
            }
            String temp;
            String[] images;
            int count;
            int index;
            if (!TextUtils.isEmpty(image.getResources())) {
                // Resources hold names separated by semicolons, and empty pieces are dropped. For
                // example, "a.jpg;;b.jpg;" yields two names, because split already discards the
                // trailing empty piece.
                images = image.getResources().split(";");
                count = images.length;
                index = 0;
                ArrayList<String> list = new ArrayList<String>();
                for (; index < count; index++) {
                    temp = images[index];
                    if (!TextUtils.isEmpty(temp)) {
                        list.add(temp);
                    }
                }
                if (list.size() > 0) {
                    holder.photoGrid.setVisibility(View.VISIBLE);
                    // The cell size is a third of the screen width after 160 pixels are taken off.
                    // At a width of 1080, that is 920 / 3 = 306 with integer division.
                    int gridWidth = AppUtils.screenWidth;
                    gridWidth -= 160;
                    int itemSize = gridWidth / 3;
                    // There are always three columns, and the row count follows the photo count: 1
                    // to 3 photos use one row, 4 to 6 use two, and 7 or more use three.
                    if (list.size() < 4) {
                        setGridLayout(holder.photoGrid, itemSize, 3, 1);
                    } else if (list.size() >= 4 && list.size() < 7) {
                        setGridLayout(holder.photoGrid, itemSize, 3, 2);
                    } else {
                        setGridLayout(holder.photoGrid, itemSize, 3, 3);
                    }
                    // A fresh TargetPhotoAdapter is set on every bind, so a recycled row never
                    // keeps the previous prove's photos.
                    TargetPhotoAdapter adapter = new TargetPhotoAdapter(mContext);
                    adapter.addItems(list);
                    holder.photoGrid.setAdapter(adapter);
                } else {
                    // A resources string made only of separators also hides the grid, just like a
                    // missing one.
                    holder.photoGrid.setVisibility(View.GONE);
                }
            } else {
                holder.photoGrid.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
