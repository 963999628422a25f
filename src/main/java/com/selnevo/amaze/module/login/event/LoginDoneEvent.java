/*
 * Empty event with no fields, so receivers can react only to its type.
 */
package com.selnevo.amaze.module.login.event;

public class LoginDoneEvent {
}
