package com.zenvovan.bet.module.im.adapter;

/**
 * 更新进度百分比(在UI线程运行)
 */
final class UploadProgressTask implements Runnable {
	
    UploadProgressTask(final ImageMessageCallback callback, final MessageViewHolder holder, final int position) {
        this.callback = callback;
        this.holder = holder;
        this.position = position;
    }
    
    @Override
    public final void run() {
        // position holds the percentage from onProgress, so 75 shows "75%". Visibility is not
        // changed here.
        this.holder.progressText.setText(String.valueOf(this.position) + "%");
    }
    
    final ImageMessageCallback callback;
    private final MessageViewHolder holder;
    private final int position;
}
