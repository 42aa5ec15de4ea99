/*
 * Converts a design-time process definition into the engine's runtime ProcessModel through the
 * single enum constant. convert first builds the process data model (variables and packages) and
 * three context trees, then creates one runtime activity per design activity, keyed by activity
 * name. The transition wiring receives that complete name map, so it runs only after every
 * activity has been created. LSM grouping looks activities up in the same map. Notification
 * templates and the previous-activity performer map come straight from the design model. Any
 * failure along the way surfaces as a ProcessModelRetrievingException.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.engine.model.LSMGroup;
import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.notifications.EmailNotifications;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.artifact.datatypes.provider.filter.AspectSystemNameInclusionFilter;
import com.emc.xcp.artifact.datatypes.util.DataTypeUtil;
import com.emc.xcp.artifactmanager.IArtifactLocator;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.builder.context.ContextNodeFilter;
import com.emc.xcp.model.common.DataResolutionConfig;
import com.emc.xcp.model.datatypes.DataType;
import com.emc.xcp.model.processmodel.activity.EventType;
import com.emc.xcp.model.processmodel.activity.ManualPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.Performer;
import com.emc.xcp.model.processmodel.activity.PerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.PerformerList;
import com.emc.xcp.model.processmodel.common.PreviousActivityPerfomerResolutionConfig;
import com.emc.xcp.model.processmodel.process.ComplexVariable;
import com.emc.xcp.model.processmodel.process.LSM;
import com.emc.xcp.model.processmodel.process.PackageCharacteristics;
import com.emc.xcp.model.processmodel.process.ProcessData;
import com.emc.xcp.model.processmodel.process.SimpleVariable;
import com.emc.xcp.model.processmodel.process.Variable;
import com.emc.xcp.model.provider.ExecutionContextContextNodeFilter;
import com.emc.xcp.runtime.util.ContextTreeProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ProcessModelConverter {

	/**
	 * Sole enum constant, used as a singleton; the enum has no fields, so every caller shares one
	 * stateless converter.
	 */
	instance;

	/**
	 * ProcessModelConverter gets the XCP Process Model, iterates them and converts them to
	 * designer engine model
	 * @param designProcessModel : Process
	 * @param session : IDfSession
	 * @param artifactLocator : IArtifactLocator
	 * @return ProcessModel
	 */
	public ProcessModel convert(com.emc.xcp.model.processmodel.process.Process designProcessModel, IDfSession session,
			IArtifactLocator artifactLocator) {

		Map<String, Activity> activityNameToActivityMap = null;
		Map<String, List<Activity>> initToStartActivityMap = null;
		ProcessDataModel processDataModel = null;
		ProcessParameters processParams = null;
		
		try {
			processDataModel = createProcessDataModel(artifactLocator,
					designProcessModel.getProcessData(), session);
			// The same parameters instance is passed to transition wiring and then stored in the
			// ProcessModel, so whatever transition wiring adds to it ends up in the model.
			processParams = new ProcessParameters(null);

			// Built once and shared by activity creation, transition wiring and the final model,
			// so all of them resolve against the same trees.
			List<ContextNode> contextNodes = retrieveContextTrees(artifactLocator, designProcessModel);
			
			activityNameToActivityMap = createActivityNameToRuntimeActivityMap(session,
					designProcessModel.getActivities(), artifactLocator, contextNodes); 

			setActivityTransitions(session, designProcessModel, processDataModel,
					processParams, activityNameToActivityMap,
					artifactLocator, contextNodes);
			
			List<LSMGroup> lsmGroups = createLSMGroups(designProcessModel,
					activityNameToActivityMap);
			
			// Only the process-level default notification templates are read here; their design
			// event types are translated to engine notification types.
			Map<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap = getEventTypeTemplateMap(designProcessModel.
					getDefaultSettings().getDefaultEventNotificationTemplate());
			
			EmailNotifications emailNotifications = new EmailNotifications(eventTypeTemplateMap);
			HashMap<String, String> currActPrevActPerformerMap = 
					createCurrActPrevActPerformerMap(designProcessModel);
			
			// The activity list is a new ArrayList filled from the map's values, so its order
			// follows HashMap iteration rather than the order in the design model.
			return new ProcessModel(designProcessModel.getUrn(),
					designProcessModel.getName(), artifactLocator.getNamespace(), 
					processDataModel, processParams,
					new ArrayList<Activity>(activityNameToActivityMap.values()),
					currActPrevActPerformerMap,
					emailNotifications,
					designProcessModel.getWorkflowInstructions(),
					lsmGroups, contextNodes, designProcessModel.getWebServiceTargetNamespace());
		} catch(Exception pde) {
			// Catching Exception also catches the ProcessModelRetrievingException thrown from
			// createPackages, so that error reaches the caller wrapped once more under this
			// message.
			throw new ProcessModelRetrievingException("error retrieving the runtime process model ", pde);
		}
	}
	
	/**
	 * For each design LSM, the start, join and step activities are fetched from the name map by
	 * name and linked to one shared LSMGroup. A name that is absent from the map gives null, and
	 * the next setter call then throws a NullPointerException, which convert wraps.
	 */
	private List<LSMGroup> createLSMGroups(com.emc.xcp.model.processmodel.process.Process designProcessModel, 
			Map<String, Activity> activityNameToActivityMap) {
		List<LSMGroup> runtimeLSMGroups = new ArrayList<LSMGroup>();
		for(LSM designLsmGroup : designProcessModel.getLsmGroups()) {
			Activity runtimeStartActivity = activityNameToActivityMap.get(designLsmGroup.getStartActivity().getName());

			Activity runtimeJoinActivity = activityNameToActivityMap.get(designLsmGroup.getJoinActivity().getName());
			LSMGroup lsmGroup = new LSMGroup(runtimeStartActivity, runtimeJoinActivity);
			runtimeStartActivity.setLSMGroup(lsmGroup);
			// The start activity's trigger is pointed at the join activity, so the trigger knows
			// where this LSM group closes.
			runtimeStartActivity.getTrigger().setLsmJoinActivity(runtimeJoinActivity);
			runtimeJoinActivity.setLSMGroup(lsmGroup);
			// The join activity's trigger also refers to the join activity itself, the same target
			// as the start activity's trigger.
			runtimeJoinActivity.getTrigger().setLsmJoinActivity(runtimeJoinActivity);

			for(com.emc.xcp.model.processmodel.activity.Activity designActivity : designLsmGroup.getStepActivities()) {
				Activity runtimeAct = activityNameToActivityMap.get(designActivity.getName());
				lsmGroup.addStepActivity(runtimeAct);
				runtimeAct.setLSMGroup(lsmGroup);
			}

			runtimeLSMGroups.add(lsmGroup);
		}
		return runtimeLSMGroups;
	}
	
	/**
	 * Each design activity is converted by ProcessActivityConverter. The map is presized to the
	 * activity count. If two activities share a name, the later one replaces the earlier one in
	 * the map.
	 */
	private Map<String, Activity> createActivityNameToRuntimeActivityMap(IDfSession session,
			List<com.emc.xcp.model.processmodel.activity.Activity> activities, 
			IArtifactLocator artifactLocator,
			List<ContextNode> contextNodes) throws Exception {
		Map<String, Activity> activityNameToActivityMap = new HashMap<String, Activity>(activities.size());
		for(com.emc.xcp.model.processmodel.activity.Activity designActivity : activities) {
			Activity engineActivity = ProcessActivityConverter.instance.createEngineActivity(session, 
					designActivity, artifactLocator, contextNodes);
			activityNameToActivityMap.put(designActivity.getName(), engineActivity);
		}
		return activityNameToActivityMap;
	}
	
	/**
	 * Only five design event types are carried over, and all other keys are dropped. For example,
	 * ACTIVITY_INSTANCE_STATE_CHANGED is stored as TASK_FAILED and WORKITEM_STARTED as
	 * TASK_CREATED. An empty input map gives an empty result.
	 */
	private HashMap<NotificationEventTypes, ServiceDefinition> getEventTypeTemplateMap(
			Map<EventType, ServiceDefinition> procesNotifiers) {
		
		HashMap<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap = 
				new HashMap<NotificationEventTypes, ServiceDefinition>();
		
		for ( EventType eventType : procesNotifiers.keySet()) {
			ServiceDefinition serviceDefinition = procesNotifiers.get(eventType);	
			if (eventType == EventType.WORKITEM_STARTED) {
				eventTypeTemplateMap.put(NotificationEventTypes.TASK_CREATED, serviceDefinition);
			} else if (eventType == EventType.WORKITEM_DELEGATED) {
				eventTypeTemplateMap.put(NotificationEventTypes.TASK_DELEGATED, serviceDefinition);
			} else if (eventType == EventType.ACTIVITY_INSTANCE_STATE_CHANGED) {
				eventTypeTemplateMap.put(NotificationEventTypes.TASK_FAILED, serviceDefinition);
			} else if (eventType == EventType.PRE_TIMER_EXPIRED) {
				eventTypeTemplateMap.put(NotificationEventTypes.PRE_TIMER_EXPIRED, serviceDefinition);
			} else if (eventType == EventType.POST_TIMER_EXPIRED) {
				eventTypeTemplateMap.put(NotificationEventTypes.POST_TIMER_EXPIRED, serviceDefinition);
			}
		}
		return eventTypeTemplateMap;
	}
	
	
	/**
	 * Records, for each activity with a manual performer configuration, the name of the earlier
	 * activity whose performer it reuses. For example, an activity "Approve" whose performer is
	 * resolved from "Submit" yields Approve -> Submit. If several performers of one activity are
	 * resolved this way, put overwrites and the last one wins.
	 */
	private HashMap<String, String> createCurrActPrevActPerformerMap(
			com.emc.xcp.model.processmodel.process.Process designProcessModel) {
		
		HashMap<String, String> currActPrevActPerformerMap = new HashMap<String, String>();
		for(com.emc.xcp.model.processmodel.activity.Activity activity : designProcessModel.getActivities()) {
			PerformerConfiguration perfConfig = activity.getPerformerConfig();
			if(perfConfig instanceof ManualPerformerConfiguration) {
				ManualPerformerConfiguration manualPerfConfig = (ManualPerformerConfiguration)perfConfig;
				PerformerList perfList = manualPerfConfig.getPerformerList();
				for(Performer perf : perfList.getPerformers()) {
					DataResolutionConfig dataResConfig = perf.getDataResolutionConfig();
					if(dataResConfig instanceof PreviousActivityPerfomerResolutionConfig) {
						PreviousActivityPerfomerResolutionConfig prevActPerfResCon = 
								(PreviousActivityPerfomerResolutionConfig)dataResConfig;
						// A resolution config without an activity contributes no entry.
						if(prevActPerfResCon.getActivity()!=null) {
							currActPrevActPerformerMap.put(activity.getName(), 	
									prevActPerfResCon.getActivity().getName());
						}
					}
				}
			}
		}
		return currActPrevActPerformerMap;
	}

	/**
	 * Variables are built before packages. Both are derived only from the process data, with the
	 * locator used solely to resolve package types.
	 */
	private ProcessDataModel createProcessDataModel(
			IArtifactLocator artifactLocator, ProcessData processData,
			IDfSession session) throws IOException, DfException {
		List<ProcessVariableType> processVarTypeList = createProcessVariables(
				processData, session);
		List<PackageType> packageTypeList = createPackages(artifactLocator,
				session, processData);
		return new ProcessDataModel(processVarTypeList, packageTypeList);
	}

	/**
	 * Builds one PackageType per design package. It carries the package name, the repository type
	 * name and the package's version label, visibility and mandatory flags.
	 */
	private List<PackageType> createPackages(IArtifactLocator artifactLocator,
			IDfSession session, ProcessData processData) {
		List<PackageType> packageTypeList = new ArrayList<PackageType>();
		for (com.emc.xcp.model.processmodel.process.Package pkg : processData
				.getPackages()) {
			// The characteristics are looked up with the package object itself as the key.
			PackageCharacteristics pkgChars = (PackageCharacteristics) processData
					.getPackageCharacteristics()
					.get(pkg);
			com.seldevia.bpm.engine.model.PackageCharacteristics pc = 
					new com.seldevia.bpm.engine.model.PackageCharacteristics(
					pkgChars.getVersionLabel(), pkgChars.isVisible(),
					pkgChars.isMandatory());

			String pkgType = null;
			// The repository type name is obtained by loading the package's data type artifact by
			// its URN. Any failure is rethrown with the data type's name for context.
			try {
				DataType dataType = pkg.getType();
				pkgType = DataTypeUtil.getDocbaseTypeName(artifactLocator
						.getArtifact(dataType.getUrn()));
			} catch (Exception e) {
				throw new ProcessModelRetrievingException(
						"Error occurred while finding package type for: "
								+ pkg.getType().getName(), e);
			}

			PackageType packageType = new PackageType(pkg.getName(), pkgType,
					pc);
			packageTypeList.add(packageType);
		}
		return packageTypeList;
	}

	/**
	 * Simple variables become a primitive-typed variable that carries the default value's
	 * expression string and the repeating flag. Every other variable is cast to ComplexVariable,
	 * and its structured type is converted by TypeUtils.
	 */
	private List<ProcessVariableType> createProcessVariables(
			ProcessData processData, IDfSession session) throws IOException,
			DfException {
		List<ProcessVariableType> processVarTypeList = new ArrayList<ProcessVariableType>();
		for (Variable variable : processData.getVariables()) {
			ProcessVariableType processVarType;
			if (variable instanceof SimpleVariable) {
				SimpleVariable simpleVariable = (SimpleVariable) variable;
				// The repeating flag is used twice: to choose the repeating primitive variant and
				// as a separate constructor argument.
				processVarType = new ProcessVariableType(
						variable.getName(),
						TypeUtils.getNativeType(simpleVariable.getAttribute()
								.getType(), simpleVariable.getAttribute()
								.isRepeating()), simpleVariable.getAttribute()
								.getDefaultValue().getExprStr(), simpleVariable
								.getAttribute().isRepeating());
			} else {
				processVarType = new ProcessVariableType(
						variable.getName(),
						TypeUtils
								.getIDfStructuredDataType(((ComplexVariable) variable)
										.getSdtType()));
			}
			processVarTypeList.add(processVarType);
		}
		return processVarTypeList;
	}

	/**
	 * Delegates transition setup activity by activity. Each call receives the full name map and
	 * the locator's namespace.
	 */
	private void setActivityTransitions(IDfSession session,
			com.emc.xcp.model.processmodel.process.Process designProcessModel, ProcessDataModel processDataModel,
			ProcessParameters processParams,
			Map<String, Activity> activityNameToRuntimeActivityMap,
			IArtifactLocator artifactLocator, List<ContextNode> contextNodeList) throws Exception {

		String namespace = artifactLocator.getNamespace();
		for (com.emc.xcp.model.processmodel.activity.Activity activityModel : designProcessModel
				.getActivities()) {
			ProcessActivityConverter.instance.setActivityTransitions(session,
					processDataModel, designProcessModel.getProcessData(),
					processParams, activityModel,
					activityNameToRuntimeActivityMap, namespace, contextNodeList);
		}
	}

	/**
	 * Returns three trees in this order: application parameters, session, and the process itself.
	 * Only the process tree is narrowed, by the execution data filter and the aspect system name
	 * inclusion filter.
	 */
	private List<ContextNode> retrieveContextTrees(
			IArtifactLocator artifactLocator,
			com.emc.xcp.model.processmodel.process.Process designProcessModel) {

		List<ContextNode> contextTrees = new ArrayList<ContextNode>();
		contextTrees.add(ContextTreeProvider.getTreeNode(
				artifactLocator, "com.emc.xcp.artifact.appparameter", new ContextNodeFilter[0]));
		contextTrees.add(ContextTreeProvider.getTreeNode(
				artifactLocator, "session", new ContextNodeFilter[0]));
		contextTrees.add(ContextTreeProvider.getTreeNode(
				artifactLocator, designProcessModel,
				new ContextNodeFilter[] {ExecutionContextContextNodeFilter.EXECUTION_DATA_FILTER,
				AspectSystemNameInclusionFilter.ASPECT_SYSTEM_NAME_INCLUSION_FILTER}));

		return contextTrees;
	}
}
