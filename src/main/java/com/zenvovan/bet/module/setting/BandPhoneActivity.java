/*
 * Binds a phone number to the member account in two steps: the user requests a code for the
 * entered number, then submits the number and code together. Both requests go through the member
 * service with this activity as the ServiceListener, and the callbacks drive the screen. A
 * successful code request starts the countdown on the get-code button, a successful bind shows a
 * toast and closes the screen, and failures show the service's message.
 */
package com.zenvovan.bet.module.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.CodeCountdownHelper;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;

public class BandPhoneActivity extends BaseActivity implements ServiceListener {

    private TextView backButton;

    private TextView titleText;

    private EditText phoneEdit;

    private EditText codeEdit;

    private Button getCodeButton;

    private Button submitButton;

    /**
     * Tied to getCodeButton in initViews; started only from serviceSuccess after the code request
     * succeeds.
     */
    private CodeCountdownHelper codeTimer;

    @Override
    public final void setLayout() {
        setContentView(R.layout.activity_band_phone);
    }

    @Override
    public final void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        backButton = (TextView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);
        titleText.setText(getString(R.string.my_band_phone));
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_phone_code);
        getCodeButton = (Button) findViewById(R.id.button_get_code);
        submitButton = (Button) findViewById(R.id.button_submit);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeTimer = new CodeCountdownHelper(this, getCodeButton);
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
            case R.id.button_get_code:
                // An empty number stops the request with a prompt; the text is not trimmed, so
                // whitespace-only input passes this check.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.show(R.string.toast_please_enter_phone, ToastUtils.ToastStatus.OK);
                    return;
                }
                // The countdown is not started here but in the BNAD_PHONE_CODE success callback,
                // so a failed request never starts it.
                appContext.getMemberService().getBindPhoneCode(phoneEdit.getText().toString(), this);
                break;
            case R.id.button_submit:
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.show(R.string.toast_please_enter_phone, ToastUtils.ToastStatus.OK);
                    return;
                }
                // Only emptiness is checked here; whether the code is accepted is left to the bind
                // request.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.show(R.string.toast_please_get_code, ToastUtils.ToastStatus.OK);
                    return;
                }
                appContext.getMemberService().bindPhone(phoneEdit.getText().toString(),
                        codeEdit.getText().toString(), this);
                break;
        }
    }

    @Override
    public void serviceFailure(ServiceListener.ActionTypes actionTypes, Object errorMessage, int resultCode) {
        // Errors are shown only when checkErrorCode(resultCode) returns true; otherwise the
        // failure is dropped without a message.
        if (checkErrorCode(resultCode)) {
            // Both action types show the error object as given, so the toast text is whatever the
            // service supplied.
            switch (actionTypes) {
                case BNAD_PHONE:
                    ToastUtils.show(errorMessage);
                    break;
                case BNAD_PHONE_CODE:
                    ToastUtils.show(errorMessage);
                    break;
            }
        }
    }

    @Override
    public void serviceSuccess(ServiceListener.ActionTypes actionTypes, Object tag, Object result) {
        switch (actionTypes) {
            case BNAD_PHONE:
                // A successful bind shows a confirmation and then closes the screen, ending the
                // two-step flow.
                ToastUtils.show(R.string.toast_band_phone_success, ToastUtils.ToastStatus.OK);
                finish();
                break;
            case BNAD_PHONE_CODE:
                codeTimer.startCountdown();
                break;
        }
    }
}
