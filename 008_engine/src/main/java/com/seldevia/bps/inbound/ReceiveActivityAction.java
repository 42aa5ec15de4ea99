package com.seldevia.bps.inbound;

/**
 * What a receive activity does with an inbound message: start a new workflow (inbound initiate)
 * or complete a waiting workitem (inbound step).
 */
public enum ReceiveActivityAction {
	/**
	 * The only two actions; each receive activity carries exactly one of them in its
	 * ReceiveActivityInfo.
	 */
	INITIATE_PROCESS_INSTANCE, COMPLETE_WORKITEM
}
