/*
 * Payment result page. It titles the header bar, turns its option view into a visible "完成" (done)
 * button, and wires back, done and the result text to onClick. Both callbacks are empty, so
 * service results change nothing here. Leaving the page is the only action it handles.
 */
package com.zenvovan.bet.module.my;

import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.logic.service.ServiceListener;

/**
 * Function:支付结果 <br/>
 */
public class PayResultActivity extends BaseActivity implements ServiceListener {
    private TextView resultView, backView, titleView, doneView;

    /**
     * 初始化布局. <br/>
     */
    @Override
    public final void initContentView() {
        setContentView(R.layout.activity_charge_result_layout);
    }

    /**
     * 初始化控件. <br/>
     */
    @Override
    public final void initViews() {
        backView = (TextView) findViewById(R.id.header_titlebar_back_tv);
        titleView = (TextView) findViewById(R.id.header_titlebar_titletext_tv);
        doneView = (TextView) findViewById(R.id.header_titlebar_option_tv);
        resultView = (TextView) findViewById(R.id.pay_result_text);
        // The header's option view is made visible here, because this page uses it as the done
        // button.
        doneView.setVisibility(View.VISIBLE);
        doneView.setText("完成");
        titleView.setText("充值结果");
        backView.setOnClickListener(this);
        // The result text gets the listener, but onClick does nothing for it, so tapping it has no
        // effect.
        resultView.setOnClickListener(this);
        doneView.setOnClickListener(this);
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
        switch (v.getId()) {
            // Back and done both finish this page; the result text has no case.
            case R.id.header_titlebar_back_tv:
            case R.id.header_titlebar_option_tv:
                finish();
                break;
        }
    }

    /*
     * 发生错误的回调. <br/>
     */
    @Override
    public void serviceFailure(ActionTypes type, Object value, int what) {
    }

    /*
     * 成功的回调. <br/>
     */
    @Override
    public void serviceSuccess(ActionTypes type, Object value, Object extra) {
    }
}
