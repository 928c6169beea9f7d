/*
 * Lets the user change their name, which is stored on the member record. The base class lifecycle
 * hooks set the layout and wire the action-bar views, and loadNickName fills the input with the
 * current name. Pressing save sends the text to the member service with this activity as the
 * listener. The service then calls back serviceSuccess, which refreshes member info and closes the
 * screen, or serviceFailure, which shows the returned message.
 */
package com.zenvovan.bet.module.my;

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

public class UpdateNickNameActivity extends BaseActivity implements ServiceListener {

    private TextView backButton;
    private TextView saveButton;
    private TextView titleView;
    private EditText nickNameInput;

    @Override
    public final void initContentView() {
        setContentView(R.layout.activity_update_nick_name);
    }

    @Override
    public final void initViews() {
        backButton = (TextView) findViewById(R.id.back);
        // The action bar's action view is reused as the save button; both it and back send their
        // clicks to onClick through this activity.
        saveButton = (TextView) findViewById(R.id.tv_action_name);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setTextColor(getResources().getColor(R.color.overall_yellow));
        titleView = (TextView) findViewById(R.id.action_bar_title);
        titleView.setText("修改姓名");
        nickNameInput = (EditText) findViewById(R.id.et_title);
    }

    @Override
    public final void loadNickName() {
        nickNameInput.setText(getUserInfo().getName());// 设置原有姓名
        // Puts the caret after the last character; for example, a 4-character name gives selection
        // index 4.
        nickNameInput.setSelection(getUserInfo().getName().length());// 定位
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Hides the soft keyboard attached to the input's window before finishing.
                InputMethodManager imm = (InputMethodManager) nickNameInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nickNameInput.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_action_name:
                // TextUtils.isEmpty only rejects null or zero-length text, so a name made only of
                // spaces is still sent.
                if (!TextUtils.isEmpty(nickNameInput.getText().toString())) {
                    showLoading("请稍后");
                    // The field key is "name"; the loading dialog stays up until one of the
                    // service callbacks dismisses it.
                    appContext.getMemberService().updateMemberDetail("name", nickNameInput.getText().toString(), this);
                } else {
                    ToastUtils.show("请输入你的姓名");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionType, Object obj, Object data) {
        switch (actionType) {
            case UPDATE_MEMBER_DETAIL:
                dismissLoading();
                // Member info is refreshed only after the server confirms the update.
                appContext.refreshMemberInfo();
                ToastUtils.show("你的姓名已修改");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceFailure(ActionTypes actionType, Object obj, int error) {
        // Only error codes accepted by checkErrorCode reach the handling below; others are
        // ignored.
        if (checkErrorCode(error)) {
            switch (actionType) {
                case UPDATE_MEMBER_DETAIL:
                    dismissLoading();
                    ToastUtils.show(obj);
                    break;
                default:
                    break;
            }
        }
    }
}
