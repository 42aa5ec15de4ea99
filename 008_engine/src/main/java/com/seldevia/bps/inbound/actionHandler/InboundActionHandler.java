package com.seldevia.bps.inbound.actionHandler;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.inbound.AbstractTask;
import com.seldevia.bps.inbound.ActivityProcessingInfo;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;

import java.util.List;

/**
 * What a listener does with an inbound message, inside a transaction the handler opens: an
 * initiate message creates and starts a workflow, a step message completes the workitem it
 * correlates to. Mapping rules run on the execution context in between.
 */
public interface InboundActionHandler {

	public boolean supportsMessageStore();

	/**
	 * The returned session is the one the other calls take; each opened transaction ends in
	 * commitTransaction or abortTransaction, then closeResources.
	 */
	public IDfSession startTransaction(IDfSessionManager sessionMgr, String docbase) throws Exception;

	public void commitTransaction(IDfSession session) throws Exception;

	public void abortTransaction(IDfSession session) throws Exception;

	/**
	 * Throws no checked exception, so it can be called from a finally block after a commit or
	 * abort has failed.
	 */
	public void closeResources(IDfSessionManager sessionMgr, IDfSession session);

	public ExecutionContext createWorkflowExecutionContext(IDfSession session, ActivityProcessingInfo activityProcessingInfo)
			throws Exception;

	public void startWorkflow(ExecutionContext context) throws Exception;

	public ExecutionContext createWorkItemExecutionContext(IDfSession session, AbstractTask task, String correlationId,
			List<ActivityProcessingInfo> activityProcessingInfos) throws Exception;

	public void completeWorkItem(ExecutionContext context) throws Exception;
}
