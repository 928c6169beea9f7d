/*
 * List adapter over one EMConversation's messages. getView fills each recycled row, and for a
 * message we sent it passes on to showSendState. That method uses the message status to show a
 * failure mark or progress, start a progress timer for a picture, or start the send with
 * EMChatManager. The send callbacks and the timer tasks are given the adapter and the row holder,
 * and SendProgressTimerTask reaches the UI thread through the adapter's activity field.
 */
package com.zenvovan.bet.module.im.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.component.utils.SmileUtils;
import com.easemob.component.utils.UserUtils;
import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.view.XCRoundImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The messages of one conversation. A message of ours not sent yet is sent when its row first
 * shows; its row shows the progress, and a failure mark when sending failed.
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Used for inflating, for Picasso, and by the timer tasks and updateSendedView to reach the UI
     * thread.
     */
    final Activity activity;
    private final EMConversation conversation;
    /**
     * The list read from the conversation, read again on each notifyDataSetChanged.
     */
    private List<EMMessage> messages;
    /** The progress timers of the pictures being sent, by message id. */
    private final Map<String, Timer> timers = new HashMap<String, Timer>();

    public ChatAdapter(Activity activity, EMConversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
        messages = conversation.getAllMessages();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable as new messages arrive.
        return position;
    }

    /** Reads the conversation's messages again. */
    @Override
    public void notifyDataSetChanged() {
        // Reading again before the base notify makes messages added to the conversation count on
        // the next layout.
        messages = conversation.getAllMessages();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_chat_message, parent, false);
            holder = new MessageViewHolder();
            holder.avatar = (XCRoundImageView) convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.messageText = (TextView) convertView.findViewById(R.id.message);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.progressText = (TextView) convertView.findViewById(R.id.percentage);
            holder.msgState = (ImageView) convertView.findViewById(R.id.msg_state);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // The row root must be a LinearLayout; sent messages sit on the right and received ones on
        // the left.
        EMMessage message = messages.get(position);
        ((LinearLayout) convertView).setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
        UserUtils.setUserAvatar(activity, message.getFrom(), holder.avatar);
        holder.nameText.setText(UserUtils.getUserInfo(message.getFrom()).getNick());
        boolean image = message.getType() == EMMessage.Type.IMAGE;
        holder.iv.setVisibility(image ? View.VISIBLE : View.GONE);
        holder.messageText.setVisibility(image ? View.GONE : View.VISIBLE);
        if (image) {
            // Pictures load from the body's local file; the default picture shows while loading
            // and on error.
            Picasso.with(activity).load(new File(((ImageMessageBody) message.getBody()).getLocalUrl()))
                    .placeholder(R.drawable.default_pic).error(R.drawable.default_pic).fit().centerCrop().into(holder.iv);
        } else {
            // Text goes through SmileUtils and is set as spannable.
            holder.messageText.setText(SmileUtils.getSmiledText(activity, ((TextMessageBody) message.getBody()).getMessage()),
                    TextView.BufferType.SPANNABLE);
        }
        // These views are reset first, since a recycled row may still show another message's
        // state.
        holder.pb.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.GONE);
        holder.msgState.setVisibility(View.GONE);
        if (message.direct == EMMessage.Direct.SEND) {
            showSendState(message, holder);
        }
        return convertView;
    }

    private void showSendState(EMMessage message, MessageViewHolder holder) {
        boolean image = message.getType() == EMMessage.Type.IMAGE;
        // SUCCESS shows nothing more, FAIL shows the failure mark and INPROGRESS shows the
        // progress bar. Any other status means the message is not sent yet, and drawing its row
        // starts the send.
        switch (message.status) {
        case SUCCESS:
            break;
        case FAIL:
            holder.msgState.setVisibility(View.VISIBLE);
            break;
        case INPROGRESS:
            holder.pb.setVisibility(View.VISIBLE);
            // The map entry stops a second timer from starting for the same message when its row
            // is drawn again.
            if (image && !timers.containsKey(message.getMsgId())) {
                holder.progressText.setVisibility(View.VISIBLE);
                Timer timer = new Timer();
                timers.put(message.getMsgId(), timer);
                // The first run is at once, then one every 500 ms.
                timer.schedule(new SendProgressTimerTask(this, holder, message, timer), 0, 500);
            }
            break;
        default:
            holder.pb.setVisibility(View.VISIBLE);
            // The start time is handed to the callback along with the holder.
            long start = System.currentTimeMillis();
            if (image) {
                holder.progressText.setVisibility(View.VISIBLE);
                holder.progressText.setText("0%");
                EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(this, message, start, holder));
            } else {
                EMChatManager.getInstance().sendMessage(message, new MessageSendCallback(this, message, start, holder));
            }
            break;
        }
    }

    /** Logs how long sending the message took, from start. */
    void logSendTime(EMMessage message, long start) {
        // For example, a start at 1000 and a finish at 1350 log "<id> sent in 350 ms".
        Log.d("msg", message.getMsgId() + " sent in " + (System.currentTimeMillis() - start) + " ms");
    }

    /** Shows the message's state after sending, with a toast when it failed. */
    void updateSendedView(final EMMessage message) {
        // Posted to the UI thread so it can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.status == EMMessage.Status.FAIL) {
                    Toast.makeText(activity, activity.getString(R.string.chat_send_message) + activity.getString(R.string.chat_fail), Toast.LENGTH_SHORT).show();
                }
                // Redrawing the rows lets showSendState show the new status.
                notifyDataSetChanged();
            }
        });
    }
}
