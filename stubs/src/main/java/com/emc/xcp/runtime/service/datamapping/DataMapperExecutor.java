// Stands in for the outside xCP model and runtime library (com.emc): maps values computed from source data onto target data nodes.
package com.emc.xcp.runtime.service.datamapping;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.expressions.runtime.ExpressionEngineFactory;
import com.emc.xcp.model.common.MappingRule;
import com.emc.xcp.runtime.expression.ExpressionConvertor;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.provider.DataProviderUtils;
import com.emc.xcp.runtime.provider.Saveable;
import com.emc.xcp.runtime.service.ServiceContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataMapperExecutor {
    private final List<MappingRule> rules;
    private final List<ContextNode> fromNodes;
    private final List<ContextNode> toNodes;

    public DataMapperExecutor(List<MappingRule> rules, List<ContextNode> fromNodes, List<ContextNode> toNodes) {
        this.rules = rules;
        this.fromNodes = fromNodes;
        this.toNodes = toNodes;
    }

    /**
     * Evaluates each rule's expression on the data of the source providers and hands the value to
     * the target provider of the selected node, which must be Saveable.
     */
    public void execute(ServiceContext serviceContext, List<DataProvider> fromProviders, List<DataProvider> toProviders)
            throws DfException {
        Map<String, Object> data = DataProviderUtils.getDataFromProviders(fromProviders.toArray(new DataProvider[0]));
        List<String> roots = new ArrayList<>();
        for (ContextNode node : fromNodes) {
            roots.add(node.getName());
        }
        for (MappingRule rule : rules) {
            ContextNode target = rule.getTargetNode().getContextNode();
            if (!toNodes.contains(target)) {
                throw new DfException("Mapping target '" + target.getName() + "' is not a target node");
            }
            String expression = ExpressionConvertor.toRuntimeExpression(rule.getExpression().getExprStr(), roots);
            Object value;
            try {
                value = ExpressionEngineFactory.getExpressionEngine((IDfSession) serviceContext.getContext("session")).evaluate(expression, data);
            } catch (RuntimeException e) {
                throw new DfException("Cannot evaluate mapping expression '" + expression + "'", e);
            }
            Saveable provider = null;
            for (DataProvider candidate : toProviders) {
                if (candidate.getContextNode() == target && candidate instanceof Saveable) {
                    provider = (Saveable) candidate;
                }
            }
            if (provider == null) {
                throw new DfException("No writable data provider for '" + target.getName() + "'");
            }
            provider.setData(rule.getTargetNode().getPath(), value);
        }
    }
}
