/*
 * Builds the list of performer names for the current activity from a fixed array of configured
 * names, choosing the rule by the activity performer's type. Group types go through
 * getResolvedDynamicUsers, which resolves a dynamic name via ActivityUtils and then expands the
 * group through the registry's identity service. The other types use the previous activity's
 * performers, the repository install owner, a configured name, or the workflow supervisor. Any
 * exception raised while resolving is rethrown as PerformerCouldNotBeResolvedException, so callers
 * see only that one checked type.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.model.activity.ActivityPerformer;
import com.seldevia.bpm.engine.model.activity.ActivityUtils;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.runtime.ProcessEngineConfiguration;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.fc.client.IDfSession;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * {@link Xcp1xPerformerResolutionImpl} Non- expression performers will be
 * resolved by this class.
 * </p>
 * 
 */

public class Xcp1xPerformerResolutionImpl implements PerformerResolution {

	/**
	 * Configured names. Most types read only index 0, so an empty array fails with an index error,
	 * which is wrapped like any other failure.
	 */
	protected String[] performerNames;

	public Xcp1xPerformerResolutionImpl(final String[] performerNames) {
		this.performerNames = performerNames;
	}

	@Override
	public List<String> resolvePerformers(final IDfSession session, final PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException {
		List<String> performers = new ArrayList<String>();
		try {
			ActivityPerformer activityPerformer = performerResolutionContext.getCurrentActivity().getActivityPerformer();
			String groupName;
			List<String> resolvedPerformers;
			switch (activityPerformer.getPerformerType()) {
				case ALL_IN_GROUP:
					groupName = performerNames[0];
					resolvedPerformers = getResolvedDynamicUsers(groupName, performerResolutionContext.getWorkflow());
					for (String resolvedPerformer : resolvedPerformers) {
						performers.add(resolvedPerformer);
					}
					break;
				case LAST_PERFORMER:
					performers.addAll(ActivityUtils.findPerformersOfPreviousActivity(performerResolutionContext.getCurrentActivity(), performerResolutionContext.getPreviousWorkitem(),
							performerResolutionContext.getWorkflow()));
					break;
				case DOCBASE_OWNER:
					ProcessEngineConfiguration procEngConfig = ProcessEngineRegistry.getInstance().getProcessEngineConfiguration();
					String docbaseOwner = procEngConfig.getDocbaseInstallOwner();
					performers.add(docbaseOwner);
					break;
				case SEQUENTIAL_PERFORMER:
					// Every name is followed by ", ", so {"a", "b"} yields the single entry "a, b,
					// " with a trailing separator.
					StringBuilder strBldr = new StringBuilder();
					for (String seqPerformer : performerNames) {
						strBldr.append(seqPerformer).append(", ");
					}
					performers.add(strBldr.toString());
					break;
				case USER:
					String specificUser = performerNames[0];
					specificUser = ActivityUtils.resolveDynamicUser(specificUser, performerResolutionContext.getWorkflow());
					performers.add(specificUser);
					break;
				case ONE_IN_GROUP:
					groupName = performerNames[0];
					List<String> resolvedPerformers1 = getResolvedDynamicUsers(groupName, performerResolutionContext.getWorkflow());
					// Only the first member returned is used. An empty group adds no performer, so
					// the result list can be empty.
					if (resolvedPerformers1.size() > 0) {
						String userName = resolvedPerformers1.get(0);
						performers.add(userName);
					}
					break;
				case SOME_IN_GROUP:
					String[] usersInGrp = performerNames;
					for (String userName : usersInGrp) {
						// Names starting with "$" or "%" are resolved and replaced by the first
						// result. If resolution gives no users, the original name is kept, so the
						// list has one entry per configured name.
						if (userName.startsWith("$") || userName.startsWith("%")) {
							resolvedPerformers = getResolvedDynamicUsers(userName, performerResolutionContext.getWorkflow());
							if (resolvedPerformers.size() > 0) {
								userName = resolvedPerformers.get(0);
							}
						}
						performers.add(userName);
					}
					break;
				case WORK_QUEUE:
					String queueName = performerNames[0];
					queueName = ActivityUtils.resolveDynamicUser(queueName, performerResolutionContext.getWorkflow());
					performers.add(queueName);
					break;
				default:
					// Any other performer type falls back to the workflow supervisor.
					String supervisor = performerResolutionContext.getWorkflow().getSupervisorName();
					performers.add(supervisor);
					break;
			}
		} catch (Exception e) {
			throw new PerformerCouldNotBeResolvedException("Error occurred in resolving the performer", e);
		}
		return performers;
	}

	/**
	 * Resolves a dynamic group name against the workflow, then lists the group's members. When the
	 * resolved name still starts with "%", the original unresolved name is returned as the only
	 * entry, and the identity service is not queried.
	 */
	private List<String> getResolvedDynamicUsers(final String unresolvedGroupName, final Workflow workflow) throws PerformerCouldNotBeResolvedException, GroupDoesNotExistException {
		List<String> resolvedPerformers = new ArrayList<String>();
		String resolvedGroupName = ActivityUtils.resolveDynamicUser(unresolvedGroupName, workflow);
		if (resolvedGroupName.startsWith("%")) {
			resolvedPerformers.add(unresolvedGroupName);
		} else {
			IdentityService identitySvc = ProcessEngineRegistry.getInstance().getIdentityService();
			List<String> usersInGroup = identitySvc.getUsersInGroup(resolvedGroupName);
			for (String userName : usersInGroup) {
				resolvedPerformers.add(userName);
			}
		}
		return resolvedPerformers;
	}

}
