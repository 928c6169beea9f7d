package com.zenvovan.bet.module.im.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Callback for a sent message. Success and error run the same two adapter calls in the same order,
 * and the send time goes to the first.
 */
final class MessageSendCallback implements EMCallBack {
	
    MessageSendCallback(final ChatAdapter adapter, final EMMessage message, final long time, final MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.sentTime = time;
        this.holder = holder;
    }
    
    @Override
	public final void onError(int code, String error) {
        ChatAdapter.access$1800(this.adapter, this.message, this.sentTime);
        ChatAdapter.access$1900(this.adapter, this.message, this.holder);
    }
    
    /**
     * Progress is not shown for this callback.
     */
    @Override
    public final void onProgress(int progress, String status) {
    }
    
    @Override
    public final void onSuccess() {
        ChatAdapter.access$1800(this.adapter, this.message, this.sentTime);
        ChatAdapter.access$1900(this.adapter, this.message, this.holder);
    }
    
    final ChatAdapter adapter;
    
    private final EMMessage message;
    private final long sentTime;
    private final MessageViewHolder holder;
}
