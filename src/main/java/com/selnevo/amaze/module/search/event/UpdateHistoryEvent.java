/*
 * Carries no data; the event type alone is the signal to its receivers.
 */
package com.selnevo.amaze.module.search.event;

public class UpdateHistoryEvent {
    public UpdateHistoryEvent() {
    }
}
