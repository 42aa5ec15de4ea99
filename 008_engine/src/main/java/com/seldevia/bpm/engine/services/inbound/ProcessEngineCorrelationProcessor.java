/*
 * Builds the correlation values for a set of correlation rules. For each rule it reads the rule's
 * source nodes through the task given to the constructor and runs the rule's function on them. It
 * then stores the result under a key naming the target process variable, plus an attribute path
 * when the target is a structured variable. The task is the only state, and the returned map is
 * built fresh on each call.
 */
package com.seldevia.bpm.engine.services.inbound;

import com.seldevia.bps.DataNode;
import com.seldevia.bps.FunctionExecutor;
import com.seldevia.bps.inbound.AbstractTask;
import com.seldevia.bps.inbound.rule.CorrelationRule;
import com.seldevia.bps.mapper.CorrelationProcessDataNode;
import com.seldevia.bps.mapper.ProcessDataNode;
import com.seldevia.fc.client.IDfSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessEngineCorrelationProcessor {

	private AbstractTask task;

	public ProcessEngineCorrelationProcessor(AbstractTask task) {
		this.task = task;
	}
	
	private Object getInputNodeValue(DataNode dataNode) throws Exception {
		return task.getInputNodeValue(dataNode);
	}
	
	public Map<ProcessVariableCorrelation, Object> getCorrelationValuesMap(
			IDfSession session, CorrelationRule[] correlationRules)
			throws Exception {
		// Keys compare by identity, since ProcessVariableCorrelation defines no equals or
		// hashCode, so each rule adds its own entry even when two rules target the same variable.
		Map<ProcessVariableCorrelation, Object> correlationValuesMap = new HashMap<ProcessVariableCorrelation, Object>();
		for (CorrelationRule rule : correlationRules) {
			// Get the input node value to be provided to the function
			List funcParams = new ArrayList();
			// Source values go into the list in the order of rule.getFrom(), which is the argument
			// order the function receives.
			for (DataNode fromNode : rule.getFrom()) {
				Object inputNodeValue = getInputNodeValue(fromNode);
				funcParams.add(inputNodeValue);
			}
			// Execute the function with the input parameters
			Object evalValue = FunctionExecutor.executeFunction(session,
					funcParams.toArray(), rule.getFunction(),
					rule.getRuleType());
			CorrelationProcessDataNode correlationProcessDataNode = rule.getTo();
			ProcessDataNode dataNode = correlationProcessDataNode.getNode();
			// If the target is neither a primitive nor a structured variable, pvObj stays null and
			// the value goes under the null key, which HashMap accepts; a later rule of that kind
			// overwrites it.
			ProcessVariableCorrelation pvObj = null;
			if (dataNode.isPrimitiveVariableType()) {
				pvObj = new ProcessVariableCorrelation(dataNode.getVariableName());
			} else if (dataNode.isVariableOfTypeSDT()) {
				// The attribute expression gets a leading slash, so variable "order" with
				// attribute expression "id" becomes the key ("order", "/id").
				pvObj = new ProcessVariableCorrelation(dataNode.getVariableName(), "/" + dataNode.getVariableAttrExpr());
			}
			// A function result of null is stored as an empty string, so the map never holds null
			// values.
			if (evalValue == null) {
				evalValue = "";
			}
			correlationValuesMap.put(pvObj, evalValue);
		}		
		return correlationValuesMap;
	}

}
