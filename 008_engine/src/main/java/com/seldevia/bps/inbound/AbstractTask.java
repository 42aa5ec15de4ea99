package com.seldevia.bps.inbound;

import com.seldevia.bps.DataNode;

/**
 * One inbound message being processed by a listener, for the receive activity it is pointed at.
 */
public abstract class AbstractTask {

	/**
	 * Null until setProcessingActivity is called, so subclasses read it only after the activity is
	 * assigned.
	 */
	protected ActivityProcessingInfo processingActivity;

	public void setProcessingActivity(ActivityProcessingInfo processingActivity) {
		this.processingActivity = processingActivity;
	}

	/**
	 * @return the value the message holds at the given node
	 */
	public abstract Object getInputNodeValue(DataNode dataNode) throws Exception;
}
