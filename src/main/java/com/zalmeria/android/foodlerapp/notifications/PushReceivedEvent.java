package com.zalmeria.android.foodlerapp.notifications;

/**
 * Used as an event broadcasted to observers whenever a push is received.
 */
public class PushReceivedEvent {

    /**
     * Carries no data; observers only learn that some push arrived.
     */
    public PushReceivedEvent() { }

}
