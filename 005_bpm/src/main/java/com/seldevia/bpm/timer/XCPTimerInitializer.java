package com.seldevia.bpm.timer;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.ModelNotFoundException;
import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfQueueItem;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.workflowcalendar.IWorkflowCalendarMgmt;
import com.emc.xcp.model.processmodel.activity.TimerType;
import com.emc.xcp.runtime.engine.timer.TimerUtils;
import com.emc.xcp.runtime.engine.workflowRuntime.ActivityCache;
import com.emc.xcp.runtime.model.impl.runtimemodel.ActivityRuntime;
import com.emc.xcp.runtime.model.impl.runtimemodel.TimerDuration;
import com.emc.xcp.runtime.model.impl.runtimemodel.TimerRuntime;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Initializes a timer object. Implementation involves:
 *  - Loading the timer and the activity model it belongs to
 *  - Resolving the timer duration, taking the business hours of the calendar into account when one is configured
 *  - Working out the expiry date, using the calendar if one is configured
 *  - Saving the expiry date on the timer and marking it as initialized
 *  - For due date timers : That due date is placed on all workitems (and their queue items) for the activity
 */
public class XCPTimerInitializer implements Runnable {

    // session related data
    protected IDfSession session;
    private IDfId timerObjId;
    private String applicationType;
    protected BPMTimer timer;
    private SessionPool sessionPool;
       
    private ActivityRuntime activityRuntime;
    private TimerRuntime timerRuntime;
    
    private final static String QUERY_TIMER_WORKITEM_QUALIF = "select r_object_id from " +
            "dmi_workitem where " +
            "r_workflow_id = ''{0}'' and r_act_def_id = ''{1}'' and r_act_seqno = {2} and a_held_by != ''" + "dm_system" + "''";   
        
    /**
     * Only stores its arguments; the session, timer and models are all loaded later, in run(), on
     * the worker thread.
     */
    public XCPTimerInitializer(SessionPool sessionPool,  IDfId timerObjId, String applicationType) {
        this.sessionPool = sessionPool;
        this.timerObjId = timerObjId;
        this.applicationType = applicationType;
    }

    /**
     *  Implementation of the asynchronous portion of the command
     */
    public void run() {
        // Every failure, including an Error, is logged and swallowed here, so a timer that fails
        // to initialize stays as it was and nothing reaches the caller.
        try {
            init(); //No exception handling at this level

            IDfId calendarId = getCalendarId();
            IWorkflowCalendarMgmt calendarMgr = null;
            // Without a calendar a business day counts as the full 24 hours, so a duration given
            // in days turns into plain elapsed time.
            int businessHrs = 24;
            // This compares references, not values; it relies on getCalendarId returning the
            // DfId.DF_NULLID instance itself when no calendar is configured.
            if (calendarId != DfId.DF_NULLID) {
                calendarMgr = TimerProcessing.getWorkflowCalendarMgr(session);

                //call getAverageBusinessDayHrs calendar method
                DfLogger.info(this, "Calling the new getAverageBusinessDayHrs method", null,  null);
                // The average business-day length is taken at the timer's start time, so the
                // day-to-minutes conversion matches the calendar period in which the timer begins.
                businessHrs = calendarMgr.getAverageBusinessDayHrs(calendarId, timer.getStartTime());
                DfLogger.info(this, "businessHrs calculated from new method is: {0}", new String[] {String.valueOf(businessHrs)}, null);
            }
            DfLogger.debug(this, "The businessHours passed is {0}", new String[] {String.valueOf(businessHrs)}, null);
            long incrementInMinutes = getIncrementInMinutes(businessHrs);
            DfLogger.debug(this, "Increment minutes calculated for timer my method {0} : {1} mins", new String[] {timer.getObjectId().getId(),String.valueOf(incrementInMinutes)}, null);
            // The calendar id is passed on so the expiry is computed by the same rule that chose
            // businessHrs: either elapsed time or calendar offset.
            initializeTimer(incrementInMinutes, calendarId);
            
            // Set the timer's expiry date as due date for Tasks in the activity
            if (shouldSetDueDate()) {
                resetTaskDueDate(session, timer);
            }
        } catch (Throwable t) {

            DfLogger.error(this, "Failure during timer initialization [{0}]", new String[] { t.getMessage() }, t);

        } finally {

            // The session is null when getSession itself failed; otherwise it goes back to the
            // pool whatever happened above.
            if (session != null) {
                sessionPool.releaseSession(session);
            }
        }
    }

