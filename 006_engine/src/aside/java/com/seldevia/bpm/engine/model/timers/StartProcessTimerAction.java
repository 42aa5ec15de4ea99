/*
 * Timer action that starts a process. It passes the context nodes, process name and input rules
 * straight to AbstractStartProcessTimerAction, which does the work; this subclass supplies only
 * its action name.
 */
package com.seldevia.bpm.engine.model.timers;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.util.List;
import java.util.Map;

public class StartProcessTimerAction extends AbstractStartProcessTimerAction {
    public StartProcessTimerAction() {
		super();
	}

	public StartProcessTimerAction (List<ContextNode> contextNodes, String processName,
      Map<ExpressionRuntime, String> inputRulesMap) { 
    	
    	super(contextNodes, processName, inputRulesMap);
    }

    protected String actionName() {
        return "Start process action";
    }
}
