/*
 * Reloads when AppLogic.refreshMemberInfo reports changed member details, on the caller's thread.
 */
package com.zenvovan.bet.logic.callback;

/**
 * A screen showing the member's details; told when they changed.
 */
public interface PageLifecycle {

    void onReload();
}
