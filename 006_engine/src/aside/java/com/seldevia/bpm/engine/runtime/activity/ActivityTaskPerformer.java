/*
 * Works out the user names that should perform an activity. First it runs the activity's performer
 * resolver with a repository session and an execution context. Then it expands the raw names
 * according to the performer type. If that gives an empty list, or if any step throws, the result
 * is a one-element list holding the workflow's supervisor name. In the exception case a
 * performer-could-not-be-resolved event is also sent.
 */
package com.seldevia.bpm.engine.runtime.activity;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.runtime.resolver.ResolverUtils;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolutionContext;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolver;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class to help out with performer role related activities
 * 
 */
public class ActivityTaskPerformer {
	
	/**
	 * The result is never empty. For example, a USER activity whose resolver returns nothing
	 * yields [supervisorName], and the fallback lists come from Arrays.asList, so they are fixed
	 * size.
	 */
	public List<String> getPerformers(Activity activity,
			Workflow workflow, Workitem previousWorkitem) {
		try {
			List<String> resolvedUsers = resolvePerformers(activity, workflow,
					previousWorkitem);
			List<String> resolvedIndividualUsers = getPerformers(activity
					.getActivityPerformer().getPerformerType(), resolvedUsers);
			return resolvedIndividualUsers.isEmpty() ? Arrays.asList(workflow
					.getSupervisorName()) : resolvedIndividualUsers;
		} catch (Exception e) {
			DfLogger.error(this, "Error occurred in resolving the performers",
					new String[] {}, e);
			WorkflowEventListeners.getInstance()
			.sendPerformerCouldNotBeResolved(workflow, activity,
					e);
			return Arrays.asList(workflow.getSupervisorName());
		}

	}
	
	/**
	 * With a previous workitem the context is built from it; without one it is built from the
	 * workflow's initiate activity id with the DEBUGGER engine type.
	 */
	private ProcessEngineExecutionContext createExecutionContext(
			IDfSession session, Workitem previousWorkitem, Workflow workflow)
			throws Exception {
		if (previousWorkitem != null) {
			return new ProcessEngineExecutionContext(session, previousWorkitem,
					workflow, false);
		} else {
			return new ProcessEngineExecutionContext(session, workflow,
					workflow.getInitiateActivityId(),
					ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER, false);
		}
	}
	
	/**
	 * Returns an empty list when no session manager is registered, which makes the public
	 * getPerformers fall back to the supervisor.
	 */
	private List<String> resolvePerformers(Activity activity,
			Workflow workflow, Workitem previousWorkitem) throws Exception {
		List<String> performers = new ArrayList<String>();
		IDfSessionManager smgr = ProcessEngineRegistry.getInstance()
		.getDocbaseSessionManager();
		IDfSession session = null;
		ExecutionContext executionContext = null;
		if (smgr != null) {
			try {
				session = smgr.getSession(ProcessEngineRegistry.getInstance()
						.getDocbaseName());
				executionContext = createExecutionContext(session,
						previousWorkitem, workflow);
				PerformerResolver performerResolver = activity
				.getActivityPerformer().getPerformerResolver();
				performers
				.addAll(performerResolver
						.resolvePerformers(
								session,
								(new PerformerResolutionContext(
										executionContext, activity,
										previousWorkitem, workflow))));
			} finally {
				// The context is destroyed and the session released even when the resolver throws;
				// the exception still reaches getPerformers, which falls back to the supervisor.
				if (executionContext != null) {
					executionContext.destroy();
				}
				if (session != null) {
					smgr.release(session);
				}
			}
		}
		return performers;
	}
	
	private List<String> getPerformers(PerformerType performerType,
			List<String> resolvedPerformers) throws GroupDoesNotExistException,
			PerformerCouldNotBeResolvedException {
		List<String> performers = new ArrayList<String>();
		// Null or empty input gives an empty list, which the caller turns into the supervisor
		// fallback.
		if ((resolvedPerformers == null) || (resolvedPerformers.size() == 0)) {
			return performers;
		}
		switch (performerType) {
		// Each entry is treated as a group and all members are concatenated; for example, groups
		// g1 {a,b} and g2 {c} give [a,b,c].
		case ALL_IN_GROUP:
			for (String group : resolvedPerformers) {
				performers
				.addAll(ResolverUtils.getUsersInGroup(group));
			}
			break;
		case ONE_IN_GROUP:
			for (String group : resolvedPerformers) {
				// Takes the first member of each group; an empty group throws
				// IndexOutOfBoundsException, which the public method turns into the supervisor
				// fallback.
				List<String> groupUsers = ResolverUtils.getUsersInGroup(group);
				performers.add(groupUsers.get(0));
			}
			break;
		case LEAST_LOADED_IN_GROUP:
			// Only the first entry of resolvedPerformers is kept after resolveUsersIfGroup has run
			// on it.
			ResolverUtils.resolveUsersIfGroup(resolvedPerformers);
			performers.add(resolvedPerformers.get(0));
			break;
		case LAST_PERFORMER:
		case SOME_IN_GROUP:
			ResolverUtils.resolveUsersIfGroup(resolvedPerformers);
			performers.addAll(resolvedPerformers);
			break;
		case USER:
			performers.addAll(resolvedPerformers);
			break;
		case SEQUENTIAL_PERFORMER:
			// All entries are joined into one performer string, so [a,b] becomes the single
			// element "a, b".
			ResolverUtils.resolveUsersIfGroup(resolvedPerformers);
			performers.add(ResolverUtils.getPerformerString(
					resolvedPerformers, ", "));
			break;
		// Any other performer type keeps only the first resolved entry.
		default:
			performers.add(resolvedPerformers.get(0));
		}
		return performers;
	}
}
