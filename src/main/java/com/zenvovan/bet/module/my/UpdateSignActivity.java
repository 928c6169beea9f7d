/*
 * Screen for editing the user's personal signature, built on BaseActivity and registered as its
 * own click and service listener. initContentView sets the layout, which must happen before
 * initViews looks up the title bar, edit field, remaining-count label and clear area. Save sends
 * the text as the "signature" member detail, and the outcome returns through serviceSuccess or
 * serviceFailure, which close the loading dialog.
 */
package com.zenvovan.bet.module.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

/**
 * 功能：编辑个人签名
 */
public class UpdateSignActivity extends BaseActivity implements ServiceListener {

    EditText signatureEdit;
    TextView remainCountText;
    /**
     * The limit only appears in the initial remaining-count text here; the watcher and clear
     * listener receive the activity itself.
     */
    int maxLength = 30;
    private View clearView;
    private TextView cancelButton;
    private TextView saveButton;
    private TextView titleText;

    @Override
    public void initContentView() {
        this.setContentView(R.layout.activity_my_update_sign);
    }

    @Override
    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.common_back_bt);
        saveButton = (TextView) findViewById(R.id.common_ok_bt);
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // 设置确认按钮字体颜色为白色
        saveButton.setTextColor(getResources().getColor(R.color.white));
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText("个人签名");
        signatureEdit = (EditText) findViewById(R.id.update_sign_edittext);
        remainCountText = (TextView) findViewById(R.id.update_sign_remain_count);
        // The field starts empty, so the count starts at the full limit, e.g. "您还可以输入30个字符" for
        // 30.
        remainCountText.setText("您还可以输入" + maxLength + "个字符");

        clearView = findViewById(R.id.update_sign_clear_content_layout);

        clearView.setOnClickListener(new ClearContentClickListener(this));

        // 监听修改输入框时动态修改剩余文字输入数量的提示
        signatureEdit.addTextChangedListener(new SignTextWatcher(this));
    }

    @Override
    public void showCurrentSignature() {
        // The current signature is shown only as a hint, not as text, so pressing save without
        // typing leaves the field empty and onClick refuses it with a toast.
        if (!TextUtils.isEmpty(getUserInfo().getSignature())) {
            signatureEdit.setHint(getUserInfo().getSignature());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_bt:
                // 点击取消按钮的处理
                InputMethodManager imm = (InputMethodManager) signatureEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the edit field's window token before the activity
                // finishes.
                imm.hideSoftInputFromWindow(signatureEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.common_ok_bt:
                // 点击保存按钮的处理
                if (TextUtils.isEmpty(signatureEdit.getText().toString())) {
                    ToastUtils.show("请输入你的个人签名");
                } else {
                    // The activity passes itself as the listener, so this loading dialog is
                    // dismissed only in the UPDATE_MEMBER_DETAIL branch of serviceSuccess or
                    // serviceFailure.
                    showLoading("请稍后");
                    appContext.getMemberService().updateMemberDetail("signature", signatureEdit.getText().toString(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceFailure(ActionTypes actionType, Object errorMsg, int errorCode) {
        // Errors are shown only when checkErrorCode accepts the code, and only for the signature
        // update action; other action types are ignored.
        if (checkErrorCode(errorCode)) {
            switch (actionType) {
                case UPDATE_MEMBER_DETAIL:
                    dismissLoading();
                    ToastUtils.show(errorMsg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionType, Object tag, Object response) {
        switch (actionType) {
            case UPDATE_MEMBER_DETAIL:
                // On success the dialog is dismissed and the screen closes after the toast.
                dismissLoading();
                ToastUtils.show("你的个性签名已更新");
                finish();
                break;
            default:
                break;
        }
    }
}