    /**
     * Acquires a session, loads the timer and initializes the XCP specific components.
     * 
     * @throws Exception
     */
    private void init() throws Exception {

        // The session is held in a field so that run() can release it even when loading the timer
        // or the models fails.
        session = sessionPool.getSession();
        timer = BPMTimer.getTimer(session, timerObjId, applicationType);

        //Initialize XCP specific components
        this.initialize();
    }

    /**
     * Resets all of the Tasks to have the same due date as the timer.
     * 
     * @param timer
     * @throws DfException
     */
    public void resetTaskDueDate(IDfSession session, BPMTimer timer)
    throws DfException {
        DfLogger.debug(this, "Resetting due date for all workitems using timer {0}.", new String[] {
            timer.getObjectId().getId() }, null);
        
        IDfId wfId = timer.getWorkflow().getObjectId();
        IDfId actDefId = timer.getActivity().getObjectId();
        int actSeqNo = timer.getActivitySequenceNumber();
        
        // MessageFormat turns the doubled quotes into single quotes and fills in the workflow id,
        // activity id and sequence number; workitems held by dm_system are left out.
        String queryStr = MessageFormat.format(QUERY_TIMER_WORKITEM_QUALIF,
                      wfId.getId(), actDefId.getId(), actSeqNo);
        IDfCollection coll = null;
        // All matching workitems are collected before any are updated, so the query collection is
        // closed before the updates run on the same session.
        List<IDfWorkitem> workitems = new ArrayList<IDfWorkitem>();
        try {
            IDfQuery query = new DfQuery(queryStr);
            coll = query.execute(session, IDfQuery.DF_EXEC_QUERY);
            while (coll.next()) {
                IDfId r_object_id = coll.getId("r_object_id");
                workitems.add((IDfWorkitem) session.getObject(r_object_id));
            }
        }  finally {
            if (coll != null) {
                coll.close();
            }
        }
        IDfTime dueDate = timer.getExpiryTime();
        for (IDfWorkitem witem : workitems) {
            
            if (witem != null) {
                DfLogger.debug(this, "Setting workitem {0} due date to {1} as part of timer {2} processing.",
                        new String[] { witem.getObjectId().getId(), dueDate.asString("dd/mm/yy hh:mi:ss"),timer.getObjectId().getId() }, null);
                // The workitem and then its queue item get the same due date, so the task view and
                // the inbox agree.
                updateWorkItemDueDate(witem, dueDate);
                IDfQueueItem qitem = (IDfQueueItem) session.getObject(witem.getQueueItemId());
                updateQItemDueDate(qitem, dueDate);
            }
        }
    }

    /**
     * Initialization step. Loads the activity model and the timer model.
     * 
     * @throws Exception
     */
    protected void initialize() throws Exception {
        activityRuntime = ActivityCache.INSTANCE.getActivityModel(session, timer.getActivity().getObjectId());
        // Failing here stops run() before any expiry is written, so the timer stays uninitialized.
        if (activityRuntime == null) {
            throw new ModelNotFoundException("Unable to load model for activity \"" + timer.getActivity().getObjectName()
                    + ": " + timer.getActivity().getObjectId().getId() + "\"");
        }        
        
        // The timer is looked up by name in the activity model; a name that is missing there also
        // stops initialization.
        timerRuntime = activityRuntime.getTimerConfiguration().getTimer(timer.getTimerName());
        if (timerRuntime == null) {
            throw new ModelNotFoundException("Unable to load model for timer \"" + timer.getTimerName()
                    + ": " + timer.getObjectId() + "\"");
        }
    }

