/*
 * Shows a swipeable set of introduction pages and an enter button that leaves for the main screen
 * or the login screen. The pages come from a BannerPagerAdapter, and page changes go to a
 * PageChangeListener that is given this activity. The choice of the next screen rests only on
 * whether the stored user info carries a token.
 */
package com.zenvovan.bet;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.aas.LoginActivity;
import com.zenvovan.bet.module.main.adapter.BannerPagerAdapter;

public class GuidePageActivity extends BaseActivity implements ServiceListener {

    private ViewPager viewPager;
    private TextView enterButton;

    // Marks the indicator dot of the selected page as active and the others as inactive
    void updateIndicators(boolean first, boolean second, boolean third) {
        findViewById(2131558472).setBackgroundResource(first ? 2130837784 : 2130837783);
        findViewById(2131558473).setBackgroundResource(second ? 2130837784 : 2130837783);
        findViewById(2131558474).setBackgroundResource(third ? 2130837784 : 2130837783);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.guide_page_main);
    }

    @Override
    public final void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        enterButton = (TextView) findViewById(R.id.button_enter);
        // The activity is its own click listener, so taps on the button arrive in onClick below.
        enterButton.setOnClickListener(this);

        viewPager.setAdapter(new BannerPagerAdapter(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public final void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_enter:
                // A user object with a null token counts as logged out and goes to login, as does
                // a missing user.
                if (getUserInfo() != null && getUserInfo().getToken() != null) {
                    startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                    // Both branches finish this activity, so pressing back on the next screen does
                    // not return to the guide.
                    finish();
                } else {
                    startActivity(new Intent(GuidePageActivity.this, LoginActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceSuccess(ServiceListener.ActionTypes actionType, Object object, Object extra) {

    }

    @Override
    public void serviceFailure(ServiceListener.ActionTypes actionType, Object object, int statusCode) {

    }
}
