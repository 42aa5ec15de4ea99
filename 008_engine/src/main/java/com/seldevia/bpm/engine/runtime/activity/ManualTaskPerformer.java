/*
 * Chooses the performers of a manual activity from its performer type, with more types than
 * automatic tasks: whole or partial groups, the first member of a group, a sequential list and a
 * work queue, besides single users, the docbase owner and the previous performers. Group-style
 * types go through getResolvedDynamicUsers, which first resolves a dynamic name through
 * ActivityUtils and then asks the identity service for the group's members. As with automatic
 * tasks, an exception is printed, reported to the workflow event listeners and replaced by the
 * workflow supervisor.
 */
package com.seldevia.bpm.engine.runtime.activity;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityPerformer;
import com.seldevia.bpm.engine.model.activity.ActivityUtils;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.runtime.ProcessEngineConfiguration;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;

import java.util.ArrayList;
import java.util.List;

public class ManualTaskPerformer implements ActivityTaskPerformer {

	@Override
	public List<String> getPerformers(Activity activity, Workflow workflow, Workitem previousWorkitem, String user) {
		List<String> performers = new ArrayList<String>();
		try {
			ActivityPerformer activityPerformer = activity.getActivityPerformer();
			
			switch(activityPerformer.getPerformerType()) { 
                case USER:                	                	
                    // Only the first configured name is used; an empty array throws and leads to
                    // the supervisor fallback.
                    String specificUser = activityPerformer.getPerformerNames()[0];
                    specificUser = ActivityUtils.resolveDynamicUser(specificUser, workflow);
                    performers.add(specificUser);
                    break;
                case DOCBASE_OWNER:
                	ProcessEngineConfiguration procEngConfig = ProcessEngineRegistry.
                			getInstance().getProcessEngineConfiguration();
                	String docbaseOwner = procEngConfig.getDocbaseInstallOwner();
                	performers.add(docbaseOwner);
                	break;                
                case ALL_IN_GROUP:
                	// get all the users of the group and assign the task to all
                	// of the users in the group
                	String groupName = activityPerformer.getPerformerNames()[0];
                	// Every member of the resolved group becomes a performer; an unresolvable
                	// dynamic name yields the name itself as the only entry.
                	List<String> resolvedPerformers = getResolvedDynamicUsers(groupName, workflow);
                	for(String resolvedPerformer : resolvedPerformers) {
                		performers.add(resolvedPerformer);
                	}                	
                	break;
                case SOME_IN_GROUP:
                	// get some of the users of the group and assign the task to
                	// these set of users 
                	String[] usersInGrp = activityPerformer.getPerformerNames();
                	
                	for(String userName : usersInGrp) {
                		// Only names beginning with $ or % are resolved; for those, the first
                		// member of the resolved group replaces the name, and if none is found the
                		// name is kept as written. For example, names {alice, $grp}, with $grp
                		// resolving to a group whose first member is bob, give [alice, bob].
                		if(userName.startsWith("$") || userName.startsWith("%")) {
                			resolvedPerformers = getResolvedDynamicUsers(userName, workflow);
                			if(resolvedPerformers.size() > 0) {
                				userName = resolvedPerformers.get(0);
                			}
                		}
                		performers.add(userName);
                	}
                	
                	break;
                case ONE_IN_GROUP:
                	// take the first resolved user of the group and assign the task to them
                	groupName = activityPerformer.getPerformerNames()[0];
                	resolvedPerformers = getResolvedDynamicUsers(groupName, workflow);
                	// An empty group adds nobody, so the returned list can be empty for this type.
                	if(resolvedPerformers.size() > 0) {                		
                		String userName = resolvedPerformers.get(0);
                		performers.add(userName);
                	}
                	break;
                case LAST_PERFORMER:                	
                	performers.addAll(ActivityUtils.findPerformersOfPreviousActivity(activity, previousWorkitem, workflow));
                    break;
                    
                case SEQUENTIAL_PERFORMER:
                	// All names are joined into one entry, each followed by a comma and a space:
                	// {a, b} gives the single performer "a, b, ".
                	StringBuilder strBldr = new StringBuilder();
                	for(String seqPerformer : activityPerformer.getPerformerNames()) {
                		strBldr.append(seqPerformer).append(", ");
                	}
                	performers.add(strBldr.toString());
                	 break;
                     
                case WORK_QUEUE:                	
                    // The queue name goes through the same dynamic resolution as a single user and
                    // is added as one performer.
                    String queueName = activityPerformer.getPerformerNames()[0];
                    queueName = ActivityUtils.resolveDynamicUser(queueName, workflow);
                    performers.add(queueName);
                    break;                
				
				default:
					String supervisor = workflow.getSupervisorName(); 
					performers.add(supervisor);
					break;				
			}		
		}
		catch(Exception e) {
			e.printStackTrace();
			WorkflowEventListeners.getInstance().sendPerformerCouldNotBeResolved( workflow, activity, e);
			// performer could not be resolved.. take the supervisor
			assert performers.isEmpty();
		    String supervisor = workflow.getSupervisorName(); 
		    // assign it to the supervisor
			performers.add(supervisor);			
			
		}
		
		return performers;
	}
	
	/**
	 * Resolves a possibly dynamic group name to its members. If the resolved name still starts
	 * with %, resolution counts as failed and the original unresolved name is returned alone;
	 * otherwise the identity service lists the group's users, and any exception propagates to
	 * getPerformers, which falls back to the supervisor.
	 */
	private List<String> getResolvedDynamicUsers(String unresolvedGroupName, 
			                            Workflow workflow) throws PerformerCouldNotBeResolvedException, GroupDoesNotExistException {

		List<String> resolvedPerformers = new ArrayList<String>();
					
		// First resolve the dynamic group.
		String resolvedGroupName = ActivityUtils.resolveDynamicUser(unresolvedGroupName, workflow);
		if(resolvedGroupName.startsWith("%")) {
		// we were not able to resolve the group
		// take the group name as such and send the task		
			resolvedPerformers.add(unresolvedGroupName);
		}
		else {
		// Resolve the members of the resolved group
			IdentityService identitySvc = ProcessEngineRegistry.getInstance().getIdentityService(); 
			List<String> usersInGroup = identitySvc.getUsersInGroup(resolvedGroupName);			
			for(String userName : usersInGroup) {
				resolvedPerformers.add(userName);
			}
		}
		
		return resolvedPerformers;
	}

}
