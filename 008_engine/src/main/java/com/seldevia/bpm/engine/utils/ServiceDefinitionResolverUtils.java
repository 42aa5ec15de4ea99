/*
 * Rewrites service definition config parameters in place before a service runs. The
 * getResolvedServiceDefintion overloads replace values that refer to process parameters with those
 * parameters' current values as strings, taking the model either from the activity or from the
 * caller. The two resolve methods turn URN values into runtime identifiers: a sub-process URN into
 * the first matching object id, and a Java module URN into a namespace-qualified module name. Each
 * one returns or edits the same definition object it was given.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;
import com.emc.xcp.runtime.artifact.locator.RuntimeArtifactLocator;
import com.emc.xcp.runtime.artifact.locator.Utils;

import java.util.HashMap;
import java.util.Map;

public class ServiceDefinitionResolverUtils {
	/**
	 * Config key whose value names the Java module; it is replaced by the namespace and artifact
	 * name when it holds a URN.
	 */
	public static final String BOF_MODULE_NAME_CONFIG_PARAM = "BOF_MODULE_NAME_CONFIG_PARAM";

	public ServiceDefinitionResolverUtils() {

	}

	/**
	 * Resolves against the activity's own process model, using the definition returned by
	 * getServiceDefinition called with null.
	 */
	public static ServiceDefinition getResolvedServiceDefintion(Activity activity) throws ServiceDefinitionConfigError {
		ServiceDefinition serviceDef = activity.getServiceDefinition(null);
		ProcessModel processModel = activity.getProcessModel();
		Map<String,String> configParams = serviceDef.getConfigParams();
		Map<String, String> processParametersMap = getProcessParametersValuesMap(configParams, processModel);
		// Replacements are collected into a separate map first, so configParams is not changed
		// while its key set is being iterated.
		for(String key : processParametersMap.keySet()){
			configParams.remove(key);
			configParams.put(key,processParametersMap.get(key));
		}
		return serviceDef;
	}
	
	public static ServiceDefinition getResolvedServiceDefintion(ServiceDefinition serviceDef, ProcessModel processModel) {
		Map<String,String> configParams = serviceDef.getConfigParams();
		Map<String, String> processParametersMap = getProcessParametersValuesMap(configParams, processModel);
		for(String key : processParametersMap.keySet()){
			configParams.remove(key);
			configParams.put(key,processParametersMap.get(key));
		}
		return serviceDef;
	}

	/**
	 * 1. Get the config parameter values
	 * 2. If the value starts with a "$", check if it is a process parameter name
	 * 3. If its not a parameter name, just ignore it.
	 * 4. Else change the value with the parameter value
	 */
	private static Map<String,String> getProcessParametersValuesMap(Map<String,String> configParams, ProcessModel processModel) {
		Map<String,String> processParameterValuesMap = new HashMap<String,String>();
		for (String key : configParams.keySet()) {
			String value = configParams.get(key);
			if(value.startsWith("$")){
				// Drops the first and last characters, so "$rate$" looks up "rate".
				String parameterName = value.substring(1,value.length()-1);
				if(processModel.getProcessParameters().isValidProcessParameter(parameterName)){
					String parameterValue = ClassConversionUtils
							.convertToString(processModel.getProcessParameters().getParameterValue(parameterName));
					processParameterValuesMap.put(key,parameterValue);
				}	
			}
		}
		return processParameterValuesMap;
	}
	
	/**
	 * Config key holding the sub-process reference that resolveInvokeProcessServiceDef converts
	 * from a URN to an object id.
	 */
	public static final String SUB_PROCESS_ID = "START_SUB_PROCESS_NAME";
	public static void resolveInvokeProcessServiceDef(IDfSession session, ServiceDefinition serviceDefinition) throws ServiceDefinitionConfigError {
		try {
			String subProcessURN = serviceDefinition.getConfigParams().get(SUB_PROCESS_ID);
			if((subProcessURN != null) && Utils.isURN(subProcessURN)){
				// Only the first located id is used. An empty result throws, and the catch below
				// turns that into a configuration error.
				IDfId processId = RuntimeArtifactLocator.getModelObjectId(subProcessURN).get(0);
				serviceDefinition.getConfigParams().put(SUB_PROCESS_ID,processId.getId());
			}
		}
		catch(Exception e){
			throw new ServiceDefinitionConfigError("Could not resolve sub process object id in invoke process service definition", e);
		}
	}
	
	public static void resolveInvokeJavaServiceDef(IDfSession session, ServiceDefinition serviceDefinition) throws ServiceDefinitionConfigError {
		try {
			String javaModuleURN = serviceDefinition.getConfigParams().get(BOF_MODULE_NAME_CONFIG_PARAM);
			if((javaModuleURN != null) && Utils.isURN(javaModuleURN)){
				String namespace = RuntimeArtifactLocator.getNamespace(javaModuleURN);
				String modelName = RuntimeArtifactLocator.getArtifactLocator(session, namespace).getArtifact(javaModuleURN).getName();
				// For namespace "ns" and artifact name "Calc", this yields "ns_Calc".
				String javaModuleName = namespace + "_" + modelName;
				serviceDefinition.getConfigParams().put(BOF_MODULE_NAME_CONFIG_PARAM,javaModuleName);
			}
		}
		catch(Exception e){
			throw new ServiceDefinitionConfigError("Could not resolve bof module name in invoke java-service service definition", e);
		}
	}
	
	
	
}
