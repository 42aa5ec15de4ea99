package com.seldevia.bps.services;

import com.seldevia.bps.DebugMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry that passes the debug messages of outbound services and workflow methods
 * to every registered listener. A listener that throws is skipped, so the others still run and
 * the sender never sees the failure.
 */
public class ServiceEventListenerRegistry {

	/**
	 * Created once when the class loads, so getInstance needs no locking.
	 */
	private static ServiceEventListenerRegistry instance = new ServiceEventListenerRegistry();
	/**
	 * Copy-on-write: adding or removing a listener while a message is being sent does not disturb
	 * the loop; each send walks the list as it was when it began.
	 */
	private List<ServiceEventListener> listeners = new CopyOnWriteArrayList<ServiceEventListener>();

	private ServiceEventListenerRegistry() {
	}

	public static ServiceEventListenerRegistry getInstance() {
		return instance;
	}

	public void addListener(ServiceEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ServiceEventListener listener) {
		listeners.remove(listener);
	}

	public void sendOutboundMessage(DebugMessage messageType, DebugEventContext eventContext, Throwable error) {
		for (ServiceEventListener listener : listeners) {
			try {
				listener.outboundMessage(messageType, eventContext, error);
			} catch (Throwable t) {
				// Errors are caught too and printed to standard error only, so the next listener
				// still runs.
				t.printStackTrace();
			}
		}
	}

	public void sendWorkflowMethodMessage(DebugMessage messageType, DebugEventContext eventContext, String text) {
		for (ServiceEventListener listener : listeners) {
			try {
				listener.workflowMethodMessage(messageType, eventContext, text);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
