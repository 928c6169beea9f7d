package com.zenvovan.bet.module.im;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.component.domain.User;
import com.easemob.component.utils.UserUtils;
import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import betserver.BetServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImTest.Recorder.class)
public class ImTest {

    /** Keeps every notification posted: the chat's own is cancelled as soon as posted. */
    @Implements(NotificationManager.class)
    public static class Recorder extends ShadowNotificationManager {
        static final List<Notification> posted = new ArrayList<Notification>();

        @Implementation
        protected void notify(int id, Notification notification) {
            posted.add(notification);
            super.notify(id, notification);
        }
    }

    static final EMCallBack IGNORED = new EMCallBack() {
        public void onSuccess() {}
        public void onError(int code, String message) {}
        public void onProgress(int progress, String status) {}
    };
    private static BetServer funded;

    /** Screens of other tests were never paused: their chat listeners go. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Recorder.posted.clear();
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(true);
        Field listeners = EMChatManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List) listeners.get(EMChatManager.getInstance())).clear();
    }

    @After
    public void useSharedServer() {
        System.setProperty("bet.server", AppTestSupport.server.getUrl());
    }

    /** Sends the call and waits for its answer: the result as text, or the failure's message. */
    public static Object await(Consumer<ServiceListener> call) throws Exception {
        Object[] answer = new Object[1];
        call.accept(new ServiceListener() {
            public void serviceSuccess(ActionTypes type, Object data, Object result) {
                answer[0] = String.valueOf(result);
            }

            public void serviceFailure(ActionTypes type, Object data, int code) {
                answer[0] = data;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    public static void signIn(String openId) throws Exception {
        await(l -> AppLogic.getInstance().getMemberService().oAuthLogin(1, openId, "t", "1", "p", l));
    }

    /** The signed-in member publishes a target of 10 yuan ending tomorrow; answers its id. */
    public static long publish() throws Exception {
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        return Long.parseLong(await(l -> AppLogic.getInstance().getTargetService().publishTarget("run", end, "10", null, l)).toString());
    }

    static void chatIn(String account) throws Exception {
        EMChatManager.getInstance().login(account, "p", IGNORED);
        waitFor(() -> account.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    /** from's device sends text to the account to, which is signed in when it arrives. */
    static void deliver(String from, String to, String text) throws Exception {
        chatIn(from);
        EMChatManager.getInstance().login(to, "p", IGNORED);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(to);
        EMChatManager.getInstance().sendMessage(message, null);
        waitFor(() -> to.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    private static ChatActivity chat(String peer) {
        return launch(ChatActivity.class, new Intent().putExtra("userId", peer));
    }

    private static View lastRow(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static EMMessage last(String peer) {
        return EMChatManager.getInstance().getConversation(peer).getLastMessage();
    }

    private static Notification ticker(String text) {
        for (Notification notification : Recorder.posted) {
            if (notification.tickerText.toString().contains(text)) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void aPictureSentShowsItsProgressUntilDone() throws Exception {
        chatIn("bet_904");
        ChatActivity chat = chat("bet_905");
        chat.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(chat.getFilesDir(), "picture.jpg");
        new FileOutputStream(picture).write(1);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> last("bet_905").status == EMMessage.Status.SUCCESS);
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.image).getVisibility());
        assertEquals("100%", text(lastRow(chat), R.id.percentage));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.percentage).getVisibility());
        chatIn("bet_905");
        assertEquals(EMMessage.Type.IMAGE, last("bet_904").getType());
    }

    @Test
    public void withoutAChatSignInSendingFailsWithItsMark() throws Exception {
        EMChatManager.getInstance().logout();
        ChatActivity chat = chat("bet_906");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("lost");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.msg_state).getVisibility());
    }

    @Test
    public void aMessageFlashesItsTickerUnlessShownInItsChatOrTurnedOff() throws Exception {
        signIn("chat-sender");
        String from = "bet_" + AppLogic.getInstance().getLoginUser().getMemberId();
        String name = AppLogic.getInstance().getLoginUser().getName();
        signIn("chat-receiver");
        String me = "bet_" + AppLogic.getInstance().getLoginUser().getMemberId();
        chatIn(me);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", from)).setup();
        deliver(from, me, "here");
        assertEquals("here", text(lastRow(chat.get()), R.id.message));
        assertEquals(0, EMChatManager.getInstance().getConversation(from).getUnreadMsgCount());

        chat.pause();
        chat("bet_907");
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(false);
        deliver(from, me, "quiet");
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(true);
        deliver(from, me, "hi[ab]");
        waitFor(() -> ticker("hi") != null);
        assertEquals(name + ": hi[表情]", ticker("hi").tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(ticker("hi").contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(name, UserUtils.getUserInfo(from).getNick());
        assertNull(ticker("here"));
        assertNull(ticker("quiet"));
        // The keep-alive service the app binds shows its own, lasting notification.
        assertTrue((ticker(chat.get().getString(R.string.notify_start)).flags & Notification.FLAG_NO_CLEAR) != 0);
    }

    @Test
    public void theContactPickerListsContactsByNameAndReturnsTheOneTapped() throws Exception {
        chatIn("bet_908");
        UserUtils.getUserInfo(EMChatManager.getInstance().getConversation("bet_910").getUserName()).setNick("Amy");
        UserUtils.getUserInfo(EMChatManager.getInstance().getConversation("bet_909").getUserName()).setNick("Bob");
        PickContactNoCheckboxActivity pick = launch(PickContactNoCheckboxActivity.class, null);
        ListView list = (ListView) pick.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Amy", ((User) list.getAdapter().getItem(0)).getNick());
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("bet_909", shadowOf(pick).getResultIntent().getStringExtra("username"));
    }
}
