/*
 * Runs a timer action that maps values from a workflow's data into its process data and saves the
 * result. The constructor keeps all given context nodes as sources and picks the node named
 * "process" as the only target. execute opens a repository session, builds an execution context
 * that depends on the timer type, turns the rule map into mapping rules and obtains data providers
 * for the nodes that the source and target expressions reference. It then runs a
 * DataMapperExecutor and saves the process provider. Any failure, including a missing process
 * provider, reaches the caller as TimerExecutionException, and the session is released first.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.model.exceptions.TimerExecutionException;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.builder.context.ContextSelectionUtils;
import com.emc.xcp.model.common.CommonFactory;
import com.emc.xcp.model.common.ContextSelection;
import com.emc.xcp.model.common.Expression;
import com.emc.xcp.model.common.MappingRule;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.provider.Saveable;
import com.emc.xcp.runtime.service.ServiceContext;
import com.emc.xcp.runtime.service.datamapping.DataMapperExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * This timer action updates the process data.
 */
public class UpdateProcessDataTimerAction implements TimerAction {

    /**
     * Each key is a source expression string and each value is a target path.
     * prepareDataMappingRules resolves these against the context nodes.
     */
    private final Map<String, String> dataMapRules;
    private final List<ExpressionRuntime> fromExpressions;
    private final List<ExpressionRuntime> toExpressions;
    private List<ContextNode> fromContextNodes;
    private List<ContextNode> toContextNodes;

    public UpdateProcessDataTimerAction(List<ContextNode> contextNodes, List<ExpressionRuntime> fromExpressions, List<ExpressionRuntime> toExpressions, Map<String, String> dataMapRules) {
        this.fromContextNodes = contextNodes;
        // Throws a RuntimeException during construction when no node is named "process", so such
        // an action can never be created.
        this.toContextNodes = getProcessContextNode(contextNodes);
        this.fromExpressions = fromExpressions;
        this.toExpressions = toExpressions;
        this.dataMapRules = dataMapRules;
    }
    
    private List<ContextNode> getProcessContextNode(List<ContextNode> contextNodes) {
        for (ContextNode contextNode : contextNodes) {
            if ("process".equals(contextNode.getName())) {
                // If several nodes share the name, the first one in the list wins.
                return Arrays.asList(contextNode);
            }
        }
        throw new RuntimeException("Process context node could not be found for update process data action");
    }

    public void execute(TimerState timerState) throws TimerExecutionException {
        TimerKey key = timerState.getKey();
        String workflowId = key.getWorkflowId();
        String workitemId = key.getWorkitemId();
        try {
            PersistenceService persistenceService = ProcessEngineRegistry.getInstance()
                    .getPersistSvc();

            Workflow workflow = persistenceService.getWorkflowPersistentObjectApi()
                    .load(workflowId, true);

            IDfSessionManager sessionManager = ProcessEngineRegistry.getInstance()
                    .getDocbaseSessionManager();
            IDfSession session = null;
            try {
                session = sessionManager.getSession(ProcessEngineRegistry.getInstance()
                        .getDocbaseName());

                ExecutionContext peExecutionCtxt = null;

                // A pre-timer has no work item, so the context is built from the workflow and its
                // initiate activity, while a post-timer loads the work item by id. Any other timer
                // type leaves the context null.
                if (timerState.getType() == TimerType.PRE_TIMER) {
                    peExecutionCtxt = new ProcessEngineExecutionContext(session, workflow,
                            workflow.getInitiateActivityId());

                } else if (timerState.getType() == TimerType.POST_TIMER) {
                    Workitem workitem = persistenceService.getWorkitemPersistentObjectApi()
                            .load(workitemId, true);
                    peExecutionCtxt = new ProcessEngineExecutionContext(session, workitem, workflow);
                }
                // The HashSet merges source and target nodes without duplicates. The process node
                // appears in both lists, because the target list is drawn from the source list,
                // and it is kept once.
                Set<ContextNode> contextNodes = new HashSet<ContextNode>(fromContextNodes);
                contextNodes.addAll(toContextNodes);
                List<MappingRule> inputMappingRules = prepareDataMappingRules(dataMapRules, contextNodes);

                ServiceContext serviceContext = new ServiceContext();
                serviceContext.putContext("session", session);
                serviceContext.putContext("workflow", workflow);

                // Each map lists, for each context node, the data names that the expressions read.
                // The maps are passed to ExpressionEvaluatorUtils to obtain the matching data
                // providers.
                Map<ContextNode, Set<String>> allFromDataNodes = getDataNodesMap(fromExpressions);
                Map<ContextNode, Set<String>> allToDataNodes = getDataNodesMap(toExpressions);
                List<DataProvider> fromDps = ExpressionEvaluatorUtils
                        .getDataProviders(session, peExecutionCtxt, allFromDataNodes);
                // Of the providers for the target expressions, only the one bound to the "process"
                // node is kept. If none is returned, a RuntimeException is thrown and then wrapped
                // by the outer catch.
                DataProvider toDp = getProcessDataProvider(ExpressionEvaluatorUtils
                        .getDataProviders(session, peExecutionCtxt, allToDataNodes));
                
                DataMapperExecutor dataMapperExecutor = new DataMapperExecutor(inputMappingRules,
                        fromContextNodes, toContextNodes);

                // Saving comes after the mapping, so if the mapping throws, nothing is saved. The
                // following cast requires the process provider to implement Saveable; if it does
                // not, the resulting ClassCastException is wrapped like any other error.
                dataMapperExecutor.execute(serviceContext, fromDps, Arrays.asList(toDp));
                
                ((Saveable)toDp).saveChanges();

                DfLogger.debug(this, "Set process data timer action updated process data", new Object[0],
                        null);

            } finally {
                if (session != null) {
                    sessionManager.release(session);
                }
            }

        } catch (Throwable t) {
            throw new TimerExecutionException(t);
        }
    }
    
