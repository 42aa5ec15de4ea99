package com.seldevia.bpm.model.dao.impl;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An object of this class models the objects a particular update operation is running on. Each DAO operation runs on Docbase
 * level objects: e.g. Update operation is executed on the open object corresponding to the process /activity template or the 
 * process or activity instance. Once there is an open object, all subsequent docbase operations could be done on the open object
 * itself.  
 */
public class ModelContext
{
	/**
	 * Cache of activity IDs to IDfActivityEx objects
	 */
	private Map<String, IDfActivityEx> actIdToDfActivityMap = Collections.synchronizedMap(new HashMap<String, IDfActivityEx>());
	/**
	 * Cache of activity group IDs to IDfActivityEx objects
	 */
	private Map<String, IDfActivityEx> actGroupIdToDfActivityMap = Collections.synchronizedMap(new HashMap<String, IDfActivityEx>());
	/**
	 * Cache of activity model to IDfActivityEx objects
	 */
	private Map<Activity, IDfActivityEx> activityModelToDfActivityMap = Collections.synchronizedMap(new HashMap<Activity, IDfActivityEx>());
	/**
	 * Cache of activity IDs to activity model objects
	 */
	private Map<String, Activity> activityIdToActivityModelMap = Collections.synchronizedMap(new HashMap<String, Activity>());
	/**
	 * Cache of activityGroup to IDfActivityEx objects
	 */
	private Map<ActivityGroup, IDfActivityEx> activityGroupModelToDfActivityMap = Collections.synchronizedMap(new HashMap<ActivityGroup, IDfActivityEx>());
	/**
	 * Cache of activity group IDs to activityGroup model objects
	 */
	private Map<String, ActivityGroup> activityIdToActivityGroupModelMap = Collections.synchronizedMap(new HashMap<String, ActivityGroup>());
	/**
	 * The main process object for which the update operation progresses
	 */
	private IDfProcessEx dfProcess;

