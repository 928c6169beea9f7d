/*
 * Static red-packet rules page that sets its layout, titles the header bar and closes when the
 * back view is tapped.
 */
package com.zenvovan.bet.module.my;

import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;

/**
 * Function:红包规则 <br/>
 */
public class RedPackageTipsActivity extends BaseActivity{

	private TextView titleView;
	
	/**
	 * 初始化布局. <br/>
	 */
	@Override
	public final void initContentView() {
		setContentView(R.layout.activity_packet_tips_layout);
	}

	/**
	 * 初始化控件. <br/>
	 */
	@Override
	public final void initViews() {
		// The back view is not kept in a field; only its click listener is needed.
		findViewById(R.id.header_titlebar_back_tv).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.header_titlebar_titletext_tv);
		titleView.setText("红包规则");
	}

	/**
	 * 初始化数据. <br/>
	 */
	@Override
	public final void initData() {
		
	}

	/*
	 * 控制点击事件. <br/>
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Only the back view has a listener, so this is the only case.
		case R.id.header_titlebar_back_tv:
			finish();
			break;
		}
	}

}
