/*
 * Shows another member's profile header above a paged list of that member's targets. The screen
 * opens with either a member id, which also triggers a member-info request, or a serialized User.
 * loadData asks for pages of 20, using the id of the last shown target as the cursor, with 0 for
 * the first page. serviceSuccess rebinds the header, then replaces or appends the adapter's items,
 * or shows the empty state. Paging runs through the refresh and load-more callbacks and the static
 * PinnedSectionListView.isLoadingMore flag, which every list of that class shares.
 */
package com.zenvovan.bet.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.PhotoUtils;
import com.zenvovan.bet.common.view.PinnedSectionListView;
import com.zenvovan.bet.common.view.PinnedSectionListener;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.XCRoundImageView;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.im.ChatActivity;
import com.zenvovan.bet.module.my.MyDetailActivity;
import com.zenvovan.bet.module.my.adapter.TargetListAdapter;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的目标列表
 *
 */
public class HeTargetListActivity extends BaseActivity implements PinnedSectionListener, ServiceListener {
    /* 用户 */
    User user;
    /* 用户ID */
    private long memberId;
    /**
     * Its header view holds the avatar, gender, signature and constellation views looked up in
     * initViews.
     */
    PinnedSectionListView listView;
    /* 圆形头像 */
    private XCRoundImageView avatarView;
    /* 性别 */
    private TextView genderView;
    /* 签名 */
    private TextView signatureView;
    /* 星座 */
    private TextView constellationView;
    // 返回
    private TextView backButton;

    private TextView nameView;

    /**
     * This is the view with id delete; bindUser turns it into either a message icon or a profile
     * link.
     */
    private TextView chatButton;

    /* 图片加载 */
    private Picasso picasso;
    /* 适配 */
    TargetListAdapter adapter;
    /* 分页用的最后一条目标id */
    private long lastTargetId = 0;

    /**
     * 按用户ID打开
     * @Title: startWithMemberId
     * @param activity
     * @param memberId
     */
    public static void startWithMemberId(Activity activity, long memberId) {
        Intent intent = new Intent(activity, HeTargetListActivity.class);
        // Without a "member" extra, user stays null until the GET_MEMBER_INFO response arrives.
        intent.putExtra("memberId", memberId);
        activity.startActivity(intent);
    }

    /**
     * intent传值
     * @Title: startWithUser
     * @param activity
     * @param user
     */
    public static void startWithUser(Activity activity, User user) {
        Intent intent = new Intent(activity, HeTargetListActivity.class);
        // memberId then defaults to 0, so loadData falls back to this user's id.
        intent.putExtra("member", user);
        activity.startActivity(intent);
    }

    /**
     * 初始化界面
     */
    @Override
    public final void setupLayout() {
        setContentView(R.layout.activity_he_target_list);
        this.picasso = Picasso.with(this);
        // The flag is static and shared, so it is reset here to clear any value left by another
        // screen.
        PinnedSectionListView.isLoadingMore = false;
    }

    /**
     * 初始化组件
     * @Title: initViews
     */
    @Override
    public final void initViews() {
        User user = (User) getIntent().getSerializableExtra("member");
        this.user = user;
        this.memberId = getIntent().getLongExtra("memberId", 0);

        // With a nonzero id, the fetched member later replaces any user passed in the intent.
        if (memberId != 0) {
            appContext.getPayService().getMemberInfo(memberId, this);
        }

        this.listView = (PinnedSectionListView) findViewById(R.id.list);
        this.listView.setPinnedSectionListener(this);
        this.listView.setOnItemClickListener(new TargetItemClickListener(this));
        this.avatarView = (XCRoundImageView) this.listView.getHeaderView().findViewById(R.id.avatar);
        this.genderView = (TextView) this.listView.getHeaderView().findViewById(R.id.gender);
        this.signatureView = (TextView) this.listView.getHeaderView().findViewById(R.id.signature);
        this.constellationView = (TextView) this.listView.getHeaderView().findViewById(R.id.constellation);
        View headView = this.listView.getHeaderView().findViewById(R.id.head);
        // The head view inside the list header is handed to a BackgroundSetterTask posted on the
        // UI thread.
        this.runOnUiThread(new BackgroundSetterTask(this, headView));

        backButton = (TextView) findViewById(R.id.back);

        nameView = (TextView) findViewById(R.id.title);
        chatButton = (TextView) findViewById(R.id.delete);

        chatButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        bindUser();
        // This creates the adapter with an empty list, so later showList calls take the branch
        // that reuses it.
        showList(new ArrayList<TaskTarget>(), true);
    }

    /**
     * 加载数据
     */
    @Override
    public final void loadData() {
        // The member id wins when it is set; if both the id and user are missing, the request goes
        // out with id 0.
        if (memberId == 0 && user != null) {
            appContext.getTargetService().getHeTargetList(user.getId(), lastTargetId, 20, this);
        } else {
            appContext.getTargetService().getHeTargetList(memberId, lastTargetId, 20, this);
        }
    }

    @Override
    public final void onRefresh() {
        // 0 requests the first page and allows the empty view.
        lastTargetId = 0;
        // Clearing the flag before loading lets serviceSuccess treat the response as a first page
        // that replaces the list.
        PinnedSectionListView.isLoadingMore = false;
        loadData();
    }

