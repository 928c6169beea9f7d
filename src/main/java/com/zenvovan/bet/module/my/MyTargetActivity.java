/*
 * Shows the user's targets in a pull-to-refresh list, loaded in pages of 20 through the target
 * service. Loading takes two steps: loadData asks for a summary, and serviceSuccess answers
 * MYTARGET_DATA_DESC by requesting the list with that summary and the lastTargetId cursor. A list
 * result builds the adapter the first time, later appends or replaces items, and then sets whether
 * pull-up is allowed. lastTargetId is shared state: pull-down and reloadTarget reset it to 0, and
 * pull-up sets it from the loaded items. The activity registers itself as a service listener in
 * initContent and unregisters in onDestroy.
 */
package com.zenvovan.bet.module.my;

import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.MytargetData;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.callback.TargetCallback;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.main.activity.InvateFriendActivity;
import com.zenvovan.bet.module.my.adapter.MyTargetStatisticsAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * 我的目标
 */
public class MyTargetActivity extends BaseActivity implements OnRefreshListener, TargetCallback, ServiceListener {
	private PullToRefreshListView listView;
	private TextView backButton, titleView;
	private MyTargetStatisticsAdapter targetAdapter;
	/** The paging cursor of this screen; 0 marks the first page. */
	private long lastTargetId = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_textview:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public final void initContent() {
		setContentView(R.layout.activity_my_target);
		// Registering lets serviceSuccess and serviceFailure receive results, and onDestroy undoes
		// it, so callbacks stop once the screen is gone.
		appContext.registerListener(this);
		ActivityUtils.onEvent(MyTargetActivity.this, 0x00000BB9);
	}

	@Override
	public final void initViews() {
		backButton = (TextView) this.findViewById(R.id.title_back_textview);
		backButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.title_name_textview);
		titleView.setText("\u6211\u7684\u76ee\u6807");
		listView = (PullToRefreshListView) findViewById(R.id.mytask_listview);
		listView.setOnRefreshListener(this);

		// The loading indicator stays up until the first list result or a failure hides it.
		setLoadingVisible(true);
	}

	/** The summary first; the list request goes out when it arrives. */
	@Override
	public final void loadData() {
		appContext.getTargetService().fetchMytargetDataDesc(this);
	}

	public final void onPullStateChanged() {
	}

	@Override
	public final void onPullDownToRefresh() {
		// With the cursor at 0, the next list result is handled as a fresh first page, and a
		// one-item result is dropped.
		lastTargetId = 0;
		loadData();
	}

	@Override
	public final void onPullUpToRefresh() {
		if (targetAdapter != null) {
			// Page size is judged from the adapter's count: with 22 items the cursor is taken from
			// the item at index 20.
			if (hasMorePages()) {
				// The id of the last loaded target, before the tips row, becomes the cursor for the
				// next page.
				lastTargetId = ((TaskTarget) targetAdapter.getItems().get(targetAdapter.getItems().size() - 2)).getId();
				appContext.getTargetService().fetchMyTargets(lastTargetId, 20, null, this);
			} else {
				// Completing here is needed because no request is sent, so no callback would end
				// the pull-up state.
				listView.onRefreshComplete();
			}
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appContext.unregisterListener(this);
	}

	/**
	 * A full page holds 20 targets besides the summary and tips rows, so a remainder of 0 means more
	 * may follow.
	 */
	private boolean hasMorePages() {
		if (targetAdapter != null) {
			int count = targetAdapter.getCount();
			if (count != 0) {
				// For example, 22 items gives 0, so true, while 23 gives 1, so false, and an empty
				// adapter is never counted as full.
				if ((count - 2) % 20 == 0) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void serviceSuccess(ServiceListener.ActionTypes action, Object tag, Object data) {
		switch (action) {
		case MYSELF_MYTARGET_LIST:
			setLoadingVisible(false);
			listView.onRefreshComplete();
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<TaskTarget> list = (List<TaskTarget>) data;
				// On the first page a one-item list is ignored, leaving the adapter and its items
				// as they were.
				if (lastTargetId == 0 && list != null && list.size() == 1) {
					return;
				}
				if (targetAdapter != null) {
					// An item with id -100001 at the end is removed before merging, so only the
					// newest result can end with one.
					if (((TaskTarget) targetAdapter.getItems().get(targetAdapter.getItems().size() - 1)).getId() == -100001l) {
						targetAdapter.getItems().remove(targetAdapter.getItems().size() - 1);
					}
				}
				boolean isLoadMore = listView.isLoadingMore();
				if (targetAdapter == null) {
					targetAdapter = new MyTargetStatisticsAdapter(this, appContext);
					targetAdapter.setItems(list);
					listView.setAdapter(targetAdapter);
				} else {
					// When isLoadingMore() reports true the page is appended; otherwise it replaces the whole
					// list.
					if (isLoadMore) {
						targetAdapter.addItems(list);
					} else {
						targetAdapter.setItems(list);
					}
					targetAdapter.notifyDataSetChanged();
				}
				// Pull-up is enabled only while hasMorePages() holds, e.g. 42 items gives (42 - 2)
				// % 20 == 0, so BOTH; 30 items gives PULL_FROM_START.
				listView.setMode(hasMorePages() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		case CASH_PAY:
			dismissLoading();
			// The tag carries the target id as text, which is parsed to a long for each comparison
			// in the loop.
			String targetId = tag.toString();
			// The current target is cleared first, so if no item matches it stays null rather than
			// keeping an earlier target.
			appContext.setCurrentTarget(null);
			TaskTarget target = null;
			Iterator<TaskTarget> iterator = targetAdapter.getItems().iterator();
			while (iterator.hasNext()) {
				TaskTarget taskTarget = iterator.next();
				if (taskTarget.getId() == Long.parseLong(targetId)) {
					target = taskTarget;
					break;
				}
			}
			appContext.setCurrentTarget(target);

			// A target this list does not hold opens no invite page.
			if (target != null) {
				InvateFriendActivity.launch(this, targetId, target.getContent(), target.getBalance() + "", "back");
			}
			break;
		case MYTARGET_DATA_DESC:
			// The cursor passed here is 0 on the first load and after a pull-down refresh.
			appContext.getTargetService().fetchMyTargets(lastTargetId, 20, (MytargetData) data, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void serviceFailure(ServiceListener.ActionTypes action, Object errMsg, int errCode) {
		// Failures are reported only when checkErrorCode accepts the code; otherwise nothing below
		// runs.
		if (checkErrorCode(errCode)) {
			switch (action) {
			case MYTARGET_DATA_DESC:
			// A failure at either step of the two-step load ends the same way: the indicator and
			// pull state are cleared and the message is shown.
			case MYSELF_MYTARGET_LIST: {
				setLoadingVisible(false);
				listView.onRefreshComplete();
				ToastUtils.show(errMsg);
				break;
			}
			case CASH_PAY: {
				dismissLoading();
				ToastUtils.show(errMsg);
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final void reloadTarget(TaskTarget target) {
		// Only the cursor is reset here; no request is sent, so the next load starts from the
		// first page.
		lastTargetId = 0;
	}
}
