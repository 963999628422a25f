/*
 * Empty marker event; its class is the only information it carries.
 */
package com.selnevo.amaze.module.index.event;

public class RecommendRefreshEvent {
}
