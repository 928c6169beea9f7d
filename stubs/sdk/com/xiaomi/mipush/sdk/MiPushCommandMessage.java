// Stand-in for the Xiaomi push SDK: the result of a push command such as "register".
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {

    /**
     * Never set here, so the getters always give null and 0.
     */
    private String command;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}