    @Override
    public final void onLoadMore() {
        if (adapter != null) {
            // The flag is set even when hasMore turns out false and no request is made.
            PinnedSectionListView.isLoadingMore = true;
            if (hasMore()) {
                // The last adapter item becomes the cursor: with 20 items whose last id is 517,
                // the next request asks for targets after 517.
                TaskTarget target = (TaskTarget) adapter.getItems().get(adapter.getItems().size() - 1);
                lastTargetId = target.getId();
                loadData();
            }
        }
    }

    /**
     * 判断当前adapter是否还有更多数据
     * @Title: hasMore
     * @return
     */
    private boolean hasMore() {
        if (adapter != null) {
            int count = adapter.getCount();
            // A full page is taken to mean more may follow: 40 items gives true, 35 gives false,
            // and 0 gives false.
            if (count != 0 && count % 20 == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示目标列表
     * @Title: showList
     * @param targets
     * @param more 为true时追加数据
     */
    private void showList(List<TaskTarget> targets, boolean more) {
        // On the first call the items are set whatever more says; after that, more picks append or
        // replace.
        if (adapter == null) {
            adapter = new TargetListAdapter(this);
            adapter.setItems(targets);
            listView.setAdapter(adapter);
        } else {
            if (more) {
                adapter.addItems(targets);
            } else {
                adapter.setItems(targets);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 第一页没有数据时显示空页面
     */
    private void showEmptyState() {
        // A cursor of 0 means the empty result was for the first page; an empty later page leaves
        // the list as it is.
        if (lastTargetId == 0) {
            this.listView.setVisibility(View.GONE);
            setLoadingVisible(false);
            setEmptyViewVisible(true);
            setEmptyText("他还没有发布目标耶\n点击右上角的发消息让他发个目标吧.");
            setEmptyImage(R.drawable.no_target);
        }
    }

    /**
     * 显示用户资料
     */
    private void bindUser() {
        if (user != null) {
            ImageLoader.loadAvatar(user.getIcon(), user.getSex(), avatarView, picasso);
            if (!TextUtils.isEmpty(user.getIcon())) {
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(user.getIcon());
                PhotoUtils.bindShowPhotos(this, avatarView, arrayList, "user", 0);
            }

            nameView.setText(user.getName());
            // Sex 0 selects the male drawable; any other value selects the female one.
            genderView.setBackgroundResource(user.getSex() == 0 ? R.drawable.man_gender
                    : R.drawable.women_gender);

            if (TextUtils.isEmpty(user.getSignature())) {
                signatureView.setVisibility(View.GONE);
            } else {
                signatureView.setVisibility(View.VISIBLE);
                signatureView.setText(user.getSignature());
            }

            if (TextUtils.isEmpty(user.getConstellation())) {
                constellationView.setVisibility(View.GONE);
            } else {
                constellationView.setVisibility(View.VISIBLE);
                // The constellation string must be numeric, or Integer.parseInt throws
                // NumberFormatException.
                constellationView.setText(AppUtils.getZodiacName(Integer.parseInt(user.getConstellation())));
            }

            // When the shown member is the logged-in user, the button loses its icon and becomes a
            // text link to their own profile.
            if (user.getId() == getUserInfo().getMemberId()) {
                chatButton.setBackgroundResource(0);
                chatButton.setText("个人资料");
                chatButton.setTextColor(getResources().getColor(R.color.black_normal));
            } else {
                chatButton.setBackgroundResource(R.drawable.message_icon);
                chatButton.setText("");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.delete:
            // This matches the bindUser check, so the button's action agrees with how it is drawn.
            if (user != null && user.getId() == getUserInfo().getMemberId()) {
                startActivity(new Intent(this, MyDetailActivity.class));
            } else {
                if (user != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // Chat ids are the member id prefixed with "bet_", for example "bet_42".
                    intent.putExtra("userId", "bet_" + user.getId());
                    startActivity(intent);
                }
            }
            break;
        case R.id.avatar:
            ArrayList<String> arrayList = new ArrayList<String>();
            // The photo viewer opens on this single icon at index 0.
            arrayList.add(user.getIcon());
            ShowPhotosActivity.start(this, arrayList, "user", 0);
            break;

        }
    }

    @Override
    public void serviceFailure(ActionTypes actionTypes, Object errorMsg, int errorCode) {
        // Errors are toasted only when checkErrorCode accepts the code, and only for the list
        // request.
        if (checkErrorCode(errorCode)) {
            switch (actionTypes) {
            case HE_TARGET_LIST:
                ToastUtils.show(errorMsg);
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionTypes, Object requestData, Object result) {
        switch (actionTypes) {
        case HE_TARGET_LIST:
            // The flag is cleared before the result is checked, so loading ends on both the data
            // and the empty path.
            PinnedSectionListView.isLoadingMore = false;
            // A null result counts as empty, the same as an empty list.
            if (result != null && !((List) result).isEmpty()) {
                List<TaskTarget> list = (List<TaskTarget>) result;
                bindUser();
                // A later page is appended; the first page (a refresh too) replaces the list.
                showList(list, lastTargetId != 0);
            } else {
                showEmptyState();
            }
            break;
        case GET_MEMBER_INFO:
            // The fetched user replaces the one from the intent, and the header is redrawn at
            // once.
            user = (User) result;
            bindUser();
            break;
        default:
            break;
        }
    }

}
