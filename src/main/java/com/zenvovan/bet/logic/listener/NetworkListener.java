/*
 * Called by AppLogic's connectivity receiver whenever a network connection is available again.
 */
package com.zenvovan.bet.logic.listener;

/**
 * A page that loads from the server; told when the network is back.
 */
public interface NetworkListener {

    void reloadFirstPage();
}
