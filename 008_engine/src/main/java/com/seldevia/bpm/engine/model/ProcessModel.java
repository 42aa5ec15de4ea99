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
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable-by-use definition of a process: activities indexed by id and name, data model,
 * parameters and LSM groups keyed by join activity.
 */
public class ProcessModel {

	private String id;
	private String name;
	private List<Activity> activities;
	private Map<String, Activity> actIdToActMap;
	private Map<String, Activity> actNameToActMap;
	private ProcessParameters processParameters;
	private EmailNotifications emailNotifications;
	private ProcessDataModel processDataModel;
	private Map<String, String> currActPrevActPerformerMap;
	private String workflowInstructions;
	private Date creationDate;
	private String webServiceTargetNamespace;
	List<LSMGroup> lsmGroups;
	Map<Activity, LSMGroup> lsmJoinActivityLsmGroupMap;

	/**
	 * A process model class should contain the overall process definition
	 * 
	 * @param id Process UR Name
	 * @param name Process name
	 * @param processDataModel Process process data model
	 * @param processParameters Process parameters
	 * @param activities All the activities in this process. 
	 * 		  An activity references its connected activities. 
	 * @param currActPrevActPerformerMap Cache for current activity's previously performed activity to be used as a performer
	 * @param emailNotifications Notifications for this process model
	 * @param workflowInstructions Workflow instructions
	 * @param lsmGroups LSM Groups in this process model
	 */
	public ProcessModel(String id, String name, ProcessDataModel processDataModel,
						ProcessParameters processParameters,
						List<Activity> activities, HashMap<String, String> currActPrevActPerformerMap,
						EmailNotifications emailNotifications, String workflowInstructions,
						List<LSMGroup> lsmGroups) {

		this.id = id;
		this.name = name;
		this.processDataModel = processDataModel;
		this.activities = activities;
		this.processParameters = processParameters;

		// load the cache for act id --> act
		actIdToActMap = new HashMap<String, Activity>();

		// load the cache for act name --> act
		actNameToActMap = new HashMap<String, Activity>();
		// Each activity is back-linked to this model; duplicate ids or names leave only the last
		// activity reachable through the lookup maps.
		for (Activity activity : activities) {
			actIdToActMap.put(activity.getId(), activity);
			actNameToActMap.put(activity.getName(), activity);
            activity.setProcessModel(this);
		}
		this.currActPrevActPerformerMap = currActPrevActPerformerMap;
		this.emailNotifications = emailNotifications;
		this.workflowInstructions = workflowInstructions;
		// Records when this model object was built, not when the process was defined.
		creationDate = new Date(System.currentTimeMillis());
        this.lsmGroups = lsmGroups;
        lsmJoinActivityLsmGroupMap = new HashMap<Activity, LSMGroup>();
        // lsmGroups must not be null; a join activity shared by two groups keeps only the later
        // group.
        for (LSMGroup lsmGroup : lsmGroups) {
            lsmJoinActivityLsmGroupMap.put(lsmGroup.getJoinActivity(), lsmGroup);
        }
	}

	/**
	 * Returns the process UR Name
	 *
	 * @return UR NAME
	 */
	public String getId() {
		return id;
	}

	/**
	 * Returns the process model name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @return List of all the activities defined in this process model in no
	 *         specific order.
	 */
	public List<Activity> getActivities() {
		return activities;
	}

	/**
	 * 
	 * @return map of activity id to Activity object
	 */
	public Map<String, Activity> getActIdToActMap() {
		return actIdToActMap;
	}

	/**
	 * 
	 * @return map of activity name to Activity object
	 */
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
	 * 
	 * @return ProcessData with all the package created but no data set in them
	 * @throws DfException
	 */
	public ProcessData getDefaultProcessData() throws DfException {
		
		ProcessDataModel processDataModel = getProcessDataModel();
		
		ProcessData processData = new ProcessData(processDataModel);

		return processData;
	}

	public EmailNotifications getEmailNotifications() {
		return emailNotifications;
	}

	/**
	 * Search the activity by id.
	 *
	 * @param activityId
	 * @throws ActivityNotFoundException if the activity cannot be found
	 */
	public Activity getActivity(String activityId)
			throws ActivityNotFoundException {
		// containsKey is checked so a missing id throws instead of returning null.
		if (actIdToActMap.containsKey(activityId)) {
			return actIdToActMap.get(activityId);
		}

		throw new ActivityNotFoundException(activityId);
	}

