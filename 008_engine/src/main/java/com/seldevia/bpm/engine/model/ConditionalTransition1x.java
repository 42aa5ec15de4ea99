/*
 * Route-case transition that tests each case's predicate against a transition state. That state is
 * built from the workflow, the workitem, its process data, and the registry's docbase session
 * manager and name. The first case whose predicate passes, or whose identifier is EXCEPTIONAL,
 * gives the next activities; null is returned when none do.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.RouteCase1x;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.PETransitionState;
import com.seldevia.fc.bpm.IDfTransitionState;

import java.util.List;

public class ConditionalTransition1x extends AbstractTransition {
	private List<RouteCase1x> routeCases;
	
	public ConditionalTransition1x(Activity activity, List<Activity> connectedForwardActivities, 
			List<Activity> connectedPreviousActivities, List<Activity> connectedRejectedActivities,
			Activity faultHandlerActivity, List<RouteCase1x> routeCases) {
		super(activity, connectedForwardActivities, connectedPreviousActivities, connectedRejectedActivities, faultHandlerActivity);
		this.routeCases = routeCases;
	}

	@Override
	public List<Activity> computeTransitions(ActivityExecutorContext activityExecutorContext) {
		IDfTransitionState state = new PETransitionState(activityExecutorContext.getWorkflow(), activityExecutorContext.getWorkitem(),
				activityExecutorContext.getWorkflow().getProcessData(), ProcessEngineRegistry.getInstance().getDocbaseSessionManager(), ProcessEngineRegistry.getInstance().getDocbaseName());
		for(RouteCase1x routeCase: this.routeCases) {
			try {
				// The predicate runs first, so an EXCEPTIONAL case with a predicate still
				// evaluates it, and a failure there stops the search with a RuntimeException.
				if((routeCase.getPredicate() != null && routeCase.getPredicate().test(state)) || routeCase.getRouteCaseIdentifier().equals("EXCEPTIONAL"))
					return routeCase.getNextActivities();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Error while evaluating the transition", e);
			}
		}
		return null;
	}
}
