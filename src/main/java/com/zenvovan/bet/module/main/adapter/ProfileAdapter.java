/*
 * Shows a single profile row and routes taps on its four menu rows. getView inflates profile_item
 * once and caches its views in a ProfileViewHolder stored as the view's tag. It makes this adapter
 * the click listener for the four rows, so onClick dispatches on view id. Each bind first copies
 * signature and constellation from the given user into the login user held by AppLogic. It then
 * draws avatar, name and gender from that login user, and the follow and fan counts from the given
 * user.
 */
package com.zenvovan.bet.module.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.PhotoUtils;
import com.zenvovan.bet.common.view.XCRoundImageView;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.im.ChatActivity;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;
import com.zenvovan.bet.module.my.MyMoneyPackageActivity;
import com.zenvovan.bet.module.setting.SettingsActivity;

import java.util.ArrayList;

public final class ProfileAdapter extends ListDataAdapter implements View.OnClickListener {
    private User user;
    private Picasso picasso;
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ProfileViewHolder holder;
        // A null view means no recycled row exists. In that case the layout is inflated and its
        // views are looked up once, otherwise the tagged holder is reused.
        if (view == null) {
            holder = new ProfileViewHolder(this);
            // The layout is inflated with a null parent, so it is not attached to the list here.
            view = LayoutInflater.from(mContext).inflate(R.layout.profile_item, null);
            holder.targetsRow = (LinearLayout) view.findViewById(R.id.profile_targets);
            holder.settingsRow = (LinearLayout) view.findViewById(R.id.profile_settings);
            holder.walletRow = (LinearLayout) view.findViewById(R.id.profile_wallet);
            holder.chatRow = (LinearLayout) view.findViewById(R.id.profile_chat);
            holder.avatar = (XCRoundImageView) view.findViewById(R.id.avatar_image);
            holder.nameView = (TextView) view.findViewById(R.id.profile_nickname);
            holder.genderView = (TextView) view.findViewById(R.id.gender_image);
            holder.followView = (TextView) view.findViewById(R.id.follow_text);
            holder.fansView = (TextView) view.findViewById(R.id.fans_text);
            view.setTag(holder);
        } else {
            holder = (ProfileViewHolder) view.getTag();
        }
        // The listeners are set again on every bind, whether the row is new or recycled.
        holder.targetsRow.setOnClickListener(this);
        holder.settingsRow.setOnClickListener(this);
        holder.walletRow.setOnClickListener(this);
        holder.chatRow.setOnClickListener(this);
        // Each bind changes the shared login user, overwriting its signature and constellation
        // with the values of this.user.
        LoginUser loginUser = AppLogic.getInstance().getLoginUser();
        loginUser.setSignature(this.user.getSignature());
        loginUser.setConstellation(this.user.getConstellation());
        // The avatar comes from the login user's icon and sex, not from this.user.
        ImageLoader.loadAvatar(loginUser.getIcon(), loginUser.getSex(), holder.avatar, this.picasso);
        holder.nameView.setText(loginUser.getName());
        // A sex of 0 selects the male drawable, and any other value selects the female drawable.
        holder.genderView.setBackgroundResource(loginUser.getSex() == 0 ? R.drawable.male : R.drawable.female);
        // A follow count of 12 gives "关注: 12人". The text is still set, although both counts are
        // hidden just below.
        holder.followView.setText("关注: " + this.user.getFollowCount() + "人");
        holder.fansView.setText("粉丝: " + this.user.getFansCount() + "人");
        holder.followView.setVisibility(View.GONE);
        holder.fansView.setVisibility(View.GONE);
        // An icon that is null or empty skips this step. Otherwise the avatar opens a photo viewer
        // with that single icon at index 0 and the tag "user".
        if (!TextUtils.isEmpty(loginUser.getIcon())) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(loginUser.getIcon());
            PhotoUtils.bindShowPhotos((Activity) mContext, holder.avatar, paths, "user", 0);
        }
        return view;
    }
    
    /**
     * this.user must not be null, because getView reads it on every bind. One Picasso instance is
     * kept and reused for all avatar loads.
     */
    public ProfileAdapter(Context context, final User user) {
        super(context);
        this.picasso = Picasso.with(context);
        this.user = user;
    }
    
    @Override
    public final void onClick(View view) {
        // Any id outside these four cases returns without doing anything.
        switch (view.getId()) {
            case R.id.profile_targets:
                // Passes the profile's own user to the target list screen.
                HeTargetListActivity.startWithUser((Activity) this.mContext, this.user);
                return;
            case R.id.profile_settings:
                this.mContext.startActivity(new Intent(this.mContext, SettingsActivity.class));
            	return;
            case R.id.profile_wallet:
                this.mContext.startActivity(new Intent(this.mContext, MyMoneyPackageActivity.class));
            	return;
            case R.id.profile_chat:
                Intent intent = new Intent(this.mContext, ChatActivity.class);
                // The chat screen always opens for the fixed user id "bet_1".
                intent.putExtra("userId", "bet_1");
                this.mContext.startActivity(intent);
                return;
            default:
            	return;
        }
    }
}
