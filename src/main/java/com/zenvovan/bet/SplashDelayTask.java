/*
 * Runnable that, when run, only hands control to LaunchActivity.goToNextScreen; the delay comes
 * from whoever posts it.
 */
package com.zenvovan.bet;

/**
 * Leaves the splash screen once its delay has passed.
 */
final class SplashDelayTask implements Runnable {

    final LaunchActivity activity;

    SplashDelayTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToNextScreen();
    }
}