	/**
	 * Search the activity by name.
	 *
	 * @param activityName
	 * @throws ActivityNotFoundException if the activity cannot be found
	 */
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

	/**
	 * Returns ProcessVariableType
	 *
	 * @param variableName Name of process variable
	 * @return ProcessVariableType
	 * @throws InvalidProcessVariableException If process variable is invalid
	 */
	public ProcessVariableType getVariableMetaData(String variableName) throws InvalidProcessVariableException {
		ProcessDataModel pdm = getProcessDataModel();
		return pdm.getProcessVariableType(variableName);
	}

	/**
	 * Collects the pre-timer states of all activities for the given workflow.
	 *
	 * @param workflowId
	 */
	public List<TimerState> createPreTimerStateObjects(String workflowId) {
		// Result order follows the activity list, which has no defined order.
		List<Activity> activityList = getActivities();
		List<TimerState> preTimerStates = new ArrayList<TimerState>();
		for (Activity activity : activityList) {
			List<TimerState> preTimerStatesPerAct = activity.getPreTimerStates(workflowId);
			preTimerStates.addAll(preTimerStatesPerAct);
		}
		return preTimerStates;
	}

	/**
	 * Packages are all checked before variables, so a bad package is reported even when variables
	 * are also invalid.
	 */
	public void validateProcessData(ProcessData processData) throws InvalidPackageException, InvalidProcessVariableException {
		ProcessDataModel processDataModel = getProcessDataModel();
        Collection<ProcessPackage> allPackages = processData.getAllPackages();
        Collection<ProcessVariable> allVariables = processData.getAllVariables();
        for (ProcessPackage processPackage : allPackages) {
            processDataModel.checkIfPackageValid(processPackage);
        }
        for (ProcessVariable processVariable : allVariables) {
            processDataModel.checkIfProcessVariableValid(processVariable);
        }
	}

	/**
	 *
	 * @param activityId
	 * @return Last Performer activity Id
	 */
	public String getLastPerformerActivityId(String activityId) {
		// Returns null when the activity has no previous-performer entry.
		return currActPrevActPerformerMap.get(activityId);
	}

	/**
	 * Returns true if the specified activites performer is used as a performer
	 * by any other activity. False otherwise.
	 *
	 * @param activityId id of the activity
	 * @return boolean
	 */
	public boolean isThisActivityUsedAsOtherActivitiesPerformer(String activityId) {
		// Scans the map values, so cost grows with the number of entries.
		return currActPrevActPerformerMap.containsValue(activityId);
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Give workflow instructions
	 */
	public String getWorkflowInstructions() {
		return workflowInstructions;
	}

	/**
	 * Get creation date of this process model.
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	public String getWebServiceTargetNamespace() {
		return webServiceTargetNamespace;
	}

	public void setWebServiceTargetNamespace(String webServiceTargetNamespace) {
		this.webServiceTargetNamespace = webServiceTargetNamespace;
	}

	/**
	 * If no associated LSMGroup exists with the join activity, a null is returned.
	 *
	 * @param joinActivity
	 */
	public LSMGroup getLSMGroupByJoinActivityName(Activity joinActivity) {
		return lsmJoinActivityLsmGroupMap.get(joinActivity);
	}

    /**
     * If no associated LSMGroup exists with the join activity, a null is returned.
     *
     * @param joinActivityName
     */
    public LSMGroup getLSMGroupByJoinActivityName(String joinActivityName) {
        // An unknown name yields a null activity, and the group lookup then returns null.
        Activity joinActivity = this.actNameToActMap.get(joinActivityName);
        return lsmJoinActivityLsmGroupMap.get(joinActivity);
    }

	/**
	 * If there is no Activity of type MANUAL_INITIATE in this process, the exception is thrown.
	 */
	public Activity getManualInitiateActivity() throws ActivityNotFoundException {
		// Returns the first MANUAL_INITIATE activity found; with several, which one depends on
		// list order.
		for(Activity activity : activities) {
			if(activity.getActivityType() == ActivityType.MANUAL_INITIATE) {
				return activity;
			}
		}
		throw new ActivityNotFoundException(ActivityType.MANUAL_INITIATE);
	}

}
