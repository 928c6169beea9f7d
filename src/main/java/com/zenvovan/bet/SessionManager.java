/*
 * Holds the session's login time in a static field, shared across the process and lost when the
 * process ends.
 */
package com.zenvovan.bet;

/**
 * Remembers when the current session logged in.
 */
public class SessionManager {

    private static long loginTime;

    public static void setLoginTime(long time) {
        loginTime = time;
    }
}
