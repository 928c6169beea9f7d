/*
 * Handles the result of sending a plain chat message. On error and on success it runs the same two
 * calls: it logs the send time, then asks the adapter to update the sent view for this message.
 * Progress events are ignored.
 */
package com.zenvovan.bet.module.im.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

final class MessageSendCallback implements EMCallBack {
	
    MessageSendCallback(final ChatAdapter adapter, final EMMessage message, final long time, final MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.sentTime = time;
        this.holder = holder;
    }
    
    @Override
	public final void onError(int code, String error) {
        this.adapter.logSendTime(this.message, this.sentTime);
        // Runs directly on the callback's thread and does not post to the UI thread, unlike the
        // image callbacks.
        this.adapter.updateSendedView(this.message);
    }
    
    @Override
    public final void onProgress(int progress, String status) {
    }
    
    @Override
    public final void onSuccess() {
        this.adapter.logSendTime(this.message, this.sentTime);
        this.adapter.updateSendedView(this.message);
    }
    
    final ChatAdapter adapter;
    
    private final EMMessage message;
    private final long sentTime;
    private final MessageViewHolder holder;
}
