/*
 * Shows one task target with its list of proof images and lets the user refresh it, share it, or
 * open a chat with the person who published it. The two launch methods put either a serialized
 * TaskTarget or a string id into the intent, and bindViews reads both extras. A pull-down refresh
 * calls loadDetail, which asks the target service for the detail with this activity as listener.
 * serviceSuccess then swaps in the returned target and rebuilds the list, and the share and chat
 * clicks use whatever target is held at that moment. setupLayout registers the handler and
 * listener, and onDestroy undoes both.
 */
package com.zenvovan.bet.module.targetdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ShareDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.BetDispatcher;
import com.zenvovan.bet.logic.callback.TargetCallback;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.im.ChatActivity;
import com.zenvovan.bet.module.targetdetail.photos.ProveListAdapter;

public class HeTargetDetailActivity extends BaseActivity implements Handler.Callback, OnRefreshListener, TargetCallback, ServiceListener {
    /**
     * Not final and shared by every instance, this is the key under which the handler is stored in
     * the application's handler map.
     */
    public static String TAG = HeTargetDetailActivity.class.getSimpleName();
    private TextView backView;
    private String targetId;
    private Handler mHandler;
    /**
     * Starts as the intent extra, which is null when opened by id, and is replaced by each
     * successful detail response; the click handlers check it for null.
     */
    private TaskTarget taskTarget;

    private PullToRefreshListView listView;
    private TextView chatView;
    private TextView statusView;
    private TextView shareView;
    private ProveListAdapter imageAdapter;

    /**
     * Passes the whole target, so the screen can share before the first refresh; loadDetail then
     * takes the id from this object.
     */
    public static void launch(Activity context, TaskTarget taskTarget) {
        Intent intent = new Intent(context, HeTargetDetailActivity.class);
        intent.putExtra("taskTarget", taskTarget);
        context.startActivity(intent);
    }

    /**
     * The id travels as a string and is parsed with Long.parseLong in loadDetail, so a non-numeric
     * value throws NumberFormatException there.
     */
    public static void launchById(Activity context, String targetId) {
        Intent intent = new Intent(context, HeTargetDetailActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }
    @Override
    public final void setupLayout() {
        setContentView(R.layout.h_target_detail_layout);
        // Handler(Callback) binds to the looper of the calling thread and routes messages to
        // handleMessage below.
        mHandler = new Handler(this);
        // Registers the handler in the shared map under this class's simple name, so only one
        // entry per class name is kept; onDestroy removes it while it is still this screen's.
        appContext.getHandlers().put(TAG, mHandler);
        appContext.registerListener(this);
    }

    @Override
    public final void bindViews() {
        taskTarget = (TaskTarget) getIntent().getSerializableExtra("taskTarget");
        targetId = getIntent().getStringExtra("targetId");
        statusView = (TextView) findViewById(R.id.target_status);
        backView = (TextView) findViewById(R.id.back_btn);
        backView.setOnClickListener(this);
        chatView = (TextView) findViewById(R.id.tv_chat);
        chatView.setVisibility(View.GONE);
        chatView.setOnClickListener(this);
        shareView = (TextView) findViewById(R.id.share_btn);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.prize_list);
        listView.setOnRefreshListener(this);

    }

    @Override
    public final void onPullDownToRefresh() {
        loadDetail();
    }

    /**
     * No paging: only pulling down reloads the detail.
     */
    @Override
    public final void onPullUpToRefresh() {
    }

    @Override
    public final void loadDetail() {
        // A non-empty targetId wins, so "42" requests id 42; otherwise the id comes from the
        // passed target, so at least one of the two extras must be present or taskTarget.getId()
        // hits a null reference.
        long id = TextUtils.isEmpty(targetId) ? taskTarget.getId() : Long.parseLong(targetId);
        appContext.getTargetService().requestTargetDetail(id, this);
    }

    @Override
    public final void reloadTarget(TaskTarget taskTarget) {
        if (taskTarget != null) {
            appContext.getTargetService().requestTargetDetail(taskTarget.getId(), this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks every message as not consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the shared dispatcher after the normal activity handling.
        BetDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.share_btn: {
                // The content is used as both title and text, and the link ends with the target
                // id, so id 7 gives a path ending in "/7".
                if (taskTarget != null) {
                    new ShareDialog(this, taskTarget.getContent(), taskTarget.getContent(),
                            String.format("http://target.example/%d", taskTarget.getId()), R.drawable.iv_share_done,
                            new HeTargetDetailCallback(this)).show();
                }
                break;
            }
            case R.id.tv_chat: {
                if (taskTarget != null) {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    // The chat user id is the publisher's id with a "bet_" prefix, e.g. publisher
                    // 15 gives "bet_15".
                    chatIntent.putExtra("userId", "bet_" + taskTarget.getPublishUser().getId());
                    startActivity(chatIntent);
                }
                break;
            }
            case R.id.back_btn: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops service callbacks from reaching this destroyed screen.
        appContext.unregisterListener(this);
        // A newer detail screen's handler stays.
        if (appContext.getHandlers().get(TAG) == mHandler) {
            appContext.getHandlers().remove(TAG);
        }
    }

    @Override
    public void serviceFailure(ServiceListener.ActionTypes actionType, Object responseErrorMsg, int errorCode) {
        // Errors that checkErrorCode rejects are ignored for every action type.
        if (checkErrorCode(errorCode)) {
            switch (actionType) {
                case TARGET_DETAIL: {
                    // The refresh indicator is stopped for every detail failure that passes the
                    // check, not only for error 400001.
                    listView.onRefreshComplete();
                    // Error 400001: show the server's message in a dialog that cannot be cancelled
                    if (errorCode == 400001) {
                        String tipInfo = responseErrorMsg.toString();
                        ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.setMessage(tipInfo);
                        dialog.setPositiveButton(R.string.got_it, new DismissAndFinishListener(this));
                        dialog.setCancelable(false);
                        dialog.create().show();
                    }
                    break;
                }
                case CHECK_TARGET_RESULT: {
                    // The loading indicator is hidden before the server's message is shown as a
                    // toast.
                    dismissLoading();
                    ToastUtils.show(responseErrorMsg);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionType, Object responseInfo, Object extra) {

        switch (actionType) {
            case TARGET_DETAIL: {
                // The parsed target arrives in extra; responseInfo is not read.
                if (extra != null) {
                    listView.onRefreshComplete();
                    taskTarget = (TaskTarget) extra;
                    if (taskTarget != null) {
                        // 按钮文案设置
                        statusView.setText(taskTarget.getPublishUser().getId() == getUserInfo().getMemberId() ? getString(
                                R.string.target_status_mine) : getString(R.string.target_status_he));
                        shareView.setBackgroundResource(2130837590);
                        // A new adapter is built on every successful load, so the image list shows
                        // only the latest target's proofs.
                        imageAdapter = new ProveListAdapter(this);
                        imageAdapter.setItems(taskTarget.getImageProves());
                        listView.setAdapter(imageAdapter);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
