/*
 * Receives each changed target, posted to the main thread by AppLogic.updateTaskTarget.
 */
package com.zenvovan.bet.logic.callback;

import com.zenvovan.bet.common.bean.TaskTarget;

/**
 * A screen showing a target; told when that target changed.
 */
public interface TargetCallback {

    void reloadTarget(TaskTarget target);
}
