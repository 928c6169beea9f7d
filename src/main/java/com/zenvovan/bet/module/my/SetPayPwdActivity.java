/*
 * Lets a user set a payment password by collecting a phone number, a verification code and a new
 * password, checking them locally and sending them to the member service. The service replies
 * through serviceSuccess and serviceFailure. A code must be requested first, and a successful code
 * request starts the countdown on the code button. After a successful password update, the "type"
 * extra passed in at launch decides whether the screen returns a result intent carrying the MD5 of
 * the new password and then finishes. Launch extras are kept in fields so they can be echoed back
 * in that result.
 */
package com.zenvovan.bet.module.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.BankDetail;
import com.zenvovan.bet.common.utils.CodeCountdownHelper;
import com.zenvovan.bet.common.utils.Md5Utils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;

public class SetPayPwdActivity extends BaseActivity implements ServiceListener {
    private EditText phoneEdit,codeEdit,pwdEdit;
    private Button submitButton, codeButton;
    private TextView titleView;
    private InputMethodManager inputMethodManager;
    /**
     * Both values are read from the launch intent and copied unchanged into the result intent on
     * success.
     */
    private String targetId, money;
    /**
     * Defaults to 0 when the extra is missing, and 0 means no result is set and the screen stays
     * open after a successful update.
     */
    private int type;
    /**
     * Shared across instances; its class is the target of the result intent for types 1001 and
     * 1003, and both branches do nothing when it is null.
     */
    private static Activity activity;
    private BankDetail bankDetail;
    private CodeCountdownHelper countDownHelper;
    /**
     * Compared in onClick against two string resources to decide whether a verification code is
     * requested.
     */
    private String msg;

    @Override
    public final void initLayout() {
        setContentView(R.layout.activity_set_pay_pwd);
    }

    @Override
    public final void initViews() {
        targetId = getIntent().getStringExtra("targetId");
        type = getIntent().getIntExtra("type", 0);
        money = getIntent().getStringExtra("money");
        msg = getIntent().getStringExtra("msg");
        bankDetail = (BankDetail) getIntent().getSerializableExtra("bankDetail");
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        pwdEdit = (EditText) findViewById(R.id.edit_pwd);
        submitButton = (Button) findViewById(R.id.button_submit);
        codeButton = (Button) findViewById(R.id.button_common_code);
        titleView = (TextView) findViewById(R.id.tv_titlename);
        titleView.setText("设置支付密码");
        findViewById(R.id.ll_titleback).setOnClickListener(this);
        // With login type 0 the phone number is filled in from the user info and locked, and any
        // other login type lets the user type a number.
        if (getUserInfo().getLoginType() != 0){
            phoneEdit.setHint("手机号");
            phoneEdit.setEnabled(true);
        }else {
            phoneEdit.setText(getUserInfo().getPhoneNumber());
            phoneEdit.setEnabled(false);
        }
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        // Bound to codeButton, and started only from serviceSuccess once a code request succeeds.
        countDownHelper = new CodeCountdownHelper(this, codeButton);
    }

