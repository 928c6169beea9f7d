/*
 * Drives SendJudgeRequestActivity through its refusals and a success on AppTestSupport's default
 * server. submit opens a new screen for the targetId field, types the reason and presses submit.
 * Empty and over-long reasons are refused on the screen, a request on one's own target is refused
 * by the server, and another member's request finishes the screen.
 */
package com.zenvovan.bet.module.main.activity;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.TargetTestSupport.publish;
import static com.zenvovan.bet.TargetTestSupport.signIn;
import static com.zenvovan.bet.TargetTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuperviseRequestTest {

    private long targetId;

    private SendJudgeRequestActivity submit(String reason) {
        SendJudgeRequestActivity screen = launch(SendJudgeRequestActivity.class, new Intent().putExtra("targetId", targetId));
        ((EditText) screen.findViewById(R.id.judge_reason_et)).setText(reason);
        screen.findViewById(R.id.submit_request_button).performClick();
        return screen;
    }

    @Test
    public void aReasonUpTo50CharactersIsSentForSomeoneElsesTarget() throws Exception {
        AppTestSupport.startServer();
        signIn("supervised-owner");
        targetId = publish("10");
        // An empty reason keeps the screen open with a prompt to add a few words.
        assertFalse(submit("").isFinishing());
        assertEquals("说句话呗，接受的机会会大些哟", ShadowToast.getTextOfLatestToast());
        submit(new String(new char[51]).replace('\0', 'x'));
        assertEquals("申请监督理由不能超过50字", ShadowToast.getTextOfLatestToast());
        // The server's refusal arrives asynchronously, hence waitForToast, and the screen stays
        // open.
        SendJudgeRequestActivity own = submit("my own");
        waitForToast("不能申请监督自己的目标");
        assertFalse(own.isFinishing());

        // Signing in as a different member makes the same target someone else's.
        signIn("supervisor");
        SendJudgeRequestActivity screen = submit("I will check every evening");
        waitFor(screen::isFinishing);
        assertEquals("申请监督请求已发送,等待对方确认", ShadowToast.getTextOfLatestToast());
    }
}