    /**
     * Builds one MappingRule for each map entry. The key becomes the rule's expression text, and
     * the value is resolved into a target selection among the given nodes. An empty map gives an
     * empty list.
     */
    private List<MappingRule> prepareDataMappingRules(Map<String, String> inputRulesMap,
            Set<ContextNode> contextNodes) {
        List<MappingRule> mappingRules = new ArrayList<MappingRule>();

        Iterator<Entry<String, String>> iterator = inputRulesMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> inputRule = iterator.next();
            String from = inputRule.getKey();
            String to = inputRule.getValue();

            MappingRule mappingRule = CommonFactory.eINSTANCE.createMappingRule();

            Expression expression = CommonFactory.eINSTANCE.createExpression();
            expression.setExprStr(from);
            mappingRule.setExpression(expression);

            ContextSelection ctxtSelection = ContextSelectionUtils.getContextSelectionFromNodes(to,
                    contextNodes.toArray(new ContextNode[contextNodes.size()]));
            mappingRule.setTargetNode(ctxtSelection);

            mappingRules.add(mappingRule);
        }
        return mappingRules;
    }
    
    private DataProvider getProcessDataProvider(List<DataProvider> dataProviders) {
        for (DataProvider dp : dataProviders) {
            if( "process".equals(dp.getContextNode().getName())) {
                return dp;
            }
        }
        throw new RuntimeException("Data provider not found to update process data");
    }
    
    /**
     * Merges the data node maps of all given expressions and unites the name sets of any node that
     * several expressions share. For example, {P: [a]} and {P: [b], Q: [c]} give {P: [a, b], Q:
     * [c]}. An empty collection gives an empty map.
     */
    private Map<ContextNode, Set<String>> getDataNodesMap(Collection<ExpressionRuntime> fromExpressions) {
        Map<ContextNode, Set<String>> dataNodesMap = new HashMap<ContextNode, Set<String>>();
        for (ExpressionRuntime expression : fromExpressions) {
            Map<ContextNode, Set<String>> map = expression.getDataNodesMap();
            for (ContextNode contextNode : map.keySet()) {
                // A fresh set is created the first time a node is seen, so later expressions add
                // to that set instead of replacing it.
                if (dataNodesMap.get(contextNode) == null) {
                    dataNodesMap.put(contextNode, new HashSet<String>());
                }
                dataNodesMap.get(contextNode).addAll(map.get(contextNode));
            }
        }
        return dataNodesMap;
    }
}
