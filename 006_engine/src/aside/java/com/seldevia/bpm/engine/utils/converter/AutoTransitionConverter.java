/*
 * Turns a design-time conditional transition into the engine's runtime conditional transition. For
 * each condition statement in the design activity's resolver, in order, it follows every return
 * value to a sequence flow, takes the flow's target name and looks up the runtime activity with
 * that name. Each condition becomes a RouteCase holding the condition name, its expression
 * converted to runtime form against contextNodeList, and the activities found. The neighbour
 * lists, fault activity, context nodes and namespace are handed unchanged to the new transition.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.RouteCase;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.common.ConditionStatement;
import com.emc.xcp.model.common.ConditionalResolutionConfig;
import com.emc.xcp.model.common.DataResolutionConfig;
import com.emc.xcp.model.common.Expression;
import com.emc.xcp.model.processmodel.activity.ConditionalTransition;
import com.emc.xcp.model.processmodel.common.InternalReferenceResolutionConfig;
import com.emc.xcp.model.processmodel.process.ProcessData;
import com.emc.xcp.model.processmodel.process.SequenceFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum AutoTransitionConverter {
    /**
     * The single enum constant is the shared instance; it holds no state, so calls do not affect
     * each other.
     */
    instance;

    /**
     * The name for the exceptional case.
     */
    public static final String EXCEPTIONAL_CONDITION = "EXCEPTIONAL";

    public Transition createAutoTransition(
            IDfSession session,
            ProcessDataModel processDataModel,
            ProcessData newProcessDataModel,
            ProcessParameters processParams,
            Activity runtimeActivity,
            com.emc.xcp.model.processmodel.activity.Activity designActivityModel,
            List<Activity> allNextConnectedActivities,
            List<Activity> allConnectedPreviousActivities,
            List<Activity> allConnectedRejectedActivities,
            Activity faultActivity, Map<String, Activity> activityNameToRuntimeActivityMap,
            String namespace, List<ContextNode> contextNodeList) throws Exception {
        List<RouteCase> routeCases = new ArrayList<RouteCase>();

        // The design activity's transition must be a ConditionalTransition, and each return value
        // below must be an internal reference to a SequenceFlow; anything else fails with a
        // ClassCastException.
        ConditionalTransition condTrans = (ConditionalTransition) designActivityModel.getTransition();
        ConditionalResolutionConfig condRes = condTrans.getResolver();
	List<ConditionStatement> conditions = condRes.getConditions();

	for (ConditionStatement condition : conditions) {

            Expression expression = condition.getConditionExpression();
            String conditionName = condition.getName();
            List<DataResolutionConfig> returnVals = condition.getReturnValues();
            List<Activity> nextActivities = new ArrayList<Activity>();
            for (DataResolutionConfig returnVal : returnVals) {
                SequenceFlow outFlow = (SequenceFlow) ((InternalReferenceResolutionConfig) returnVal).
                        getReference().getRefValue();
                Activity nextActivity = activityNameToRuntimeActivityMap.get(outFlow.getTo().getName());
                // Targets with no entry in activityNameToRuntimeActivityMap are skipped, so a
                // route case may hold fewer activities than it has links.
                if (nextActivity != null) {
                    nextActivities.add(nextActivity);
                }
            }
            // Only the EXCEPTIONAL case may have no return values: a condition named, say, Approve
            // with zero links throws DfException, while EXCEPTIONAL with zero links yields a route
            // case with an empty activity list. The test counts design links, not resolved
            // activities.
            if (!conditionName.equals(EXCEPTIONAL_CONDITION) && returnVals.size() <= 0) {
                throw new DfException("Transitions for the runtimeActivity '"
                        + designActivityModel.getName() + "' have missing output links");
            }
            // The condition expression is converted here against contextNodeList, so later
            // evaluation only needs data providers.
            RouteCase routeCase = new RouteCase(conditionName, ExpressionEvaluatorUtils.
                    getExpressionRuntime(expression, contextNodeList), nextActivities);
            routeCases.add(routeCase);
        }

        Transition transition = new com.seldevia.bpm.engine.model.ConditionalTransition(runtimeActivity, routeCases,
                allNextConnectedActivities, allConnectedPreviousActivities,
                allConnectedRejectedActivities, faultActivity, contextNodeList,
                namespace);

        return transition;
    }
}
