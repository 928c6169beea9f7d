/*
 * Refreshed on the main thread by AppLogic.updateBalance after the wallet fetch starts.
 */
package com.zenvovan.bet.logic.observer;

/**
 * A screen showing the wallet; told when a payment changed the balance.
 */
public interface PayOrderObserver {

    void refreshBalance();
}
