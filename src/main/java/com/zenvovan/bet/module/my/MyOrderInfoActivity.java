/*
 * Shows a paged list of order records fetched from the pay service, driven by pull-to-refresh
 * gestures. A pull down resets the cursor to zero and reloads, while a pull up continues from the
 * last shown order's id, but only when the list holds a full page. Results arrive asynchronously
 * in serviceSuccess or serviceFailure, which stop the refresh animation, hide the loading view,
 * and then either replace or append the adapter's items. An empty result on the first page
 * replaces the list with an empty-state message.
 */
package com.zenvovan.bet.module.my;

import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.OrderInfo;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;
import com.zenvovan.bet.module.my.adapter.OrderListAdapter;

import java.util.List;

public class MyOrderInfoActivity extends BaseActivity implements
		OnRefreshListener, ServiceListener {

	private PullToRefreshListView listView;// 下拉刷新上拉加载
	private OrderListAdapter orderAdapter;// 订单记录列表的适配器

	private TextView backButton;// 返回按钮
	private TextView recordLabel;// 标题
	/**
	 * The cursor of this screen's next page. Zero means the first page.
	 */
	private long lastOrderId = 0;// 最后一条记录的id

	@Override
	public final void setLayout() {
		this.setContentView(R.layout.activity_my_order);
	}

	@Override
	public final void initViews() {

		backButton = (TextView) findViewById(R.id.order_back);
		recordLabel = (TextView) findViewById(R.id.title_tv);
		recordLabel.setText("记录");
		backButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.myOrder_lv);
		listView.setOnRefreshListener(this);
		this.setLoadingVisible(true);
	}

	@Override
	public final void onPullDownToRefresh() {
		lastOrderId = 0;
		loadOrders();
	}

	@Override
	public final void onPullUpToRefresh() {
		if (orderAdapter != null) {
			// A nonzero multiple of 20 items is taken to mean more pages may exist: with 40 items
			// the next page is requested, with 35 the spinner just stops.
			if (hasFullPage()) {

				// The id of the last shown order becomes the cursor for the next request.
				lastOrderId = ((OrderInfo) orderAdapter.getItems()
						.get(orderAdapter.getItems().size() - 1)).getId();
				loadOrders();
			} else {
				listView.onRefreshComplete();
			}
		} else {
			listView.onRefreshComplete();
		}
	}

	/** 是否已满一页 */
	private boolean hasFullPage() {
		if (orderAdapter != null) {
			int orderCount = orderAdapter.getCount();
			// 20 matches the page size requested in loadOrders, and zero items is never a full
			// page.
			if (orderCount != 0 && orderCount % 20 == 0) {
				return true;
			}
		}

		return false;
	}

	/** 加载订单信息列表 */
	@Override
	public final void loadOrders() {
		// The response comes back through serviceSuccess or serviceFailure under GET_ORDER_LIST.
		appContext.getPayService().getOrderList(lastOrderId, 20, this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.order_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void serviceFailure(ActionTypes action, Object tag, final int errorCode) {
		// The spinner is stopped and the tag shown as a toast only when checkErrorCode accepts the
		// code.
		if (checkErrorCode(errorCode)) {
			switch (action) {
			case GET_ORDER_LIST: // 加载订单信息失败
				listView.onRefreshComplete();
				setLoadingVisible(false);
				ToastUtils.show(tag);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void serviceSuccess(ActionTypes action, Object tag, Object attachment) {
		switch (action) {
		case GET_ORDER_LIST: // 加载订单信息结果
			listView.onRefreshComplete();
			setLoadingVisible(false);
			if ((attachment != null)) {
				final List<OrderInfo> orders = (List<OrderInfo>) attachment;
				if (orders == null || (orders != null && !orders.isEmpty())) {
					// The list's loading-more state, read before the adapter changes, decides
					// between appending a page and replacing the whole list.
					boolean isLoadMore = listView.isLoadingMore();
					if (orderAdapter == null) {
						orderAdapter = new OrderListAdapter(
								MyOrderInfoActivity.this);
						orderAdapter.setItems(orders);
						listView.setAdapter(orderAdapter);

					} else {
						if (isLoadMore) {
							orderAdapter.addItems(orders);
						} else {
							orderAdapter.setItems(orders);
						}
						orderAdapter.notifyDataSetChanged();

					}
					// Pull-up is enabled only while the item count is a full page, so a short page
					// ends paging.
					listView
							.setMode(hasFullPage() ? Mode.BOTH
									: Mode.PULL_FROM_START);
				} else {
					showEmptyState();
				}
			} else {
				showEmptyState();
			}

			break;
		default:
			break;
		}
	}

	/** 空时显示 */
	private void showEmptyState() {
		// The empty state appears only for a first-page load, so an empty later page leaves the
		// shown list unchanged.
		if (lastOrderId == 0) {
			listView.setVisibility(View. GONE);
			setLoadingVisible(false);
			setEmptyViewVisible(true);
			this
					.setEmptyText(
							"通过"
									+ getResources().getString(
											R.string.app_name)
									+ "交的押金，领取的红包等\n会记录在这里");
			setEmptyImage(R.drawable.comm_no_msg);
		}
	}

}