	/**
	 * Returns the activity from the docbase
	 * 
	 * @param session
	 * @param activityId
	 * @return
	 * @throws DfException
	 */
	public IDfActivityEx getActivity(IDfSession session, IDfId activityId) throws DfException
	{
		// Caches by id string: later calls for the same id return the first object fetched,
		// without reloading it from the session.
		if(!actIdToDfActivityMap.containsKey(activityId.getId()))
		{
			IDfActivityEx actObj = (IDfActivityEx)session.getObject(activityId);
			actIdToDfActivityMap.put(activityId.getId(),actObj);
		}
		return actIdToDfActivityMap.get(activityId.getId());
	}
	/**
	 * Returns the activity group from the docbase
	 * 
	 * @param session
	 * @param groupId
	 * @return
	 * @throws DfException
	 */
	public IDfActivityEx getActivityGroup(IDfSession session, IDfId groupId) throws DfException
	{
		// Same id-keyed caching as getActivity, but held in a separate map from the activities.
		if(!actGroupIdToDfActivityMap.containsKey(groupId.getId()))
		{
			IDfActivityEx actObj = (IDfActivityEx)session.getObject(groupId);
			actGroupIdToDfActivityMap.put(groupId.getId(),actObj);
		}
		return actGroupIdToDfActivityMap.get(groupId.getId());
	}
	/**
	 * Returns the process from the docbase
	 * 
	 * @param session
	 * @param processId
	 * @return
	 * @throws DfException
	 */
	public IDfProcessEx getProcess(IDfSession session, IDfId processId) throws DfException
	{
		// Not cached: each call fetches again and replaces the current process object.
		dfProcess = (IDfProcessEx)session.getObject(processId);
		return dfProcess;
	}
	/**
	 * Creates a new process in the docbase
	 * 
	 * @param session
	 * @return
	 * @throws DfException
	 */
	public IDfProcessEx createProcess(IDfSession session) throws DfException
	{
		dfProcess = (IDfProcessEx)session.newObject("dm_process");
		return dfProcess; 
	}
	/**
	 * Creates a new activity in the docbase
	 * 
	 * @param session
	 * @return
	 * @throws DfException
	 */
	public IDfActivityEx createActivity(IDfSession session) throws DfException
	{
		IDfActivityEx actObj = (IDfActivityEx)session.newObject("dm_activity");
		// A new object already has an object id before save, so it is cached by that id like a
		// fetched one.
		actIdToDfActivityMap.put(actObj.getObjectId().getId(), actObj);
		return actIdToDfActivityMap.get(actObj.getObjectId().getId()); 
	}
	/**
	 * Creates a new activity group in the docbase
	 * 
	 * @param session
	 * @return
	 * @throws DfException
	 */
	public IDfActivityEx createActivityGroup(IDfSession session) throws DfException
	{
		// Groups are created as dm_activity objects as well; only the map they go into tells them
		// apart.
		IDfActivityEx actGroupObj = (IDfActivityEx)session.newObject("dm_activity");
		actGroupIdToDfActivityMap.put(actGroupObj.getObjectId().getId(), actGroupObj);
		return actGroupIdToDfActivityMap.get(actGroupObj.getObjectId().getId()); 
	}
	/**
	 * Returns the associated IDfActivityEx object corresponding to the model object specified
	 * 
	 * @param activityModel
	 * @return
	 */
	public IDfActivityEx getActivity(Activity activityModel)
	{
		return activityModelToDfActivityMap.get(activityModel);
	}
	/**
	 * Gets the model object associated with the activity object
	 * 
	 * @param actId
	 * @return
	 */
	public Activity getActivityModel(IDfId actId)
	{
		return activityIdToActivityModelMap.get(actId.getId());
	}
	/**
	 * Returns the associated IDfActivityEx object corresponding to the activity group model object specified
	 * 
	 * @param activityGroupModel
	 * @return
	 */
	public IDfActivityEx getActivityGroup(ActivityGroup activityGroupModel)
	{
		return activityGroupModelToDfActivityMap.get(activityGroupModel);
	}
	/**
	 * Gets the model object associated with the activity group object
	 * 
	 * @param actId
	 * @return
	 */
	public ActivityGroup getActivityGroupModel(IDfId actId)
	{
		return activityIdToActivityGroupModelMap.get(actId.getId());
	}	
	/**
	 * Checks if the context contains an activity with the specified Id
	 * 
	 * @param activityId
	 * @return
	 */
	public boolean containsActivity(IDfId activityId)
	{
		// Only the activity map is checked; ids of activity groups give false.
		return actIdToDfActivityMap.containsKey(activityId.getId());
	}
	/**
	 * Add to the internal maps
	 * 
	 * @param activityModel
	 * @param dfActivity
	 * @throws DfException
	 */
	public void addActivityModelToDfActivityMap(Activity activityModel, IDfActivityEx dfActivity) throws DfException 
	{ 
		// add activity model to IDf activity map
		activityModelToDfActivityMap.put(activityModel, dfActivity); 
		// add activity ID to model map
		activityIdToActivityModelMap.put(dfActivity.getObjectId().getId(), activityModel);
		// add the activity ID to activity object map
		actIdToDfActivityMap.put(dfActivity.getObjectId().getId(), dfActivity); 
	}
	/**
	 * Add a mapping to the association
	 * 
	 * @param activityGroupModel
	 * @param dfActivity
	 * @throws DfException
	 */
	public void addActivityGroupModelToDfActivityMap(ActivityGroup activityGroupModel, IDfActivityEx dfActivity) throws DfException
	{ 
		// add activity group model to IDf activity map
		activityGroupModelToDfActivityMap.put(activityGroupModel, dfActivity); 
		// add activity group ID to model map
		activityIdToActivityGroupModelMap.put(dfActivity.getObjectId().getId(), activityGroupModel);
		// add the activity group ID to activity object map
		actGroupIdToDfActivityMap.put(dfActivity.getObjectId().getId(), dfActivity); 
	}	
	
	/**
	 * Cleans up the caches and other data maintained
	 * 
	 */
	public void clear()
	{
		// Drops every cached reference but keeps dfProcess, which is only replaced by getProcess
		// or createProcess.
		actIdToDfActivityMap.clear();
		actGroupIdToDfActivityMap.clear();
		activityModelToDfActivityMap.clear();
		activityIdToActivityModelMap.clear();
		activityGroupModelToDfActivityMap.clear();
		activityIdToActivityGroupModelMap.clear();
		
	}
}
