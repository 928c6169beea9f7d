package com.zenvovan.bet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvovan.bet.common.base.BaseFragmentActivity;
import com.zenvovan.bet.module.main.fragment.SquareFragment;
import com.zenvovan.bet.module.main.fragment.TargetListFragment;
import com.zenvovan.bet.module.my.MyOrderInfoActivity;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;

/**
 * The main screen: the square and my targets as two tabs, the messages entry with its unread dot.
 * Started with toTargetId and type (a push tap), it opens that target's detail, or the wallet
 * records for type 18.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** The unread-message dot, while the main screen shows. */
    public static View messageBadge;

    private final SquareFragment squareFragment = new SquareFragment();
    private final TargetListFragment targetListFragment = new TargetListFragment();
    private View squareTab;
    private View myTargetsTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        squareTab = findViewById(R.id.tab_square);
        myTargetsTab = findViewById(R.id.tab_my_targets);
        squareTab.setOnClickListener(this);
        myTargetsTab.setOnClickListener(this);
        messageBadge = findViewById(R.id.message_badge);
        showTab(squareTab);
        openTarget(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openTarget(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageBadge == findViewById(R.id.message_badge)) {
            messageBadge = null;
        }
    }

    @Override
    public void onClick(View v) {
        showTab(v);
    }

    private void showTab(View tab) {
        Fragment page = tab == squareTab ? squareFragment : targetListFragment;
        squareTab.setSelected(tab == squareTab);
        myTargetsTab.setSelected(tab == myTargetsTab);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
    }

    /** Type 18 is a wallet record; any other type names a target. */
    private void openTarget(Intent intent) {
        if (intent.hasExtra("toTargetId")) {
            if (intent.getIntExtra("type", 0) == 18) {
                startActivity(new Intent(this, MyOrderInfoActivity.class));
            } else {
                HeTargetDetailActivity.launchById(this, String.valueOf(intent.getLongExtra("toTargetId", 0)));
            }
        }
    }
}
