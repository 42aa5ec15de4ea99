package com.seldevia.bpm.timer;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.workflowcalendar.IWorkflowCalendar;
import com.seldevia.services.workflowcalendar.IWorkflowCalendarMgmt;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.processmodel.activity.TimerType;
import com.emc.xcp.runtime.engine.handler.Util;
import com.emc.xcp.runtime.engine.timer.TimerUtils;
import com.emc.xcp.runtime.engine.workflowRuntime.ActivityCache;
import com.emc.xcp.runtime.model.Action;
import com.emc.xcp.runtime.model.impl.runtimemodel.ActivityRuntime;
import com.emc.xcp.runtime.model.impl.runtimemodel.RepeatTimer;
import com.emc.xcp.runtime.model.impl.runtimemodel.TimerDuration;
import com.emc.xcp.runtime.model.impl.runtimemodel.TimerRuntime;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.service.ServiceContext;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is responsible for handling the processing of a timer object. This will include:
 * <ul>
 * <li>writing an audit trail entry for the timer</li>
 * <li>updating the timer object</li>
 * <li>executing the actions configured for the timer</li>
 * </ul>
 */
public class XCPTimerProcessing implements Runnable {

    /**
     * Date pattern for the audit entry; it uses the server's format tokens, where mi is minutes.
     */
    protected static final String DATE_PATTERN = "yyyy/mm/dd hh:mi:ss";
    protected static final String PRE_TIMER_EVENT = "Pre Timer Expires";
    protected static final String POST_TIMER_EVENT = "Post Timer Expires";

    private ActivityRuntime activityRuntime;
    protected static final String TIMER_LOGGING_CONTEXT = "bpm.timer";
    protected final static String QUERY_TIMER_WORKITEM_QUALIF = "dmi_workitem where " + "r_workflow_id = ''{0}'' and r_act_def_id = ''{1}'' " + "and r_act_seqno = {2} and a_held_by != ''"
            + "dm_system" + "''";
    protected static final String DMC_MODULE_CONFIG_TYPE = "dmc_module_config";

    protected SessionPool sessionPool;

    protected ProcessAuditCache processAuditCache;
    protected IWorkflowCalendarMgmt calendarMgr;

    protected BPMTimer bpmTimer;
    protected IDfId processId;

    private IDfId timerObjId;
    private String applicationType = null;

    protected IDfSession session = null;

    /**
     * Constructor the initialize the command
     * 
     * @param sessionPool
     * @param timerObjId
     * @param processId
     * @throws DfException
     */
    public XCPTimerProcessing(SessionPool sessionPool, IDfId timerObjId, IDfId processId, String applicationType, ProcessAuditCache processAuditCache) throws DfException {

        this.sessionPool = sessionPool;
        this.timerObjId = timerObjId;
        this.processId = processId;
        this.applicationType = applicationType;
        this.processAuditCache = processAuditCache;
    }

    /**
     * Implementation of the asynchronous portion of the command
     */
    public void run() {
        // Every failure, including an Error, is logged and swallowed here; because processTimer
        // runs last, a failure in it comes after the audit and the timer update are already done.
        try {
            this.init(); // No exception handling at this level
            this.logTimerCommandState();
            // The audit and the timer update each log their own failure and carry on, so the
            // configured actions still run when either of them fails.
            this.preProcessingSteps();
            this.processTimer();

        } catch (Throwable t) {
            DfLogger.error(this, "Exception encountered during execution of asynchronous timer command", null, t);
        } finally {
            // The session is null only when getSession failed; otherwise it always goes back to
            // the pool.
            if (session != null) {
                sessionPool.releaseSession(session);
            }
        }

    }

    private void logTimerCommandState() throws DfException {
        DfLogger.debug(this, "Timer expiry state...", null, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[] { "workflowId            ", bpmTimer.getWorkflow().getObjectId().getId() }, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[] { "activityId            ", bpmTimer.getActionId().getId() }, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[] { "activityName          ", bpmTimer.getActivity().getObjectName() }, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[] { "activitySequenceNumber", Integer.toString(bpmTimer.getActivitySequenceNumber()) }, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[] { "timerName             ", bpmTimer.getTimerName() }, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[] { "timer                 ", bpmTimer.getExpiryTime().toString() }, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[] { "timerType             ", String.valueOf(bpmTimer.getTimerType()) }, null);
    }

    /**
     * Acquires a session, loads the timer and initializes the XCP specific components.
     * 
     * @throws DfException
     */
    private void init() throws DfException {

        session = sessionPool.getSession();
        bpmTimer = BPMTimer.getTimer(session, timerObjId, applicationType);
        // The calendar manager is fetched up front, before the activity model is loaded.
        calendarMgr = TimerProcessing.getWorkflowCalendarMgr(session);

        // Initialize XCP specific components
        this.initialize();
    }