    @Override
    public final void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_titleback:
                // Hides the keyboard before finishing so it does not stay up over the previous
                // screen.
                inputMethodManager = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.button_submit:
                // The checks run in order and only the first failure is reported; an empty phone
                // and an empty code show only the phone hint.
                String error = null;
                if (TextUtils.isEmpty(phoneEdit
                        .getText().toString())) {
                    error = getString(R.string.hint_phone);
                } else if (TextUtils.isEmpty(codeEdit
                        .getText().toString())) {
                    error = getString(R.string.hint_code);
                } else if (!TextUtils.isEmpty(codeEdit
                        .getText().toString()) && codeEdit
                        .getText().toString().length() < 4) {
                    // Only a lower bound is checked, so a 3-character code is rejected here while
                    // a 5-character code is passed to the service.
                    error = "请输入4位验证码";
                } else if (TextUtils.isEmpty(pwdEdit
                        .getText().toString())) {
                    error = getString(R.string.hint_pay_pwd);
                }else if (!TextUtils.isEmpty(pwdEdit
                        .getText().toString()) && pwdEdit
                        .getText().toString().length() < 6) {
                    // As with the code, a 5-character password is rejected here and any length of
                    // 6 or more passes.
                    error = "请输入6位密码";
                }
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.show(error);
                } else {
                    showLoading("正在设置支付密码...");
                    // Only the password is hashed with Md5Utils; the phone and code are sent as
                    // typed, and this activity receives the callback.
                    appContext.getMemberService().updatePassword("pay", phoneEdit.getText().toString(),
                            codeEdit.getText().toString(), Md5Utils.md5(pwdEdit.getText().toString()), this);
                }
                break;
            case R.id.button_common_code:
                if (TextUtils.isEmpty(phoneEdit
                        .getText().toString())) {
                    // An empty phone number shows the hint and leaves the switch before any
                    // loading dialog appears.
                    ToastUtils.show(R.string.hint_phone, ToastUtils.ToastStatus.OK);
                    break;
                }
                showLoading("获取验证码");
                // A code is requested only when msg equals one of these two resource strings, and
                // both branches make the same call.
                if (getString(R.string.text_new_user).equals(msg)){
                    appContext.getMemberService().getConfirmCode(phoneEdit.getText().toString(), "pay", this);
                }else if (getString(R.string.hint_change_pay_pwd).equals(msg)){
                    appContext.getMemberService().getConfirmCode(phoneEdit.getText().toString(), "pay", this);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void serviceSuccess(ServiceListener.ActionTypes actionType, Object result, Object params) {
        switch (actionType) {
            case GET_PAY_CONFRIM_CODE:
                dismissLoading();
                // The countdown starts only after the server confirms the code request, not when
                // the button is tapped.
                countDownHelper.startCountdown();
                break;
            case SETORUPDATE_PAY_PWD:
                dismissLoading();
                // For type 0 the loading dialog is dismissed and the user stays on this screen.
                if (type != 0){
                    if (type == 1001){
                        if (activity != null){
                            Intent intent = new Intent(SetPayPwdActivity.this, activity.getClass());
                            intent.putExtra("targetId",targetId);
                            intent.putExtra("money",money);
                            // The hash is recomputed from the field and equals the value sent in
                            // updatePassword as long as the text has not changed since then.
                            intent.putExtra("pwd", Md5Utils.md5(pwdEdit.getText().toString()));
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }else if(type == 1002){
                        // Type 1002 targets WithDrawMoneyActivity directly, so it does not depend
                        // on the static activity field, and it returns bankDetail in place of
                        // targetId.
                        Intent intent = new Intent(SetPayPwdActivity.this, WithDrawMoneyActivity.class);
                        intent.putExtra("money",money);
                        intent.putExtra("bankDetail",bankDetail);
                        intent.putExtra("pwd", Md5Utils.md5(pwdEdit.getText().toString()));
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if (type == 1003){
                        if (activity != null){
                            Intent intent = new Intent(SetPayPwdActivity.this, activity.getClass());
                            intent.putExtra("targetId",targetId);
                            intent.putExtra("money",money);
                            intent.putExtra("pwd", Md5Utils.md5(pwdEdit.getText().toString()));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void serviceFailure(ServiceListener.ActionTypes actionType, Object errorMessage, int status) {
        // Loading is dismissed and a toast shown only when checkErrorCode accepts the status;
        // otherwise this method does nothing.
        if (checkErrorCode(status)) {
            switch (actionType) {
                case GET_CONFRIM_CODE:
                    dismissLoading();
                    // This case converts the message with toString before showing it, while the
                    // other two cases pass the object to ToastUtils.show as it is.
                    ToastUtils.show(errorMessage.toString());
                    break;
                case SETORUPDATE_PAY_PWD:
                    dismissLoading();
                    ToastUtils.show(errorMessage);
                    break;
                case GET_PAY_CONFRIM_CODE:
                    dismissLoading();
                    ToastUtils.show(errorMessage);
                    break;
                default:
                    break;
            }
        }
    }

}
