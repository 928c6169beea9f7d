/*
 * Shows the member's notifications in a pull-to-refresh list, fetched from the member service
 * twenty at a time, with pull-down reloading the newest page and pull-up loading older ones. The
 * static maxId cursor is set to 0 for a first page and to the last shown item's id for a later
 * page. serviceSuccess then either replaces or appends the adapter items, depending on whether the
 * list is loading more. Tapping an item marks it read and opens a detail screen, a long press
 * deletes one item, and the title-bar button clears them all. Each service reply updates the
 * adapter in place.
 */
package com.zenvovan.bet.module.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.MyAbout;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.pulltorefresh.OnRefreshListener;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.AppConfig;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;
import com.zenvovan.bet.module.im.adapter.MyAboutAdapter;
import com.zenvovan.bet.module.my.MyOrderInfoActivity;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;

import java.util.List;

public class MyAboutActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener,OnRefreshListener,ServiceListener{

	private MyAboutAdapter adapter;
	private TextView backButton, clearAllButton,titleView = null;
	private PullToRefreshListView listView;
	/**
	 * Static, so every instance of this screen shares it; 0 means the next request fetches the
	 * first page, and showEmptyState acts only while it is 0.
	 */
	private static long maxId = 0l;	//加载更多时使用的最后一条消息id

	/**
	 * 通过判断数据条数来得出是否页面加载已充满
	 */
	private boolean isPageFull() {
		// Requests ask for 20 items, so a nonzero multiple of 20 means the last page came back
		// full: 40 gives true, while 35 or 0 give false.
		boolean fullPage = false;
		if (adapter != null) {
			int size = adapter.getCount();
			if (size != 0) {
				if (size % 20 == 0) {
					fullPage = true;
				}
			}
		}
		return fullPage;
	}

	/**
	 * 显示空内容提示图
	 */
	private void showEmptyState() {
		// This holds only for a first-page result or after a reset; a load-more that returns
		// nothing leaves the shown items in place.
		if (maxId == 0l) {
			listView.setVisibility(View.GONE);
			clearAllButton.setVisibility(View.GONE);
			setLoadingVisible(false);
			setEmptyViewVisible(true);
			setEmptyText(getString(R.string.tip_no_data));
			setEmptyImage(R.drawable.ic_data_empty);
		}
	}

	@Override
	public final void initLayout() {
		setContentView(R.layout.activity_my_about);
		ActivityUtils.onEvent(this, 10002);
	}

