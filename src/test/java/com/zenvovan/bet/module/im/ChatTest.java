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
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.component.domain.User;
import com.easemob.component.utils.UserUtils;
import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.logic.AppLogic;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatTest.Recorder.class)
public class ChatTest {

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

    /** Screens of earlier tests never paused: their chat listeners go. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Recorder.posted.clear();
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(true);
        Field listeners = EMChatManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List) listeners.get(EMChatManager.getInstance())).clear();
    }

    static final EMCallBack IGNORED = new EMCallBack() {
        public void onSuccess() {}
        public void onError(int code, String message) {}
        public void onProgress(int progress, String status) {}
    };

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

    static LoginUser signIn(String openId) throws Exception {
        AppLogic.getInstance().setLoginUser(null);
        AppLogic.getInstance().getMemberService().oAuthLogin(1, openId, "t", "1", "p", null);
        waitFor(() -> AppLogic.getInstance().getLoginUser() != null);
        return AppLogic.getInstance().getLoginUser();
    }

    private static ChatActivity chat(String peer) {
        return launch(ChatActivity.class, new Intent().putExtra("userId", peer));
    }

    private static View lastRow(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        return list.getChildAt(list.getChildCount() - 1);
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
    public void aTextSentShowsDoneAndThePeerFindsItUnread() throws Exception {
        chatIn("bet_901");
        ChatActivity chat = chat("bet_902");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> last("bet_902").status == EMMessage.Status.SUCCESS);
        View row = lastRow(chat);
        assertEquals("hello", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.msg_state).getVisibility());

        chatIn("bet_902");
        EMConversation received = EMChatManager.getInstance().getConversation("bet_901");
        assertEquals(1, received.getUnreadMsgCount());
        assertEquals("hello", ((TextMessageBody) received.getLastMessage().getBody()).getMessage());
        chat("bet_901");
        assertEquals(0, received.getUnreadMsgCount());
    }

    @Test
    public void aPictureSentShowsItsProgressUntilDone() throws Exception {
        chatIn("bet_903");
        ChatActivity chat = chat("bet_904");
        chat.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(chat.getFilesDir(), "picture.jpg");
        new FileOutputStream(picture).write(1);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> last("bet_904").status == EMMessage.Status.SUCCESS);
        View row = lastRow(chat);
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        assertEquals("100%", ((TextView) row.findViewById(R.id.percentage)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.percentage).getVisibility());
        chatIn("bet_904");
        assertEquals(EMMessage.Type.IMAGE, last("bet_903").getType());
    }

    @Test
    public void withoutAChatSignInSendingFailsWithItsMark() throws Exception {
        EMChatManager.getInstance().logout();
        ChatActivity chat = chat("bet_905");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("lost");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.msg_state).getVisibility());
    }

    @Test
    public void aMessageFlashesItsTickerUnlessShownInItsChatOrTurnedOff() throws Exception {
        LoginUser sender = signIn("chat-sender");
        String me = "bet_" + signIn("chat-receiver").getMemberId();
        String from = "bet_" + sender.getMemberId();
        chatIn(me);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", from)).setup();
        deliver(from, me, "here");
        assertEquals("here", ((TextView) lastRow(chat.get()).findViewById(R.id.message)).getText().toString());
        assertEquals(0, EMChatManager.getInstance().getConversation(from).getUnreadMsgCount());

        chat.pause();
        chat("bet_906");
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(false);
        deliver(from, me, "quiet");
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(true);
        deliver(from, me, "hi[ab]");
        waitFor(() -> ticker("hi") != null);
        assertEquals(sender.getName() + ": hi[表情]", ticker("hi").tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(ticker("hi").contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(sender.getName(), UserUtils.getUserInfo(from).getNick());
        assertEquals(2, EMChatManager.getInstance().getConversation(from).getUnreadMsgCount());
        assertNull(ticker("here"));
        assertNull(ticker("quiet"));
        // The keep-alive service the app binds shows its own, lasting notification.
        assertTrue((ticker(chat.get().getString(R.string.notify_start)).flags & Notification.FLAG_NO_CLEAR) != 0);
    }

    @Test
    public void theContactPickerListsContactsByNameAndReturnsTheOneTapped() throws Exception {
        chatIn("bet_909");
        UserUtils.getUserInfo(EMChatManager.getInstance().getConversation("bet_911").getUserName()).setNick("Amy");
        UserUtils.getUserInfo(EMChatManager.getInstance().getConversation("bet_910").getUserName()).setNick("Bob");
        PickContactNoCheckboxActivity pick = launch(PickContactNoCheckboxActivity.class, null);
        ListView list = (ListView) pick.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Amy", ((User) list.getAdapter().getItem(0)).getNick());
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("bet_910", shadowOf(pick).getResultIntent().getStringExtra("username"));
    }
}
