package com.zenvovan.bet.module.my;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.module.setting.SettingsTest.field;
import static com.zenvovan.bet.module.setting.SettingsTest.member;
import static com.zenvovan.bet.module.setting.SettingsTest.sentCode;
import static com.zenvovan.bet.module.setting.SettingsTest.signIn;
import static com.zenvovan.bet.module.setting.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.utils.Md5Utils;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.setting.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private LoginUser me;

    @Before
    public void setUp() throws Exception {
        me = signIn();
    }

    private static void saved(Activity screen, String toast) throws Exception {
        waitFor(screen::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameIsRefusedEmptyThenSavedOnTheServerAndTheStoredMember() throws Exception {
        UpdateNickNameActivity screen = launch(UpdateNickNameActivity.class, null);
        View root = screen.getWindow().getDecorView();
        type(root, R.id.et_title, "");
        screen.findViewById(R.id.tv_action_name).performClick();
        assertEquals("请输入你的姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(root, R.id.et_title, "Runner");
        screen.findViewById(R.id.tv_action_name).performClick();
        saved(screen, "你的姓名已修改");
        assertEquals("Runner", field(member(me.getMemberId()), "name"));
        AppLogic.getInstance().setLoginUser(null);
        assertEquals("Runner", AppLogic.getInstance().getLoginUser().getName());
    }

    @Test
    public void sexIsRefusedUnchangedThenSaved() throws Exception {
        UpdateSexActivity screen = launch(UpdateSexActivity.class, null);
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals("你未修改你的性别", ShadowToast.getTextOfLatestToast());

        ((RadioButton) screen.findViewById(R.id.rb_gender_female)).setChecked(true);
        screen.findViewById(R.id.btn_right).performClick();
        saved(screen, "你的性别已修改");
        assertEquals(1, field(member(me.getMemberId()), "sex"));
        assertEquals(1, AppLogic.getInstance().getLoginUser().getSex());
    }

    @Test
    public void signatureCountsDownIsClearedRefusedEmptyThenSaved() throws Exception {
        UpdateSignActivity screen = launch(UpdateSignActivity.class, null);
        View root = screen.getWindow().getDecorView();
        type(root, R.id.update_sign_edittext, "Every day");
        assertEquals("您还可以输入21个字符", ((TextView) screen.findViewById(R.id.update_sign_remain_count)).getText().toString());
        screen.findViewById(R.id.update_sign_clear_content_layout).performClick();
        screen.findViewById(R.id.common_ok_bt).performClick();
        assertEquals("请输入你的个人签名", ShadowToast.getTextOfLatestToast());

        type(root, R.id.update_sign_edittext, "Every day");
        screen.findViewById(R.id.common_ok_bt).performClick();
        saved(screen, "你的个性签名已更新");
        assertEquals("Every day", field(member(me.getMemberId()), "signature"));
        assertEquals("Every day", AppLogic.getInstance().getLoginUser().getSignature());
    }

    private UpdateLoginOrPayPwdActivity openPasswordScreen(String updateType) {
        UpdateLoginOrPayPwdActivity.launch(launch(FeedbackActivity.class, null), updateType);
        return launch(UpdateLoginOrPayPwdActivity.class, nextStarted());
    }

    @Test
    public void passwordChecksGoInOrderAndTheCodeCountdownStartsWhenTheCodeIsSent() throws Exception {
        UpdateLoginOrPayPwdActivity screen = openPasswordScreen("login");
        assertEquals("修改登录密码", ((TextView) screen.findViewById(R.id.title_view)).getText().toString());
        View root = screen.getWindow().getDecorView();
        View submit = screen.findViewById(R.id.submit_button);
        String[][] steps = {{"edit_phone", "", screen.getString(R.string.phone_empty)},
                {"edit_phone", "13800000008", screen.getString(R.string.code_empty)},
                {"edit_code", "12", "请输入4位验证码"},
                {"edit_code", "1234", screen.getString(R.string.password_empty)},
                {"edit_password", "123", "请输入6位密码"}};
        for (String[] step : steps) {
            type(root, screen.getResources().getIdentifier(step[0], "id", screen.getPackageName()), step[1]);
            submit.performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        View getCode = screen.findViewById(R.id.code_button);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        type(root, R.id.edit_code, sentCode(me.getMemberId(), "login"));
        type(root, R.id.edit_password, "secret7");
        submit.performClick();
        saved(screen, screen.getString(R.string.pwd_update_success));
        assertEquals(Md5Utils.md5("secret7"), field(member(me.getMemberId()), "loginPassword"));
    }

    @Test
    public void payPasswordIsChangedWithThePayCodeAndAWrongCodeIsRefused() throws Exception {
        UpdateLoginOrPayPwdActivity screen = openPasswordScreen("pay");
        assertEquals("修改支付密码", ((TextView) screen.findViewById(R.id.title_view)).getText().toString());
        View root = screen.getWindow().getDecorView();
        type(root, R.id.edit_phone, "13800000009");
        screen.findViewById(R.id.code_button).performClick();
        waitFor(() -> !screen.findViewById(R.id.code_button).isEnabled());
        String code = sentCode(me.getMemberId(), "pay");
        type(root, R.id.edit_code, code.equals("1000") ? "1001" : "1000");
        type(root, R.id.edit_password, "654321");
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(field(member(me.getMemberId()), "payPassword"));

        type(root, R.id.edit_code, code);
        screen.findViewById(R.id.submit_button).performClick();
        saved(screen, screen.getString(R.string.pwd_update_success));
        assertEquals(Md5Utils.md5("654321"), field(member(me.getMemberId()), "payPassword"));
    }
}
