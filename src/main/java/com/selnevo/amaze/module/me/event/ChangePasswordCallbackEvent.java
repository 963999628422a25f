/*
 * Carries no data; its type alone acts as the event signal.
 */
package com.selnevo.amaze.module.me.event;

public class ChangePasswordCallbackEvent {
}
