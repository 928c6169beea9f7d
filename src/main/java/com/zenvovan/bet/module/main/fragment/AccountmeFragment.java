/*
 * Profile screen that shows the signed-in member in a pull-to-refresh list. It registers itself
 * with the app context as a service listener when the layout is set, and unregisters on destroy.
 * Setting up the views, pulling down and reloading each request member info from the pay service.
 * A successful GET_MEMBER_INFO reply replaces the local user and rebuilds the adapter, while any
 * failure ends the refresh animation and shows the error code.
 */
package com.zenvovan.bet.module.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.callback.PageLifecycle;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;
import com.zenvovan.bet.module.main.adapter.ProfileAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountmeFragment extends BaseActivity implements
		OnRefreshListener, PageLifecycle, ServiceListener {
	private PullToRefreshListView listView;
	private ProfileAdapter adapter;
	private TextView backButton;
	/**
	 * Seeded from the stored login info in initViews, then replaced wholesale by each non-null
	 * member-info reply.
	 */
	private User user = new User();
	private TextView titleView;

	@Override
	public final void initLayout() {
		setContentView(R.layout.cb_profile);
		// Paired with unregisterListener in onDestroy; without it, serviceSuccess and
		// serviceFailure would not reach this screen.
		appContext.registerListener(this);
	}

	@Override
	public final void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.plt_profile);
		backButton = (TextView) findViewById(R.id.bnt_back);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText("我");
		backButton.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		// This screen passes itself as the listener, so the reply arrives through serviceSuccess
		// or serviceFailure.
		appContext.getPayService().getMemberInfo(getUserInfo().getMemberId(), this);
		user.setId(getUserInfo().getMemberId());
		user.setIcon(getUserInfo().getIcon());
		user.setName(getUserInfo().getName());
		user.setSex(getUserInfo().getSex());
	}

	@Override
	public final void onPullDownToRefresh() {
		appContext.getPayService().getMemberInfo(getUserInfo().getMemberId(), this);
	}

	/**
	 * Pulling up sends no request.
	 */
	@Override
	public final void onPullUpToRefresh() {

	}

	@Override
	public final void updateList() {
		// A new adapter is built on each update so that it holds the current user object.
		adapter = new ProfileAdapter(this, user);
		// the adapter gets a single empty section
		List collections = new ArrayList();
		collections.add(new ArrayList());
		adapter.addItems(collections);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onReload() {
		appContext.getPayService().getMemberInfo(getUserInfo().getMemberId(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		appContext.unregisterListener(this);
	}

	@Override
	public void serviceFailure(ActionTypes type, Object object, int errorCode) {
		// Ends the pull-down animation for any failed action, not only member info.
		this.listView.onRefreshComplete();
		showError(errorCode);
	}

	@Override
	public void serviceSuccess(ActionTypes type, Object object, Object result) {
		switch (type) {
		case GET_MEMBER_INFO:
			listView.onRefreshComplete();
			// A null result still stops the refresh, but it keeps the previous user and list.
			if (result != null) {
				user = (User) result;
				updateList();
			}
			break;
		default:
			break;
		}
	}

}
