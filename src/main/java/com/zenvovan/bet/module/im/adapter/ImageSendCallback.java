/*
 * Reports the outcome of sending an image message back to the chat list. Each outcome first
 * records the send time through the adapter and then posts a view task to the activity's UI
 * thread. Failure posts SendFailureTask, success posts SendSuccessTask, and every progress event
 * posts a PercentTextUpdater.
 */
package com.zenvovan.bet.module.im.adapter;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 发送图片的消息回调
 */
final class ImageSendCallback implements EMCallBack {
	
    ImageSendCallback(final ChatAdapter adapter, final EMMessage message, final long time, final MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.sentTime = time;
        this.holder = holder;
    }
    
    @Override
    public final void onError(final int code, final String error) {
        // The send time is logged on both failure and success, before the UI task is queued.
        this.adapter.logSendTime(this.message, this.sentTime);
        this.adapter.activity.runOnUiThread(new SendFailureTask(this, this.holder));
    }
    
    @Override
    public final void onProgress(final int progress, final String status) {
        // Unlike ImageMessageCallback, progress is forwarded without checking the message type.
        this.adapter.activity.runOnUiThread(new PercentTextUpdater(this, this.holder, progress));
    }
    
    @Override
    public final void onSuccess() {
        Log.d("msg", "send image message successfully");
        this.adapter.logSendTime(this.message, this.sentTime);
        this.adapter.activity.runOnUiThread(new SendSuccessTask(this, this.holder));
    }
    
    final ChatAdapter adapter;
    private final EMMessage message;
    private final long sentTime;
    private final MessageViewHolder holder;
}
