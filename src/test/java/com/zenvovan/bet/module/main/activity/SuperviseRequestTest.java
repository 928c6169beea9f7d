package com.zenvovan.bet.module.main.activity;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.R;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SuperviseRequestTest {

    private long targetId;

    private static void signIn(String openId) throws Exception {
        AppLogic.getInstance().setLoginUser(null);
        AppLogic.getInstance().getMemberService().oAuthLogin(1, openId, "t", "1", "p", null);
        waitFor(() -> AppLogic.getInstance().getLoginUser() != null);
    }

    /** The owner publishes a target; then another member signs in. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        signIn("supervised-owner");
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        AppLogic.getInstance().getTargetService().publishTarget("run daily", end, "10", null, new ServiceListener() {
            public void serviceSuccess(ActionTypes type, Object data, Object result) {
                targetId = Long.parseLong(result.toString());
            }

            public void serviceFailure(ActionTypes type, Object data, int code) {
            }
        });
        waitFor(() -> targetId != 0);
    }

    private SendJudgeRequestActivity submit(String reason) {
        SendJudgeRequestActivity screen = launch(SendJudgeRequestActivity.class, new Intent().putExtra("targetId", targetId));
        ((EditText) screen.findViewById(R.id.judge_reason_et)).setText(reason);
        screen.findViewById(R.id.submit_request_button).performClick();
        return screen;
    }

    @Test
    public void aReasonIsSentAndTheScreenCloses() throws Exception {
        signIn("supervisor");
        SendJudgeRequestActivity screen = submit("I will check every evening");
        waitFor(screen::isFinishing);
        assertEquals("申请监督请求已发送,等待对方确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrLongReasonIsRefusedAndOwnTargetsRefusedByTheServer() throws Exception {
        assertFalse(submit("").isFinishing());
        assertEquals("说句话呗，接受的机会会大些哟", ShadowToast.getTextOfLatestToast());
        submit(new String(new char[51]).replace('\0', 'x'));
        assertEquals("申请监督理由不能超过50字", ShadowToast.getTextOfLatestToast());

        SendJudgeRequestActivity own = submit("my own");
        waitFor(() -> "不能申请监督自己的目标".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(own.isFinishing());
    }
}
