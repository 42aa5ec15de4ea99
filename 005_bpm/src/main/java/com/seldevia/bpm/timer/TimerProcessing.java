/*
 * Handles one expired workflow timer on a pooled session. run first writes an audit trail entry
 * and moves the stored timer object on to its next due time, then hands a TimerState to the
 * configured timer action's timerExpired. When no action is configured, a temporary module config
 * with a notification aspect stands in. That fallback notifies the supervisor for pre-timers, and
 * the supervisor plus all performers otherwise. Rescheduling reads the activity's repeating
 * pre_timer_* or post_timer_* attributes at the action index, and offsets due dates through a
 * workflow calendar module or by plain minute arithmetic.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPersistentObjectInternal;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.workflowcalendar.IWorkflowCalendar;
import com.seldevia.services.workflowcalendar.IWorkflowCalendarMgmt;

import java.util.Date;

/**
 * Processes an expired workflow timer.
 *
 */
public final class TimerProcessing
    implements Runnable
{

    /**
     * Format given to IDfTime.asString when the expired due time is written into the audit entry's
     * string_4.
     */
    private static final String DATE_PATTERN = "yyyy/mm/dd hh:mi:ss";

    /**
     * Audit event_name written when the timer type is PRE_TIMER.
     */
    private static final String PRE_TIMER_EVENT = "Pre Timer Expires";

    /**
     * Audit event_name written when the timer type is POST_TIMER.
     */
    private static final String POST_TIMER_EVENT = "Post Timer Expires";

    /**
     * Timer type that selects the pre_timer_* activity attributes; the audit and update steps skip
     * any type other than this and POST_TIMER.
     */
    private static final int PRE_TIMER = 0;

    /**
     * Timer type that selects the post_timer_* activity attributes.
     */
    private static final int POST_TIMER = 1;

    private static final int CAL_STATUS_DEFAULT = 0;

    /**
     * Timer object attribute holding the due time. Setting it to the null date takes the timer out
     * of TimerQuery's selection, which requires r_timer IS NOT NULLDATE.
     */
    private static final String R_TIMER = "r_timer";

    private static final String R_TIMER_NAME = "r_timer_name";

    private static final String R_START_TIME = "r_start_time";

    private static final String R_CALENDAR_ID = "r_calendar_id";

    private static final String I_CALENDAR_STATUS = "i_calendar_status";

    private static final String R_TIMER_TYPE = "r_timer_type";

    /**
     * Stored position of the timer's current action within the activity's repeating timer
     * attributes.
     */
    private static final String R_ACTION_INDEX = "r_action_index";

    private static final String R_ACTION_ID = "r_action_id";

    private static final String R_OBJECT_ID = "r_object_id";

    private static final String R_ACT_ID = "r_act_id";

    private static final String R_ACT_NAME = "r_act_name";

    private static final String R_ACT_SEQNO = "r_act_seqno";

    private static final String R_WORKFLOW_ID = "r_workflow_id";

    private static final String PRE_TIMER_NAME = "pre_timer_name";

    /**
     * Repeating activity attribute of per-action increments in minutes. Its value count is the
     * number of pre-timer actions, and entry i belongs to action i.
     */
    private static final String PRE_TIMER_INCREMENT = "pre_timer_increment";

    private static final String PRE_TIMER_ACTION = "pre_timer_action";

    /**
     * Activity boolean; when it is true, the last pre-timer action keeps firing and is rescheduled
     * by the last increment each time.
     */
    private static final String PRE_TIMER_REPEAT_LAST = "pre_timer_repeat_last";

    private static final String POST_TIMER_NAME = "post_timer_name";

    private static final String POST_TIMER_INCREMENT = "post_timer_increment";

    private static final String POST_TIMER_ACTION = "post_timer_action";

    private static final String POST_TIMER_REPEAT_LAST = "post_timer_repeat_last";

    private static final String PROCESS_ID = "process_id";

    private static final String DUE_DATE = "due_date";

    private static final String TIMER_LOGGING_CONTEXT = "bpm.timer";

    private static final String QUERY_TIMER_WORKITEM_QUALIF = "dmi_workitem where r_workflow_id = ''{0}'' and r_act_def_id = ''{1}'' and r_act_seqno = {2} and a_held_by != ''dm_system''";

    private String dfLoggerClientContext;

    private SessionPool sessionPool;

    private ProcessAuditCache processAuditCache;

    /**
     * Id of the timer action configuration object. A null id makes run fall back to a
     * notification-only action.
     */
    private IDfId actionConfigId;

    private IDfId workflowId;

    private IDfId activityId;

    private String activityName;

    private int activitySequenceNumber;

    private String timerName;

    private IDfTime timer;

    private int timerType;

    private IDfId processId;

    /**
     * Zero-based position of the expired action within the activity's repeating timer attributes;
     * it decides whether a next action exists.
     */
    private int actionIndex;

    /**
     * Id of the persisted timer object that is audited and rescheduled.
     */
    private IDfId timerObjId;

    private static final String DMC_MODULE_CONFIG_TYPE = "dmc_module_config";
    /**
     *
     * TimerProcessing constructor
     *
     */
    public TimerProcessing(String dfLoggerClientContext, SessionPool sessionPool, ProcessAuditCache processAuditCache, IDfId actionConfigId, IDfId workflowId, IDfId activityId, String activityName,
            int activitySequenceNumber, String timerName, IDfTime timer, int timerType, IDfId timerObjId, int actionIndex, IDfId processId)
    {

        // Only stores values; nothing is read from the repository until run.
        this.dfLoggerClientContext = dfLoggerClientContext;
        this.sessionPool = sessionPool;
        this.processAuditCache = processAuditCache;
        this.actionConfigId = actionConfigId;
        this.workflowId = workflowId;
        this.activityId = activityId;
        this.activityName = activityName;
        this.activitySequenceNumber = activitySequenceNumber;
        this.timerName = timerName;
        this.timer = timer;
        this.timerType = timerType;
        this.timerObjId = timerObjId;
        this.actionIndex = actionIndex;
        this.processId = processId;
    } // eof TimerProcessing.
    /**
     *
     * Thread entry point.
     *
     **/
    @Override
    public void run()
    {

        IDfSession session = null;

        try
        {
            // Logged before a session is taken, so the expiry details reach the debug log even
            // when no session can be obtained.
            logTimerCommandState();

            session = sessionPool.getSession();
            // Audit and rescheduling happen before the action fires and catch their own
            // DfExceptions. The timer object is therefore moved on even if the action later fails,
            // and a failed audit does not stop the action.
            preProcessingSteps(session);

            // The state shares this session, so it is only usable until the finally block returns
            // the session to the pool.
            IDfTimerState state = new TimerState(session, workflowId,
                    activityId, activityName, activitySequenceNumber,
                    timerName, timer, timerType);
            IDfTimerAction action = null;
            // A null action id means no action is configured, so a default notification action is
            // built in memory instead of loading one.
            if (actionConfigId.isNull())
            {
                // The config object is created in memory and not saved here; it carries the
                // notify_list parameter to the aspect.
                IDfModuleConfig config = (IDfModuleConfig)session.newObject(DMC_MODULE_CONFIG_TYPE);
                if (timerType == PRE_TIMER)
                {
                    DfLogger.debug(this, "Null timer action id - notifying workflow supervisor", null,
                            null);
                    // Only PRE_TIMER notifies the supervisor alone; every other type reaches the
                    // else branch and also notifies all performers.
                    config.setStringParameter("notify_list", "SUPERVISOR");
                }
                else
                {
                    DfLogger.debug(this,
                            "Null timer action id - notifying workflow supervisor and all performers",
                            null, null);
                    config.setStringParameter("notify_list",
                            "SUPERVISOR,ALL_PERFORMERS");
                }
                // The object returned by attachAspect is cast to IDfTimerAction; the aspect
                // supplies the timerExpired called next.
                action = (IDfTimerAction)((IDfPersistentObjectInternal)config).attachAspect(
                        "com.seldevia.bpm.timer.aspect.NotificationTimerAspect");
                // After the action runs, revert discards the in-memory changes on the temporary
                // config rather than persisting them.
                action.timerExpired(state);
                ((IDfPersistentObject)action).revert();
            }
            else
            {
                // The configured object is loaded by id and must itself implement IDfTimerAction;
                // otherwise the cast fails and the catch below logs it.
                action = (IDfTimerAction)session.getObject(actionConfigId);
                action.timerExpired(state);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a failed cast or a missing session, is logged rather than
            // rethrown, because run is a thread entry point with no caller to report to.
            DfLogger.error(this,
                    "Exception encountered during execution of asynchronous timer command",
                    null, e);

        }
        finally
        {
            // session stays null when getSession threw, so only a session that was actually
            // obtained is released.
            if (session != null)
            {
                sessionPool.releaseSession(session);
            }
        }

    } // eof run.
    /**
     *
     * @param session
     * @param timerId
     * @param workflowId
     * @param actName
     * @param actSeqno
     * @param actionId
     * @param actionIndex
     * @param timerName
     * @param timer
     * @param timerType
     * @param processId
     * @throws DfException
     */
    private void createTimerAudit(IDfSession session, IDfId timerId,
            IDfId workflowId, String actName, int actSeqno, IDfId actionId,
            int actionIndex, String timerName, IDfTime timer, int timerType,
            IDfId processId) throws DfException
    {

        // Only types 0 and 1 are audited; any other type returns without writing anything.
        if ((timerType != PRE_TIMER) && (timerType != POST_TIMER))
        {
            return;
        }

        // Auditing also depends on the process's audit setting, looked up by process id through
        // the shared cache.
        if (!processAuditCache.isProcessAudited(session, processId))
        {
            return;
        }

        DfLogger.debug(this, "Creating audit trail for timer object [{0}] state",
                new String[]{timerId.toString()}, null);

        // The entry is attached to the process, not to the timer object. audited_obj_id holds the
        // process id, while the workflow id goes into id_1 and workflow_id.
        IDfPersistentObject auditTrail = session.newObject("dm_audittrail");
        auditTrail.setId("audited_obj_id", processId);

        if (timerType == PRE_TIMER)
        {
            auditTrail.setString("event_name", PRE_TIMER_EVENT);
        }
        else if (timerType == POST_TIMER)
        {
            auditTrail.setString("event_name", POST_TIMER_EVENT);
        }
        auditTrail.setString("event_source", "Workflow");

        // string_1 to string_5 carry the activity sequence number, activity name, action index,
        // formatted expiry time and timer name; for example, seqno 3 and index 1 become "3" and
        // "1".
        auditTrail.setString("string_1", Integer.toString(actSeqno));
        auditTrail.setString("string_2", actName);
        auditTrail.setString("string_3", Integer.toString(actionIndex));
        auditTrail.setString("string_4", timer.asString(DATE_PATTERN));
        auditTrail.setString("string_5", timerName);
        auditTrail.setId("id_1", workflowId);
        // Records the action config id, which is the null id when the notification fallback is
        // used.
        auditTrail.setId("id_5", actionId);
        auditTrail.setId("workflow_id", workflowId);

        // Saved right away, independently of the timer update that preProcessingSteps runs next.
        auditTrail.save();

    } // eof createTimerAudit.
    /**
     *
     * @param session
     */
    private void preProcessingSteps(IDfSession session)
    {
        // Each step has its own try, so a failed audit does not prevent the timer from being
        // rescheduled.
        try
        {
            createTimerAudit(session, timerObjId, workflowId, activityName,
                    activitySequenceNumber, actionConfigId, actionIndex,
                    timerName, timer, timerType, processId);
        }
        catch (DfException e)
        {
            DfLogger.error(this,
                    "Failed to create audit trail entry for timer object [{0}]",
                    new String[]{timerObjId.toString()}, e);
        }
        // A rescheduling failure is only logged. The stored r_timer is then left as it was, so
        // TimerQuery can select the expired timer again.
        try
        {
            updateTimerObject(session, timerObjId, timerType, activityId,
                    actionIndex);
        }
        catch (DfException e)
        {
            DfLogger.error(this, "Failed to update timer object [{0}]",
                    new String[]{timerObjId.toString()}, e);
        }
    }
    /**
     *
     * @param session
     * @param timerId
     * @param timerType
     * @param actId
     * @param actionIndex
     * @throws DfException
     */
    private void updateTimerObject(IDfSession session, IDfId timerId,
            int timerType, IDfId actId, int actionIndex) throws DfException
    {

        // Logged before the type check, so unsupported types still show up in the debug log.
        DfLogger.debug(this, "Updating timer object [{0}] state",
                new String[]{timerId.toString()}, null);
        if ((timerType != PRE_TIMER) && (timerType != POST_TIMER))
        {
            return;
        }

        // Activity and timer are fetched from the repository; the fetched timer object is what
        // gets modified and saved.
        IDfActivity act = (IDfActivity)session.getObject(actId);
        IDfPersistentObject timer = session.getObject(timerId);
        //if there exist more action(s) for this timer type on the activity
        int timerCount = (timerType == PRE_TIMER) ? act.getValueCount(PRE_TIMER_INCREMENT) : act.getValueCount(POST_TIMER_INCREMENT);
        // True when later actions follow this one. For example, with three increments, indices 0
        // and 1 take this branch and index 2 falls to the last-action branch.
        if (actionIndex < timerCount - 1)
        {
            //get the next timer object that hasn't been executed yet
            String nextTimerQuery = "dmi_wf_timer where r_workflow_id = '"
                    + timer.getId(R_WORKFLOW_ID).getId() + "' "
                    + " and r_act_seqno = " + timer.getInt(R_ACT_SEQNO)
                    + " and r_timer_type = " + timerType
                    + " and r_action_index = " + (actionIndex + 1);
            // The next action's timer object is looked up by the stored timer's workflow id and
            // sequence number, the same type, and index + 1.
            IDfPersistentObject nextTimerObj = session.getObjectByQualification(nextTimerQuery);
            // the next timer is already created - just unset the r_timer for this timer
            if (nextTimerObj != null)
            {
                // When a separate object exists for the next action, this one is retired by
                // nulling its due time, which drops it from TimerQuery's selection.
                timer.setTime(R_TIMER, DfTime.DF_NULLDATE);
                timer.save();
            }
            // update indices for the next Pre- or PostTimerState
            else
            {
                // Without such an object, this same timer is reused: its name, due time, action
                // id, index and start time are rewritten for the next action.
                setNextTimerState(timer, getNextTimerState(act, timerType,
                        timer, actionIndex));
            }
        }
        else
        {
            //find out if this is the repeating action, in which case we must re-create the timer task
            boolean repeatLast = (timerType == PRE_TIMER) ? act.getBoolean(PRE_TIMER_REPEAT_LAST) : act.getBoolean(POST_TIMER_REPEAT_LAST);
            // Past the last action, the due time comes from the repeat flag read above. When it is
            // set, the last increment (index timerCount - 1) is added again.
            IDfTime newDueDate;
            if (repeatLast)
            {
                int incrementInMinutes = (timerType == PRE_TIMER) ? act.getRepeatingInt(PRE_TIMER_INCREMENT, timerCount
                        - 1) : act.getRepeatingInt(POST_TIMER_INCREMENT, timerCount - 1);
                newDueDate = calculateNewDueDate(session, timer,
                        incrementInMinutes);
            }
            else
            {
                // A null date stops the timer, since TimerQuery ignores null-date timers.
                newDueDate = DfTime.DF_NULLDATE;
            }
            // Only r_timer changes here; action index, name and action id stay on the last action.
            timer.setTime(R_TIMER, newDueDate);
            timer.save();
        }
    } // eof updateTimerObject.
    /**
     *
     * @param act
     * @param timerType
     * @param timer
     * @param actionIndex
     * @return
     * @throws DfException
     */
    private PrePostTimerState getNextTimerState(IDfActivity act, int timerType,
            IDfPersistentObject timer, int actionIndex) throws DfException
    {
        // Checked only when assertions are enabled; otherwise any type other than PRE_TIMER is
        // handled as a post-timer.
        assert ((timerType == PRE_TIMER) || (timerType == POST_TIMER));

        //see if this is the pre or post stage
        if (timerType == PRE_TIMER)
        {
            return getNextPreTimerState(act, actionIndex, timer);
        }
        else
        {
            return getNextPostTimerState(act, actionIndex, timer);
        }
    } // eof getNextTimerState.
    /**
     *
     * @param act
     * @param actionIndex
     * @param timer
     * @return
     * @throws DfException
     */
    private PrePostTimerState getNextPreTimerState(IDfActivity act,
            int actionIndex, IDfPersistentObject timer) throws DfException
    {

        // The due time that just expired becomes the start of the next interval, and is later
        // stored as r_start_time.
        IDfTime startTime = timer.getTime(R_TIMER);
        IDfTime dueDate = DfTime.DF_NULLDATE;

        //see if there is a calendar associated with the timer
        IDfId calendarId = timer.getId(R_CALENDAR_ID);
        IWorkflowCalendar cal = null;

        // Only a real object id triggers the calendar lookup. A calendar that cannot be found is
        // logged, and plain arithmetic offsets are used instead.
        if ((calendarId != null) && (calendarId.isObjectId()))
        {
            cal = getWorkflowCalendarMgr(act.getSession()).getWorkflowCalendar(
                    calendarId);
            if (cal == null)
            {
                DfLogger.debug(this, "The calendar for timer doesn't exist",
                        null, null);
            }

        }
        //now recompute the due time
        if (actionIndex < act.getValueCount(PRE_TIMER_INCREMENT) - 1)
        {
            // The next action's own increment (index + 1) sets the new due time; for example,
            // start 10:00 with increment 30 gives 10:30.
            int incrementInMinutes = act.getRepeatingInt(
                    PRE_TIMER_INCREMENT, actionIndex + 1);

            if (cal != null)
            {
                IWorkflowCalendarMgmt calendarMgr = getWorkflowCalendarMgr(act.getSession());
                // The calendar module is given the offset in seconds, so 30 minutes is passed as
                // 1800.
                dueDate = calendarMgr.computeOffSetTime(calendarId, startTime,
                        incrementInMinutes * 60L);
            }
            else
            {
                // Plain offset in milliseconds using long arithmetic, so large increments do not
                // overflow int; 30 minutes adds 1,800,000 ms.
                dueDate = new DfTime(new Date(startTime.getDate().getTime()
                        + (incrementInMinutes * 60L * 1000L)));
            }

            return new PrePostTimerState(act.getRepeatingId(PRE_TIMER_ACTION,
                    actionIndex + 1), actionIndex + 1, act.getRepeatingString(
                    PRE_TIMER_NAME, actionIndex + 1), dueDate, startTime);
        }
        else if (act.getBoolean(PRE_TIMER_REPEAT_LAST))
        {
            // Repeating the last action keeps the same index and adds that action's own increment
            // again.
            int incrementInMinutes = act.getRepeatingInt(
                    PRE_TIMER_INCREMENT, actionIndex);

            if (cal != null)
            {
                IWorkflowCalendarMgmt calendarMgr = getWorkflowCalendarMgr(act.getSession());
                dueDate = calendarMgr.computeOffSetTime(calendarId, startTime,
                        incrementInMinutes * 60L);
            }
            else
            {
                dueDate = new DfTime(new Date(startTime.getDate().getTime()
                        + (incrementInMinutes * 60L * 1000L)));
            }

            return new PrePostTimerState(act.getRepeatingId(PRE_TIMER_ACTION,
                    actionIndex), actionIndex, act.getRepeatingString(
                    PRE_TIMER_NAME, actionIndex), dueDate, startTime);
        }
        else
        {
            // With neither a next action nor repetition, the state keeps the current action but
            // carries a null due time, which retires the timer once saved.
            return new PrePostTimerState(act.getRepeatingId(PRE_TIMER_ACTION,
                    actionIndex), actionIndex, act.getRepeatingString(
                    PRE_TIMER_NAME, actionIndex), DfTime.DF_NULLDATE,
                    startTime);
        }
    } // eof getNextPreTimerState.
    /**
     *
     * @param act
     * @param actionIndex
     * @param timer
     * @return
     * @throws DfException
     */
    private PrePostTimerState getNextPostTimerState(IDfActivity act,
            int actionIndex, IDfPersistentObject timer) throws DfException
    {

        // Same computation as getNextPreTimerState, over the post_timer_* attributes and
        // POST_TIMER_REPEAT_LAST.
        IDfTime startTime = timer.getTime(R_TIMER);
        IDfTime dueDate = DfTime.DF_NULLDATE;

        //see if there is a calendar associated with the timer
        IDfId calendarId = timer.getId(R_CALENDAR_ID);
        IWorkflowCalendar cal = null;
        if ((calendarId != null) && (calendarId.isObjectId()))
        {
            cal = getWorkflowCalendarMgr(act.getSession()).getWorkflowCalendar(
                    calendarId);
            if (cal == null)
            {
                DfLogger.debug(this, "The calendar for timer doesn't exist",
                        null, null);
            }
        }

        if (actionIndex < act.getValueCount(POST_TIMER_INCREMENT) - 1)
        {
            //get the due-time of the next timeraction
            int incrementInMinutes = act.getRepeatingInt(
                    POST_TIMER_INCREMENT, actionIndex + 1);

            //recompute due date
            if (cal != null)
            {
                IWorkflowCalendarMgmt calendarMgr = getWorkflowCalendarMgr(act.getSession());
                dueDate = calendarMgr.computeOffSetTime(calendarId, startTime,
                        incrementInMinutes * 60L);
            }
            else
            {
                dueDate = new DfTime(new Date(startTime.getDate().getTime()
                        + (incrementInMinutes * 60L * 1000L)));
            }
            // Advances to index + 1 with that action's id, name and newly computed due time.
            return new PrePostTimerState(act.getRepeatingId(
                    POST_TIMER_ACTION, actionIndex + 1), actionIndex + 1,
                    act.getRepeatingString(POST_TIMER_NAME, actionIndex + 1),
                    dueDate, startTime);
        }
        else if (act.getBoolean(POST_TIMER_REPEAT_LAST))
        {
            //the timer object can be re-used
            int incrementInMinutes = act.getRepeatingInt(
                    POST_TIMER_INCREMENT, actionIndex);

            //recompute due date
            if (cal != null)
            {
                IWorkflowCalendarMgmt calendarMgr = getWorkflowCalendarMgr(act.getSession());
                dueDate = calendarMgr.computeOffSetTime(calendarId, startTime,
                        incrementInMinutes * 60L);
            }
            else
            {
                dueDate = new DfTime(new Date(startTime.getDate().getTime()
                        + (incrementInMinutes * 60L * 1000L)));
            }
            // Repeats at the same index with a due time pushed forward by the same increment.
            return new PrePostTimerState(act.getRepeatingId(
                    POST_TIMER_ACTION, actionIndex), actionIndex,
                    act.getRepeatingString(POST_TIMER_NAME, actionIndex),
                    dueDate, startTime);
        }
        else
        {
            //the last post-timer is not repeating - nullify the due_date
            return new PrePostTimerState(act.getRepeatingId(
                    POST_TIMER_ACTION, actionIndex), actionIndex,
                    act.getRepeatingString(POST_TIMER_NAME, actionIndex),
                    DfTime.DF_NULLDATE, startTime);
        }
    } // eof getNextPostTimerState.
    /**
     *
     * @param session
     * @param timer
     * @param incrementInMinutes
     * @return
     * @throws DfException
     */
    private IDfTime calculateNewDueDate(IDfSession session,
            IDfPersistentObject timer, int incrementInMinutes)
            throws DfException
    {

        //get the calendar associated with the timer
        IWorkflowCalendar cal = null;
        // Calendar handling matches the next-state methods, except that a null calendar manager
        // also falls back to arithmetic.
        IDfId calendarId = timer.getId(R_CALENDAR_ID);
        if ((calendarId != null) && (calendarId.isObjectId()))
        {
            cal = getWorkflowCalendarMgr(session).getWorkflowCalendar(
                    calendarId);
            if (cal == null)
            {
                DfLogger.debug(this,
                        "The calendar [{0}] for timer [{1}] doesn't exist",
                        new String[]{calendarId.getId(),
                                timer.getObjectId().getId()}, null);
            }
        }

        //get the current start time
        IDfTime startTime = timer.getTime(R_TIMER);

        //if calendar exists
        if (cal != null)
        {
            //recompute the due date based on calendar
            IWorkflowCalendarMgmt calendarMgr = getWorkflowCalendarMgr(session);
            // A null manager drops through to the plain offset below instead of failing.
            if (calendarMgr != null)
            {
                // Offset passed in seconds; for example, a repeating increment of 60 minutes
                // becomes 3600.
                return calendarMgr.computeOffSetTime(calendarId, startTime,
                        incrementInMinutes * 60L);
            }
        } // cal != null
        //no calendar or no calendar manager:
        //recompute the due date based on regular increment
        return new DfTime(new Date(startTime.getDate().getTime()
                + (incrementInMinutes * 60L * 1000L)));
    } // eof calculateNewDueDate.
    /**
     *
     *
     * @param timer
     * @param prePostState
     * @throws DfException
     */
    private void setNextTimerState(IDfPersistentObject timer,
            PrePostTimerState prePostState) throws DfException
    {

        // All five fields come from one PrePostTimerState and are persisted by the single save at
        // the end.
        timer.setString(R_TIMER_NAME, prePostState.getTimerName());
        timer.setTime(R_TIMER, prePostState.getTimer());
        timer.setId(R_ACTION_ID, prePostState.getActionId());
        timer.setInt(R_ACTION_INDEX, prePostState.getActionIndex());
        // Receives the previous r_timer value, which the next-state methods put into the state as
        // its start time.
        timer.setTime(R_START_TIME, prePostState.getStartTime());
        timer.save();

    } // eof setNextTimerState.

    /**
     *
     * @param session
     */
    public static IWorkflowCalendarMgmt getWorkflowCalendarMgr(
            IDfSession session) throws DfException
    {
        // A calendar module is requested from the local client on each call, bound to the
        // session's repository and session manager. Callers such as getNextPreTimerState can
        // request it twice during one computation.
        IDfClient client = DfClient.getLocalClient();
        return (IWorkflowCalendarMgmt)client.newModule(
                session.getDocbaseName(),
                IWorkflowCalendarMgmt.class.getName(),
                session.getSessionManager());
    }

    /**
     * Debug-only dump of several constructor values; the labels are padded to equal width so that
     * the values line up.
     */
    private void logTimerCommandState()
    {

        DfLogger.debug(this, "Timer expiry state...", null, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "actionConfigId        ", actionConfigId.toString()}, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "workflowId            ", workflowId.toString()}, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "activityId            ", activityId.toString()}, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "activityName          ", activityName}, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "activitySequenceNumber", Integer.toString(activitySequenceNumber)}, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "timerName             ", timerName}, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "timer                 ", timer.toString()}, null);
        DfLogger.debug(this, "{0} : [{1}]", new String[]{
                "timerType             ", Integer.toString(timerType)}, null);

    } // eof logTimerCommandState.

} // eof TimerProcessing.
