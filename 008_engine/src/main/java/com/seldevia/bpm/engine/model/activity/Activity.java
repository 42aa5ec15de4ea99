package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.model.LSMGroup;
import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.Trigger;
import com.seldevia.bpm.engine.model.notifications.EmailNotifications;
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.exceptions.MandatoryPackagesMissingException;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.TriggerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.bpm.engine.utils.ServiceDefinitionResolverUtils;
import com.seldevia.bpm.engine.utils.Utils;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.endpoint.EndpointConverterUtil;
import com.seldevia.bps.utils.EmailTemplateUtil;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The Activity class represents the individual activities (human tasks/java tasks etc.) 
 * in the model to be executed. The Activity has a TaskType and the corresponding
 * TaskHandler which decides the execution paths during the forward execution 
 * of workitems. The Transition represents the transition type of the activity which
 * decides successor activities based on how the current activity has been 
 * performed.
 */
public class Activity {
	
	private String id;

    private String name;
	
    private ActivityType activityType;

    private ProcessModel processModel;
    private LSMGroup lsmGroup;

    private AbstractActivityTaskHandler activityTaskHandler;

    private byte[] content;

    private ActivityPerformer activityPerformer;
    
    private Trigger trigger;
    
    private boolean repeatableInvoke;
    
    private List<Timer> preTimerList;
 
    private List<Timer> postTimerList;
    
    private Transition transition;
    
    private boolean endActivity;
    
    private ServiceDefinition serviceDefinition;
    
    private List<ActivityPackage> activityPackageList;
    
    private EmailNotifications emailNotifications;
    
    private int preTimerRepeatLast;
    
    private int preTimerCalendarFlag;
    
    private int preTimerCalendarId;
    
    private int postTimerRepeatLast;
    
    private int postTimerCalendar_flag;
    
    private int postTimerCalendar_id;
    
    private int execRetryMax;
    
    private int execRetryInterval;
    
    private Date creationDate;
    
    private Date modifyDate;
    
    private static final String START_SUB_PROCESS_RUNTIME_MODULE = "StartSubProcessRuntimeModule";
    private static final String INVOKE_JAVA_MODULE = "BOFModuleRuntimeModule";
    private static final String EMAIL_RUNTIME_MODULE = "EmailOutboundRuntimeModule";

	/**
	 * Creates an activity without a transition.
	 */
	public Activity(String activityName, ActivityType activityType, boolean endActivity,
            Trigger trigger, boolean repeatableInvoke, String methodVerb, String methodName,
            List<Timer> preTimerList,
            List<Timer> postTimerList,
            ActivityPerformer activityPerformer, List<ActivityPackage> activityPackage, byte[] content, 
            EmailNotifications emailNotifications) throws Exception {
		
		this(activityName, activityType, endActivity, trigger, 
				repeatableInvoke, methodVerb, methodName, preTimerList, postTimerList, activityPerformer,
				activityPackage, content, emailNotifications, null);
	}
	
	/**
	 * Creates an activity with a generated id.
	 * @param activityName Name of the activity.
	 * @param activityType Activity type used to determine the type of task handler.
	 * @param endActivity Is this the last activity of the process.
	 * @param trigger Trigger condition that needs to be evaluated by the task handler at runtime.
	 * @param repeatableInvoke Is the activity dormant/active for repeatable invocation.
	 * @param methodVerb Verb of the activity if it is an automatic task.
	 * @param methodName Name of the activity if it is an automatic task.
	 * @param preTimerList Timers that are scheduled before the activity is executed.
	 * @param postTimerList Timers that are scheduled after the activity is executed. 
	 * @param activityPerformer Performer group of the task.
	 * @param activityPackage List of all packages associated with the activity.
	 * @param content Content of the task as a byte array.
	 */
	public Activity(String activityName, ActivityType activityType, 
            boolean endActivity, Trigger trigger,
            boolean repeatableInvoke, String methodVerb, String methodName,
            List<Timer> preTimerList, List<Timer> postTimerList, 
            ActivityPerformer activityPerformer,
            List<ActivityPackage> activityPackage, byte[] content,
            EmailNotifications emailNotifications, Transition transition) throws Exception {
		
		this(Utils.generateUniqueId(), activityName, activityType, endActivity, trigger, repeatableInvoke,
				methodVerb, methodName, preTimerList, postTimerList, activityPerformer, activityPackage,
				content, emailNotifications, transition);
	}

