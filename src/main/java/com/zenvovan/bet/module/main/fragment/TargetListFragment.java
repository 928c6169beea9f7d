/*
 * Shows the signed-in user's targets in a pull-to-refresh list and offers buttons to publish a
 * target or open the account screen. Each load first asks the target service for a summary; that
 * callback, on success or failure, then asks for a page of 20 targets, using lastTargetId as the
 * cursor and passing the summary along. If no summary arrives, a cached one is used, or else one
 * with every figure set to zero. The list callback creates the adapter on the first response, then
 * appends or replaces items, and hasMorePages decides whether pull-up stays enabled. The root view
 * is kept across view recreation, so setup and the first load happen once, while the service
 * listener is added and removed with each view.
 */
package com.zenvovan.bet.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseFragment;
import com.zenvovan.bet.common.bean.MytargetData;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.common.utils.LogUtils;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.AppConfig;
import com.zenvovan.bet.logic.listener.SessionListener;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.main.activity.PublishTargetActivity;
import com.zenvovan.bet.module.my.adapter.MyTargetStatisticsAdapter;

import java.util.List;

public final class TargetListFragment extends BaseFragment
		implements OnRefreshListener, SessionListener, ServiceListener {

	private PullToRefreshListView listView;
	private MyTargetStatisticsAdapter listAdapter;

	/**
	 * Paging cursor: 0 requests the first page; otherwise it holds the id of the last real target
	 * already shown.
	 */
	private long lastTargetId = 0L;

	private TextView publishButton;
	private TextView accountButton;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		LogUtils.debug(TAG, "-->onCreateView");

		// rootView outlives onDestroyView, so a recreated view reuses it and skips inflation,
		// wiring and the initial load.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_target,
					container, false);
			
			publishButton = (TextView) rootView.findViewById(R.id.publishButton);
			publishButton.setOnClickListener(this);
			
			listView = (PullToRefreshListView) rootView.findViewById(R.id.target_listview);
			listView.setOnRefreshListener(this);
			
			accountButton = (TextView) findViewById(R.id.left_btn);
			accountButton.setOnClickListener(this);

			loadData();
		}

        // Added on every view creation and removed in onDestroyView, so service callbacks only
        // reach this fragment while its view exists.
        app.addListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		LogUtils.debug(TAG, "-->onDestroyView");
		super.onDestroyView();

		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// Detaches the kept rootView from its old container so it can be attached again when
			// onCreateView returns it.
			parent.removeView(rootView);
		}

        app.removeListener(this);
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publishButton:
			PublishTargetActivity.launch(getActivity(), 0);
			break;
		case R.id.left_btn:
			startActivity(new Intent(getActivity(), AccountmeFragment.class));
			break;
		}
	}

	@Override
	public final void reloadFirstPage() {
		// Resetting the cursor to 0 makes the summary callback fetch the first page, which then
		// replaces the list instead of appending.
		lastTargetId = 0L;
		loadData();
	}

	/**
	 * Asks for the summary; the list request itself is sent from the MYTARGET_DATA_DESC callbacks
	 * using lastTargetId.
	 */
	private void loadData() {
        listView.showLoading();
        app.getTargetService().fetchMytargetDataDesc(this);
	}

	@Override
	public final void onPullDownToRefresh() {
        lastTargetId = 0L;
        loadData();
	}

	@Override
	public final void onPullUpToRefresh() {
        if (listAdapter != null) {
            if (hasMorePages()) {
                // The adapter's last two rows are not page items, so the target at size()-2 is the
                // last real one. Its id becomes the cursor, and this request sends no summary.
                lastTargetId = ((TaskTarget) listAdapter.getItems().get(listAdapter.getItems().size() - 2)).getId();
                app.getTargetService().fetchMyTargets(lastTargetId, 20, null, this);
            } else {
                listView.onRefreshComplete();
            }
        } else {
            listView.onRefreshComplete();
        }
    }

	@Override
	public void serviceSuccess(ActionTypes action, Object sender, Object data) {
		switch (action) {
		case USER_CONGIG:
            BetPreferences prefs = new BetPreferences();
            // Shown only when preferences report a configured user.
            accountButton.setVisibility((prefs.isUserConfigured()) ?
                    View.VISIBLE : View.GONE);
			break;
		case MYTARGET_DATA_DESC:
			if (data != null) {
                MytargetData mydata = (MytargetData) data;
                // The fetched summary goes along with the list request for the current cursor.
                app.getTargetService().fetchMyTargets(lastTargetId, 20, mydata, this);
			} else {
                // With no summary from the service, fall back to the cached copy, or else to an
                // all-zero summary, so the list is still requested.
                MytargetData mydata = loadCachedMyTarget();
                if (mydata == null) {
                    mydata = new MytargetData();
                    mydata.setTotalBalance(0);
                    mydata.setTotalTargetCount(0);
                    mydata.setBlockBalance(0);
                    mydata.setTotalJoinBalance(0);
                    mydata.setTotalJoinCount(0);
                    mydata.setJoiningBalance(0);
                    mydata.setJoiningCount(0);
                    mydata.setTotalWinJoinCount(0);
                    mydata.setTotalWinJoinBalance(0);
                }
                app.getTargetService().fetchMyTargets(lastTargetId, 20, mydata, this);
			}

			break;
		case MYSELF_MYTARGET_LIST:
			listView.onRefreshComplete();
			if (data != null) {
                List<TaskTarget> targets = (List<TaskTarget>) data;
                if (listAdapter != null) {
                    // A trailing row whose id is -100001 is removed before the new targets are
                    // merged in.
                    long targetid = ((TaskTarget) listAdapter.getItems().get(listAdapter.getItems().size() - 1)).getId();
                    if (targetid == -100001) {
                        listAdapter.getItems().remove(listAdapter.getItems().size() - 1);
                    }
                }
                // Read before the adapter changes. A load-more response appends its page; any
                // other response replaces the whole list.
                boolean isLoadMore = listView.isLoadingMore();

                //显示用户的下注数据在此刷新
                if (listAdapter == null) {
                    listAdapter = new MyTargetStatisticsAdapter(getActivity(), app);
                    listAdapter.setItems(targets);
                    listView.setAdapter(listAdapter);
                } else {
                    if (isLoadMore) {
                        listAdapter.addItems(targets);
                    } else {
                        listAdapter.setItems(targets);
                    }
                    listAdapter.notifyDataSetChanged();
                }
                // Pull-up paging is offered only while the last page looked full; otherwise only
                // pull-down refresh remains.
                listView.setMode(hasMorePages() ? PullToRefreshBase.Mode.BOTH
                        : PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void serviceFailure(ActionTypes action, Object sender, int errcode) {
		// Failures are handled only when checkErrorCode accepts the code; otherwise the refresh
		// indicator is left as it is.
		if (checkErrorCode(errcode)) {
			switch (action) {
			case MYTARGET_DATA_DESC:
                // Same fallback as an empty success, so a failed summary request still loads the
                // list.
                MytargetData mydata = loadCachedMyTarget();
                if (mydata == null) {
                    mydata = new MytargetData();
                    mydata.setTotalBalance(0);
                    mydata.setTotalTargetCount(0);
                    mydata.setBlockBalance(0);
                    mydata.setTotalJoinBalance(0);
                    mydata.setTotalJoinCount(0);
                    mydata.setJoiningBalance(0);
                    mydata.setJoiningCount(0);
                    mydata.setTotalWinJoinCount(0);
                    mydata.setTotalWinJoinBalance(0);
                }
                app.getTargetService().fetchMyTargets(lastTargetId, 20, mydata, this);
                break;
			case MYSELF_MYTARGET_LIST:
				// Ends the pull gesture so the list can be refreshed again.
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}
	
	private MytargetData loadCachedMyTarget() {
		MytargetData mydata = null;
		String memberId = String.valueOf(app.getLoginUser().getMemberId());
		// The cache file is specific to each user, named from the login member id. Missing or
		// empty text returns null.
		String saveFile = AppConfig.cacheDir + "/" + memberId + "_mydata.cry";
		String text = AppConfig.readText(saveFile);
		if (!TextUtils.isEmpty(text)) {
			// Only the "obj" field of the cached JSON is parsed into the summary.
			mydata = JsonUtils.parseObject(JsonUtils.getString(text, "obj"), MytargetData.class);
		} 
		return mydata;
	}
	
	// The adapter holds two extra rows besides the loaded pages of 20 items
	private boolean hasMorePages() {
        boolean flag = false;
        if (listAdapter != null) {
            // With no rows, the result stays false.
            if (listAdapter.getCount() == 0) {
            } else {
                // Two rows are not page items, so a count of 22 gives (22-2)%20 == 0, which means
                // the last page was full and more may exist. A count of 17 gives 15, so there are
                // no more pages.
                flag = (((listAdapter.getCount() - 2) % 20 == 0) ? true
                        : false);
            }
        }
        return flag;
    }

}
