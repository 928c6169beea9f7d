/*
 * Timer task that ChatAdapter schedules for a picture message being sent.
 */
package com.zenvovan.bet.module.im.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the timer of a picture being sent: shows its progress on the UI thread until it is sent
 * or failed.
 */
final class SendProgressTimerTask extends TimerTask {

    final ChatAdapter adapter;
    private final MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    SendProgressTimerTask(ChatAdapter adapter, MessageViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Timer threads are not the UI thread, so each tick posts a SendProgressTask, which gets
        // this task and the timer along with the row.
        adapter.activity.runOnUiThread(new SendProgressTask(this, holder, message, timer));
    }
}
