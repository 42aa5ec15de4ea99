/*
 * Presents an engine work item and its owning workflow through the DFC-style work item interface.
 * Each call becomes a read or write on the workflow's ProcessData, a lookup in the cached
 * ProcessModel, or a call to the process engine API. Construction captures the workflow's process
 * data and a docbase session, taken from the thread's global transaction when one exists and
 * otherwise from the registry's session manager. Variable, package and attachment setters change
 * the in-memory ProcessData, and complete() persists the workflow before finishing the work item,
 * so those earlier changes are part of what it saves. Engine exceptions are rewrapped as
 * DfException.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.activity.AbstractActivityTaskHandler;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.WorkflowMethodActivityTaskHandler;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.ProcessAttachment;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.bpm.engine.transaction.GlobalTransaction;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.TransactionalResourceNames;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflowAttachment;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 *	This class is a DFC API adapter to wrap our internal model of a 
 * Work Item.
 */
public class WorkitemExAdapter extends AbstractWorkitemExAdapter 
{
	/**
	 * Engine-side work item whose key, activity id and performer drive every engine and model
	 * lookup.
	 */
	private Workitem workitem;
	/**
	 * Owning workflow; supplies the process id for model lookups, the supervisor for delegation,
	 * and is persisted on complete().
	 */
	private Workflow workflow;
	/**
	 * Process data read once at construction; variable, package and attachment methods all work on
	 * this captured object.
	 */
	private ProcessData processData;
	
	/**
	 * Docbase session used for component lookups and package registration; it stays null if
	 * neither the transaction nor the session manager supplies one.
	 */
	private IDfSession session;
	
	/**
	 * @param workitem
	 * @param workflow
	 */
	public WorkitemExAdapter(
			Workitem workitem, Workflow workflow) throws DfException
	{
		// The work item key identifies this adapter to the superclass.
		super(workitem.getKey());
		this.workitem = workitem;
		this.workflow = workflow;
		// getProcessData may throw checked engine exceptions, so any failure is rewrapped as
		// DfException to fit the constructor's signature.
		try {
			this.processData = workflow.getProcessData();
		} catch (Exception e) {
			throw new DfException(e);
		}
		// Runs last so the adapter already holds a session before any method can use it.
		initializeSession();
	}
	
	/**
	 * @param workitem
	 * @param workflow
	 * @param session
	 */
	public WorkitemExAdapter(Workitem workitem, Workflow workflow,
			IDfSession session) throws DfException
	{			
		// The delegated constructor has already acquired a session. If that session differs from
		// the supplied one and no global transaction owns it, it is handed back to its manager
		// before being replaced so it is not left open. Inside a transaction the session belongs
		// to the transaction and is left alone.
		this(workitem, workflow);
		if (this.session != null && this.session != session
				&& TransactionManager.getCurrentTransaction() == null) {
			this.session.getSessionManager().release(this.session);
		}
		this.session = session;
	}

	@Override
	public IDfSession getSession() {
		return session;
	}

	@Override
	public IDfSessionManager getSessionManager()
	{
		// Requires a non-null session.
		return session.getSessionManager();
	}
	
	@Override
	public IDfId getWorkflowId() throws DfException
	{
		// The workflow key string is used directly as the object id.
		return new DfId(workflow.getKey());
	}
	
	@Override
	public IDfTime getCreationDate() throws DfException {
		Date date = workitem.getCreationDate();
		return new DfTime(date);
	}

	@Override
	public IDfTime getDueDate() throws DfException 
	{
		Date date = workitem.getDueDate();
		return new DfTime(date);
	}

	@Override
	public int getRuntimeState() throws DfException {
		// Converts the runtime-state enum to its integer code.
		return workitem.getRuntimeState().getIntValue();
	}
	
	@Override
	public String getPerformerName() throws DfException {
		return workitem.getPerformerName();
	}
	
	@Override
	public void acquire() throws DfException
	{		
		try {
			// The engine acquires the item on behalf of its current performer.
			ProcessEngineManager.getProcessEngineApi()
					.acquireWorkItem(workitem.getKey(), workitem.getPerformerName());
		} catch (Exception e) {
			e.printStackTrace();
			throw new DfException(e);
		}
	}
	
	

	@Override
	public void complete() throws DfException
	{				
		// persist the workflow with whatever variables were modified
		// before completing the work item
		try {
			// Saves the workflow first so variables and packages changed through this adapter are
			// stored before the engine moves the item on. If the save fails, the work item is not
			// completed.
			ProcessEngineRegistry.getInstance().getPersistSvc()
					.getWorkflowPersistentObjectApi().update(workflow);
		} catch (Exception e) {
			throw new DfException(e);
		}
		
		try {
			ProcessEngineManager.getProcessEngineApi()
					.completeWorkItem(workitem.getKey(), workitem.getPerformerName());
		} catch (Exception e) {
			e.printStackTrace();
			throw new DfException(e);
		}
	}
	