	@Override
	public final void initViews() {
		backButton = (TextView) this.findViewById(R.id.back);
		clearAllButton = (TextView) this.findViewById(R.id.txtRight);
		// The button is shown here and hidden again by showEmptyState when there is nothing to
		// clear.
		clearAllButton.setVisibility(View.VISIBLE);
		clearAllButton.setText(getString(R.string.btn_clear_all_tip));
		clearAllButton.setTextColor(getResources().getColor(R.color.g_txt_color));
		backButton.setOnClickListener(this);
		clearAllButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.txtTitle);
		titleView.setText(getString(R.string.my_about_title));
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_about);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The loading indicator stays until the first NOTFILYTION reply hides it, either on
		// success or on a failure that checkErrorCode accepts.
		setLoadingVisible(true);
	}

	@Override
	public final void onStartRequest() {
		// The cursor outlives the screen: a new screen starts from the newest again.
		maxId = 0l;
		appContext.getMemberService().getNotifications(maxId, 20, this);
	}

	@Override
	public final void onPullDownToRefresh() {
		// Pull-down reloads the first page; serviceSuccess then sees isLoadingMore false and
		// replaces the items.
		maxId = 0l;
		appContext.getMemberService().getNotifications(maxId, 20, this);
	}

	@Override
	public final void onPullUpToRefresh() {
		// 如果上一次加载的数据条数已经不够，关闭加载更多
		if (adapter != null) {
			if (isPageFull()) {
				// The cursor becomes the id of the last item held, so the next page starts after
				// it; after 20 items it is the 20th item's id.
				maxId = ((MyAbout) adapter.getItems().get(adapter.getItems().size()-1)).getId();
				appContext.getMemberService().getNotifications(maxId, 20, this);
			} else {
				// No request is made here, so no reply would end the pull-up indicator; without
				// this call it would keep spinning.
				listView.onRefreshComplete();
			}
		}else{//尚未加载数据时，不支持加载更多
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.txtRight:
			// Nothing loaded yet, nothing to clear.
			if (adapter != null) {
				// The clear request goes out only from the positive button, and its success reply
				// empties the list.
				new ConfirmDialog(this).setMessage(getString(R.string.del_all_notifly))
						.setPositiveButton(R.string.ok_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showLoading(R.string.loading);
								appContext.getMemberService().clearNotifications(MyAboutActivity.this);
							}
						})
						.setNegativeButton(R.string.btn_cancel_tip, new CancelListener(this)).show();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of adapter indices, hence position-1.
		MyAbout myAbout = (MyAbout) adapter.getItems().get(position-1);
		// The read request is sent only for unread items and is not waited on: navigation below
		// happens at once, and the READ_NOTIFLY reply later flips the item's flag.
		if (!myAbout.isReaded()) {
			appContext.getMemberService().readNotification(myAbout.getId(), this);
		}
		// Type 18 opens the order screen; any other type opens the target detail, passing refId as
		// a string.
		if(myAbout.getType() == 18){
			Intent intent = new Intent(MyAboutActivity.this,MyOrderInfoActivity.class);
			startActivity(intent);
		}else{
			HeTargetDetailActivity.launchById(MyAboutActivity.this, myAbout.getRefId()+"");
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.del_notice));
		// The item is captured now, with the same position-1 offset, so the listener knows which
		// one to delete.
		dialog.setPositiveButton(R.string.ok_confirm, new DeleteMessageListener(this, (MyAbout) adapter.getItems().get(position-1)));
		dialog.setNegativeButton(R.string.btn_cancel_tip, new CancelListener(this));
		dialog.show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void serviceFailure(ActionTypes actionTypes, Object data,
			 int errorCode) {
		// Failures are handled only when checkErrorCode accepts the status code. Otherwise they
		// are ignored here.
		if(checkErrorCode(errorCode)){
			// A NOTFILYTION failure stops the spinner and the pull indicator just as a success
			// does, so the list is not left loading.
			switch (actionTypes) {
			case NOTFILYTION:
				setLoadingVisible(false);
				listView.onRefreshComplete();
				ToastUtils.show(data);
				break;
			case DEL_NOTIFICATION:
				ToastUtils.show(data);
				break;
			case CLEAR_ALL_NOTIFICATION:
				dismissLoading();
				ToastUtils.show(data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void serviceSuccess(ActionTypes actionTypes, Object data,
			Object result) {
		switch (actionTypes) {
		case NOTFILYTION:
			// This runs first on every reply, so neither pull indicator is left spinning.
			listView.onRefreshComplete();
			if(result != null){
				setLoadingVisible(false);
				List<MyAbout> notices = (List<MyAbout>) result;
				boolean isEmpty = (notices == null || notices.size() == 0);
				if (isEmpty) {
					showEmptyState();
				} else {
					listView.setVisibility(View.VISIBLE);
					setEmptyViewVisible(false);
					//关闭气泡提示
					BetPreferences preferences=new BetPreferences();
					preferences.setHasNewAbout(false);
					// The first page's first item is the latest seen about id; a later page's is older.
					if (!listView.isLoadingMore()) {
						preferences.setAboutMaxId(notices.get(0).getId());
					}
					// The shared message badge is hidden only when none of the comment, request or
					// like red points remain.
					if (!preferences.isCommentMsgRedPoint()
							&& !preferences.hasNewRequest()
							&& !preferences.isLikeMsgRedPoint()
							&& MainActivity.messageBadge != null) {
						MainActivity.messageBadge.setVisibility(View.GONE);
					}
					// listView.isLoadingMore() decides whether this result is appended or replaces the
					// current items.
					boolean isAppendData = listView.isLoadingMore();
					if (adapter == null) {
						adapter = new MyAboutAdapter(this);
						adapter.setItems(notices);
						listView.setAdapter(adapter);
					} else {
						if (isAppendData)// 加载更多
							adapter.addItems(notices);
						else
							adapter.setItems(notices);
						adapter.notifyDataSetChanged();
					}
					// Pull-up stays enabled only while the item count is a full multiple of 20; a
					// short page drops the list back to pull-down only.
					listView.setMode(isPageFull() ? Mode.BOTH : Mode.PULL_FROM_START);// 数据条数已满时才允许上拉加载更多
				}
			}else{
				if(result == null){
					// A null result is handled like an empty list.
					showEmptyState();
				}
			}
			break;
		case READ_NOTIFLY:
			// The id comes back in data as text; the first item with a matching id is marked and
			// the loop stops.
			Long id = Long.parseLong(data.toString());
			for(int i = 0;i<adapter.getItems().size();i++){
				MyAbout item = (MyAbout) adapter.getItems().get(i);
				if(item.getId() == id){
					item.setReaded(true);
					adapter.getItems().set(i, item);
					adapter.notifyDataSetChanged();
					break;
				}
			}
			break;
		case DEL_NOTIFICATION:
			Long delId = Long.parseLong(data.toString());
			// Stays -1 when no item matches, for example one already removed, and then nothing
			// changes.
			int index = -1;
			for(int k = 0; k<adapter.getItems().size();k++){
				MyAbout item = (MyAbout) adapter.getItems().get(k);
				if(item.getId() == delId){
					index = k;
					break;
				}
			}
			if(index>=0){
				adapter.getItems().remove(index);
				adapter.notifyDataSetChanged();
			}
			break;
		case CLEAR_ALL_NOTIFICATION:
			dismissLoading();
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
			// Also deletes a cache file whose name includes the logged-in member's id.
			AppConfig.deleteFile(AppConfig.cacheDir + "/-1_"+ appContext.getLoginUser().getMemberId() + "_my_like_msg.cry");
			// The list is shown empty only if maxId is still 0 at this point.
			showEmptyState();
			break;
		default:
			break;
		}
	}

}
