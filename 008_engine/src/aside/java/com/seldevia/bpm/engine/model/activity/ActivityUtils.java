/*
 * Finds performer names for activities. Dynamic user names are resolved through a resolver bound
 * to the workflow. The previous performer is chosen using the cached process model, which may name
 * a specific earlier activity. Both methods are static and keep no state. Resolution failures
 * surface as PerformerCouldNotBeResolvedException, except a failed process model lookup, which
 * falls back to the workflow supervisor.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.resolver.ProcessEngineDynamicUserResolver;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

	public static String resolveDynamicUser(String user, Workflow workflow) throws PerformerCouldNotBeResolvedException {
		// A name the resolver does not report as dynamic is returned unchanged, so callers can
		// pass any performer name through this method.
		String resolvedUser = user;
		ProcessEngineDynamicUserResolver dynamicUserResolver = new ProcessEngineDynamicUserResolver(workflow);
		if (dynamicUserResolver.isDynamicUser(user)) {
			try {
				resolvedUser = dynamicUserResolver.resolveDynamicUser(user);
			} catch (DfException e) {
				// The original name is kept in the exception so the caller can report which
				// performer failed.
				throw new PerformerCouldNotBeResolvedException(user, e);
			}
		}
		
		return resolvedUser;
	}

	/**
	 * Each normal return yields a list with exactly one name: the previous workitem's performer,
	 * the last workitem's performer, the designated activity's last performer, or the supervisor.
	 */
	public static List<String> findPerformersOfPreviousActivity(Activity activity, Workitem previousWorkitem, Workflow workflow)
			throws PerformerCouldNotBeResolvedException {
		List<String> performers = new ArrayList<String>();
		String processId = activity.getProcessId();
		ProcessModel processModel = null;
		try {
			processModel = ProcessModelCache.getInstance().getProcessModel(processId);
			// A null result means the model names no specific activity whose performer should be
			// reused.
			String lastActivityId = processModel.getLastPerformerActivityId(activity.getId());
			if (lastActivityId == null) {
				//it means no specific last activity has been set. Hence, previous activity is immediate prev activity
				//which is saved in workitem context
				if(previousWorkitem != null) {
					performers.add(previousWorkitem.getPerformerName());
				} else {
					//no previous workitem given: use the performer of the last workitem of this activity
					
					ActivityState currentActivityState = null;
					try {
						// Without a previous workitem, the state of this same activity is read to
						// find the last workitem it recorded.
						currentActivityState = workflow.getActivityState(activity.getId());
					}
					 catch (ActivityStateNotFoundException e) {
						 throw new PerformerCouldNotBeResolvedException("Performer for last activity " + lastActivityId, e); 
					 }
					
					String workitemId = currentActivityState.getLastWorkitemId();
					PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
					Workitem lastWorkitem = null;
					// Any failure while loading the workitem or reading its performer is wrapped,
					// so callers only see the performer exception.
					try {
						lastWorkitem = persistSvc.getWorkitemPersistentObjectApi()
								.load(workitemId, false);
						performers.add(lastWorkitem.getPerformerName());
					} catch (Exception e) {
						throw new PerformerCouldNotBeResolvedException("Performer for last activity " + lastActivityId, e);
					}
				}
			} else {
				ActivityState activityState = null;
				try {
					activityState = workflow.getActivityState(lastActivityId);
				} catch (ActivityStateNotFoundException e) {
					throw new PerformerCouldNotBeResolvedException("Performer for last activity " + lastActivityId, e);
				}
				String lastPerformer = activityState.getLastPerformer();
				// A designated activity that has recorded no performer cannot supply one, so this
				// is treated as an error rather than returning an empty list.
				if(lastPerformer == null) {
					throw new PerformerCouldNotBeResolvedException("Performer for last activity " + lastActivityId, null);
				}
				performers.add(lastPerformer);
			}
		} catch (ProcessModelRetrievingException e) {
			// Only a failed process model lookup leads to the supervisor fallback; other failures
			// above still propagate.
			e.printStackTrace();
			//set the workflow supervisor as performer if the process model can't be retrieved
			performers.add(workflow.getSupervisorName());
		}
		return performers;
	}
	
}
