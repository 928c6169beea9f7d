/*
 * Polls a message's send state and mirrors it in a row's progress views, and it is meant to run
 * repeatedly until the shared Timer is cancelled. Each run shows the progress bar and percentage.
 * A SUCCESS or FAIL status then hides them again and cancels the timer, which ends the polling.
 * Any other status leaves them visible for the next run.
 */
package com.zenvovan.bet.module.im.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.zenvovan.bet.R;

import java.util.Timer;

/**
 * 更新发送进度
 */
final class SendProgressTask implements Runnable {
    
    private final EMMessage message;
    private final MessageViewHolder holder;
    final SendProgressTimerTask timerTask;
    private final Timer timer;
    
    SendProgressTask(SendProgressTimerTask timerTask, MessageViewHolder holder, EMMessage message, Timer timer) {
        this.timerTask = timerTask;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }
    
    @Override
    public final void run() {
        // The views are made visible first on every run, even when the status is terminal. They
        // are then hidden again within the same run.
        this.holder.pb.setVisibility(View.VISIBLE);
        this.holder.progressText.setVisibility(View.VISIBLE);
        // The percentage is read from the message itself, so a progress of 40 shows "40%".
        this.holder.progressText.setText(String.valueOf(this.message.progress) + "%");
        if (this.message.status == EMMessage.Status.SUCCESS) {
            this.holder.pb.setVisibility(View.GONE);
            this.holder.progressText.setVisibility(View.GONE);
            // Cancelling discards the timer's scheduled tasks, so this is the final update for a
            // sent message.
            this.timer.cancel();
        } else if (this.message.status == EMMessage.Status.FAIL) {
            this.holder.pb.setVisibility(View.GONE);
            this.holder.progressText.setVisibility(View.GONE);
            // On failure the failure mark is made visible again.
            this.holder.msgState.setVisibility(View.VISIBLE);
            // The activity is reached through timerTask.adapter. The toast joins the two strings
            // with no separator.
            Toast.makeText(this.timerTask.adapter.activity, this.timerTask.adapter.activity.getString(R.string.chat_send_message) + this.timerTask.adapter.activity.getString(R.string.chat_fail), Toast.LENGTH_SHORT).show();
            this.timer.cancel();
        }
    }
}
