/*
 * A list screen that shows TaskTarget items from the app's target service in pages of 20, using
 * lastTargetId as the paging cursor. Pulling down resets the cursor and reloads. Pulling up moves
 * the cursor to the id of the last shown item. Replies arrive through serviceSuccess or
 * serviceFailure, which end the refresh indicator, fill or extend the adapter, and set which pull
 * directions are allowed. The root view is inflated once and reused whenever the view is
 * recreated; each onCreateView registers a handler and listeners with app, and onDestroyView
 * undoes this.
 */
package com.zenvovan.bet.module.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseFragment;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.utils.LogUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.listener.NetworkListener;
import com.zenvovan.bet.logic.listener.SessionListener;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.main.adapter.TargetListAdapter;

import java.util.List;

public class SquareFragment extends BaseFragment implements Handler.Callback,
        OnRefreshListener, SessionListener,
        NetworkListener, ServiceListener {
    /**
     * Used both as the log tag and as the key of this fragment's handler in app.getHandlers().
     */
    public static final String TAG = SquareFragment.class.getSimpleName();

    private View rootView;
    private TextView titleView;
    private TextView headerView;
    private PullToRefreshListView listView;
    private TargetListAdapter adapter;
    /**
     * Holds only the most recent non-empty page returned by the service, not every loaded item;
     * the adapter keeps the full list.
     */
    private List targets;
    /**
     * The paging cursor; it outlives view recreation with the fragment. A value of 0 requests the
     * first page.
     */
    private long lastTargetId = 0l;
    private Handler mHandler;

    /**
     * 加载广场的用户任务
     */
    private void loadTargets() {
        // The page size of 20 must match the threshold in serviceSuccess, which decides whether
        // another page may exist.
        app.getTargetService().fetchMatchingTargets(lastTargetId, 20, this);
    }

    @Override
    public final void onPullDownToRefresh() {
        lastTargetId = 0l;
        loadTargets();
    }

    @Override
    public final void onPullUpToRefresh() {

        if (adapter != null) {
            if (targets != null) {
                // The adapter is only ever given non-empty pages, so the last index is valid. If
                // the shown items end with id 57, the next request is fetchMatchingTargets(57, 20,
                // this).
                lastTargetId = ((TaskTarget) adapter.getItems().get(adapter.getItems().size() - 1)).getId();
                loadTargets();
            } else {
                // With nothing loaded yet there is no page to continue, so the indicator is
                // stopped at once instead of spinning.
                listView.onRefreshComplete();
            }
        } else listView.onRefreshComplete();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, "-->onCreateView");
        // Because rootView survives onDestroyView, inflation and the first load happen only on the
        // first creation, and the old list is kept afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.squre, container, false);
            titleView = (TextView) rootView.findViewById(R.id.tV_switchCity);
            headerView = (TextView) rootView.findViewById(R.id.activity_top_title);
            titleView.setVisibility(View.GONE);
            headerView.setText("\u5e7f\u573a");
            listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
            listView.setOnRefreshListener(this);
            listView.setEmptyView(rootView.findViewById(R.id.emptyView));
            // lastTargetId is still 0 here, so this requests the first page.
            loadTargets();
        }

        // Runs on every onCreateView and replaces the handler stored under TAG; onDestroyView
        // removes the handler and the listeners again, so a page another tab replaced loads nothing.
        mHandler = new Handler(this);
        app.getHandlers().put(TAG, mHandler);
        app.addListener((SessionListener) this);
        app.addListener((NetworkListener) this);
        ActivityUtils.onEvent(getActivity(), 11003);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug(TAG, "-->onDestroyView");
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The reused root view must be detached, because adding a view that already has a
            // parent to the next container throws IllegalStateException.
            parent.removeView(rootView);
        }
        app.getHandlers().remove(TAG);
        app.removeListener((SessionListener) this);
        app.removeListener((NetworkListener) this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void serviceSuccess(ActionTypes type, Object param, Object result) {
        switch (type) {
            case TASK_NEW_TARGET_LIST:
                // Stopped before the result is checked, so null or empty replies also end the
                // refresh.
                listView.onRefreshComplete();
                if (result != null) {
                    targets = (List) result;
                    if (targets != null && !targets.isEmpty()) {
                        // Read before the adapter changes; it decides whether the page extends the
                        // list or replaces it.
                        boolean loadingMore = listView.isLoadingMore();
                        if (adapter == null) {
                            adapter = new TargetListAdapter(getActivity(), app);
                            adapter.setItems(targets);
                            listView.setAdapter(adapter);
                        } else {
                            // 上拉加载时追加，否则替换列表
                            if (loadingMore) {
                                adapter.addItems(targets);
                            } else {
                                adapter.setItems(targets);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // A full page of 20 enables BOTH so the user can pull up for more. A page
                        // of 7 allows only PULL_FROM_START, because a short page means the list
                        // has ended.
                        listView.setMode(targets.size() >= 20 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                break;
        }
    }

    @Override
    public void serviceFailure(ActionTypes type, Object result, int errorCode) {
        // Errors that checkErrorCode rejects leave the refresh indicator running.
        if (checkErrorCode(errorCode)) {
            switch (type) {
                case TASK_NEW_TARGET_LIST:
                    listView.onRefreshComplete();
                    // The failure result is shown to the user as a toast.
                    ToastUtils.show(result);
                    break;
            }
        }
    }

    /**
     * 重新加载第一页数据
     */
    @Override
    public final void reloadFirstPage() {
        // Resets the cursor in the same way as a pull-down.
        lastTargetId = 0l;
        loadTargets();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled by this callback.
        return false;
    }
}
