package com.seldevia.bps.services;

import com.seldevia.bps.DebugMessage;

/**
 * Receives the debug messages of outbound services and workflow methods.
 */
public interface ServiceEventListener {

	/**
	 * Called for each listener in ServiceEventListenerRegistry; anything thrown here is caught and
	 * printed there.
	 */
	public void outboundMessage(DebugMessage messageType, DebugEventContext eventContext, Throwable error);

	public void workflowMethodMessage(DebugMessage messageType, DebugEventContext eventContext, String text);
}
