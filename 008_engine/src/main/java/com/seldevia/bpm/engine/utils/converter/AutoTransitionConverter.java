/*
 * Builds the runtime conditional transition for one activity from that activity's design-time
 * ConditionalTransition. Each design condition statement becomes a RouteCase, holding the
 * condition's name, its expression string and the runtime activities its return values point to.
 * Each return value is a reference to a SequenceFlow, and the flow's target is resolved through
 * the caller's activity-name map. The RouteCases are then handed, together with the caller's next,
 * previous, rejected and fault activities, the context node and the namespace, to the engine's
 * ConditionalTransition.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.RouteCase;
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

public enum AutoTransitionConverter
{
    /**
     * Single enum constant used as the shared instance through which callers reach
     * createAutoTransition.
     */
    instance;

    /**
     * Condition name that may legitimately have no return values; any other condition with none
     * makes createAutoTransition throw.
     */
    public static final String EXCEPTIONAL_CONDITION = "EXCEPTIONAL";

    public Transition createAutoTransition(IDfSession session, ProcessDataModel processDataModel,
            ProcessData newProcessDataModel, ProcessParameters processParams, Activity runtimeActivity, 
            com.emc.xcp.model.processmodel.activity.Activity designActivityModel,
            List<Activity> allNextConnectedActivities,
            List<Activity> allConnectedPreviousActivities,
            List<Activity> allConnectedRejectedActivities, Activity faultActivity,
            Map<String, Activity> activityNameToRuntimeActivityMap, 
            String namespace, ContextNode processContextNode)
            throws Exception
    {
        List<RouteCase> routeCases = new ArrayList<>();
        // need to get expressions and results from designTransition
        ConditionalTransition condTrans = (ConditionalTransition)designActivityModel.getTransition();
        ConditionalResolutionConfig condRes = condTrans.getResolver();
        List<ConditionStatement> conditions = condRes.getConditions();
        
        for( ConditionStatement condition : conditions )
        {
            // get expression condition for conditionalTransition
            Expression expression = condition.getConditionExpression();
            // A condition with no expression gets a null expression string in its RouteCase rather
            // than being skipped.
            String conditionExpression = (expression != null) ? condition.getConditionExpression().getExprStr() : null;
            // get label name for the transition
            String conditionName = condition.getName();
            List<DataResolutionConfig> returnVals = condition.getReturnValues();

            List<Activity> nextActivities = new ArrayList<>();
            for( DataResolutionConfig returnVal : returnVals )
            {
                // Each return value must be an InternalReferenceResolutionConfig whose referenced
                // value is a SequenceFlow; the name of the flow's target activity is the key into
                // the runtime map.
                SequenceFlow outFlow = (SequenceFlow)((InternalReferenceResolutionConfig)returnVal)
                        .getReference().getRefValue();
                Activity nextActivity = activityNameToRuntimeActivityMap.get(outFlow.getTo()
                        .getName());
                // Targets not found in the map are dropped without error, so a RouteCase can hold
                // fewer activities than the condition has return values, or none at all.
                if (nextActivity != null)
                {
                    nextActivities.add(nextActivity);
                }
            }
                // The check counts design return values, not resolved activities. A condition
                // named "Approve" with zero return values throws, while "EXCEPTIONAL" with zero
                // becomes a RouteCase with an empty list. A null condition name raises
                // NullPointerException here.
                if( !(conditionName.equals(EXCEPTIONAL_CONDITION) || returnVals.size() > 0) )
                {
                    {
                        throw new DfException("Transitions for the runtimeActivity '"
                                + designActivityModel.getName() + "' have missing output links");
                    }
                }
            // RouteCases are added in the same order as the design condition list.
            RouteCase routeCase = new RouteCase(conditionName, conditionExpression, nextActivities);
            routeCases.add(routeCase);
        }
        Transition transition = new com.seldevia.bpm.engine.model.ConditionalTransition(runtimeActivity, routeCases,
            allNextConnectedActivities, allConnectedPreviousActivities,
            allConnectedRejectedActivities, faultActivity, processContextNode, namespace);
        return transition;
    }
}
