package com.seldevia.bpm.model.docbase.activity;

import com.seldevia.bpm.expression.TaskTokenizer;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bps.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Utility class to extract information from the Task string
 * 
 */
public enum DmTaskHandler {
	instance;

	/**
	 * Returns the ProcessDataItem names which are not in sync with the ProcessData but used as a parameter in the Task
	 * string
	 */
	public Set<String> findUnUsedProcessData(ProcessData processData, String taskString) {
		Set<String> invalidVarNames = new HashSet<String>();
		// Null process data or an empty task string yields an empty set, never null.
		if (processData != null && !StringUtils.isEmpty(taskString)) {
			TaskTokenizer tokenizer = new TaskTokenizer(taskString);
			for (String varToken : tokenizer.getAllUniqueTokens()) {
				// Tokens naming built-in workflow, work item, queue item or package objects are
				// not process data and are never reported.
				if (varToken.startsWith("dm_workflow")
						|| varToken.startsWith("dmi_workitem")
						|| varToken.startsWith("dmi_queue_item")
						|| varToken.startsWith("dmi_package")) {
					continue;
				}
				String varName;
				// Only the part before the first dot is checked, so "order.amount" is looked up as
				// "order".
				if (varToken.contains(".")) {
					String[] tokenArr = varToken.split("\\.");
					varName = tokenArr[0];
				} else {
					varName = varToken;
				}
				ProcessDataItem dataItem = processData.getProcessDataItem(varName);
				if (dataItem == null) {
					invalidVarNames.add(varName);
				}
			}
			return invalidVarNames;
		}
		return invalidVarNames;
	}
}
