package com.zenvovan.bet.module.im.adapter;

import android.view.View;

final class SendSuccessTask implements Runnable {
	
    SendSuccessTask(final ImageSendCallback callback, final MessageViewHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }
    
    /**
     * Hides the progress views after a successful image send and leaves the failure mark as it
     * is.
     */
    @Override
    public final void run() {
        this.holder.pb.setVisibility(View.GONE);
        this.holder.progressText.setVisibility(View.GONE);
    }
    
    final ImageSendCallback callback;
    private final MessageViewHolder holder;
}