	@Override
	public int getActSeqno()  throws DfException{
	    // Returns the sequence number of the first activity state whose activity id equals the
	    // work item's. For example, with states for activities A (seq 1) and B (seq 2) and a work
	    // item on B, it returns 2. When nothing matches it returns -1.
	    List<ActivityState> activityInstances = workflow.getActivityStates();
	    for(ActivityState activityInstance : activityInstances){
	    	String activityDefId = activityInstance.getActivityId();
	    	if(activityDefId.equals(workitem.getActivityId())){
	    		return activityInstance.getActivitySeqNo();
	    	}
	    }
	    
	    return -1; 
	}
	

	/**
	* Delegates a task.
	*  
	* @param user
	* @throws DfException
	*/
	@Override
	public void delegateTask(String user) throws DfException 
	{
		try {
			
			// fromQuotedString strips DQL quoting from the user name, and the workflow supervisor
			// is passed alongside it to the engine.
			ProcessEngineManager.getProcessEngineApi()
				.delegateTask(workitem.getKey(), DfUtil.fromQuotedString(user), workflow.getSupervisorName());
	
		} catch (Exception e) {
			e.printStackTrace();
			throw new DfException(e);
		}
	}
		
	@Override
	public Object getPrimitiveVariableValue(String variableName)
	
			throws DfException {
			// Reads come from the captured process data through the shared utility, so they
			// reflect any setter calls made earlier on this adapter.
			return ProcessVariableUtils.getPrimitiveVariableValue(processData, variableName);	
	}

	
	@Override
	public Element getStructuredDataTypeVariableValue(String name) throws DfException {
		return ProcessVariableUtils.getStructuredDataTypeVariableValue(processData, name);
	}
	
	@Override
	public Object getStructuredDataTypeAttrValue(String variableName,
			String attrName) throws DfException {
		return ProcessVariableUtils
				.getStructuredDataTypeAttrValue(processData, variableName, attrName);
	}

	@Override
	public Object[] getStructuredDataTypeAttrValues(String variableName,
			String attrName) throws DfException {
		return ProcessVariableUtils
				.getStructuredDataTypeAttrValues(processData, variableName, attrName);
	}

	@Override
	public void setPrimitiveObjectValue(String name, Object value) throws DfException {
		try {
			// Stores the value under the variable name; any engine exception becomes a
			// DfException.
			processData.setProcessVariable(name, value);
		} catch (Exception e) {
			throw new DfException(e);
		} 		
	}
	
	@Override
	public void setStructuredDataTypeVariableValue(String name, Element newValue)
			throws DfException {
	
		try {
			processData.setProcessVariable(name, newValue);
		} catch (Exception e) {
			throw new DfException(e);
		}
	}

	@Override
	public void setStructuredDataTypeAttrValue(String variableName,
			String attrName, Object newValue) throws DfException {
		// A single value is wrapped in a one-element array so both attribute setters share one
		// write path.
		this.setStructuredDataTypeAttrValues(variableName, attrName, new Object[]{newValue});
		
	}

	@Override
	public void setStructuredDataTypeAttrValues(String variableName,
			String attrName, Object[] newValue) throws DfException  {
		try {
			// Fails if the variable is missing, is not a structured data type, or the XML parser
			// cannot be configured.
			processData.setProcessVariable(variableName, attrName, newValue);
		} catch (ProcessVariableDoesNotExistException e) {
			throw new DfException(e);
		} catch (ParserConfigurationException e) {
			throw new DfException(e);
		} catch (ProcessVariableNotAnSDTException e) {
			throw new DfException(e);
		} 		
	}
	
	/**
	 * Returned information includes:
	 * <p>
	 * r_object_id
	 * r_package_name
	 * r_package_type
	 * r_component_id
	 * <p>
	 * If attrs argument contains
	 * <b>r_component_chron_id</b> then
	 * r_component_chron_id will also be included
	 * in our returned collection.
	 * @param attrs
	 * @throws DfException
	 */
	@Override
	public IDfCollection getPackages(final String attrs) throws DfException 
	{
		return getPackagesInformation(processData, attrs);
	}

