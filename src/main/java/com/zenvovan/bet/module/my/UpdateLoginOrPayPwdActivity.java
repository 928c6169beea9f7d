/*
 * Lets the signed-in user change either the login password or the payment password. The choice
 * comes from the launch type string, kept in the static updateType. The phone field is filled from
 * the user info. Clicks either request a confirmation code or check the inputs and submit code
 * plus MD5-hashed password through the member service. Results arrive through the ServiceListener
 * callbacks, which hide the loading indicator and then toast and close the page or start the code
 * countdown.
 */
package com.zenvovan.bet.module.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.CodeCountdownHelper;
import com.zenvovan.bet.common.utils.Md5Utils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;

public class UpdateLoginOrPayPwdActivity extends BaseActivity implements ServiceListener {

    private TextView titleView;
    private TextView backView;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    private Button submitButton;
    private Button codeButton;

    /**
     * Static, so every instance shares it; launch writes it first and initView overwrites it from
     * the intent, and any value other than "login", null included, means payment.
     */
    private static String updateType;//"login" 登录，其他为支付
    /**
     * Bound to the code button in initView and started only once a code request succeeds.
     */
    private CodeCountdownHelper codeCountdown;

    /**
     * 打开修改密码页面
     *
     * @param activity 来源页面
     * @param type     修改类型
     */
    public static void launch(Activity activity, String type) {
        Intent intent = new Intent(activity, UpdateLoginOrPayPwdActivity.class);
        // The layout and the title follow the intent extra, which a recreated page keeps too.
        updateType = type;
        intent.putExtra("updateType", type);
        activity.startActivity(intent);
    }

    @Override
    public final void setContentLayout() {
        // equals is called on the literal, so a missing extra is not an error and selects the
        // payment layout.
        if ("login".equals(getIntent().getStringExtra("updateType"))) {
            setContentView(2130903083);
        } else {
            setContentView(2130903080);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void initView() {
        // Refreshes the shared static from this page's intent, so the title and the later service
        // calls use this page's type.
        updateType = getIntent().getStringExtra("updateType");
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        passwordEdit = (EditText) findViewById(R.id.edit_password);

        submitButton = (Button) findViewById(R.id.submit_button);
        codeButton = (Button) findViewById(R.id.code_button);

        //初始化手机号码
        phoneEdit.setText(getUserInfo().getPhoneNumber());

        // The phone is prefilled, so input starts at the code field.
        codeEdit.requestFocus();
        codeEdit.setFocusableInTouchMode(true);
        codeEdit.setFocusable(true);

        titleView = (TextView) findViewById(R.id.title_view);
        backView = (TextView) findViewById(R.id.back_view);

        titleView.setText("login".equals(updateType) ? "修改登录密码" : "修改支付密码");

        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        // Created after codeButton is looked up, since the helper is given that button.
        codeCountdown = new CodeCountdownHelper(this, codeButton);
    }

    @Override
    public final void initData() {

    }


    @Override
    public void onClick(View view) {
        String errorTips = null;
        switch (view.getId()) {
            // Checks run in order and only the first failure is reported, e.g. phone filled, code
            // "123" gives the four-digit tip before the password is looked at; only minimum
            // lengths are checked, so a 5-digit code or a 10-character password passes.
            case R.id.submit_button://提交
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    errorTips = getString(2131230766);
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    errorTips = getString(2131230767);
                } else if (!TextUtils.isEmpty(codeEdit.getText().toString()) && codeEdit.getText().toString().length() < 4) {
                    errorTips = "请输入4位验证码";
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    errorTips = getString(2131230768);
                } else if (!TextUtils.isEmpty(passwordEdit.getText().toString()) && passwordEdit.getText().toString().length() < 6) {
                    errorTips = "请输入6位密码";
                }

                // errorTips stays null only when every check passed.
                if (!TextUtils.isEmpty(errorTips)) {
                    ToastUtils.show(errorTips);
                    return;
                }

                showLoading("修改密码...");

                // Only the password is hashed before sending; phone and code go as typed, and
                // updateType is passed unchanged.
                appContext.getMemberService().updatePassword(updateType, phoneEdit.getText().toString(),
                        codeEdit.getText().toString(), Md5Utils.md5(passwordEdit.getText().toString()), this);
                break;
            case R.id.code_button://获取验证码
                // Requesting a code needs only a phone number; code and password fields are not
                // checked.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.show(2131230766, ToastUtils.ToastStatus.ERROR);
                    return;
                }

                showLoading("获取验证码...");
                appContext.getMemberService().getConfirmCode(phoneEdit.getText().toString(),
                        "login".equals(updateType) ? "login" : "pay", this);
                break;
            case R.id.back_view:
                finish();
                break;
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionTypes, Object tag, Object data) {
        // Each known action hides the loading indicator before acting; other action types leave it
        // showing.
        switch (actionTypes) {
            case UPDATE_LOGIN_PWD:
                dismissLoading();
                ToastUtils.show(2131230740, ToastUtils.ToastStatus.OK);
                finish();
                break;
            // The countdown starts only after the server accepts the code request, so a failed
            // request leaves the button usable at once.
            case GET_CONFRIM_CODE:
                dismissLoading();
                codeCountdown.startCountdown();
                break;
            // Payment-password success is handled the same as login-password success: toast, then
            // close.
            case SETORUPDATE_PAY_PWD:
                dismissLoading();
                ToastUtils.show(2131230740, ToastUtils.ToastStatus.OK);
                finish();
                break;
            case GET_PAY_CONFRIM_CODE:
                dismissLoading();
                codeCountdown.startCountdown();
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceFailure(ActionTypes actionTypes, Object errorMsg, int statusCode) {

        // When checkErrorCode rejects the status code, nothing here dismisses the loading
        // indicator.
        if (checkErrorCode(statusCode)) {
            switch (actionTypes) {
                // Only this case converts errorMsg to a string before showing it.
                case GET_CONFRIM_CODE:
                    dismissLoading();
                    // errorMsg must be non-null here because toString is called on it. The other
                    // cases pass it to showMessage as is.
                    ToastUtils.show(errorMsg.toString());
                    break;
                case LOGIN:
                case UPDATE_LOGIN_PWD:
                case SETORUPDATE_PAY_PWD:
                case GET_PAY_CONFRIM_CODE:
                    dismissLoading();
                    ToastUtils.show(errorMsg);
                    break;
                // Any other action type leaves the loading indicator showing.
                default:
                    break;
            }
        }
    }
}
