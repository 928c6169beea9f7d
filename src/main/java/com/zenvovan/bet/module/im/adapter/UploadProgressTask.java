package com.zenvovan.bet.module.im.adapter;

/**
 * 更新进度百分比(在UI线程运行)
 */
final class UploadProgressTask implements Runnable {
	
    UploadProgressTask(final ImageMessageCallback callback, final MessageViewHolder holder, final int progress) {
        this.callback = callback;
        this.holder = holder;
        this.progress = progress;
    }
    
    @Override
    public final void run() {
        // progress holds the percentage from onProgress, so 75 shows "75%". Visibility is not
        // changed here.
        this.holder.progressText.setText(String.valueOf(this.progress) + "%");
    }
    
    final ImageMessageCallback callback;
    private final MessageViewHolder holder;
    private final int progress;
}
