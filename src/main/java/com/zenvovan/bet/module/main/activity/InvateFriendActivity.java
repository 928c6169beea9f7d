/*
 * Shows the screen that follows a successfully published target, lets the user share that target's
 * link to WeChat or Weibo, and then leaves. Callers start it through launch, and initViews reads
 * the extras back. The type extra controls two things: whether the title-bar back arrow shows, and
 * how goBack exits. A type of "back" just finishes; any other value returns to MainActivity. Each
 * share click builds a fresh dispatcher and a new InviteFriendSuccessListener.
 */
package com.zenvovan.bet.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.logic.BetDispatcher;
import com.zenvovan.bet.logic.service.ServiceListener;

public class InvateFriendActivity  extends BaseActivity implements ServiceListener{

	/**
	 * function:邀请成功
	 */

	private BetDispatcher shareManager;

	private TextView titleView,doneView;
	private TextView congratsView;

	private String title = "";
	private String targetId;
	private String content;
	private String type;

	private Object pendingData = null;
	private TextView backView;

	/**
	 * The extra keys must match the ones initViews reads. targetId has to be a decimal number
	 * string, because onClick runs it through Long.parseLong to build the share URL; a null or
	 * non-numeric value throws NumberFormatException on the first share tap.
	 */
	public static void launch(Activity act, String targetId, String content, String money,String type){
		Intent intent = new Intent(act, InvateFriendActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("targetId", targetId);
		intent.putExtra("content", content);
		intent.putExtra("type", type);
		act.startActivity(intent);
	}

	@Override
	public final void initContent() {
		setContentView(R.layout.activity_invite_friends_success);
		
		new BetPreferences().setDraftTime(0L);
	}

	@Override
	public final void initViews() {
		targetId = getIntent().getStringExtra("targetId");
		content = getIntent().getStringExtra("content");
		type = getIntent().getStringExtra("type");
		backView = (TextView)findViewById(R.id.titlebar_back);
		titleView = (TextView)findViewById(R.id.titlebar_title);
		doneView = (TextView)findViewById(R.id.titlebar_right);
		doneView.setVisibility(View.VISIBLE);
		doneView.setText("完成");
		doneView.setTextColor(this.getResources().getColor(R.color.new_green));
		doneView.setOnClickListener(this);
		titleView.setText(R.string.client_name);
		congratsView = (TextView)findViewById(R.id.invite_friends_success_complete);

		findViewById(R.id.invite_friends_success_wx_layout).setOnClickListener(this);
		findViewById(R.id.invite_friends_success_tx_weibo_layout).setOnClickListener(this);
		congratsView.setText("恭喜你，目标发布成功!");

		// The arrow shows only for "back", the same case in which goBack simply finishes this
		// screen.
		if("back".equals(type)){
			backView.setVisibility(View.VISIBLE);
			backView.setOnClickListener(this);
		}else{
			backView.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onPostCreate() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_friends_success_wx_layout:
			//微信好友
			shareManager = BetDispatcher.getInstance().init(this,null);
			shareManager.shareToWechat(content,content, String.format("http://share.example/%d",Long.parseLong(targetId)),
					R.drawable.icon_share,new InviteFriendSuccessListener(this));
			break;
		case R.id.invite_friends_success_tx_weibo_layout:
			shareManager = BetDispatcher.getInstance().init(this,null);
			shareManager.shareToWeibo(content, content,String.format("http://share.example/%d",Long.parseLong(targetId)), R.drawable.icon_share, new InviteFriendSuccessListener(this));
			break;

		case R.id.titlebar_back:
			goBack();
			break;
		case R.id.titlebar_right:
			goBack();
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// goBack runs first, and the key event still passes on to the base handling afterwards.
		if(keyCode== KeyEvent.KEYCODE_BACK){

			goBack();

		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack(){

		if("back".equals(type)){
			finish();
		}

		else{

			Intent intent = new Intent(InvateFriendActivity.this,MainActivity.class);
			// Together, CLEAR_TOP and SINGLE_TOP bring an existing MainActivity forward and remove
			// the activities above it. The "main" tag then arrives with the intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK
					|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("tag","main");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Both service callbacks are empty, so dispatcher results have no effect on this screen.
	 */
	@Override
	public void serviceSuccess(ServiceListener.ActionTypes action, Object requestData,
			Object data) {
	}

	@Override
	public void serviceFailure(ServiceListener.ActionTypes action, Object resultData,
			int errorType) {
	}

}