    private void preProcessingSteps() {
        try {
            this.createTimerAudit();
        } catch (DfException e) {
            DfLogger.error(this, "Failed to create audit trail entry for timer object [{0}]", new String[] { timerObjId.toString() }, e);
        }

        try {
            this.updateTimerObject();
        } catch (DfException e) {
            DfLogger.error(this, "Failed to update timer object [{0}]", new String[] { timerObjId.toString() }, e);
        }
    }

    /**
     * Update the timer object based on whether it is a repeating timer or not.
     * 
     * @throws DfException
     */
    private void updateTimerObject() throws DfException {

        DfLogger.debug(this, "Updating timer object [{0}] state", new String[] { timerObjId.getId() }, null);

        // if it is not a repeating timer, find the updater for the
        // timer and call the update method on it.
        if (!isRepeatingTimer()) {
            // A one-shot timer is handed to the updater chosen for it by the factory; only
            // repeating timers get a new expiry here.
            DfLogger.debug(this, "Timer {0} is not a repeating timer. Invoking timer updater.", new String[] { bpmTimer.getObjectId().getId() }, null);
            TimerUpdater timerUpdater = TimerUpdaterFactory.getTimerUpdater(this.session, this.bpmTimer);
            timerUpdater.update();

        } else {
            DfLogger.debug(this, "Timer {0} is a repeating timer. Invoking repeat timer.", new String[] { bpmTimer.getObjectId().getId() }, null);
            this.repeatTimer();
        }
    }

    /**
     * It adds the calculated offset to the timer's expiry time
     * 
     * @return
     * @throws DfException
     */
    protected IDfTime calculateNewDueDate(long incrementInMinutes) throws DfException {

        IWorkflowCalendarMgmt workflowCalendarMgr = TimerProcessing.getWorkflowCalendarMgr(this.session);
        IWorkflowCalendar cal = null;

        IDfId calendarId = this.getCalendarId();
        if (calendarId != null && calendarId.isObjectId()) {
            cal = workflowCalendarMgr.getWorkflowCalendar(calendarId);
            if (cal == null) {
                DfLogger.debug(this, "The calendar {0} for timer {1} doesn't exist", new String[] { calendarId.getId(), this.bpmTimer.getObjectId().getId() }, null);
            }
        }

        // A repeat counts from the previous expiry, not from the current time, so late processing
        // does not push the schedule later.
        IDfTime startTime = this.bpmTimer.getExpiryTime();

        // A calendar id that does not resolve to a calendar falls back to elapsed time, with only
        // a debug message.
        if (cal != null) {
            // The offset is given in seconds: for example, 60 minutes becomes 3600.
            return workflowCalendarMgr.computeOffSetTime(calendarId, startTime, incrementInMinutes * 60);
        } else {
            // if no calendar is configured, then it should count all the
            // minutes and add up as time only
            return new DfTime(new Date(startTime.getDate().getTime() + incrementInMinutes * 60 * 1000));
        }
    }

    /**
     * Process of the timer based on the configuration of the timer: executes the actions configured for the
     * timer whose expiry is being handled.
     * 
     * @throws DfException
     */
    protected void processTimer() throws DfException {

        // The timer must exist in the activity model; a missing name fails here, after the audit
        // and the update have already been done.
        TimerRuntime timer = activityRuntime.getTimerConfiguration().getTimer(bpmTimer.getTimerName());
        
        List<Action> timerActions = timer.getActions();
        
        ServiceContext serviceContext = new ServiceContext();
        serviceContext.putContext("session", session);
        serviceContext.putContext("workflow", bpmTimer.getWorkflow());
        serviceContext.putContext("act_seq_no", bpmTimer.getActivitySequenceNumber());
        
        Map<ContextNode, Set<String>> dataNodesMap = Util.getContextNodeToDataNodesMapFromActions(timerActions);
        
        DfLogger.debug(this, "DataNodes Map Used to construct dataproviders:\n {0}", new String[]{dataNodesMap.toString()}, null);

        try
        {
            for (Action action : timerActions)
            {
                TimerType timerType = (bpmTimer.getTimerType() == Constants.PRE_TIMER)?
                        TimerType.PRE_TIMER: TimerType.POST_TIMER;    
                
                // Data providers are built again for each action, so each action sees the workflow
                // data as it stands after the actions before it.
                List<DataProvider> dataProviders = TimerUtils.getDataProviders(session, (IDfWorkflowEx)bpmTimer.getWorkflow(), 
                        bpmTimer.getActivitySequenceNumber(), timerType, dataNodesMap);

                action.execute(serviceContext, dataProviders.toArray(new DataProvider[0]));
            }
        }
        catch (Exception e) {
            // The first failing action stops the remaining ones; actions that already ran are not
            // undone.
            throw new DfException("Error occurred while executing timerActions for timer " + bpmTimer.getTimerName() , e);
        }
    }