    /**
     * Calculates the increment to be set in minutes.
     * 
     * @return
     * @throws Exception
     */
    public long getIncrementInMinutes() throws Exception {
        
        TimerRuntime timerRuntime = activityRuntime.getTimerConfiguration().getTimer(timer.getTimerName());
        TimerDuration timerDuration = timerRuntime.getTimerDuration();
        
        //no repeat timer
        TimerType timerType = (timer.getTimerType() == Constants.PRE_TIMER)? 
                TimerType.PRE_TIMER: TimerType.POST_TIMER;
         
        return TimerUtils.resolverExpressionToMinutes(session, (IDfWorkflowEx)timer.getWorkflow() , 
                timer.getActivitySequenceNumber() , timerType, timerDuration);
    }

    /**
     * Same as the overload without arguments, except that businessHrs is used to turn day-based
     * durations into minutes.
     */
    public long getIncrementInMinutes(int businessHrs) throws Exception {
        
        TimerRuntime timerRuntime = activityRuntime.getTimerConfiguration().getTimer(timer.getTimerName());
        TimerDuration timerDuration = timerRuntime.getTimerDuration();
        
        //no repeat timer
        TimerType timerType = (timer.getTimerType() == Constants.PRE_TIMER)? 
                TimerType.PRE_TIMER: TimerType.POST_TIMER;
         
        return TimerUtils.resolverExpressionToMinutes(session, (IDfWorkflowEx)timer.getWorkflow() , 
                timer.getActivitySequenceNumber() , timerType, timerDuration,businessHrs);
    }
    /**
     * Returns the calendar id used for calendar calculations, as configured for the timer's activity.
     */
    public IDfId getCalendarId() throws Exception {

        return TimerUtils.getCalendarIdForActvity(session, activityRuntime);
    }            

    /**
     * This needs timerRuntime, so initialize() must have run first.
     */
    public boolean shouldSetDueDate() throws Exception {
        return activityRuntime.getTimerConfiguration().isDueDateTimer(timerRuntime);
    }
        
    private void updateWorkItemDueDate(IDfWorkitem witem, IDfTime newDueDate)
    throws DfException {
        IDfSession session = witem.getObjectSession();
        String databaseDateValue = getDataBaseDateValue(session, newDueDate);
        // When no database date literal can be obtained, the workitem is left unchanged, and this
        // is only logged at debug level.
        if (databaseDateValue == null || databaseDateValue.length() == 0) {
               DfLogger.debug(this,"Failure trying to update the  due date(computed using Business Calendar) of the workitem [{0}]",
                                                                                         new String[]{witem.getObjectId().getId()} , null);
               return;
        }
        // The due date goes straight into the workitem table through EXEC_SQL, which skips the
        // object save; the date literal is already in the server's database syntax.
        String sqlQuery = "update dmi_workitem_s set r_due_date = " + databaseDateValue 
        + " where r_object_id = '" + witem.getObjectId().getId() + "'";
        IDfList argumentNames = new DfList();
        IDfList dataTypes = new DfList();
        IDfList values = new DfList();
        argumentNames.appendString("QUERY");
        dataTypes.appendString("S");
        values.appendString(sqlQuery);
        IDfCollection coll = session.apply(null, "EXEC_SQL", argumentNames, dataTypes, values);
        try {
               coll.next();
               // A false result is only logged; the queue item is still updated afterwards.
               if(!coll.getBoolean("result")){
                       DfLogger.debug(this,"Failure trying to update the  due date(computed using Business Calendar) of the workitem [{0}]",
                                                                         new String[]{witem.getObjectId().getId()} , null);
        }
    } finally {
        if (coll != null) {
            coll.close();
        }
    }
    }
    // Lets the server render the date in its database-specific SQL form, which is then read back from the last SQL statement
    private String getDataBaseDateValue(IDfSession session,IDfTime dueDate)
    throws DfException{
        String datebaseValue=null;
        String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
        // Example: a due date of 5 March 2024 14:30:00 becomes DATE('03/05/2024 14:30:00',
        // 'mm/dd/yyyy hh:mm:ss'). The query result is not read; the query only makes the server
        // produce the SQL for it.
        String queryStr = "select distinct DATE('"+ dueDate.asString(DATE_FORMAT)+"', '"+DATE_FORMAT.toLowerCase()+"' ) from dm_docbase_config";
        DfQuery query = new DfQuery(queryStr); 
        IDfCollection coll = query.execute(session, IDfQuery.DF_READ_QUERY);
        try{
               // An empty result leaves the value null, and the caller then skips the workitem
               // update.
               if(coll.next()){
                       datebaseValue = getConvertedDate(session);
               }
        } finally{
               if (coll != null) {
                  coll.close();
               } 
        }
        return datebaseValue;
    }
    private String getConvertedDate(IDfSession session) throws DfException{
        // This must run directly after the DATE query on the same session, because it reads back
        // the last SQL statement the server issued.
        IDfCollection collection = session.apply(null,"GET_LAST_SQL",null,null,null);
        try{
               String result=null;
               if(collection.next()){
               result = collection.getString("result");
               }
               if (result == null || result.length() <= 0) {
                       return null; 
               }

               String newresult = result.trim();
               // Any other last statement means the text is not the one produced for the DATE
               // query, so no value is returned.
               if (!newresult.startsWith("select distinct ")) {
                       return null;
               }
               int fromIndex = newresult.indexOf(" from ");
               if (fromIndex >0) {
                       // 16 is the length of "select distinct ", so this keeps the database date
                       // expression between that prefix and " from ".
                       result = newresult.substring(16, fromIndex);
               }
               return result.trim();
        } finally {
            if (collection != null) {
               collection.close();
            }
        }
    }

