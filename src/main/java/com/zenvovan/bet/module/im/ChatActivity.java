/*
 * Opens the peer's conversation from the chat manager, shows it through ChatAdapter, and adds
 * typed texts and chosen pictures to it. send() only adds a message and refreshes the list;
 * ChatAdapter does the sending. Picking a picture is a round trip: a tap creates an
 * ImageChooserManager, the activity result is handed back to that same manager, and it answers
 * through onImageChosen or onError. Chat events that reach onEvent refresh the list when they come
 * from the peer.
 */
package com.zenvovan.bet.module.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.component.utils.UserUtils;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.module.im.adapter.ChatAdapter;

import java.io.File;

/**
 * Chat with one user, the chat account named by the "userId" extra ("bet_" + member id): the
 * conversation's messages, and a text or a picture to send.
 */
public class ChatActivity extends BaseActivity implements ImageChooserListener {

    /**
     * The peer's account name from the intent; it names the conversation, the title and the
     * receiver of every message sent.
     */
    private String toChatUsername;
    private EMConversation conversation;
    private ChatAdapter adapter;
    private ListView listView;
    private EditText messageInput;
    /**
     * Made anew on each picture tap and kept so onActivityResult can hand it the result; it is
     * null until the first tap.
     */
    private ImageChooserManager imageChooser;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void initViews() {
        toChatUsername = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.txtTitle)).setText(UserUtils.getUserInfo(toChatUsername).getNick());
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_picture).setOnClickListener(this);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        listView = (ListView) findViewById(R.id.list);
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // Opening the chat counts its messages as read.
        conversation.resetUnreadMsgCount();
        adapter = new ChatAdapter(this, conversation);
        listView.setAdapter(adapter);
        // The list starts at the newest message, which is the last row.
        listView.setSelection(adapter.getCount() - 1);
    }

    /** A message from this peer shows here, read; others flash their notification. */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // The event data is taken as a message and compared by sender with the peer.
        if (toChatUsername.equals(((EMMessage) event.getData()).getFrom())) {
            conversation.resetUnreadMsgCount();
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        } else {
            super.onEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.btn_send:
            String text = messageInput.getText().toString();
            // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces is
            // still sent.
            if (!TextUtils.isEmpty(text)) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.addBody(new TextMessageBody(text));
                send(message);
                // The input is cleared only when a message went out.
                messageInput.setText("");
            }
            break;
        case R.id.btn_picture:
            imageChooser = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE);
            imageChooser.setImageChooserListener(this);
            try {
                imageChooser.choose();
            } catch (Exception e) {
                // A chooser that fails to start shows its exception message as a toast.
                ToastUtils.show(e.getMessage());
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled, or that arrive before any picture tap, are ignored.
        if (resultCode == RESULT_OK && imageChooser != null) {
            imageChooser.submit(requestCode, data);
        }
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        // The picture is sent from the original file path the chooser reports.
        message.addBody(new ImageMessageBody(new File(image.getFilePathOriginal())));
        send(message);
    }

    @Override
    public void onError(String reason) {
        ToastUtils.show(reason);
    }

    /** Adds the new message to the conversation; the adapter sends it when it first shows it. */
    private void send(EMMessage message) {
        // The receiver is set before the message joins the conversation, where the adapter picks
        // it up to send.
        message.setReceipt(toChatUsername);
        conversation.addMessage(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }
}