	/**
	 * Returned information includes:
	 * <p>
	 * r_object_id
	 * r_package_name
	 * r_package_type
	 * r_component_id
	 * <p>
	 * If attrs argument contains
	 * <b>r_component_chron_id</b> then
	 * r_component_chron_id will also be included
	 * in our returned collection.
	 * @param processData
	 * @param attrs
	 * @throws DfException
	 */
	private IDfCollection getPackagesInformation(
				ProcessData processData,
					final String attrs) throws DfException 
	{
		// Builds one map per package and exposes the list as an IDfCollection through
		// CollectionAdapter, so callers read packages like query results.
		List<Map> maps = new ArrayList<Map>();
		
		try {
			Collection<ProcessPackage> processPackages = processData.getAllPackages();
			for(ProcessPackage processPackage : processPackages)
			{
				Map map = new HashMap();
				map.put("r_object_id", processPackage.getObjectId());
				map.put("r_package_name", processPackage.getPackageName());
				map.put("r_package_type", processPackage.getPackageType());
				
				// Only the component at index 0 is reported, even for packages holding several
				// components.
				map.put("r_component_id", processPackage.getComponentId(0));
				
				// This is a plain substring test on attrs, so a value such as
				// "r_object_id,r_component_chron_id" turns the lookup on. It costs one docbase
				// fetch per package.
				if (attrs != null && attrs.indexOf("r_component_chron_id") >= 0) {
					// need chronicle id of component
					IDfId componentId = processPackage.getComponentId(0);
					IDfPersistentObject object = session.getObject(componentId);
					// When the component object cannot be loaded, the chronicle-id key is left out
					// of that package's map rather than set to null.
					if (object != null) {
						// Assumes the component is a sysobject; a failed cast is caught below and
						// rewrapped.
						IDfSysObject sysObj = (IDfSysObject) object;					
						IDfId chronicleId = sysObj.getChronicleId();
						map.put("r_component_chron_id", chronicleId);
					}
				}
				
				maps.add(map);
			}
		} catch (Exception e) {
			throw new DfException(e);
		}

		return new CollectionAdapter(maps.iterator());
	}
	
	@Override
	public IDfCollection getAllPackages(final String attrs) throws DfException 
	{
		// Unlike getPackages, this re-reads the process data from the workflow instead of using
		// the copy captured at construction.
		ProcessData workflowProcessData = workflow.getProcessData();
		return getPackagesInformation(workflowProcessData, attrs);
	}
	
