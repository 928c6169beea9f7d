package com.zenvovan.bet.common.view.pulltorefresh;

/**
 * Listener for refresh callbacks.
 * 
 */
public interface OnRefreshListener {

	/**
	 * Called when the list is pulled down to refresh.
	 */
	public void onPullDownToRefresh();
	/**
	 * Called when the list is pulled up past its end to load more.
	 */
	public void onPullUpToRefresh();
}
