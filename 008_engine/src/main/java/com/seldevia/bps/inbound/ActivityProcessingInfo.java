package com.seldevia.bps.inbound;

import com.seldevia.bps.inbound.correlation.CorrelationInfo;
import com.seldevia.fc.client.IDfSession;

/**
 * A receive activity as a listener processes it; the listener, which knows its message format,
 * supplies the activity's correlation rules.
 */
public abstract class ActivityProcessingInfo {

	private ReceiveActivityInfo receiveActivityInfo;

	/**
	 * The activity is kept as given; its correlation rules are not read here but only when
	 * getCorrelationRules is called with a session.
	 */
	public ActivityProcessingInfo(ReceiveActivityInfo receiveActivityInfo) {
		this.receiveActivityInfo = receiveActivityInfo;
	}

	public ReceiveActivityInfo getReceiveActivityInfo() {
		return receiveActivityInfo;
	}

	/**
	 * @return the activity's correlation rules, read from the repository through the session
	 */
	public abstract CorrelationInfo getCorrelationRules(IDfSession session) throws Exception;
}