    /**
     * Initialization step. Loads Activity Model
     * 
     * @throws DfException
     */
    protected void initialize() throws DfException {
        IDfId activityId = bpmTimer.getActivity().getObjectId();
        // The activity model is not checked for null here, unlike in XCPTimerInitializer, so a
        // missing model shows up later as an exception.
        activityRuntime = ActivityCache.INSTANCE.getActivityModel(this.session, activityId);
    }

    /**
     * This method is responsible for writing a timer processed audit trail entry for the given timer object,
     * if the process is audited.
     * 
     * @throws DfException
     */
    protected void createTimerAudit() throws DfException {

        // Processes that are not audited get no audit entry; the check goes through the shared
        // cache rather than reloading the process.
        if (!processAuditCache.isProcessAudited(this.session, this.processId)) {
            return;
        }

        DfLogger.debug(this, "Creating audit trail for timer object [{0}] state", new String[] { bpmTimer.getObjectId().getId() }, null);

        IDfPersistentObject auditTrail = this.session.newObject("dm_audittrail");
        // The entry is recorded against the process, and the workflow id is also stored in id_1
        // and workflow_id.
        auditTrail.setId("audited_obj_id", processId);

        if (this.bpmTimer.getTimerType() == Constants.PRE_TIMER) {
            auditTrail.setString("event_name", PRE_TIMER_EVENT);
        } else {
            auditTrail.setString("event_name", POST_TIMER_EVENT);
        }
        auditTrail.setString("event_source", "Workflow");

        auditTrail.setString("string_1", Integer.toString(bpmTimer.getActivitySequenceNumber()));
        auditTrail.setString("string_2", bpmTimer.getActivityName());
        auditTrail.setString("string_3", Integer.toString(bpmTimer.getActionIndex()));
        // The expiry time is recorded as it is before updateTimerObject changes it, because the
        // audit is written first.
        auditTrail.setString("string_4", bpmTimer.getExpiryTime().asString(DATE_PATTERN));
        auditTrail.setString("string_5", bpmTimer.getTimerName());

        auditTrail.setId("id_1", bpmTimer.getWorkflow().getObjectId());
        auditTrail.setId("workflow_id", bpmTimer.getWorkflow().getObjectId());

        auditTrail.save();
    }

    /**
     * Determine if the timer is a repeating one.
     * 
     * @return true if a repeating timer
     * @throws DfException
     */
    protected boolean isRepeatingTimer() throws DfException {
        return activityRuntime.getTimerConfiguration().isRepeatingTimer(bpmTimer.getTimerName());
    }
    
    /**
     * This method is responsible for calculating the new timer expiry time and
     * setting it on the timer object.
     * This method follows the following sequence
     *  a. Get the repeat timer configuration
     *  b. Resolve the timerDuration (if the configuration uses an expression)
     *  c. Calculate the new due date based on the timer expiry time & calculated timer duration
     *  d. Set the calculated due date on the timer object
     *  
     * @throws DfException
     */
    protected void repeatTimer() throws DfException {

        RepeatTimer repeatTimer = activityRuntime.getTimerConfiguration().getRepeatTimer(bpmTimer.getTimerName());
        
        // A timer reported as repeating but with no repeat configuration fails here;
        // preProcessingSteps only catches DfException, so run() receives it instead.
        if(repeatTimer == null)
        {
            throw new IllegalStateException("Unable to find repeat configuration for timer \"" + bpmTimer.getTimerName() + ": " + 
                    bpmTimer.getObjectId().getId() + "\".");
        }
                            
        TimerDuration timerDuration = repeatTimer.getTimerDuration();
        
        TimerType timerType = (bpmTimer.getTimerType() == Constants.PRE_TIMER)? 
                TimerType.PRE_TIMER: TimerType.POST_TIMER;

         
        // No businessHrs is passed here, unlike in initialization, so day-based durations use the
        // default conversion.
        long timerIncrementInMinutes = TimerUtils.resolverExpressionToMinutes(session, 
                (IDfWorkflowEx)bpmTimer.getWorkflow() , bpmTimer.getActivitySequenceNumber() ,
                timerType, timerDuration);
        
        IDfTime newDueDate = this.calculateNewDueDate(timerIncrementInMinutes);

        DfLogger.debug(this, "Repeat date is set as {0} for timer {1}.", new String[] {newDueDate.asString("dd/mm/yy hh:mi:ss"), 
                bpmTimer.getObjectId().getId() }, null);

        bpmTimer.setTimerExpiry(newDueDate);
        bpmTimer.save();
    }
  
    /**
     * Returns the calendar id used for calendar calculations, as configured for the timer's activity.
     */
    protected IDfId getCalendarId() throws DfException {
        return TimerUtils.getCalendarIdForActvity(session, activityRuntime);
    }
}
