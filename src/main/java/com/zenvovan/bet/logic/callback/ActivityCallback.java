/*
 * Told on the main thread by AppLogic.onLoginCancelled when sign-in ends unfinished.
 */
package com.zenvovan.bet.logic.callback;

/**
 * A screen waiting for an outside sign-in flow; told when that flow has ended.
 */
public interface ActivityCallback {

    void onLoadComplete();
}
