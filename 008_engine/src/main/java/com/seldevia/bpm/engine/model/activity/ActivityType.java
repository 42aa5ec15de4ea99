/*
 * Enumerates six activity kinds: inbound or manual initiate and step, exception, and automatic.
 */
package com.seldevia.bpm.engine.model.activity;

public enum ActivityType {
	INBOUND_INITIATE,
	MANUAL_INITIATE,
	INBOUND_STEP,
	MANUAL_STEP,
	EXCEPTION,
	AUTOMATIC;
}
