/*
 * Forwards upload events for one chat message to the UI thread of the adapter's activity. Progress
 * for image messages posts an UploadProgressTask, success posts an UploadDoneTask for any message
 * type, and errors are ignored.
 */
package com.zenvovan.bet.module.im.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

final class ImageMessageCallback implements EMCallBack {
	
    ImageMessageCallback(final ChatAdapter adapter, final EMMessage message, final MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }
    
    @Override
    public final void onError(int code, String error) {
    }
    
    @Override
    public final void onProgress(final int progress, final String status) {
        // Progress is forwarded only for IMAGE messages, so other types never get their percentage
        // text changed here.
        if (this.message.getType() == EMMessage.Type.IMAGE) {
            this.adapter.activity.runOnUiThread(new UploadProgressTask(this, this.holder, progress));
        }
    }
    
    @Override
    public final void onSuccess() {
        this.adapter.activity.runOnUiThread(new UploadDoneTask(this, this.message, this.holder));
    }
    
    /**
     * Package-visible so the posted tasks can reach the adapter through this callback.
     */
    final ChatAdapter adapter;
    
    private final EMMessage message;
    private final MessageViewHolder holder;
}
