package com.zenvovan.bet.module.im.adapter;

/** Shows a percentage in the progress text of a message row. */
final class PercentTextUpdater implements Runnable
{
    final ImageSendCallback callback;
    
  PercentTextUpdater(ImageSendCallback callback,MessageViewHolder holder,int percent)
  {
	  this.callback= callback;
    this.holder = holder;
    this.percent = percent;
  }

  private final MessageViewHolder holder;
  private final int percent;
  
  @Override
  public void run()
  {
    // For percent 42 this shows "42%". It touches a view, so it must run on the UI thread.
    this.holder.progressText.setText(percent + "%");
  }
}
