/*
 * Picks the next activities of a conditional route by testing route cases in list order and
 * returning the targets of the first case that holds. One session and one process-engine execution
 * context, built from the current workitem, serve every condition evaluated in a call. A case
 * identified as "EXCEPTIONAL" matches without evaluating its expression, so placing it last makes
 * it a catch-all. When no case matches, the method returns null.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.RouteCase;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.bpm.engine.utils.SessionUtils;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.util.List;

public class ConditionalTransition extends AbstractTransition {
	private List<RouteCase> routeCases;
	private List<ContextNode> contextNodeList;
	private String namespace;

	public ConditionalTransition(Activity activity,
			List<RouteCase> routeCases,
			List<Activity> connectedForwardActivities,
			List<Activity> connectedPrevActivities,
			List<Activity> connectedRejectedActivities,
			Activity faultHandlerActivity, List<ContextNode> contextNodeList, String namespace) {
		super(activity, connectedForwardActivities, connectedPrevActivities,
				connectedRejectedActivities, faultHandlerActivity);
		this.routeCases = routeCases;
		this.contextNodeList = contextNodeList;
		this.namespace = namespace;
	}

	@Override
	public List<Activity> computeTransitions(
			ActivityExecutorContext activityExecutorContext) {
		try {
			IDfSession session = SessionUtils.getSession();

			Workitem workitem = activityExecutorContext.getWorkitem();
			ExecutionContext prEngExCntx = new ProcessEngineExecutionContext(
					session, workitem, null);

			// The first match wins: with cases A (false), B (true) and C (true), only B's next
			// activities are returned and C is never evaluated.
			for (RouteCase routeCase : routeCases) {
				ExpressionRuntime expressionRuntime = routeCase
						.getConditionExpression();
				boolean retValue;
				// the exceptional route case always matches
				if (routeCase.getRouteCaseIdentifier().equals("EXCEPTIONAL")) {
					retValue = true;
				} else {
					try {
						retValue = ExpressionEvaluatorUtils
								.evaluateBooleanExpression(session,
										prEngExCntx, expressionRuntime);
					} catch (Exception e) {
						e.printStackTrace();
						// This wrapper names the failing expression text. The outer handler then
						// catches it and wraps it again, so callers see it as the cause of the
						// generic message.
						throw new RuntimeException("Error while evaluating transition condition '"+expressionRuntime.getRuntimeExpression()+"'", e);
					}
				}
				if (retValue) {
					return routeCase.getNextActivities();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(
					"Error while evaluating transition condition. ", e);
		}
		// Reached only when the route case list is empty or no case evaluated to true.
		return null;
	}

	
}
