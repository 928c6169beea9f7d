/*
 * Shows a pull-to-refresh list of withdrawal bank accounts in one of two modes, chosen by the
 * "type" extra that start puts on the intent. initViews reads that extra to set the title and to
 * attach either a long-click handler (for "add") or an item-click handler (any other value), while
 * the title-right button in both modes opens a choice dialog. onResume calls loadData, which asks
 * the pay service for the account list with this activity as the listener, and replies come back
 * through serviceSuccess or serviceFailure, keyed by action type. The adapter is built from the
 * first list reply and reused after that, and delete replies remove the matching item from it.
 */
package com.zenvovan.bet.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.BankDetail;
import com.zenvovan.bet.common.view.ChoiceDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshListView;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

import java.util.LinkedHashMap;
import java.util.List;

/********************************************************************************************
 *
 * 功能 提现账户的账号管理、账号列表
 * 其中账号列表可选择
 * 通过intent设置type
 *   add   打开页面后为账号管理
 *   其他  打开页面后为账号列表
 *
 * ******************************************************************************************/
public class OutMyMoneyActivity extends BaseActivity implements ServiceListener {

    private TextView backButton;
    private TextView titleView;
    private TextView manageButton;

    private final int modeAdd = 1;
    private final int modeList = 2;

    /**
     * The "add" default is overwritten in initViews by the intent extra.
     */
    String type = "add";

    private ImageView emptyImage;
    private PullToRefreshListView listView;
    com.zenvovan.bet.module.my.adapter.BankListAdapter adapter;

    private RelativeLayout emptyLayout;

    /**
     * The extra key "type" must match the key initViews reads.
     */
    public static void start(Activity activity, String type) {
        Intent intent = new Intent(activity, OutMyMoneyActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.scb_school_store_setting_list);
    }


    @Override
    public final void initViews() {
        // If the intent carries no "type" extra, getStringExtra returns null, and the null-safe
        // check below then takes the list branch.
        type = getIntent().getStringExtra("type");

        backButton = (TextView) findViewById(R.id.titleback);
        titleView = (TextView) findViewById(R.id.pagetitle);
        manageButton = (TextView) findViewById(R.id.titleright);

        emptyImage = (ImageView) findViewById(R.id.empty_pic);
        emptyLayout = (RelativeLayout) findViewById(R.id.liner_empty);

        backButton.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.school_store_list);


        if ("add".equals(type)) {
            titleView.setText("账号管理");
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setBackgroundResource(R.drawable.scb_agency_store_add);
            manageButton.setOnClickListener(this);
            listView.setOnItemLongClickListener(new BankItemLongClickListener(this));
        } else {
            titleView.setText("账号列表");
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setBackgroundResource(R.drawable.scb_agency_store_add);
            manageButton.setOnClickListener(this);
            listView.setOnItemClickListener(new BankItemClickListener(this));
        }


    }

    @Override
    public final void loadData() {
        // The activity is passed as the ServiceListener, so the reply arrives in serviceSuccess or
        // serviceFailure rather than as a return value.
        appContext.getPayService().requestBankList(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titleback:
                finish();
                break;
            case R.id.titleright: //展示选择弹框
                // A LinkedHashMap keeps insertion order, so the dialog lists options as put; here
                // it holds a single label mapped to 1.
                LinkedHashMap selectData = new LinkedHashMap();
                selectData.put("支付宝", 1);
                ChoiceDialog dialog = new ChoiceDialog(OutMyMoneyActivity.this);

                dialog.setItems(selectData, new PayTypeSelectListener(this));
                dialog.show();
                break;

            default:

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again each time the activity returns to the foreground, not only
        // when it is first created.
        loadData();
    }

    @Override
    public void serviceFailure(ActionTypes actionType, Object data, int errorCode) {

        // Failures are handled only when checkErrorCode returns true; of those, only DEL_BANK is
        // acted on, by closing the loading indicator and toasting data.
        if (checkErrorCode(errorCode)) {
            switch (actionType) {
                case DEL_BANK:
                    dismissLoading();
                    ToastUtils.show(data);
                    break;

                default:

            }
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionType, Object data, Object resultObj) {


        switch (actionType) {

            case DEL_BANK:
                dismissLoading();
                // data holds the id of the deleted account
                for (int i = 0; i < adapter.getItems().size(); i++) {

                    BankDetail detail = (BankDetail) adapter.getItems().get(i);

                    // The id is compared as a long after parsing data's string form, so data "42"
                    // removes the first item whose id is 42, and the break stops after that single
                    // removal; non-numeric data would throw NumberFormatException.
                    if (detail.getId() == Long.parseLong(data.toString())) {

                        adapter.getItems().remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // Once the last account is removed, the empty-state image is shown.
                if (adapter.getItems().size() == 0) {
                    emptyLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                break;

            case GET_BANK_LIST: {
                if (resultObj != null) {
                    List<BankDetail> arrayList = (List<BankDetail>) resultObj;
                    // Read before the adapter is touched, because this flag decides below whether
                    // the reply appends a page or replaces the list.
                    boolean isUp = listView.isLoadingMore();
                    // An empty reply shows the empty image and hides emptyLayout; a non-empty one
                    // does the reverse.
                    if (arrayList == null || arrayList.size() <= 0) {
                        emptyLayout.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {

                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                    }

                    // The first list reply creates the adapter and attaches it to the list view;
                    // later replies reuse it, so setAdapter runs only once.
                    if (adapter == null) {

                        adapter = new com.zenvovan.bet.module.my.adapter.BankListAdapter(OutMyMoneyActivity.this);
                        adapter.setItems(arrayList);
                        listView.setAdapter(adapter);

                    } else {
                        // pulling up appends the next page, otherwise the list is replaced
                        if (isUp) {
                            adapter.addItems(arrayList);
                        } else {
                            adapter.setItems(arrayList);
                        }

                        // Needed after addItems or setItems so the list view redraws with the
                        // changed items.
                        adapter.notifyDataSetChanged();

                    }

                }

                break;
            }

            default:

        }

    }
}
