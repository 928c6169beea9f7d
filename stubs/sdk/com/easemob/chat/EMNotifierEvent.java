// Stand-in for the EaseMob chat SDK: an event the chat manager hands to its event listeners.
package com.easemob.chat;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage
    }

    private final Event event;
    private final Object data;

    EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** For EventNewMessage, the EMMessage that arrived. */
    public Object getData() {
        return data;
    }
}