	public Activity(String id, String activityName, ActivityType activityType, 
            boolean endActivity, Trigger trigger,
            boolean repeatableInvoke, String methodVerb, String methodName,
            List<Timer> preTimerList, List<Timer> postTimerList, 
            ActivityPerformer activityPerformer,
            List<ActivityPackage> activityPackage, byte[] content,
            EmailNotifications emailNotifications, Transition transition) throws Exception {
	
	this.id = id;
	this.name = activityName;
	this.activityType = activityType;
	this.creationDate = new Date();
	
	this.endActivity = endActivity;
	this.trigger = trigger;
	this.repeatableInvoke = repeatableInvoke;
	
	this.preTimerList = preTimerList;
	this.postTimerList = postTimerList;
	this.activityPerformer = activityPerformer;
	this.activityPackageList = activityPackage;
	this.content = content;
	this.emailNotifications = emailNotifications;
	this.transition = transition;
	
	// The handler is built last because the factory receives this partly built activity and may
	// read fields set above.
	this.activityTaskHandler = TaskHandlerFactory.createActivityTaskHandler(this, activityType, methodVerb, methodName);
	this.modifyDate = new Date(System.currentTimeMillis());
}
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ProcessModel getProcessModel() {
		return processModel;
	}

	public void setProcessModel(ProcessModel processModel) {
		this.processModel = processModel;
	}

