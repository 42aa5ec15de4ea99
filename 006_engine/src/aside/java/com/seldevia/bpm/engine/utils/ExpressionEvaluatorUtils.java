package com.seldevia.bpm.engine.utils;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.builder.context.CompositeNode;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.common.Expression;
import com.emc.xcp.runtime.model.Constants;
import com.emc.xcp.runtime.model.impl.convertor.ExpressionConvertor;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.provider.DataProviderFactory;
import com.emc.xcp.runtime.provider.ProcessDataProvider;
import com.emc.xcp.runtime.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that turn design-time expressions into runtime form and evaluate them against
 * providers built for the current session and process execution context.
 */
public class ExpressionEvaluatorUtils {
	private ExpressionEvaluatorUtils() {
	}

	/**
	 * Converts a transient expression into ExpressionRuntime by populating
	 * ContextReference for easy run-time evaluation of transient expressions.
	 * 
	 * @param expression
	 *            Expression - collapsed model expression
	 * @param contextNodeList
	 *            The model of ContextNodes
	 * @return ExpressionRuntime - run-time model for expressions
	 */
	public static ExpressionRuntime getExpressionRuntime(
			Expression expression, List<ContextNode> contextNodeList) {
		return ExpressionConvertor.convert(expression, contextNodeList);
	}

	/**
	 * Builds one data provider per context node (process, application
	 * parameters or session) that has referenced data nodes.
	 */
	public static List<DataProvider> getDataProviders(IDfSession session,
			ExecutionContext processEngExecContext,
			Map<ContextNode, Set<String>> dataNodesMap) throws DfException {
		List<DataProvider> dataProviders = new ArrayList<DataProvider>();

		// Provider order follows the map's iteration order, so it is only stable if the map's own
		// order is.
		for (Map.Entry<ContextNode, Set<String>> entry : dataNodesMap.entrySet()) {
			Set<String> nodes = entry.getValue();
			ContextNode contextNode = entry.getKey();

			// Context nodes with no referenced data nodes get no provider, so an expression that
			// reads no data is evaluated with an empty provider array.
			if (!nodes.isEmpty()) {
				// The process check runs on the node's data before the name checks, so a process
				// node is never matched as application parameters or session even if its name
				// matched.
				if (contextNode.getData() instanceof com.emc.xcp.model.processmodel.process.Process) {
                                        // Each branch casts the node to CompositeNode; a plain
                                        // ContextNode here fails with ClassCastException.
                                        ProcessDataProvider processDataProvider = DataProviderFactory.INSTANCE
							.createProcessProvider((CompositeNode) contextNode,
									processEngExecContext,
									nodes.toArray(new String[0]));
					dataProviders.add(processDataProvider);
				} else if (contextNode.getName().equals(Constants.APP_PARAM)) {
					DataProvider dataTypeDataProvider = DataProviderFactory.INSTANCE
							.createAppParameterDataProvider(session,
									(CompositeNode) contextNode,
									nodes.toArray(new String[0]));
					dataProviders.add(dataTypeDataProvider);
				} else if (contextNode.getName().equals(Constants.SESSION)) {
					DataProvider sessDataProvider = DataProviderFactory.INSTANCE
							.createSessionDataProvider(session,
									(CompositeNode) contextNode,
									nodes.toArray(new String[0]));
					dataProviders.add(sessDataProvider);
				}
			}
		}
		return dataProviders;
	}

	/**
	 * The entry point for evaluating expressions.
	 * 
	 * @param session
	 * @param processEngExecContext
	 * @param expressionRuntime
	 * @return boolean
	 * @throws DfException
	 */
	public static boolean evaluateBooleanExpression(IDfSession session,
			ExecutionContext processEngExecContext,
			ExpressionRuntime expressionRuntime) throws DfException {
		// Providers are rebuilt on every call, so each evaluation reads the data as it stands at
		// that moment.
		List<DataProvider> dataProviders = getDataProviders(session,
				processEngExecContext, expressionRuntime.getDataNodesMap());

		return CommonUtil.evaluateExpression(session, expressionRuntime,
				dataProviders.toArray(new DataProvider[dataProviders.size()]));
	}

	/**
	 * The entry point for evaluating expressions.
	 * 
	 * @param session
	 * @param processEngExecContext
	 * @param expressionRuntime
	 * @return Object
	 * @throws DfException
	 */
	public static Object evaluateExpression(IDfSession session,
			ExecutionContext processEngExecContext,
			ExpressionRuntime expressionRuntime) throws DfException {
		List<DataProvider> dataProviders = getDataProviders(session,
				processEngExecContext, expressionRuntime.getDataNodesMap());

		return CommonUtil.getExpressionValue(session, expressionRuntime,
				dataProviders.toArray(new DataProvider[dataProviders.size()]));
	}
}
