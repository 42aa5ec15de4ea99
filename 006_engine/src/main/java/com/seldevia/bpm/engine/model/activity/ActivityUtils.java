/*
 * Static helpers that work out who performs an activity at runtime. resolveDynamicUser maps a
 * possibly dynamic user name to a concrete one through a resolver bound to the workflow.
 * findPerformersOfPreviousActivity finds the performers of the activity that the process model
 * names as the last-performer source, reading workflow activity states and stored workitems.
 * Lookup failures become PerformerCouldNotBeResolvedException, except a failure to fetch the
 * process model, which falls back to the workflow supervisor.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.resolver.ProcessEngineDynamicUserResolver;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivityUtils 
{
	/**
	 * Returns the input unchanged unless the resolver recognizes it as dynamic; a DfException
	 * during resolution is wrapped together with the original user name.
	 */
	public static String resolveDynamicUser(String user, Workflow workflow) throws PerformerCouldNotBeResolvedException
	{
		String resolvedUser = user;
		ProcessEngineDynamicUserResolver dynamicUserResolver = new ProcessEngineDynamicUserResolver(workflow);
		if (dynamicUserResolver.isDynamicUser(user))
		{
			try
			{
				resolvedUser = dynamicUserResolver.resolveDynamicUser(user);
			}
			catch (DfException e)
			{
				throw new PerformerCouldNotBeResolvedException(user, e);
			}
		}	
		return resolvedUser;
	}
	
	public static List<String> findPerformersOfPreviousActivity(
			Activity activity, Workitem previousWorkitem, Workflow workflow)
			throws PerformerCouldNotBeResolvedException 
	{
		// Defaults to the single last performer rather than the performers of every workitem.
		return findPerformersOfPreviousActivity(activity, previousWorkitem,
				workflow, true);
	}
	
	public static List<String> findPerformersOfPreviousActivity(
			Activity activity, Workitem previousWorkitem, Workflow workflow,
			boolean lastPerformer) throws PerformerCouldNotBeResolvedException {
		List<String> performers = new ArrayList<String>();
		String processId = activity.getProcessId();
		ProcessModel processModel = null;
		try {
			processModel = ProcessModelCache.getInstance().getProcessModel(
					processId);
			// Null means the model names no source activity, so the performer is taken from this
			// activity's own earlier work.
			String lastActivityId = processModel
					.getLastPerformerActivityId(activity.getId());
			if (lastActivityId == null) {
				// A supplied previous workitem wins; otherwise the last workitem id recorded in
				// this activity's state is loaded from persistence.
				if (previousWorkitem != null) {
					performers.add(previousWorkitem.getPerformerName());
				} else {
					ActivityState currentActivityState = null;
					try {
						currentActivityState = workflow
								.getActivityState(activity.getId());
					} catch (ActivityStateNotFoundException e) {
						throw new PerformerCouldNotBeResolvedException(
								"Performer for last activity " + lastActivityId, e);
					}
					String workitemId = currentActivityState
							.getLastWorkitemId();
					PersistenceService persistSvc = ProcessEngineRegistry
							.getInstance().getPersistSvc();
					Workitem lastWorkitem = null;
					try {
						lastWorkitem = persistSvc
								.getWorkitemPersistentObjectApi()
								.load(workitemId, false);
						performers.add(lastWorkitem.getPerformerName());
					} catch (Exception e) {
						throw new PerformerCouldNotBeResolvedException(
								"Performer for last activity " + lastActivityId, e);
					}
				}
			} else {
				// find the performer(s) of the last activity
				ActivityState lastActivityState = null;
				try {
					lastActivityState = workflow
							.getActivityState(lastActivityId);
				} catch (ActivityStateNotFoundException e) {
					throw new PerformerCouldNotBeResolvedException(
							"Performer for last activity " + lastActivityId, e);
				}

				// true returns the one last performer recorded on the source activity's state and
				// fails if none is recorded; false returns the performer of every stored workitem
				// of that activity, which may be none and may repeat names.
				if (lastPerformer) {
					String performer = lastActivityState.getLastPerformer();
					if (performer == null) {
						throw new PerformerCouldNotBeResolvedException(
								"Performer for last activity " + lastActivityId,
								null);
					}
					performers.add(performer);
				} else {
					PersistenceService persistSvc = ProcessEngineRegistry
							.getInstance().getPersistSvc();
					Collection<Workitem> workitems = null;
					try {
						workitems = persistSvc.getWorkitemPersistentObjectApi()
								.lookupWorkitems(workflow.getKey(),
										lastActivityState.getActivityId());
						for (Workitem workitem : workitems) {
							performers.add(workitem.getPerformerName());
						}
					} catch (PersistenceException e) {
						throw new PerformerCouldNotBeResolvedException(
								"Performer for prev activity" + lastActivityId, e);
					}
				}
			}
		} catch (ProcessModelRetrievingException e) {
			// If the process model cannot be fetched, the result is just the workflow supervisor
			// instead of an exception.
			e.printStackTrace();
			performers.add(workflow.getSupervisorName());
		}

		return performers;
	}

	
}
