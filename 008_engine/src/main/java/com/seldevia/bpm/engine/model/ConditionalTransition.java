/*
 * Picks the next activities by evaluating each route case's condition expression against process
 * data for the current workitem. Route cases are tried in list order, and the first whose
 * condition is true, or whose identifier is EXCEPTIONAL, supplies the result. For each condition,
 * the process variables it refers to are collected, the expression is converted to a SpEL runtime
 * expression, the data is loaded through a process data provider, and the expression engine for
 * the current session evaluates it. If no case matches, null is returned.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.RouteCase;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.utils.SessionUtils;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.emc.xcp.builder.context.CompositeNode;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.expressions.runtime.ExpressionEngine;
import com.emc.xcp.expressions.runtime.ExpressionEngineFactory;
import com.emc.xcp.runtime.expression.ExpressionConvertor;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.provider.DataProviderFactory;
import com.emc.xcp.runtime.provider.DataProviderUtils;
import com.emc.xcp.runtime.provider.ProcessDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConditionalTransition extends AbstractTransition {

    /**
     * Evaluated in order, so the cases after an EXCEPTIONAL case are never reached.
     */
    private List<RouteCase> routeCases;
    /**
     * Root of the process data model, used both to resolve names in expressions and to build the
     * data provider.
     */
    private ContextNode processContextNode;
    private String namespace;

    public ConditionalTransition(Activity activity, List<RouteCase> routeCases,
                                 List<Activity> connectedForwardActivities, List<Activity> connectedPrevActivities,
                                 List<Activity> connectedRejectedActivities, Activity faultHandlerActivity,
                                 ContextNode processContextNode, String namespace) {
        super(activity, connectedForwardActivities, connectedPrevActivities, connectedRejectedActivities, faultHandlerActivity);
        this.routeCases = routeCases;
        this.processContextNode = processContextNode;
        this.namespace = namespace;
    }

    @Override
    public List<Activity> computeTransitions(ActivityExecutorContext activityExecutorContext) {
        try {
            IDfSession session = SessionUtils.getSession();
            Workitem workitem = activityExecutorContext.getWorkitem();
            // Wraps the session and workitem so the data provider can read this workitem's process
            // variables.
            ExecutionContext prEngExCntx = new ProcessEngineExecutionContext(session, workitem, null);
            List<ContextNode> contextNodesForExpressionParsing = new ArrayList<ContextNode>();
            contextNodesForExpressionParsing.add(processContextNode);
            for (RouteCase routeCase : routeCases) {
                String conditionExpression = routeCase.getConditionExpression();
                boolean retValue;
                // An EXCEPTIONAL case matches without evaluating its expression, acting as a
                // catch-all wherever it sits.
                if (routeCase.getRouteCaseIdentifier().equals("EXCEPTIONAL")) {
                    retValue = true;
                } else {
                    try {
                        // Collects the process data node names the expression mentions; only these
                        // are loaded from the workflow.
                        Set<String> processDataNodes = ExpressionConvertor.getAllNodesInExpressionForContext(
                                Arrays.asList(conditionExpression),
                                contextNodesForExpressionParsing,
                                processContextNode);
                        String runtimeExpression = ExpressionConvertor.convertToSpELRuntimeExpression(conditionExpression, contextNodesForExpressionParsing);

                        Map<String, Object> context = Collections.emptyMap();
                        // An expression that refers to no process data, such as a constant, is
                        // evaluated against an empty map without creating a provider.
                        if (processDataNodes.size() > 0) {
                            ProcessDataProvider processDataProvider = DataProviderFactory.INSTANCE.createProcessProvider(
                                    (CompositeNode) processContextNode,
                                    prEngExCntx,
                                    processDataNodes.toArray(new String[0]));
                            context = DataProviderUtils.getDataFromProviders(new DataProvider[]{processDataProvider});
                        }
                        ExpressionEngine evaluator = ExpressionEngineFactory.getExpressionEngine(session);
                        // The result must be a Boolean; anything else, including null, fails here
                        // and is reported as an evaluation error.
                        retValue = (Boolean) evaluator.evaluate(runtimeExpression, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The inner error names the expression; the outer catch wraps it once more
                        // with a general message.
                        throw new RuntimeException("Error while evaluating transition condition '" + conditionExpression + "'", e);
                    }
                }

                if (retValue) {
                    return routeCase.getNextActivities();
                } 
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Error while evaluating transition condition. ", e);
        }
        // Reached when no route case matched.
        return null;
    }
}
