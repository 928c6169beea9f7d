/*
 * Shows a full-screen WebView on a URL chosen by the caller. launch packs the URL into the intent,
 * and the base class's hooks setLayout and initViews build the screen. initViews reads the URL
 * back and loads it, and the title is fixed to the terms-of-service text whatever page loads.
 */
package com.zenvovan.bet.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;

/**
 * A web page of the service. Type 0, the terms of service, is the only one the app opens.
 */
public class ServiceWebActivity extends BaseActivity {

    /**
     * Only the url extra travels in the intent, and its key must match the one initViews reads.
     */
    public static void launch(Activity activity, int type, String url) {
        Intent intent = new Intent(activity, ServiceWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public final void setLayout() {
        setContentView(R.layout.activity_service_web);
    }

    @Override
    public final void initViews() {
        findViewById(R.id.go_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.terms_of_service);
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        }
    }
}
