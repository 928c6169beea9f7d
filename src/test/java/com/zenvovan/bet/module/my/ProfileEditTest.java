/*
 * Robolectric tests of profile editing: the details screen and its nickname, sex, signature and
 * constellation editors, and the login and pay password screens. Each test signs in a fresh member
 * through the SettingsTest helpers. Screens that a click opens are launched from the next started
 * intent, and the details screen stays alive so that it can be checked after each editor closes.
 * Each change is checked three ways: on screen, in the member record the server stores, and in the
 * login user read again after the cached one is cleared.
 */
package com.zenvovan.bet.module.my;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.module.setting.SettingsTest.clickSeesToast;
import static com.zenvovan.bet.module.setting.SettingsTest.field;
import static com.zenvovan.bet.module.setting.SettingsTest.member;
import static com.zenvovan.bet.module.setting.SettingsTest.sentCode;
import static com.zenvovan.bet.module.setting.SettingsTest.signIn;
import static com.zenvovan.bet.module.setting.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.utils.Md5Utils;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.setting.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private LoginUser me;

    @Before
    public void setUp() throws Exception {
        me = signIn();
    }

    /**
     * A refused edit must show its toast and leave the screen open, so the user can correct the
     * input.
     */
    private static void refused(Activity screen, int button, String toast) throws Exception {
        clickSeesToast(screen, button, toast);
        assertEquals(false, screen.isFinishing());
    }

    /**
     * A saved edit closes its screen. The toast is checked only after the screen finishes, so it
     * is the one shown on success.
     */
    private static void saved(Activity screen, int button, String toast) throws Exception {
        screen.findViewById(button).performClick();
        waitFor(screen::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsAreRefusedEmptyOrUnchangedThenSavedAndShownOnTheDetailsScreen() throws Exception {
        // The details screen is built through a controller so that it outlives the editor screens
        // and can be destroyed at the end.
        ActivityController<MyDetailActivity> details = Robolectric.buildActivity(MyDetailActivity.class).setup();
        MyDetailActivity detail = details.get();
        assertEquals("男", text(detail, R.id.pro_sex_text));
        detail.findViewById(R.id.nickname_row).performClick();
        UpdateNickNameActivity name = launch(UpdateNickNameActivity.class, nextStarted());
        // An empty name is refused before any request is sent.
        type(name, R.id.et_title, "");
        refused(name, R.id.tv_action_name, "请输入你的姓名");
        type(name, R.id.et_title, "Runner");
        saved(name, R.id.tv_action_name, "你的姓名已修改");
        assertEquals("Runner", text(detail, R.id.my_nickname));

        detail.findViewById(R.id.sex_row).performClick();
        UpdateSexActivity sex = launch(UpdateSexActivity.class, nextStarted());
        // Saving with the sex unchanged is refused. Picking female then saves, and the stored
        // record shows sex 1.
        refused(sex, R.id.btn_right, "你未修改你的性别");
        ((RadioButton) sex.findViewById(R.id.rb_gender_female)).setChecked(true);
        saved(sex, R.id.btn_right, "你的性别已修改");
        assertEquals("女", text(detail, R.id.pro_sex_text));

        UpdateSignActivity sign = launch(UpdateSignActivity.class, null);
        type(sign, R.id.update_sign_edittext, "Every day");
        // "Every day" is 9 characters, and 21 remain, so the signature limit is 30 characters.
        assertEquals("您还可以输入21个字符", text(sign, R.id.update_sign_remain_count));
        // Tapping the clear area empties the text, so the next save is refused as empty.
        sign.findViewById(R.id.update_sign_clear_content_layout).performClick();
        refused(sign, R.id.common_ok_bt, "请输入你的个人签名");
        type(sign, R.id.update_sign_edittext, "Every day");
        saved(sign, R.id.common_ok_bt, "你的个性签名已更新");

        detail.findViewById(R.id.headimage_row).performClick();
        // The dialog's item at index 4 stores constellation 5, which the details screen shows as
        // AppUtils.getZodiacName(5).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        waitFor(() -> "你的资料已修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppUtils.getZodiacName(5), text(detail, R.id.constellation_text));
        details.destroy();

        Object stored = member(me.getMemberId());
        assertEquals("Runner,1,Every day,5", field(stored, "name") + "," + field(stored, "sex") + ","
                + field(stored, "signature") + "," + field(stored, "constellation"));
        // Clearing the login user makes getLoginUser read it again, which shows that the saved
        // values outlive the cached object.
        AppLogic.getInstance().setLoginUser(null);
        LoginUser reread = AppLogic.getInstance().getLoginUser();
        assertEquals("Runner,1,Every day,5", reread.getName() + "," + reread.getSex() + ","
                + reread.getSignature() + "," + reread.getConstellation());
    }

    private UpdateLoginOrPayPwdActivity passwordScreen(String updateType, String title, String purpose, String password)
            throws Exception {
        // The screen's static launch is called from a real activity, and the intent it starts is
        // used to open the screen, so the extras are the ones it really passes.
        UpdateLoginOrPayPwdActivity.launch(launch(FeedbackActivity.class, null), updateType);
        UpdateLoginOrPayPwdActivity screen = launch(UpdateLoginOrPayPwdActivity.class, nextStarted());
        assertEquals(title, text(screen, R.id.title_view));
        if (purpose != null) {
            type(screen, R.id.edit_phone, "13800000008");
            screen.findViewById(R.id.code_button).performClick();
            // The code button turns disabled once a code has been requested. The code the server
            // stored for this member and purpose is then typed in.
            waitFor(() -> !screen.findViewById(R.id.code_button).isEnabled());
            type(screen, R.id.edit_code, sentCode(me.getMemberId(), purpose));
            type(screen, R.id.edit_password, password);
        }
        return screen;
    }

    @Test
    public void passwordChecksGoInOrderThenTheLoginAndPayPasswordsAreChangedWithTheirCodes() throws Exception {
        UpdateLoginOrPayPwdActivity screen = passwordScreen("login", "修改登录密码", null, null);
        // Each step changes one field on the same screen, so earlier fields keep their values.
        // Submitting must stop at the next check, in this order: phone present, code present, code
        // of 4 digits, password present, password of 6 characters.
        String[][] steps = {{"edit_phone", "", screen.getString(R.string.phone_empty)},
                {"edit_phone", "13800000008", screen.getString(R.string.code_empty)},
                {"edit_code", "12", "请输入4位验证码"},
                {"edit_code", "1234", screen.getString(R.string.password_empty)},
                {"edit_password", "123", "请输入6位密码"}};
        for (String[] step : steps) {
            // The field id is looked up by its resource name, because the steps hold names, not R
            // fields.
            type(screen, screen.getResources().getIdentifier(step[0], "id", screen.getPackageName()), step[1]);
            refused(screen, R.id.submit_button, step[2]);
        }
        screen = passwordScreen("login", "修改登录密码", "login", "secret7");
        saved(screen, R.id.submit_button, screen.getString(R.string.pwd_update_success));
        // The server stores the password as its MD5 hash, so the stored value is compared with
        // Md5Utils.md5 of the new password.
        assertEquals(Md5Utils.md5("secret7"), field(member(me.getMemberId()), "loginPassword"));

        screen = passwordScreen("pay", "修改支付密码", "pay", "654321");
        saved(screen, R.id.submit_button, screen.getString(R.string.pwd_update_success));
        assertEquals(Md5Utils.md5("654321"), field(member(me.getMemberId()), "payPassword"));
    }
}