    private void updateQItemDueDate(IDfQueueItem obj, IDfTime dueDate)
    throws DfException {
        obj.setTime("due_date", dueDate);
        // If the first save fails, the object is fetched again and the new due date is set on it
        // once more; a second failure goes to the caller.
        try {
            obj.save();
        } catch (DfException e) {
            //The saved object may be out of date. So refetch the object and then save it.
            obj.fetch(null);
            obj.setTime("due_date", dueDate);
            obj.save();
        }
    }

    /**
     * Main initializeTimer logic.
     * 
     * @param incrementInMinutes
     */
    private void initializeTimer(long incrementInMinutes, IDfId calendarId)
    throws DfException {
        IWorkflowCalendarMgmt calendarMgr = TimerProcessing.getWorkflowCalendarMgr(session);
        IDfTime dueDate = null;
        IDfId actId = timer.getActivity().getObjectId();
        try {

            //if calendar id is null then it is assumed that the workflow is not using
            //calendar API. In such cases, the timer expiry is set based on the hours and minutes
            //set in timer duration from the timer start time. 
            if (calendarId == DfId.DF_NULLID) {
                DfLogger.debug(this, "Computing expiry date for the Timer object : {0} using business calendar", new String[] {
                    timer.getObjectId().getId()  }, null);

                // Elapsed-time expiry: for example, a start of 10:00 plus 90 minutes gives 11:30,
                // counting nights and weekends.
                dueDate = new DfTime(new Date(timer.getStartTime().getDate().getTime() + 
                        incrementInMinutes * 60 *1000));
            } else {
                DfLogger.debug(this, "Computing expiry date for the Timer object : {0} using default calendar: {1}",
                        new String[] {timer.getObjectId().getId(), calendarId.getId() }, null);
                // The calendar manager takes the offset in seconds, so 90 minutes is passed as
                // 5400.
                dueDate = calendarMgr.computeOffSetTime(calendarId, timer.getStartTime(),
                         incrementInMinutes * 60 );
            }
        } catch (DfException e) {

            DfLogger.warn(this, "Error occurred while calculating due date for activity: {0}",
                    new String[] { actId.getId() }, e);
            // On failure, dueDate is still null, so the finally block writes nothing and the timer
            // stays uninitialized.
            return;

        } finally {

            // in cases where there has been an error, the call will be returned without due date calculations.
            // let us not set time and set initialized flag, if there is no date to write.
            if (dueDate != null) {
                DfLogger.debug(this, "Expiry date for timer {0} is set to {1}",
                        new String[] {timer.getObjectId().getId(), dueDate.asString("dd/mm/yy hh:mi:ss") }, null);
                timer.setTimerExpiry(dueDate);
                timer.setCalendarStatus(0);
                timer.setInitialized();
                timer.save();                
            }
        }
    }
}
