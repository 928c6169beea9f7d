/*
 * Collects a holder name and account number for a withdrawal account, submits them through the pay
 * service, and reacts to the asynchronous reply. start packs the account kind and caller tag into
 * the intent, and initViews reads them back and relabels the form: kind 2 gets card wording, and
 * every other value gets the alternative wording. onClick checks both fields before calling
 * addBank with this activity as listener, so the loading indicator is closed in serviceSuccess or
 * serviceFailure. When the caller tag is "withdraw", success passes a BankDetail built from the
 * still-filled inputs to WithDrawMoneyActivity before finishing.
 */
package com.zenvovan.bet.module.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.BankDetail;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

/**
 * 提现添加银行卡
 */
public class AddWithDrawCardActivity extends BaseActivity implements ServiceListener{

    private TextView backButton, titleView, nameLabel, accountLabel;
    private EditText nameInput, accountInput;
    private Button submitButton;
    /**
     * Account kind from the intent, 0 when the extra is absent; the same value is sent to addBank
     * and stored on the BankDetail.
     */
    private int type;
    /**
     * Caller tag; only the exact value "withdraw" triggers the hand-off after success, and null
     * simply skips it.
     */
    private String from;

    /**
     * 进入绑定提现账号页面
     */
    public static void start(Activity activity, int type, String from){
        Intent intent = new Intent(activity, AddWithDrawCardActivity.class);
        // These keys must match the ones read back in initViews.
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public final void setupLayout() {
        setContentView(R.layout.add_card_activity);
    }

    @Override
    public final void initViews() {
        from = this.getIntent().getStringExtra("from");
        type = this.getIntent().getIntExtra("type", 0);
        backButton = (TextView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_view);
        nameLabel = (TextView) findViewById(R.id.name_label);
        accountLabel = (TextView) findViewById(R.id.account_label);
        nameInput = (EditText) findViewById(R.id.name_input);
        accountInput = (EditText) findViewById(R.id.account_input);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        if(type == 2){
            titleView.setText("添加银行卡");
            nameLabel.setText("姓名:");
            accountLabel.setText("卡号:");
            nameInput.setHint("持卡人姓名");
            accountInput.setHint("银行卡号");
        }
        else{
            titleView.setText("添加支付宝");
            nameLabel.setText("姓名:");
            accountLabel.setText("账号:");
            nameInput.setHint("用户姓名");
            accountInput.setHint("请输入支付宝账号");
        }
        backButton.setOnClickListener(this);
    }

    @Override
    public final void bindListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_button:
                // Each empty field shows its own toast and breaks out of the switch, so addBank
                // runs only when both inputs hold text; whitespace-only input still passes.
                if(TextUtils.isEmpty(nameInput.getText().toString())){
                    ToastUtils.show("请输入姓名");
                    break;
                }
                if(TextUtils.isEmpty(accountInput.getText().toString())){
                    ToastUtils.show("请输入帐号");
                    break;
                }
                // This indicator is dismissed only in the ADD_BANK branches of the two service
                // callbacks.
                showLoading("正在提交");
                appContext.getPayService().addBank(type, nameInput.getText().toString(), accountInput.getText().toString(), this);
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    public void serviceSuccess(ActionTypes type, Object data, Object service) {
        switch (type){
            case ADD_BANK:
                dismissLoading();
                // this.type is the account-kind field; the parameter named type shadows it here
                // and holds the action kind.
                if(this.type == 2){
                    ActivityUtils.onEvent(this, 6004);
                }
                else{
                    ActivityUtils.onEvent(this, 6005);
                }
                ToastUtils.show("添加提现帐户成功");
                if("withdraw".equals(from)){
                    // The detail is built from the input fields, not from the service data, so it
                    // carries exactly what was submitted.
                    BankDetail detail = new BankDetail();
                    detail.setAccount(accountInput.getText().toString());
                    detail.setName(nameInput.getText().toString());
                    detail.setType(this.type);
                    WithDrawMoneyActivity.start(this, detail);
                }
                // finish runs on both paths, so after the hand-off this form is not left behind
                // the withdrawal screen.
                finish();
                break;
        }
    }

    @Override
    public void serviceFailure(ActionTypes type, Object data, int status) {
        // When checkErrorCode returns false, this returns before dismissLoading, and no message is
        // shown.
        if(!checkErrorCode(status))  return;
        switch (type){
            case ADD_BANK:
                dismissLoading();
                ToastUtils.show(data);
                break;
        }
    }
}
