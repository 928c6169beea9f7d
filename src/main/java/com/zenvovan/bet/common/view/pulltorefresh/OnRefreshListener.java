package com.zenvovan.bet.common.view.pulltorefresh;

/**
 * Listener for refresh callbacks.
 * 
 */
public interface OnRefreshListener {

	/**
	 * Called when a refresh starts.
	 */
	public void onRefreshStarted();
	/**
	 * Called when a refresh finishes.
	 */
	public void onRefreshFinished();
}
