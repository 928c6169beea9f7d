package com.zenvovan.bet.module.im.adapter;

import android.view.View;
import android.widget.Toast;

import com.zenvovan.bet.R;

final class SendFailureTask implements Runnable {
    
    SendFailureTask(final ImageSendCallback callback, final MessageViewHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }
    
    /**
     * After a failed image send, hides the progress views, shows the failure mark again and
     * toasts the two strings joined with no separator.
     */
    @Override
    public final void run() {
        this.holder.pb.setVisibility(View.GONE);
        this.holder.progressText.setVisibility(View.GONE);
        this.holder.msgState.setVisibility(View.VISIBLE);
        Toast.makeText(this.callback.adapter.activity, this.callback.adapter.activity.getString(R.string.chat_send_message) + this.callback.adapter.activity.getString(R.string.chat_fail), Toast.LENGTH_SHORT).show();
    }
    
    final ImageSendCallback callback;
    private final MessageViewHolder holder;
}
