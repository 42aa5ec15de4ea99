/*
 * Timer action that starts a stateless process. Construction and execution are inherited from
 * AbstractStartProcessTimerAction, and only the action name differs from StartProcessTimerAction.
 */
package com.seldevia.bpm.engine.model.timers;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.util.List;
import java.util.Map;

public class StartStatelessProcessTimerAction extends
		AbstractStartProcessTimerAction {
	
	 public StartStatelessProcessTimerAction (List<ContextNode> contextNodesForParsing,
	                String processName, Map<ExpressionRuntime, String> inputRulesMap) { 
	    	
	    	super(contextNodesForParsing, processName, inputRulesMap);
	 }

	@Override
    protected String actionName() {
		return "Start Stateless process action";
	}

}
