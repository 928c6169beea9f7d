/*
 * Lets the user change their stored sex with a two-option radio form. initViews wires the header
 * buttons and checks the option that matches the current user info. Pressing the right header
 * button compares the selection with the stored value; if it differs, a loading dialog is shown
 * and an update request is sent with this activity as the listener. The service then calls back
 * serviceSuccess, which refreshes member info and closes the screen, or serviceFailure, which
 * shows the error.
 */
package com.zenvovan.bet.module.my;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

public class UpdateSexActivity extends BaseActivity implements
        ServiceListener {

    private TextView back;
    private TextView title;
    private TextView confirm;

    private RadioButton male;
    private RadioButton female;

    @Override
    public final void initContentView() {
        setContentView(R.layout.activity_gender_update);
    }

    @Override
    public final void initViews() {
        back = (TextView) findViewById(R.id.btn_left);
        title = (TextView) findViewById(R.id.tv_header_title);
        confirm = (TextView) findViewById(R.id.btn_right);

        back.setOnClickListener(this);
        confirm.setText("\u5b8c\u6210");
        title.setText("\u4fee\u6539\u6027\u522b");
        confirm.setVisibility(View.VISIBLE);
        confirm.setTextColor(getResources().getColor(R.color.text_color_red));
        confirm.setOnClickListener(this);

        male = (RadioButton) findViewById(R.id.rb_gender_male);
        female = (RadioButton) findViewById(R.id.rb_gender_female);

        // 0 is male, 1 is female
        male.setChecked(getUserInfo().getSex() == 0);
        // If getSex returns any value other than 0 or 1, neither button starts checked.
        female.setChecked(getUserInfo().getSex() == 1);

    }

    @Override
    public final void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();

                break;
            case R.id.btn_right:
                // Any state with male unchecked maps to 1, including the case where neither button
                // is checked.
                int sex = male.isChecked() ? 0 : 1;

                // Returning before showLoading means no loading dialog is opened for an unchanged
                // value.
                if (getUserInfo().getSex() == sex) {
                    ToastUtils.show("\u4f60\u672a\u4fee\u6539\u4f60\u7684\u6027\u522b");
                    return;
                }

                showLoading("\u63d0\u4ea4\u4e2d...");
                // The field name "sex" and the value sent as a string, for example "1", form the
                // update.
                appContext.getMemberService().updateMemberDetail("sex", String.valueOf(sex), this);
                break;
        }
    }

    @Override
    public void serviceFailure(ActionTypes reqActType, Object resModel,
            int resStatus) {
        // The dialog is dismissed only when checkErrorCode accepts resStatus.
        if (checkErrorCode(resStatus)) {
            switch (reqActType) {

                case UPDATE_MEMBER_DETAIL:

                    dismissLoading();

                    ToastUtils.show(resModel);

                    break;
            }
        }

    }

    @Override
    public void serviceSuccess(ActionTypes reqActType, Object reqModel,
            Object resModel) {

        switch (reqActType) {
            case UPDATE_MEMBER_DETAIL:

                // The loading dialog opened in onClick is closed before the refresh and finish.
                dismissLoading();

                appContext.refreshMemberInfo();

                ToastUtils.show("\u4f60\u7684\u6027\u522b\u5df2\u4fee\u6539");

                this.finish();

                break;
        }
    }

}