	@Override
	public IDfPackage getPackage(IDfId objectId) throws DfException 
	{
		try {
			Collection<ProcessPackage> processPackages = processData.getAllPackages();
			for(ProcessPackage processPackage : processPackages)
			{
				// Ids are compared by their string form, because the two IDfId instances need not
				// be equal objects.
				if (processPackage.getObjectId().toString().equals(objectId.toString())) {
					return processPackage;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DfException(e);
		}		
		// null when no package has the given object id.
		return null;
	}
	
	@Override
	public IDfId addPackage(String packageName, String packageType,
			IDfList sourceListIn) throws DfException
	{
		return this.addPackage(packageName, packageType, sourceListIn, null);
	}
	
	@Override
	public IDfId addPackage(String packageName, String packageType,
			IDfList sourceListIn, IDfList nameList) throws DfException {
		
		// An existing package with this name is reused, so added components accumulate on it;
		// otherwise a new package is created.
		ProcessPackage processPackage = processData.getPackage(packageName);
		if (processPackage == null) {
			processPackage = new ProcessPackage(packageName, packageType);				
		}
		
		try {
			
			// Each source id is added as a component. When nameList is given, it is read at the
			// same index, so it must have at least as many entries as sourceListIn.
			for(int i = 0; i < sourceListIn.getCount(); i++) {
				IDfId documentId = sourceListIn.getId(i);
				processPackage.setComponentId(documentId);
				if (nameList != null) {
					String name = nameList.getString(i);
					processPackage.setComponentName(name);
				}
			}			
			
			// The package is stored in the process data and registered with the session. The cast
			// requires the session to be a SessionAdapter.
			processData.setPackage(packageName, processPackage);
			((SessionAdapter) session).addObject(processPackage);
		} catch (Exception e) {
			e.printStackTrace();	
			throw new DfException(e);
		}
		
		return processPackage==null?null:processPackage.getObjectId();
	}
	
	@Override
	public void removePackage(final String packageName) throws DfException {
		try {
			((SessionAdapter) session).removeObject(processData.getPackage(packageName));
			processData.removePackage(packageName);
		} catch (Exception e) {
			throw new DfException(e);
		}
	}
	
	@Override
	public IDfActivity getActivity()  throws DfException {
		try {
			String activityId = workitem.getActivityId();
			// Returns null, rather than failing, when either the process model or the activity
			// cannot be found.
			ProcessModel model = ProcessModelCache.getInstance().getProcessModel(workflow.getProcessId());
			if(model == null){
				return null;
			}
			
			Activity actobj = model.getActivity(activityId);
			if(actobj == null){
				return null;
			}else{
				return new ActivityAdapter(actobj);
			}	   
		} catch (Exception e) {
			throw new DfException(e);
		}
	}
	
	@Override
	public IDfList getNextActivityNames() throws DfException {
		IDfList actList = null;
		
		String activityId = workitem.getActivityId();

		try {
			// This method expects the model and the current activity to exist; only
			// ProcessModelRetrievingException is converted to DfException.
			ProcessModel model = ProcessModelCache.getInstance().getProcessModel(workflow.getProcessId());
	    	Activity currentActivity = model.getActivity(activityId);
			Transition t      = currentActivity.getTransition();
			List<Activity> activities = t.getConnectedForwardActivities();
			
			actList = new DfList();
			for(Activity act : activities){
				// Only the activity names are collected here, not activity wrappers.
				actList.append(act.getName());
			}
		} catch (ProcessModelRetrievingException e) {
			throw new DfException(e);
		}

		return actList;
	}
	
	@Override
	public IDfList getPreviousActivityNames() throws DfException {
		IDfList actList = null;
		String activityId = workitem.getActivityId();
		try {
			 ProcessModel model = ProcessModelCache.getInstance().getProcessModel(workflow.getProcessId());
	    	 Activity currentActivity = model.getActivity(activityId);
			 Transition t      = currentActivity.getTransition();
			 // Follows the transition backwards to the activities connected before this one.
			 List<Activity> activities   = t.getConnectedPreviousActivities();
			
			 actList = new DfList();
			 for(Activity act : activities){
			    actList.append(act.getName());
			 }
		} catch (ProcessModelRetrievingException e) {
			throw new DfException(e);
		}
		return actList;
	}
	
	@Override
	public IDfList getForwardActivities() throws DfException {
		return getActivitiesBasedOnType("forward");
	} 

	@Override
	public IDfList getRejectActivities() throws DfException {
		return getActivitiesBasedOnType("reject");
	}

	private IDfList getActivitiesBasedOnType(final String type)
			throws DfException {
		IDfList actList = null;
		String activityId = workitem.getActivityId();

		try {
			ProcessModel model = ProcessModelCache.getInstance()
					.getProcessModel(workflow.getProcessId());
			Activity currentActivity = model.getActivity(activityId);
			Transition t = currentActivity.getTransition();
			List<Activity> activities = null;

			// The type string selects which transition branch to follow; the callers pass only
			// "forward" or "reject".
			if (type.equals("forward")) {
				activities = t.getConnectedForwardActivities();
			} else if (type.equals("reject")) {
				activities = t.getConnectedRejectedActivities();
			}

			// go through each Activity and create a wrapper to the Activity api
			// and add it to the actList
			actList = new DfList();
			for (Activity act : activities) {
				// 	create a new wrapper for the Activity
				actList.append(new ActivityAdapter(act));
			}

		} catch (ProcessModelRetrievingException e) {
			throw new DfException(e);
		}
		return actList;

	}
		
	@Override
	public void setOutputByActivities(IDfList actList)	throws DfException 
	{
		// Each list element must be an IDfActivity; the cast fails otherwise. The list is stored
		// on the work item as the activities to create next.
		List<IDfActivity> activities = new ArrayList<IDfActivity>();
		for(int i = 0; i < actList.getCount(); i++)
		{
			IDfActivity activity = (IDfActivity) actList.get(i);
			activities.add(activity);
		}
		workitem.setNextToBeCreatedActivities(activities);	
		
	}
	
	@Override
	public IDfId getActDefId() throws DfException{
		String activityId = workitem.getActivityId();
		// The activity id string doubles as the activity definition id.
		return new DfId(activityId);
	}

	@Override
	public IDfCollection getAttachments() throws DfException {	
		
		// One map per attachment with the six r_ attributes, exposed as an IDfCollection the same
		// way packages are.
		List<Map> maps = new ArrayList<Map>();
		
		try {
			List<ProcessAttachment> processAttachments =
				processData.getProcessAttachments();
			for(ProcessAttachment processAttachment : processAttachments)
			{
				Map map = new HashMap();
				map.put("r_object_id", processAttachment.getObjectId());
				map.put("r_component_id", processAttachment.getComponentId());
				map.put("r_component_name", processAttachment.getComponentName());
				map.put("r_component_type", processAttachment.getComponentType());
				map.put("r_creator_name", processAttachment.getCreatorName());
				map.put("r_creation_date", processAttachment.getCreationDate());
				maps.add(map);
			}
		} catch (Exception e) {
			throw new DfException(e);
		}
		return new CollectionAdapter(maps.iterator());
	}
	
	@Override
	public IDfWorkflowAttachment getAttachment(IDfId attachmentId) throws DfException {
		try {
			List<ProcessAttachment> processAttachments =
				processData.getProcessAttachments();
			for(ProcessAttachment processAttachment : processAttachments)
			{
				// Matches by the string form of the id; returns the first match, or null if there
				// is none.
				if (processAttachment.getObjectId().toString().equals(attachmentId.toString())) {
					return processAttachment;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DfException(e);
		}
		return null;
	}

	@Override
	public void removeAttachment(IDfId attachmentId) throws DfException {
		// counter ends as the index of the first matching attachment. For example, a match on the
		// third attachment leaves counter at 2. Removal happens after the loop so the list is not
		// changed while it is being iterated, and when nothing matches nothing is removed.
		int counter = 0;
		boolean found = false;
		
		try {
			List<ProcessAttachment> processAttachments =
				processData.getProcessAttachments();
			for(ProcessAttachment processAttachment : processAttachments)
			{
				if (processAttachment.getObjectId().toString().equals(attachmentId.toString())) {
					found = true;
					break;
				}
				counter++;
			}			
		} catch (Exception e) {
			e.printStackTrace();
			throw new DfException(e);
		}		
		
		if (found) {
			processData.removeAttachment(counter);
		}
	}

	@Override
	public IDfId queue(String user, String eventType, int priority,
			boolean sendMail, IDfTime dueDate, String msg)
			throws DfException {
		String workflowId = null;
		IDfSession objectSession = null;
		try {
			// A separate session is taken only to read its alias set for the event. It is released
			// in finally even when sending fails. dueDate must be non-null.
			objectSession = getObjectSession();
			workflowId = ProcessEngineManager.getProcessEngineApi()
				.sendEventToWorkflow(workflow, user,
						priority, eventType, sendMail, msg,
						dueDate.getDate(), objectSession.getAliasSet(), null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DfException(e);
		} finally {
			if (objectSession != null) {
				objectSession.getSessionManager().release(objectSession);
			}
		}
		// The engine returns the workflow id as a string, which is wrapped as an IDfId.
		return new DfId(workflowId);
	}
	
	@Override
	public IDfSession getObjectSession()
	{
		// A fresh session from the registry's manager. On DfServiceException it returns null, and
		// the caller owns and must release any session returned.
		ProcessEngineRegistry registry = ProcessEngineRegistry.getInstance();
		String docbaseName = registry.getDocbaseName();
		IDfSession session = null; 

		try {
			session = registry.getDocbaseSessionManager().getSession(docbaseName);
		} catch (DfServiceException e) {
			e.printStackTrace();
		}
		return session;
	}
	
	private void initializeSession()
	{
		// grab the global transaction associated with this thread
		// and obtain the session 
		GlobalTransaction gTx   = TransactionManager.getCurrentTransaction();
		// Reusing the transaction's docbase session keeps this adapter's work inside the same
		// transaction.
		if (gTx != null) {		
			TransactionalResource<IDfSession> txRes = gTx.getTransactionalResource(
						TransactionalResourceNames.DOCBASE_SESSION_RESOURCE);		
			session = txRes.getResource();
			
		}
		// The fallback also runs when the transaction exists but its resource holds no session.
		if (session == null) {
			// grab a session
			IDfSessionManager manager = 
				ProcessEngineRegistry.getInstance().getDocbaseSessionManager();
			String docbase = ProcessEngineRegistry.getInstance().getDocbaseName();
			try {
				session = manager.getSession(docbase);
			} catch (DfServiceException e) {
				e.printStackTrace();
				session = null;
			}
		}
	}
	
	@Override
	public IDfId getAutoMethodId() throws DfException {
		// The null id when the activity is handled by a workflow method,
		// otherwise a fixed non-null id
		ProcessModel model = ProcessModelCache.getInstance().getProcessModel(workflow.getProcessId());
		// Like the navigation methods, this expects the process model and the activity to exist.
		Activity activity = model.getActivity(workitem.getActivityId());
		AbstractActivityTaskHandler taskHandler = activity.getActivityTaskHandler();
		if(taskHandler instanceof WorkflowMethodActivityTaskHandler){
			return DfId.DF_NULLID;
		} else {
			return new DfId("1100000000000000");
		}
	}
	

}
