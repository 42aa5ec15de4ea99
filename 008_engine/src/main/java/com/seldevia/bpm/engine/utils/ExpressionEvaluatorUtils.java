/*
 * Evaluates model expressions against process, application-parameter and session data. A model
 * expression is first converted into a runtime form that records which fields it reads on each
 * context node. The evaluate methods then build one data provider per node that has fields to read
 * and pass them all to the shared evaluator. The two evaluate methods differ only in returning a
 * boolean result or the raw value.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.builder.context.CompositeNode;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.common.Expression;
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

public class ExpressionEvaluatorUtils {

   /**
    * All members are static, so no instance is needed.
    */
   private ExpressionEvaluatorUtils() {
   }

   public static ExpressionRuntime getExpressionRuntime(Expression expression, List<ContextNode> contextNodeList) {
      return (ExpressionConvertor.convert(expression, contextNodeList));
   }

   public static List<DataProvider> getDataProviders(IDfSession session, ExecutionContext processEngExecContext,
         Map<ContextNode, Set<String>> dataNodesMap) throws DfException {
      // Entries whose field set is empty are skipped, so a node the expression never reads gets no
      // provider.
      List<DataProvider> dataProviders = new ArrayList<DataProvider>();
      for (Map.Entry<ContextNode, Set<String>> entry : dataNodesMap.entrySet()) {
         Set<String> nodes = entry.getValue();
         ContextNode contextNode = entry.getKey();
         if (!nodes.isEmpty()) {
            // The process check tests the node's data type, while the other two branches match the
            // node name. A node that fits none of the three cases is dropped without error.
            if (contextNode.getData() instanceof com.emc.xcp.model.processmodel.process.Process) {
               // Only the process provider receives the engine's execution context; the parameter
               // and session providers are built from the session instead. Each branch casts the
               // node to a composite node.
               ProcessDataProvider processDataProvider = DataProviderFactory.INSTANCE
                     .createProcessProvider((CompositeNode) contextNode, processEngExecContext,
                           nodes.toArray(new String[0]));
               dataProviders.add(processDataProvider);
            } else if (contextNode.getName().equals("parameters")) {
               DataProvider dataTypeDataProvider = DataProviderFactory.INSTANCE.createAppParameterDataProvider(session,
                     (CompositeNode) contextNode, nodes.toArray(new String[0]));
               dataProviders.add(dataTypeDataProvider);
            } else if (contextNode.getName().equals("session")) {
               DataProvider sessDataProvider = DataProviderFactory.INSTANCE.createSessionDataProvider(session,
                     (CompositeNode) contextNode, nodes.toArray(new String[0]));
               dataProviders.add(sessDataProvider);
            }
         }
      }
      return dataProviders;
   }

   public static boolean evaluateBooleanExpression(IDfSession session, ExecutionContext processEngExecContext,
         ExpressionRuntime expressionRuntime) throws DfException {
      List<DataProvider> dataProviders = getDataProviders(session, processEngExecContext,
            expressionRuntime.getDataNodesMap());
      // The provider array is sized from the list. If no node had fields, an empty array is
      // passed.
      return CommonUtil.evaluateExpression(session, expressionRuntime,
            dataProviders.toArray(new DataProvider[dataProviders.size()]));
   }

   public static Object evaluateExpression(IDfSession session, ExecutionContext processEngExecContext,
         ExpressionRuntime expressionRuntime) throws DfException {
      List<DataProvider> dataProviders = getDataProviders(session, processEngExecContext,
            expressionRuntime.getDataNodesMap());
      return CommonUtil.getExpressionValue(session, expressionRuntime,
            dataProviders.toArray(new DataProvider[dataProviders.size()]));
   }

}
