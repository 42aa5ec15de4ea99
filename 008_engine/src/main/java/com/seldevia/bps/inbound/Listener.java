package com.seldevia.bps.inbound;

import com.seldevia.fc.client.IDfSessionManager;

import java.util.List;

/**
 * An inbound listener module: set up for the receive activities it serves, then started and shut
 * down.
 */
public interface Listener {

	/**
	 * Called before startUp with the activities to serve and the session manager and name of the
	 * repository to use.
	 */
	public void init(List<ReceiveActivityInfo> receiveActivityInfos, IDfSessionManager sessionManager, String docbaseName)
			throws Exception;

	public void startUp() throws Exception;

	public void shutDown() throws Exception;
}
