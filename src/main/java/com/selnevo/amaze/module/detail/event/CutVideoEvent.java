/*
 * Marker event with no fields or behaviour beyond a public no-argument constructor.
 */
package com.selnevo.amaze.module.detail.event;

public class CutVideoEvent {
	public CutVideoEvent() {}

}
