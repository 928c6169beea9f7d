/*
 * Builds the about screen. setLayout inflates the layout, initViews looks up the views, wires
 * their clicks to this activity and fills in the version label, and loadData does nothing. Every
 * tap lands in one onClick switch keyed by view id. That switch closes the screen, starts a manual
 * Umeng update check, opens the terms page in ServiceWebActivity, or opens a mail composer for
 * feedback or cooperation.
 */
package com.zenvovan.bet.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.AppUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * 关于我们
 */
public class AboutWeActivity extends BaseActivity {

    private TextView backButton;

    private TextView titleText;

    private TextView versionText;

    private TextView updateButton;

    /**
     * 服务条款
     */
    private TextView termsText;

    /**
     * Set to GONE in initViews; its click listener is registered, but onClick has no case for its
     * id.
     */
    private TextView hiddenItem;

    private TextView extraItem;

    private LinearLayout feedbackLayout;

    private LinearLayout cooperationLayout;

    @Override
    public final void setLayout() {
        setContentView(R.layout.activity_about_we);
    }

    @Override
    public final void initViews() {
        backButton = (TextView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getString(R.string.my_about_we));
        versionText = (TextView) findViewById(R.id.tv_version);
        termsText = (TextView) findViewById(R.id.tv_term_server);
        updateButton = (TextView) findViewById(R.id.tv_update);
        hiddenItem = (TextView) findViewById(R.id.tv_hidden);
        extraItem = (TextView) findViewById(R.id.tv_extra);
        feedbackLayout = (LinearLayout) findViewById(R.id.lly_feedback);
        cooperationLayout = (LinearLayout) findViewById(R.id.lly_cooperation);
        hiddenItem.setVisibility(View.GONE);
        updateButton.setOnClickListener(this);
        hiddenItem.setOnClickListener(this);
        extraItem.setOnClickListener(this);
        termsText.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        cooperationLayout.setOnClickListener(this);
        // Only the first element of the array from AppUtils.getVersionInfo is shown, after a fixed
        // label.
        versionText.setText("当前版本号:" + AppUtils.getVersionInfo()[0]);
    }

    @Override
    public final void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_update:
                // Auto popup is turned off so the check reports to AboutUpdateListener instead of
                // its own dialog; the listener is set before update() so it is in place when the
                // result arrives.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
                UmengUpdateAgent.update(this);
                break;
            case R.id.tv_term_server:
                // The argument 0 is passed through to ServiceWebActivity unchanged, along with the
                // terms page address.
                ServiceWebActivity.launch(this, 0, "http://bet.betapp.example/resources/page/tos.htm");
                break;
            case R.id.lly_feedback:
                // ACTION_SENDTO with a mailto URI limits the choice to email apps; only the
                // subject is prefilled.
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                feedbackIntent.setData(Uri.parse("mailto:ceo@betapp.example"));
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "这是一封意见反馈");
                startActivity(feedbackIntent);
                break;
            case R.id.lly_cooperation:
                // Same pattern as feedback, with a different recipient and subject.
                Intent cooperationIntent = new Intent(Intent.ACTION_SENDTO);
                cooperationIntent.setData(Uri.parse("mailto:service@betapp.example"));
                cooperationIntent.putExtra(Intent.EXTRA_SUBJECT, "商务合作");
                startActivity(cooperationIntent);
                break;
        }
    }
}
