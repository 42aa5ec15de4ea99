/*
 * Holds the in-memory definition of a process: its activities, data model, parameters,
 * notifications, performer-reuse links and LSMGroup entries. The constructor indexes activities by
 * id and by name, links each activity back to this model, and indexes each LSMGroup by its join
 * activity. Lookups then go through these maps. Runtime callers use the model to resolve
 * activities, validate process data against the data model, build pre-timer states and find which
 * earlier activity's performer an activity reuses.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityType;
import com.seldevia.bpm.engine.model.exceptions.ActivityNotFoundException;
import com.seldevia.bpm.engine.model.exceptions.InvalidPackageException;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.model.notifications.EmailNotifications;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.builder.context.ContextNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessModel {

	private String id;
	private String name;
	private List<Activity> activities;
	private Map<String, Activity> actIdToActMap;
	private Map<String, Activity> actNameToActMap;
	private ProcessParameters processParameters;
	private EmailNotifications emailNotifications;
	private ProcessDataModel processDataModel;
	/**
	 * Maps an activity id to the id of the activity whose last performer it reuses. It is read by
	 * key in getLastPerformerActivityId and searched by value in
	 * isThisActivityUsedAsOtherActivitiesPerformer.
	 */
	private Map<String, String> currActPrevActPerformerMap;
	private String workflowInstructions;
	private Date creationDate;
	List<LSMGroup> lsmGroups;
	/**
	 * Built once in the constructor. A later group with the same join activity replaces an earlier
	 * one.
	 */
	Map<Activity, LSMGroup> lsmJoinActivityLsmGroupMap;
	private String webServiceTargetNamespace;
	private List<ContextNode> contextNodesList;
	private String namespace;
	

	/**
	 * Delegates with a null namespace, null context nodes and a null web-service target namespace,
	 * so the matching getters return null for models built this way.
	 */
	public ProcessModel(String id, String name,
			ProcessDataModel processDataModel,
			ProcessParameters processParameters, List<Activity> activities,
			HashMap<String, String> currActPrevActPerformerMap,
			EmailNotifications emailNotifications,
			String workflowInstructions, List<LSMGroup> lsmGroups) {
		this(id, name, null, processDataModel, processParameters, activities, currActPrevActPerformerMap,
			emailNotifications, workflowInstructions, lsmGroups, null, null);
	}
	
	public ProcessModel(String id, String name, String namespace,
			ProcessDataModel processDataModel,
			ProcessParameters processParameters, List<Activity> activities,
			HashMap<String, String> currActPrevActPerformerMap,
			EmailNotifications emailNotifications,
			String workflowInstructions, List<LSMGroup> lsmGroups, List<ContextNode> contextNodesList, String webServiceTargetNamespace) {
		this.id = id;
		this.name = name;
		this.namespace = namespace;
		this.processDataModel = processDataModel;
		this.activities = activities;
		this.processParameters = processParameters;
		this.actIdToActMap = new HashMap<String, Activity>();
		this.actNameToActMap = new HashMap<String, Activity>();
		// The activities list must be non-null. If two activities share an id or a name, the later
		// one in the list replaces the earlier one in that map, while both stay in the activities
		// list.
		for (Activity activity : activities) {
			this.actIdToActMap.put(activity.getId(), activity);
			this.actNameToActMap.put(activity.getName(), activity);
			// Gives each activity a back-reference to this model, so an activity shared between
			// two models points to whichever model was constructed last.
			activity.setProcessModel(this);
		}
		this.currActPrevActPerformerMap = currActPrevActPerformerMap;
		this.emailNotifications = emailNotifications;
		this.workflowInstructions = workflowInstructions;
		// Records when this object was built, not a value read from stored data.
		this.creationDate = new Date(System.currentTimeMillis());
		this.lsmGroups = lsmGroups;	
		
		this.lsmJoinActivityLsmGroupMap = new HashMap<Activity, LSMGroup>();
		// lsmGroups must be non-null; pass an empty list when there are no groups.
		for(LSMGroup lsmGroup: lsmGroups){
			lsmJoinActivityLsmGroupMap.put(lsmGroup.getJoinActivity(),lsmGroup);
		}
		this.contextNodesList = contextNodesList;
		this.webServiceTargetNamespace = webServiceTargetNamespace;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	/**
	 * Scans in list order and returns the first MANUAL_INITIATE activity. When none exists it
	 * throws rather than returning null.
	 */
	public Activity getManualInitiateActivity()
			throws ActivityNotFoundException {
		for (Activity activity : activities) {
			if (activity.getActivityType() == ActivityType.MANUAL_INITIATE) {
				return activity;
			}
		}
		throw new ActivityNotFoundException(ActivityType.MANUAL_INITIATE);
	}

	public Map<String, Activity> getActIdToActMap() {
		return actIdToActMap;
	}

	public Map<String, Activity> getActNameToActMap() {
		return actNameToActMap;
	}

	public ProcessParameters getProcessParameters() {
		return processParameters;
	}

	public ProcessDataModel getProcessDataModel() {
		return processDataModel;
	}

	/**
	 * Builds a new ProcessData from the data model on each call, so each caller gets a separate
	 * instance.
	 */
	public ProcessData getDefaultProcessData() throws DfException {
		ProcessDataModel processDataModel = this.getProcessDataModel();
		return new ProcessData(processDataModel);
	}

	public EmailNotifications getEmailNotifications() {
		return emailNotifications;
	}

	/**
	 * containsKey lets an unknown id raise ActivityNotFoundException instead of returning null.
	 */
	public Activity getActivity(String activityId)
			throws ActivityNotFoundException {
		if (actIdToActMap.containsKey(activityId)) {
			return actIdToActMap.get(activityId);
		}
		throw new ActivityNotFoundException(activityId);
	}

	public Activity getActivityByName(String activityName)
			throws ActivityNotFoundException {
		if (actNameToActMap.containsKey(activityName)) {
			return actNameToActMap.get(activityName);
		}
		throw new ActivityNotFoundException(activityName);
	}

	public void setProcessParameters(ProcessParameters processParameters) {
		this.processParameters = processParameters;
	}

	public ProcessVariableType getVariableMetaData(String variableName)
			throws InvalidProcessVariableException {

		ProcessDataModel pdm = this.getProcessDataModel();
		return pdm.getProcessVariableType(variableName);

	}

	/**
	 * Returns true as soon as any activity has a non-empty pre-timer list, and false for a model
	 * with no activities.
	 */
	public boolean hasPreTimers() {
		for (Activity activity : getActivities()) {
			if (!activity.getPreTimerList().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Concatenates each activity's pre-timer states in activity-list order. The result is an empty
	 * list when no activity yields any.
	 */
	public List<TimerState> createPreTimerStateObjects(IDfSession session,
			Workflow workflow) {
		List<Activity> activityList = getActivities();
		List<TimerState> preTimerStates = new ArrayList<TimerState>();
		for (Activity activity : activityList) {

			List<TimerState> preTimerStatesPerAct = activity.getPreTimerStates(
					session, workflow);

			preTimerStates.addAll(preTimerStatesPerAct);
		}
		return preTimerStates;

	}

	/**
	 * Checks all packages before any variables. The first invalid item throws, and the remaining
	 * items go unchecked.
	 */
	public void validateProcessData(ProcessData processData)
			throws InvalidPackageException, InvalidProcessVariableException {
		ProcessDataModel processDataModel = getProcessDataModel();
		Collection<ProcessPackage> allPackages = processData.getAllPackages();
		Collection<ProcessVariable> allVariables = processData
				.getAllVariables();
		for (ProcessPackage processPackage : allPackages) {
			processDataModel.checkIfPackageValid(processPackage);
		}
		for (ProcessVariable processVariable : allVariables) {
			processDataModel.checkIfProcessVariableValid(processVariable);
		}
	}

	/**
	 * Returns null for an activity id that has no entry.
	 */
	public String getLastPerformerActivityId(String activityId) {
		return currActPrevActPerformerMap.get(activityId);
	}

	public boolean isThisActivityUsedAsOtherActivitiesPerformer(
			String activityId) {
		// containsValue scans every entry, so the cost grows with the size of the map.
		return currActPrevActPerformerMap.containsValue(activityId);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkflowInstructions() {
		return workflowInstructions;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public LSMGroup getLSMGroupByJoinActivityName(Activity joinActivity){
		return lsmJoinActivityLsmGroupMap.get(joinActivity);
	}
	
	/**
	 * An unknown name resolves to a null activity. The lookup then returns null unless a group was
	 * registered with a null join activity.
	 */
	public LSMGroup getLSMGroupByJoinActivityName(String joinActivityName){
		Activity joinActivity = actNameToActMap.get(joinActivityName);
		return lsmJoinActivityLsmGroupMap.get(joinActivity);
	}

	public String getWebServiceTargetNamespace() {
		return webServiceTargetNamespace;
	}
	
	public List<ContextNode> getContextNodesList() {
		return contextNodesList;
	}
	
	public String getNamespace() {
		return namespace;
	}
}
