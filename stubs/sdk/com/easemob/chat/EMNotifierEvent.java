// Stand-in for the EaseMob chat SDK: an event the chat manager hands to its event listeners.
package com.easemob.chat;

public class EMNotifierEvent {

    private final Object data;

    EMNotifierEvent(Object data) {
        this.data = data;
    }

    /** The EMMessage that arrived. */
    public Object getData() {
        return data;
    }
}
