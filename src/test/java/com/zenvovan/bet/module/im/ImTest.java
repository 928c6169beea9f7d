/*
 * Tests the chat screens: sending text and pictures, sending without a chat sign-in, the messages
 * tab, ticker notifications, the contact picker and the notifications list. Chat accounts are bet_
 * followed by a member id, and chatIn switches between them. deliver sends a message from one
 * account to another. setUp empties the notification record and the chat listeners that earlier
 * tests left behind, so each test sees only its own.
 */
package com.zenvovan.bet.module.im;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.TargetTestSupport.call;
import static com.zenvovan.bet.TargetTestSupport.click;
import static com.zenvovan.bet.TargetTestSupport.picture;
import static com.zenvovan.bet.TargetTestSupport.publish;
import static com.zenvovan.bet.TargetTestSupport.signIn;
import static com.zenvovan.bet.TargetTestSupport.started;
import static com.zenvovan.bet.TargetTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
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
import com.zenvovan.bet.TargetTestSupport;
import com.zenvovan.bet.common.bean.MyAbout;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.my.MyOrderInfoActivity;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers Recorder for every NotificationManager the app gets in these tests.
 */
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
            // Passing the call on to the parent shadow keeps its own notify and cancel handling
            // intact.
            super.notify(id, notification);
        }
    }

    /**
     * Chat logins here are checked by polling the current user, so their callbacks do nothing.
     */
    static final EMCallBack IGNORED = new EMCallBack() {
        public void onSuccess() {}
        public void onError(int code, String message) {}
        public void onProgress(int progress, String status) {}
    };

    /** Screens of other tests were never paused: their chat listeners go. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Recorder.posted.clear();
        // One test turns notifications off midway; turning them on here keeps a failure there from
        // silencing later tests.
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(true);
        Field listeners = EMChatManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List) listeners.get(EMChatManager.getInstance())).clear();
    }

    @After
    public void tearDown() {
        // Puts bet.server back on the base server after the test that switches to the funded one;
        // for the other tests it rewrites the same value.
        TargetTestSupport.restore();
    }

    static void chatIn(String account) throws Exception {
        EMChatManager.getInstance().login(account, "p", IGNORED);
        // login reports back asynchronously; the current user changing to account shows that it
        // has finished.
        waitFor(() -> account.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    /** from's device sends text to the account to, which is signed in when it arrives. */
    static void deliver(String from, String to, String text) throws Exception {
        chatIn(from);
        // The login of to is started before the send but waited for only after it, and deliver
        // returns once to is the current chat user.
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
        // getChildAt counts only the rows on screen, so this is the newest message only while all
        // rows fit and the list runs from oldest to newest.
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static EMMessage last(String peer) {
        // Reads the newest message's status and type straight from the chat manager, not from the
        // screen.
        return EMChatManager.getInstance().getConversation(peer).getLastMessage();
    }

    private static Notification ticker(String text) {
        // Returns the first notification posted whose ticker contains the text, in posting order,
        // or null when none matches.
        for (Notification notification : Recorder.posted) {
            if (notification.tickerText.toString().contains(text)) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void aTextSentShowsDoneAndThePeersMessagesTabListsItUnread() throws Exception {
        chatIn("bet_901");
        ChatActivity chat = chat("bet_902");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        // Waiting on the message status, not on the screen, lets the row's progress be checked
        // after the send has finished.
        waitFor(() -> last("bet_902").status == EMMessage.Status.SUCCESS);
        assertEquals("hello", text(lastRow(chat), R.id.message));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.progress).getVisibility());

        // An app member is signed in so MainActivity can open; then chat switches to bet_902, the
        // receiver of hello.
        signIn("chat-list");
        chatIn("bet_902");
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_messages).performClick();
        // The messages tab builds its list only after it is shown, so the test polls until the
        // list view exists.
        waitFor(() -> main.findViewById(R.id.list) != null);
        ListView list = (ListView) main.findViewById(R.id.list);
        deliver("bet_903", "bet_902", "later");
        // Two rows are expected: bet_903's later message first, then bet_901's hello with one
        // unread.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("bet_903", text(list.getChildAt(0), R.id.name));
        assertEquals("hello", text(list.getChildAt(1), R.id.message));
        assertEquals("1", text(list.getChildAt(1), R.id.unread_msg_number));
        shadowOf(list).performItemClick(1);
        // Row 1 is the conversation with bet_901, so the chat it opens is for that peer.
        assertEquals("bet_901", nextStarted().getStringExtra("userId"));
        main.findViewById(R.id.about_row).performClick();
        started(MyAboutActivity.class);
    }

    @Test
    public void aPictureSentShowsItsProgressUntilDone() throws Exception {
        chatIn("bet_904");
        ChatActivity chat = chat("bet_905");
        // The picture button asks for a result, and the test answers it with a file URI, as a
        // picker would.
        chat.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri uri = Uri.fromFile(picture(chat.getFilesDir(), "photo"));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> last("bet_905").status == EMMessage.Status.SUCCESS);
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.image).getVisibility());
        // The percentage keeps its last text, 100%, while the view itself is hidden.
        assertEquals("100%", text(lastRow(chat), R.id.percentage));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.percentage).getVisibility());
        // Signing in as the receiver shows that the picture arrived as an image message from
        // bet_904.
        chatIn("bet_905");
        assertEquals(EMMessage.Type.IMAGE, last("bet_904").getType());
    }

    @Test
    public void withoutAChatSignInSendingFailsWithItsMark() throws Exception {
        // With no chat account signed in the send cannot succeed, and the failure shows a toast
        // and the row's failure mark.
        EMChatManager.getInstance().logout();
        ChatActivity chat = chat("bet_906");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("lost");
        chat.findViewById(R.id.btn_send).performClick();
        waitForToast("消息发送失败");
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.msg_state).getVisibility());
    }

    @Test
    public void aMessageFlashesItsTickerUnlessShownInItsChatOrTurnedOff() throws Exception {
        signIn("chat-sender");
        // Chat accounts are bet_ followed by the app member id; the sender's name is kept to check
        // the ticker.
        String from = "bet_" + AppLogic.getInstance().getLoginUser().getMemberId();
        String name = AppLogic.getInstance().getLoginUser().getName();
        signIn("chat-receiver");
        String me = "bet_" + AppLogic.getInstance().getLoginUser().getMemberId();
        chatIn(me);
        // The controller is kept so the chat can be paused later. While it is resumed, the
        // sender's messages show here without a ticker.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", from)).setup();
        deliver(from, me, "here");
        assertEquals("here", text(lastRow(chat.get()), R.id.message));
        // Being shown in the open chat marks the message read.
        assertEquals(0, EMChatManager.getInstance().getConversation(from).getUnreadMsgCount());

        chat.pause();
        // A chat with another peer is now in front, and it does not hold back the sender's
        // tickers.
        chat("bet_907");
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(false);
        deliver(from, me, "quiet");
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(true);
        deliver(from, me, "hi[ab]");
        waitFor(() -> ticker("hi") != null);
        // The ticker is the sender's name, a colon and the text, with the bracketed code [ab]
        // shown as the placeholder [表情].
        assertEquals(name + ": hi[表情]", ticker("hi").tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(ticker("hi").contentIntent).getSavedIntent().getComponent().getClassName());
        // The sender's name is also cached as the nick of the sender's chat account.
        assertEquals(name, UserUtils.getUserInfo(from).getNick());
        assertNull(ticker("here"));
        assertNull(ticker("quiet"));
        // The keep-alive service the app binds shows its own, lasting notification.
        assertTrue((ticker(chat.get().getString(R.string.notify_start)).flags & Notification.FLAG_NO_CLEAR) != 0);
    }

    @Test
    public void theContactPickerListsContactsByNameAndReturnsTheOneTapped() throws Exception {
        chatIn("bet_908");
        // bet_910 is created first but named Amy, so the ordering by name puts it before Bob.
        UserUtils.getUserInfo(EMChatManager.getInstance().getConversation("bet_910").getUserName()).setNick("Amy");
        UserUtils.getUserInfo(EMChatManager.getInstance().getConversation("bet_909").getUserName()).setNick("Bob");
        PickContactNoCheckboxActivity pick = launch(PickContactNoCheckboxActivity.class, null);
        ListView list = (ListView) pick.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Amy", ((User) list.getAdapter().getItem(0)).getNick());
        // Row 1 is Bob, whose account bet_909 comes back as the username extra with RESULT_OK.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("bet_909", shadowOf(pick).getResultIntent().getStringExtra("username"));
    }

    /** Paying a target records it (type 18); a join tells its owner (type 3). Newest first. */
    @Test
    public void theNotificationsOpenTheirTargetOrRecordsAndDeleteOneOrAll() throws Exception {
        TargetTestSupport.useFundedServer();
        AppLogic app = AppLogic.getInstance();
        signIn("about-owner");
        // The owner pays for a 10 yuan target and a second member joins it, so the owner ends up
        // with both kinds of notification.
        long target = publish("10");
        call(l -> app.getPayService().createOrder(target, l));
        signIn("about-joiner");
        call(l -> app.getPayService().requestPayOrder(target, l));
        signIn("about-owner");

        MyAboutActivity about = launch(MyAboutActivity.class, null);
        ListView list = (ListView) about.findViewById(android.R.id.list);
        // The adapter also counts two rows that are not notifications, position 0 among them, so 2
        // + 2 means two notifications.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2);
        // Position 1, the newest, is the join; it opens the target, and opening it marks it read.
        shadowOf(list).performItemClick(1);
        started(HeTargetDetailActivity.class);
        waitFor(() -> ((MyAbout) list.getItemAtPosition(1)).isReaded());
        shadowOf(list).performItemClick(2);
        started(MyOrderInfoActivity.class);

        // A long press asks for confirmation, and the positive button deletes that notification,
        // which leaves the type 18 one at position 1.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals(18, ((MyAbout) list.getItemAtPosition(1)).getType());
        // After confirmation the txtRight action clears every notification, leaving only the two
        // fixed rows and showing the empty layout.
        about.findViewById(R.id.txtRight).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, about.findViewById(R.id.empty_layout).getVisibility());
    }
}