	/**
	 * Get the id of the process model to which this activity belongs to.
	 * @return
	 */
	public String getProcessId() {

		return processModel.getId();
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	public List<ActivityPackage> getActivityPackageList() {
		return activityPackageList;
	}
	
	/**
	 * Get the activity package corresponding to the input package name.
	 * @param packageName
	 * @return
	 * 			Activity package corresponding to the input package name.
	 */
	public ActivityPackage getActivityPackage(String packageName) {
		
		// Only visible packages match; a hidden package with the same name gives null. Throws if
		// the package list is null.
		for (ActivityPackage actPkg : activityPackageList) {
			PackageType pkgType = actPkg.getPackageType();
			if (pkgType.getName().equals(packageName) && 
					actPkg.getActPkgCharacteristic().isPackageVisible()) {
				return actPkg;
			}
		}
		return null;
	}

	public Transition getTransition() {
		return transition;
	}

	public boolean isEndActivity() {
		return endActivity;
	}

	public Trigger getTrigger() {
		return trigger;
	}

	public boolean isRepeatableInvoke() {
		return repeatableInvoke;
	}
	
	public AbstractActivityTaskHandler getActivityTaskHandler() {
		return activityTaskHandler;
	}

	public List<Timer> getPreTimerList() {
		return preTimerList;
	}
	
	/**
	 * Get the pre timer by its name.
	 * @param timerName
	 * @return
	 * 			Pre-timer with given name.
	 */
	public Timer getPreTimer(String timerName) {
		// Returns the first timer with a matching name, or null; throws if the pre timer list is
		// null.
		for (Timer preTimer : preTimerList) {
			if (preTimer.getTimerName().equals(timerName))
				return preTimer;
		}
		return null;
	}

	public List<Timer> getPostTimerList() {
		return postTimerList;
	}
	
	/**
	 * Get the post timer by its name.
	 * @param timerName
	 * @return
	 * 			Post-timer with given name.
	 */
	public Timer getPostTimer(String timerName) {
		
		for (Timer postTimer : postTimerList) {
			if (postTimer.getTimerName().equals(timerName))
				return postTimer;
		}
		return null;
	}

	public ActivityPerformer getActivityPerformer() {
		return activityPerformer;
	}
	/**
	 *
	 * @return the Pre Timer Repeat
	 */
	public int getPreTimerRepeatLast() {
		return preTimerRepeatLast;
	}

	/**
	 *
	 * @return the Pre Timer Calendar Flag
	 */
	public int getPreTimerCalendarFlag() {
		return preTimerCalendarFlag;
	}


	/**
	 *
	 * @return the Pre Timer Calendar Id
	 */
	public int getPreTimerCalendarId() {
		return preTimerCalendarId;
	}

	/**
	 *
	 * @return the Post Timer Repeat
	 */
	public int getPostTimerRepeatLast() {
		return postTimerRepeatLast;
	}

	/**
	 *
	 * @return the Post Timer Calendar Flag
	 */
	public int getPostTimerCalendar_flag() {
		return postTimerCalendar_flag;
	}

	/**
	 *
	 * @return the Post Timer Calendar Id
	 */
	public int getPostTimerCalendar_id() {
		return postTimerCalendar_id;
	}

	/**
	 *
	 * @return the Exec Retry Max
	 */
	public int getExecRetryMax() {
		return execRetryMax;
	}

	/**
	 *
	 * @return the Exec Retry Interval
	 */
	public int getExecRetryInterval() {
		return execRetryInterval;
	}

	/**
	 *
	 * @return the Creation Date
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 *
	 * @return the Modify Date
	 */
	public Date getModifyDate() {
		return modifyDate;
	}

	public ServiceDefinition getServiceDefinition(
			IDfSession session) throws ServiceDefinitionConfigError {

		// The definition is loaded and resolved once and cached, so later calls ignore their
		// session argument, even a non-null one.
		if (serviceDefinition == null) {
			boolean resolved = false;
			try {
			byte[] actContent = this.getContent();
			if (actContent != null) {
				ByteArrayInputStream is = new ByteArrayInputStream(actContent);
				ServiceDefinitionDAO dao = new ServiceDefinitionDAO();
				serviceDefinition = dao.load(is);
			}
			
			// No content to load a service definition from.
			if (serviceDefinition == null)
				return null;
			
			Map<String, String> configParams = serviceDefinition.getConfigParams();
			
			String runtimeModule = serviceDefinition.getRuntimeModuleName();
			
			// Endpoint, email template, sub-process and Java module resolution each need a
			// repository session; a null session fails only if its branch is actually taken.
			if (!StringUtils.isEmpty(configParams.get("ENDPOINT_URN"))) {
				if (session == null)
					throw new ServiceDefinitionConfigError("Could not resolve endpoints. DfSession is null");
				
				EndpointConverterUtil.updateEndpointParams(session, serviceDefinition.getConfigParams());
			}
			
			if (runtimeModule.equals(EMAIL_RUNTIME_MODULE)) {
				if (!StringUtils.isEmpty(configParams.get("EMAIL_TEMPLATE_URN"))) {
					if (session == null)
						throw new ServiceDefinitionConfigError("Could not resolve email template. DfSession is null");
	
					EmailTemplateUtil.updateEmailTemplateParams(session, serviceDefinition.getConfigParams());
				}
			} 
			
			if (runtimeModule.equals(START_SUB_PROCESS_RUNTIME_MODULE)) {
				// A sub-process name that is already an object id needs no lookup, so no session
				// is required.
				if (!isObjectId(serviceDefinition, "START_SUB_PROCESS_NAME")) {
				
					if (session == null)
						throw new ServiceDefinitionConfigError("Could not resolve sub process object id. DfSession is null");
	
					ServiceDefinitionResolverUtils.resolveInvokeProcessServiceDef(session, serviceDefinition);
				}
			}
			
			// Java module definitions always need a session, whatever their config holds.
			if (runtimeModule.equals(INVOKE_JAVA_MODULE)) {
				if (session == null)
					throw new ServiceDefinitionConfigError("Could not resolve java module. DfSession is null");
				
				ServiceDefinitionResolverUtils.resolveInvokeJavaServiceDef(session, serviceDefinition);
			}
			resolved = true;
			} finally {
				if (!resolved)
					serviceDefinition = null;
			}
		}
		return serviceDefinition;
	}

	private boolean isObjectId(ServiceDefinition serviceDefinition,
			String paramName) {

		// Decides whether the value given for the parameter is already an object id rather than a
		// name to be looked up.
		return DfId.isObjectId(serviceDefinition.getConfigParams().get(paramName));
	}

	/**
	 * Sets the contents of the activity as a byte array.
	 * @param content
	 */
	public void setContent(byte[] content) {
		this.content = content;
	}

	/**
	 * Gets the content of the activity.
	 */
	public byte[] getContent() {
		return content;
	}

	/**
	 * Sets the transition type of the activity. 
	 * @param transition
	 */
	public void setTransition(Transition transition) {
		this.transition = transition;
	}
	
	/**
	 * Validates the state of the activity.
	 * @throws Exception
	 */
	public void validate() throws Exception {
		
		// The short constructor leaves the transition null, so such activities fail validation
		// until setTransition is called.
		if (transition == null) {
			throw new Exception("Activity Transition cannot be null");
		}
		
		if (trigger == null) {
			throw new Exception("Activity Trigger cannot be null");
		}
		
		if (activityTaskHandler == null) {
			throw new Exception("Activity Executor cannot be null");
		}
	}
	
	/**
	 * Get the Timer states for all the pre timers before the workflows are executed .
	 * @param workflowId
	 * @return
	 * 			List of pre-timer states
	 */
	public List<TimerState> getPreTimerStates(String workflowId) {
		List<TimerState> timerStates = new ArrayList<TimerState>();
		if (preTimerList != null) {
			// Expirations add up along the list: each pre timer expires its duration after the
			// previous one, not after now.
			long expirationTimeInMillis = System.currentTimeMillis();
			for (Timer timer : preTimerList) {
				// Minutes are converted to milliseconds, for example 2.5 minutes gives 150000 ms.
				// Throws if the process model has not been set.
				expirationTimeInMillis += (long) (timer.getDurationInMins() * 60 * 1000);
				TimerState timerState = new TimerState(timer.getTimerName(), 
					expirationTimeInMillis, this.getProcessModel().getId(),
					workflowId, getId());
				
				timerStates.add(timerState);
			}
		}
		return timerStates;
	}
	
	/**
	 * Get the Timer states for all the post timers after the workflows are executed .
	 * @param workflowId
	 * @param workItemId
	 * @return
	 * 			Post timer states for the activity.
	 */
	public List<TimerState> getPostTimerStates(String workflowId, String workItemId) {
		List<TimerState> timerStates = new ArrayList<TimerState>();
		if (postTimerList != null) {
			long expirationTimeInMillis = System.currentTimeMillis();
			for (Timer timer : postTimerList) {
				// Same cumulative rule as pre timers, but each state also holds the workitem id so
				// it can be deleted when that workitem finishes.
				expirationTimeInMillis += (long) (timer.getDurationInMins() * 60 * 1000);
				TimerState timerState = new TimerState(timer.getTimerName(), 
					expirationTimeInMillis, this.getProcessModel().getId(),
					workflowId, getId(), workItemId);
				
				timerStates.add(timerState);
			}
		}
		return timerStates;
	}
	
	/**
	 * Get the corresponding email notifications attached to the activity.
	 * @return
	 * 			Email notifications for the activity.
	 */
	public EmailNotifications getEmailNotifications() {
		return emailNotifications;
	}
	
	/**
	 * Checks if mandatory packages are available corresponding to the activity in the workflow package.
	 * @param workflow
	 * @throws MandatoryPackagesMissingException
	 */
	public void checkIfMandatoryPackagesAvailable(Workflow workflow) 
									throws MandatoryPackagesMissingException {
		
		ProcessData processData = workflow.getProcessData();
		List<ActivityPackage> activityPackageLists = this.getActivityPackageList();
		// An activity with no package list has no package requirements.
		if (activityPackageLists == null)
			return;
		
		for (ActivityPackage activityPackage : activityPackageLists) {
			 PackageType pkgType = activityPackage.getPackageType();
			 String pkgName = pkgType.getName();
			 ProcessPackage processPackage = processData.getPackage(pkgName);
			 
			 // Every listed package must exist in the workflow's process data, mandatory or not;
			 // only the content check below is limited to mandatory packages.
			 if (processPackage == null) {
				 throw new MandatoryPackagesMissingException(pkgName);
			 } else if (activityPackage.getActPkgCharacteristic().isPackageMandatory()) {
				 try {
					// A mandatory package must have an object id and a non-null first component.
					if (processPackage.getObjectId() == null || 
							(processPackage.getObjectId() != null &&
							processPackage.getComponentId(0).isNull())) { 
					 throw new MandatoryPackagesMissingException(pkgName);
				 }
				} catch (DfException e) {
					e.printStackTrace();
					throw new MandatoryPackagesMissingException(pkgName);
				}
				 
			 }
		}
	}
	
	/**
	 * Checks if mandatory packages are available corresponding to the activity in the workflow package.
	 * @param workflow
	 * @return
	 * 			true if all mandatory packages are available, false otherwise.
	 */
	public boolean areMandatoryPackagesAvailable(Workflow workflow) {
		
		// Turns the checked exception into a boolean.
		try {
			checkIfMandatoryPackagesAvailable(workflow);
			return true;
		} catch (MandatoryPackagesMissingException e) {
			return false;
		}
	}

	/**
	 * Evaluates the trigger condition corresponding to the activity in the workflow.
	 * @param workflow
	 * @return
	 * @throws ActivityStateNotFoundException
	 * @throws PersistenceException
	 */
	public boolean evaluateTriggerCondition(Workflow workflow) throws ActivityStateNotFoundException, PersistenceException {
		
		TriggerState triggerState = workflow.getTriggerState(getId());
		Trigger trigger = getTrigger();
		return trigger.isTriggerSatisfied(workflow, triggerState);
	}

	public void setLSMGroup(LSMGroup lsmGroup) {
		this.lsmGroup = lsmGroup;
	}

	public LSMGroup getLSMGroup() {
		return lsmGroup;
	}

	public void setActivityType(ActivityType actType) {
		activityType = actType;
	}
}
