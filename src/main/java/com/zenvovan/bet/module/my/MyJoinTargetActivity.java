/*
 * Shows a pull-to-refresh list of the user's task targets in one of four categories, chosen by the
 * "type" intent extra, and fetches them from the target service twenty at a time. Pulling down
 * resets the cursor lastTargetId to 0 and reloads. Pulling up moves the cursor to the last shown
 * item and requests the next page. Replies arrive in serviceSuccess, which replaces or appends the
 * adapter's items and then sets which pull directions the list allows.
 */
package com.zenvovan.bet.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.my.adapter.MyTargetAdapter;

import java.util.List;

public class MyJoinTargetActivity extends BaseActivity implements OnRefreshListener, ServiceListener {

    private TextView backButton;
    private TextView titleView;
    private PullToRefreshListView listView;
    /**
     * Stays null until the first non-empty reply, so the pull-up and paging checks test it before
     * use.
     */
    private MyTargetAdapter adapter;
    /** The paging cursor of this screen; 0 asks for the first page. */
    private long lastTargetId = 0;
    // 0: 参与的目标, 1: 进行中, 2: 冻结中, 3: WIN
    private int type;

    /**
     * Values outside 0 to 3 leave the title unset, and loadData then sends no request.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, MyJoinTargetActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * <p>Description: 把布局引入到该窗口</p>
     */
    @Override
    public final void initLayout() {
        setContentView(R.layout.activity_my_release_target);
    }

    @Override
    public final void initViews() {
        // Falls back to 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        backButton = (TextView) findViewById(R.id.top_btn_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_tv_title);
        if (type == 0) {
            titleView.setText("我参与的");
        } else if (type == 1) {
            titleView.setText("进行中");
        } else if (type == 2) {
            titleView.setText("冻结中");
        } else if (type == 3) {
            titleView.setText("WIN");
        }
        listView = (PullToRefreshListView) findViewById(R.id.my_release_target_listview);
        listView.setOnRefreshListener(this);
        // Stays visible until a service callback or the empty view turns it off.
        setLoadingVisible(true);
    }

    @Override
    public final void onPullDownToRefresh() {
        lastTargetId = 0;
        loadData();
    }

    @Override
    public final void onPullUpToRefresh() {
        if (adapter != null) {
            if (hasMorePages()) {
                // The cursor becomes the id of the last loaded item, so the next request continues
                // from there.
                lastTargetId = ((TaskTarget) adapter.getItems().get(adapter.getItems().size() - 1)).getId();
                loadData();
            } else {
                listView.onRefreshComplete();
            }
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public final void loadData() {
        // 分页加载，每页20条，从 lastTargetId 之后开始
        if (type == 0) {
            appContext.getTargetService().fetchJoinedTargets(lastTargetId, 20, this);
        } else if (type == 1) {
            appContext.getTargetService().fetchJoiningTargets(lastTargetId, 20, this);
        } else if (type == 2) {
            appContext.getTargetService().fetchBlockedTargets(lastTargetId, 20, this);
        } else if (type == 3) {
            appContext.getTargetService().fetchWonTargets(lastTargetId, 20, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn_back:
                finish();
                break;
        }
    }

    /**
     * 服务执行成功
     */
    @Override
    public void serviceSuccess(ActionTypes actionType, Object tag, Object successData) {
        switch (actionType) {
            case TASK_JOIN_TARGET_LIST:
                setLoadingVisible(false);
                listView.onRefreshComplete();
                // On a later page showEmptyView does nothing, because lastTargetId is no longer 0,
                // so an empty reply leaves the loaded items in place.
                if (successData == null || (successData != null && ((List<TaskTarget>) successData).isEmpty())) {
                    showEmptyView();
                    return;
                }
                listView.setVisibility(View.VISIBLE);
                setEmptyViewVisible(false);
                // Read before the adapter changes; a pull-up appends the reply, while a pull-down
                // or the first load replaces the items.
                boolean isLoadMore = listView.isLoadingMore();
                if (adapter == null) {
                    adapter = new MyTargetAdapter(this, type);
                    adapter.setItems((List<TaskTarget>) successData);
                    listView.setAdapter(adapter);
                } else {
                    if (isLoadMore) {
                        adapter.addItems((List<TaskTarget>) successData);
                    } else {
                        adapter.setItems((List<TaskTarget>) successData);
                    }
                    adapter.notifyDataSetChanged();
                }
                // BOTH allows pull-up only while another page may exist; otherwise the list allows
                // pulling down alone.
                listView.setMode(hasMorePages() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                break;
        }
    }

    private boolean hasMorePages() {
        // A full last page suggests more remain. For example, 40 items gives true and 35 gives
        // false. An exact multiple of 20 still allows one more pull-up, whose empty reply changes
        // nothing.
        if ((adapter != null && adapter.getCount() != 0) && adapter.getCount() % 20 == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void serviceFailure(ActionTypes actionType, Object errorMsg, int errorType) {
        switch (actionType) {
            case TASK_JOIN_TARGET_LIST:
                setLoadingVisible(false);
                listView.onRefreshComplete();
                ToastUtils.show(errorMsg);
                break;
        }
    }

    private void showEmptyView() {
        // Only a first-page request can be empty overall, so only then does the list give way to
        // the category-specific empty message and image.
        if (lastTargetId == 0) {
            listView.setVisibility(View.GONE); // 不显示下拉刷新控件
            setLoadingVisible(false);
            setEmptyViewVisible(true);
            if (type == 0) {
                setEmptyText("暂无\"参与的目标\"");
            } else if (type == 1) {
                setEmptyText("暂无\"参与进行中的目标\"");
            } else if (type == 2) {
                setEmptyText("暂无\"冻结的目标\"");
            } else if (type == 3) {
                setEmptyText("暂无\"WIN的目标\"");
            }
            setEmptyImage(R.drawable.friend_request_null);
        }
    }
}
