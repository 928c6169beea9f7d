/*
 * Hosts three pages in R.id.main_content and swaps one in per tab click. On every resume it checks
 * for notifications newer than the stored maximum and shows the static message dot if there are
 * any. onCreate and onNewIntent both go through openTarget, so a push tap works whether the screen
 * is new or already running. The public static messageBadge is cleared on destroy only while it
 * still belongs to this instance.
 */
package com.zenvovan.bet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import com.zenvovan.bet.common.base.BaseFragmentActivity;
import com.zenvovan.bet.common.bean.MyAbout;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.im.ConversationListFragment;
import com.zenvovan.bet.module.main.fragment.SquareFragment;
import com.zenvovan.bet.module.main.fragment.TargetListFragment;
import com.zenvovan.bet.module.my.MyOrderInfoActivity;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;

/**
 * The main screen: the square, my targets and the messages as three tabs, the last with its unread
 * dot, shown on resume when a notification newer than the last one seen in 与我相关 exists.
 * Started with toTargetId and type (a push tap), it opens that target's detail, or the wallet
 * records for type 18.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, ServiceListener {

    /** The unread-message dot, while the main screen shows. */
    public static View messageBadge;

    /**
     * Each page is created once per screen and reused, so the same instance comes back across tab
     * switches.
     */
    private final SquareFragment squareFragment = new SquareFragment();
    private final TargetListFragment targetListFragment = new TargetListFragment();
    private final ConversationListFragment messagesFragment = new ConversationListFragment();
    private View squareTab;
    private View myTargetsTab;
    private View messagesTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        squareTab = findViewById(R.id.tab_square);
        myTargetsTab = findViewById(R.id.tab_my_targets);
        squareTab.setOnClickListener(this);
        myTargetsTab.setOnClickListener(this);
        messagesTab = findViewById(R.id.tab_messages);
        messagesTab.setOnClickListener(this);
        messageBadge = findViewById(R.id.message_badge);
        showTab(squareTab);
        openTarget(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the newest push, so later reads see this target rather
        // than the one the screen started with.
        setIntent(intent);
        openTarget(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a signed-in member has notifications to fetch; the answer arrives in
        // serviceSuccess.
        if (AppLogic.getInstance().getLoginUser() != null) {
            AppLogic.getInstance().getMemberService().getNotifications(0, 20, this);
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionTypes, Object data, Object result) {
        List<MyAbout> notices = (List<MyAbout>) result;
        BetPreferences preferences = new BetPreferences();
        // Relies on the first notice being the newest. With a stored maximum of 40 and a first id
        // of 42, the flag is saved and the dot shown. An empty list, or a first id of 40, changes
        // nothing. The dot is never hidden here.
        if (notices != null && !notices.isEmpty() && notices.get(0).getId() > preferences.getAboutMaxId()) {
            preferences.setHasNewAbout(true);
            // The field is null once onDestroy ran, for instance if the screen closed before the
            // answer came back.
            if (messageBadge != null) {
                messageBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void serviceFailure(ActionTypes actionTypes, Object data, int code) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer MainActivity may already have put its own dot in the static field; comparing
        // first keeps that one.
        if (messageBadge == findViewById(R.id.message_badge)) {
            messageBadge = null;
        }
    }

    @Override
    public void onClick(View v) {
        showTab(v);
    }

    private void showTab(View tab) {
        // Any view other than the square or messages tab falls through to the target list,
        // including the my-targets tab.
        Fragment page = tab == squareTab ? squareFragment : tab == messagesTab ? messagesFragment : targetListFragment;
        // A page that is already added means its tab is current, so a repeat tap neither reselects
        // nor replaces anything.
        if (page.isAdded()) {
            return;
        }
        messagesTab.setSelected(tab == messagesTab);
        squareTab.setSelected(tab == squareTab);
        myTargetsTab.setSelected(tab == myTargetsTab);
        // replace drops whichever page was in the container, so at most one of the three is added
        // at a time; this is what lets the isAdded check above mean "current tab".
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
    }

    /** Type 18 is a wallet record; any other type names a target. */
    private void openTarget(Intent intent) {
        // Without toTargetId nothing opens. type defaults to 0, so a push without it is treated as
        // a target.
        if (intent.hasExtra("toTargetId")) {
            if (intent.getIntExtra("type", 0) == 18) {
                startActivity(new Intent(this, MyOrderInfoActivity.class));
            } else {
                HeTargetDetailActivity.launchById(this, String.valueOf(intent.getLongExtra("toTargetId", 0)));
            }
        }
    }
}
