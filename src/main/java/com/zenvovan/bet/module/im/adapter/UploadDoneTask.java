/*
 * Runs on the UI thread after ImageMessageCallback reports success. For image messages it hides
 * the progress bar and percentage, and then it refreshes the list for every message type.
 */
package com.zenvovan.bet.module.im.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * 完成后隐藏进度并刷新列表
 */
final class UploadDoneTask implements Runnable {
	
    UploadDoneTask(final ImageMessageCallback callback, final EMMessage message, final MessageViewHolder holder) {
        this.callback = callback;
        this.message = message;
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        if (this.message.getType() == EMMessage.Type.IMAGE) {
            this.holder.pb.setVisibility(View.GONE);
            this.holder.progressText.setVisibility(View.GONE);
        }
        // The refresh runs outside the type check, so the list is rebound whatever the message
        // type.
        this.callback.adapter.notifyDataSetChanged();
    }
    
    final ImageMessageCallback callback;
    private final EMMessage message;
    private final MessageViewHolder holder;
}
