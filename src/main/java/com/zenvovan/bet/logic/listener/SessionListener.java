/*
 * Reloaded when a member signs in or AppLogic.showEmpty runs.
 */
package com.zenvovan.bet.logic.listener;

/**
 * A page that shows the signed-in member's data; told when a member signs in.
 */
public interface SessionListener {

    void reloadFirstPage();
}
