/*
 * Indexes a process's parameters by name and offers lookups that fail loudly on unknown names.
 */
package com.seldevia.bpm.engine.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessParameters {

	private Map<String, ProcessParameter> processParamNameValueMap;

	public ProcessParameters(List<ProcessParameter> processParamList) {
		processParamNameValueMap = new HashMap<String, ProcessParameter>();
		// A null or empty list yields an empty map, so every later lookup reports the name as
		// missing.
		if (processParamList == null || processParamList.isEmpty()) {
			return;
		}
		for (ProcessParameter processParam : processParamList) {
			// Duplicate names overwrite each other; the last one in the list is kept.
			processParamNameValueMap.put(processParam.getName(), processParam);
		}
	}

	public Object getParameterValue(String processParameterName) {
		ProcessParameter processParam = processParamNameValueMap
				.get(processParameterName);

		if (processParam != null) {
			// A parameter that exists but has a null value returns null; only an unknown name
			// throws.
			return processParam.getValue();
		}

		throw new RuntimeException(
				"Process Parameter: " + processParameterName
						+ " not found in the process model");
	}

	public boolean isValidProcessParameter(String processParameterName) {
		return processParamNameValueMap.containsKey(processParameterName);
	}

	public ProcessParameter getParameterByName(String paramName) {
		if (!isValidProcessParameter(paramName)) {
			// Unlike getParameterValue, an unknown name here raises IllegalArgumentException.
			throw new IllegalArgumentException(paramName + " is not a valid ProcessParameter");
		}
		return processParamNameValueMap.get(paramName);
	}
}
