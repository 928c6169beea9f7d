/*
 * Shows a static screen explaining where the deposit goes. setupLayout inflates the layout,
 * initViews sets the fixed title and routes the back and cancel views to this activity's click
 * handler, and loadData is empty because nothing is fetched.
 */
package com.zenvovan.bet.module.main.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;

/**
 * 押金流向说明
 *
 */
public class AboutSuperMoneyTipsActivity extends BaseActivity {
    // 标题
    private TextView titleView;
    // 返回
    private TextView backButton;

    /**
     * 设置布局
     */
    @Override
    public final void setupLayout() {
        setContentView(R.layout.activity_about_super_moneytips);
    }

    /**
     * 初始化组件
     *
     * @Title: initViews
     */
    @Override
    public final void initViews() {
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("押金流向说明");
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    public final void loadData() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            // Back and cancel share one action, closing the screen; clicks on any other view are
            // ignored.
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

}
