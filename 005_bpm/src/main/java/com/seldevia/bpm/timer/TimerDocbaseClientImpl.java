package com.seldevia.bpm.timer;

import com.seldevia.bpm.Utils.Util;
import com.seldevia.bpm.docbase.AbstractDocbaseClient;
import com.seldevia.bpm.docbase.GracefulShutdownEnabledThreadPoolExecutor;
import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfQueueItem;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.workflowcalendar.IWorkflowCalendarMgmt;

import java.text.MessageFormat;
import java.util.Date;

/**
 * Runs one timer job pass: computes expiry dates for uninitialised timers, then hands each expired
 * timer to a worker thread. An instance holds per-run state (counters, pool, cache), so one
 * instance serves one doTimerExpiry call, and that call destroys it at the end.
 */
public final class TimerDocbaseClientImpl extends AbstractDocbaseClient implements TimerDocbaseClient {

    private Date now;
    private int preCount;
    private int postCount;
    private boolean expiryFailed;
    private String connectionKey;
    private ProcessAuditCache processAuditCache;
    /**
     * Captured at construction, not at job start; it is both the pool's start time and the base
     * for the termination time, so constructing the client well before calling doTimerExpiry
     * shortens the time the pool is given.
     */
    private long startTime = System.currentTimeMillis();

    private SessionPool sessionPool;

    private final static int PRE_TIMER = 0;
    private final static int POST_TIMER = 1;
    private final static int CAL_STATUS_DEFAULT = 0;

    private final static String R_TIMER = "r_timer";
    private final static String R_TIMER_NAME = "r_timer_name";
    private final static String R_START_TIME = "r_start_time";
    private final static String R_CALENDAR_ID = "r_calendar_id";
    private final static String I_CALENDAR_STATUS = "i_calendar_status";
    private final static String R_IS_INITIALIZED = "r_is_initialized";
    private final static String R_TIMER_TYPE = "r_timer_type";
    private final static String R_ACTION_INDEX = "r_action_index";
    private final static String R_ACTION_ID = "r_action_id";
    private final static String R_OBJECT_ID = "r_object_id";
    private final static String R_ACT_ID = "r_act_id";
    private final static String R_ACT_NAME = "r_act_name";
    private final static String R_ACT_SEQNO = "r_act_seqno";
    private final static String R_WORKFLOW_ID = "r_workflow_id";
    private final static String PRE_TIMER_INCREMENT = "pre_timer_increment";
    private final static String PRE_TIMER_REPEAT_LAST = "pre_timer_repeat_last";
    private final static String POST_TIMER_INCREMENT = "post_timer_increment";
    private final static String POST_TIMER_REPEAT_LAST = "post_timer_repeat_last";
    private final static String PROCESS_ID = "process_id";
    private final static String DUE_DATE = "due_date";

    private final static String TIMER_LOGGING_CONTEXT = "bpm.timer";
    
    /**
     * MessageFormat pattern: doubled quotes yield literal single quotes, and "{2, number, #}"
     * prints the sequence number without grouping separators, so 1234 stays "1234" rather than
     * "1,234". Work items held by dm_system are excluded.
     */
    private static final String QUERY_TIMER_WORKITEM_QUALIF = "dmi_workitem where r_workflow_id = ''{0}'' and r_act_def_id = ''{1}'' and r_act_seqno = {2, number, #} and a_held_by != ''dm_system''";

    public TimerDocbaseClientImpl() throws DfException {
        super();
    }

    /**
     * @see com.seldevia.bpm.docbase.AbstractDocbaseClient#destroy()
     */
    @Override
    public void destroy() {
        // The pool is created only inside doTimerExpiry, so it is null if destroy runs before a
        // run or after a failure before that point.
        if (sessionPool != null) {
            sessionPool.destroy();
        }
        super.destroy();
    }

    /**
     * Initialises the uninitialised timers and then fires the expired timers
     * on a pool of worker threads.
     * 
     * @param user String
     * @param password String
     * @param docbase String
     * @param serverConfig String
     * @param maxTimerThreads The maximum number of threads available for
     * processing timer operations.
     * @param jobId String
     * @return 0 on success, -1 on failure
     * @throws Exception
     */
    @Override
    public int doTimerExpiry(String user, String password, String docbase, String serverConfig,
            int maxTimerThreads, String jobId) throws Exception {
        IDfSession session = null;
        GracefulShutdownEnabledThreadPoolExecutor pooledExec = null;
        try {
            DfLogger.debug(this, "user=[{0}] docbase_name=[{1}] serverconfig_name=[{2}] ", new String[]{
                user, docbase, serverConfig}, null);
            // Null user or docbase is reported by rethrowing rather than by returning -1, unlike
            // every other failure below.
            if (user == null)
                throw new NullPointerException("user");
            if (docbase == null)
                throw new NullPointerException("docbase");

            addCredentialsToSessionManager(user, password, docbase, serverConfig);
            setConnectionKey(makeDocbaseConnectionKey(docbase, serverConfig));
            sessionPool = new SessionPool(getSessionManager(), getConnectionKey());
            session = sessionPool.getSession();
            // The termination time is computed from the job and the start time, so the executor
            // can stop accepting or running work once the job's allowed time is used up.
            pooledExec = new GracefulShutdownEnabledThreadPoolExecutor(maxTimerThreads, startTime,
                    Util.determineTerminationTime(session, jobId, startTime));
            processAuditCache = new ProcessAuditCache();

            // Initialisation must run before expiry: a timer only gets its r_timer expiry date
            // here, so an expired-timer query run first would miss timers created since the last
            // run.
            runTimerInitialisation(session);

            runTimerExpiry(session, pooledExec);
        } catch (NullPointerException e) {
            DfLogger.error(this, "No value for parameter [{0}]", new String[]{e.getMessage()}, e);
            throw e;
        } catch (Exception e) {
            DfLogger.error(this, "Error encountered during timer expiry evaluation [{0}]", new String[]{e
                    .getMessage()}, e);
            return -1;
        } finally {
            // Shutdown is requested even on failure so worker threads do not outlive the job;
            // tasks already submitted are left to the executor's own graceful-shutdown rules.
            if ((pooledExec != null)) {
                pooledExec.shutdown();
            }

            if (sessionPool != null && session != null) {
                sessionPool.releaseSession(session);
            }

            // destroy also destroys the session pool, after the shutdown request above, so tasks
            // still running rely on that pool outliving this call only as far as
            // SessionPool.destroy allows.
            destroy();
        }
        return expiryFailed ? -1 : 0;
    }

    /**
     * Timer Initialisation will inspect the timers and activity definitions and
     * initialize the timer. Initializing the timer involves computing the
     * expiry date and updating the work item and queue item with it.
     * 
     * @param session IDfSession
     * @throws DfServiceException
     */
    public void runTimerInitialisation(IDfSession session) throws DfServiceException {
        IDfCollection c = null;
        try {
            long start = System.currentTimeMillis();

            c = getUnInitializedTimers(session);

            DfLogger.debug(this, "Starting to intialize timers...", null, null);
            // One failing timer throws out of the loop, and the remaining timers stay
            // uninitialised until the next run; the exception is logged, not rethrown.
            while (c.next()) {
                IDfId timerId = c.getId(R_OBJECT_ID);
                IDfPersistentObject timer = session.getObject(timerId);
                initializeTimer(timer, session);
                // The due date is reset after initializeTimer because it reads the r_timer value
                // that initializeTimer has just saved.
                resetTaskDueDate(timer, session);
            }
            DfLogger.debug(this, "Completed intialising timers. Timer initialization took [{0}] milliseconds",
                    new String[]{Long.toString(System.currentTimeMillis() - start)}, null);

        } catch (DfException e) {
            DfLogger.error(this, "Failure during timer initialization [{0}]", new String[]{e.getMessage()}, e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (DfException e) {
                    DfLogger.warn(this, "Failed to close collection", null, e);
                }
            }
        }
    }

    /**
     * Resets the Work Item due date which is computed using Business Calendar
     * 
     * @param timer IDfPersistentObject
     * @param session IDfSession
     * @throws DfException
     */
    public void resetTaskDueDate(IDfPersistentObject timer, IDfSession session) throws DfException {

        // Only the first action (index 0) of a timer drives the task due date; later repeat
        // actions leave the work item and queue item unchanged.
        if (timer.getInt(R_ACTION_INDEX) > 0) {
            return;
        }
        IDfId wfId = timer.getId(R_WORKFLOW_ID);
        IDfId actDefId = timer.getId(R_ACT_ID);
        int actSeqNo = timer.getInt(R_ACT_SEQNO);
        IDfTime dueDate = timer.getTime(R_TIMER);
        String queryStr =
                MessageFormat.format(QUERY_TIMER_WORKITEM_QUALIF, wfId.getId(), actDefId.getId(),
                        Integer.valueOf(actSeqNo));
        // Returns null when no matching work item exists or when every match is held by dm_system;
        // in that case nothing is updated.
        IDfWorkitem witem = (IDfWorkitem) session.getObjectByQualification(queryStr);
        if (witem != null) {
            updateWorkItemDueDate(witem, dueDate);
            IDfQueueItem qitem = (IDfQueueItem) session.getObject(witem.getQueueItemId());
            updateQItemDueDate(qitem, dueDate);
        }

    }

    /**
     * Updates the due date directly in the dmi_workitem_s table
     * 
     * @param witem
     * @param newDueDate
     * @throws DfException
     */
    private void updateWorkItemDueDate(IDfWorkitem witem, IDfTime newDueDate) throws DfException {
        IDfSession session = witem.getObjectSession();

        // The due date is written with raw SQL, so it must first be turned into the database's own
        // date expression; DQL cannot return that expression directly.
        String databaseDateValue = getDataBaseDateValue(session, newDueDate);

        if (databaseDateValue != null && databaseDateValue.length() != 0) {
            String sqlQuery =
                    "update dmi_workitem_s set r_due_date = " + databaseDateValue + " where r_object_id = '"
                            + witem.getObjectId().getId() + "'";

            IDfList argumentNames = new DfList();
            IDfList dataTypes = new DfList();
            IDfList values = new DfList();
            argumentNames.appendString("QUERY");
            dataTypes.appendString("S");
            values.appendString(sqlQuery);
            // EXEC_SQL runs the statement in the database itself, bypassing the object layer, so
            // cached copies of the work item are not refreshed by this update.
            IDfCollection coll = session.apply(null, "EXEC_SQL", argumentNames, dataTypes, values);
            try {
                coll.next();
                if (coll.getBoolean("result") != true)
                    DfLogger.debug(this,
                            "Failure trying to update the  due date(computed using Business Calendar) of the workitem [{0}]",
                            new String[] {witem.getObjectId().getId()}, null);
            } finally {

                if (coll != null) {
                    coll.close();
                }
            }
        } else {
            DfLogger.debug(this,
                    "Failure trying to update the  due date(computed using Business Calendar) of the workitem [{0}]",
                    new String[] {witem.getObjectId().getId()}, null);
        }
    }

    /**
     * Used to convert the Calendar due date to the database's date expression
     * 
     * @param session
     * @param dueDate
     * @return
     * @throws DfException
     */
    private String getDataBaseDateValue(IDfSession session, IDfTime dueDate) throws DfException {

        String datebaseValue = null;

        // The same pattern is sent to DATE() in lowercase because DQL date patterns use mm/dd/yyyy
        // hh:mi:ss style tokens, unlike the Java SimpleDateFormat casing used to format the value.
        final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
        String queryStr =
                "select distinct DATE('" + dueDate.asString(DATE_FORMAT) + "', '" + DATE_FORMAT.toLowerCase()
                        + "' ) from dm_docbase_config";

        DfQuery query = new DfQuery(queryStr);
        IDfCollection coll = query.execute(session, IDfQuery.DF_READ_QUERY);
        try {
            // The result row is not read; the query runs only so that the server translates
            // DATE(...) into SQL, which getConvertedDate then reads back.
            if (coll.next()) {

                datebaseValue = getConvertedDate(session);
            }
        } finally {

            if (coll != null) {
                coll.close();
            }
        }

        return datebaseValue;
    }

    /**
     * Extracts the converted date expression from the last SQL statement
     * executed by the server.
     * 
     * @param session
     * @return the date expression, or null if it cannot be extracted
     * @throws DfException
     */
    private String getConvertedDate(IDfSession session) throws DfException {

        // GET_LAST_SQL returns the SQL for the most recent statement on this session, so nothing
        // may run on the session between the DATE query and this call.
        IDfCollection collection = session.apply(null, "GET_LAST_SQL", null, null, null);
        try {
            String result = null;
            if (collection.next()) {

                result = collection.getString("result");
            }

            if (result == null || result.length() <= 0)
                return null;
            String newresult = result.trim();

            if (!newresult.startsWith("select distinct "))
                return null;
            int fromIndex = newresult.indexOf(" from ");
            if (fromIndex > 0) {

                // 16 is the length of "select distinct ", so the cut keeps only the date
                // expression. Example: "select distinct TO_DATE(...) from dm_docbase_config_sv"
                // yields "TO_DATE(...)". Without " from ", the whole untrimmed result is returned.
                result = newresult.substring(16, fromIndex);
            }

            return result.trim();
        } finally {
            if (collection != null) {
                collection.close();
            }
        }
    }

    /**
     * Updates the due date on the Queue Item 
     * @param obj
     * @param dueDate
     * @throws DfException
     */
    private void updateQItemDueDate(IDfQueueItem obj, IDfTime dueDate) throws DfException {
        // One retry: when the save fails, for example because the cached copy is stale, the object
        // is refetched, the date is set again and saved; a second failure propagates.
        obj.setTime(DUE_DATE, dueDate);
        try {
            obj.save();
        } catch (DfException e) {
            obj.fetch(null);
            obj.setTime(DUE_DATE, dueDate);
            obj.save();
        }

    }

    /**
     * Fetches the expired timers and submits a processing task for each of
     * them to the thread pool.
     * 
     * @param session IDfSession
     * @param pooledExec executor the timer tasks are submitted to
     * @throws DfServiceException
     */
    public void runTimerExpiry(IDfSession session,
            final GracefulShutdownEnabledThreadPoolExecutor pooledExec) throws DfServiceException {
        IDfCollection c = null;
        try {
            long start = System.currentTimeMillis();

            // Fixed once per pass, so every timer is compared with the same expiry cutoff however
            // long the query takes.
            now = new Date();

            c = getExpiredTimers(session);
            DfLogger.debug(this, "Starting to fire timers...", null, null);

            initCounters();
            while (c.next()) {
                // Counts every row fetched, whether or not a task is submitted for it; types other
                // than pre or post are not counted.
                updateCounters(c.getInt(R_TIMER_TYPE));

                Runnable item = processTimer(c);
                if (item != null) {
                    // Submission only queues the task; the counts logged below are timers handed
                    // out, not timers finished.
                    pooledExec.execute(item);
                }
            }
            DfLogger.debug(this, "Completed firing timers. Timer processing took [{0}] milliseconds",
                    new String[]{Long.toString(System.currentTimeMillis() - start)}, null);
            logCounters();
        } catch (DfException e) {
            expiryFailed = true;
            DfLogger.error(this, "Failure during timer job", null, e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (DfException e) {
                    DfLogger.warn(this, "Failed to close collection", null, e);
                }
            }
        }
    }

    /**
     * This method processes each timer result from the expired timer query.
     * @param c IDfCollection
     * @throws DfException
     * @return Runnable
     */
    private Runnable processTimer(IDfCollection c) throws DfException {

        return fireTimer(c.getId(R_WORKFLOW_ID),
                c.getId(R_ACT_ID),
                c.getString(R_ACT_NAME),
                c.getInt(R_ACT_SEQNO),
                c.getId(R_ACTION_ID),
                c.getString(R_TIMER_NAME),
                c.getTime(R_TIMER),
                c.getInt(R_TIMER_TYPE),
                c.getId(R_OBJECT_ID),
                c.getInt(R_ACTION_INDEX),
                c.getId(PROCESS_ID),
                sessionPool);
    }

    /**
     * Checks whether a timer is still active, i.e. it can still be fetched
     * and its expiry date is set.
     * 
     * @param session - session on which the object has to be retrieved from the
     * docbase.
     * @param timerId - r_object_id of the timer that needs to be checked.
     * @param wflowId - workflow of the timer, used for logging.
     * @return <code>true</code> if the timer object is still active.
     * @throws DfException
     */
    private boolean isTimerActive(IDfSession session, IDfId timerId, IDfId wflowId) throws DfException {
        boolean isActive = true;
        IDfPersistentObject timerObj = null;

        try {
            timerObj = session.getObject(timerId);
            // An unset r_timer means the timer is no longer pending; any fetch failure, such as a
            // deleted object, is also treated as inactive.
            isActive = !timerObj.getTime(R_TIMER).isNullDate();
        } catch (DfException e) {
            isActive = false;
        }

        if (!isActive) {
            DfLogger.debug(this, "Timer object [{0}] of workflow [{1}] is no longer active.", new String[]{
                timerId.getId(), wflowId.getId()}, null);
        }

        return isActive;
    }

    /**
     * Initialises the counters that track the Pre and Post-Timers processed
     */
    private void initCounters() {
        preCount = 0;
        postCount = 0;
    }

    /**
     * Tracks the number of Pre and Post Timers retrieved and processed
     * @param timerType int
     */
    private void updateCounters(int timerType) {
        if (timerType == PRE_TIMER) {
            preCount++;
        } else if (timerType == POST_TIMER) {
            postCount++;
        }
    }

    /**
     * logs the counter information
     */
    private void logCounters() {
        DfLogger.info(this, "Timer processing fired [{0}] pre-timers and [{1}] post-timers", new String[]{
            Integer.toString(preCount), Integer.toString(postCount)}, null);
    }

    /**
     * This query returns timers that have not been initialized yet.
     * 
     * @param session IDfSession
     * @throws DfException
     * @return IDfCollection
     */
    private IDfCollection getUnInitializedTimers(IDfSession session) throws DfException {
        try {
            DfLogger.debug(this, "Running timer query to retrieve UnInitialized timers...", null, null);
            long start = System.currentTimeMillis();
            IDfCollection c = new UnInitializedTimerQuery().execute(session);
            DfLogger.debug(this, "UnInitializedTimerQuery took [{0}] milliseconds", new String[]{Long
                    .toString(System.currentTimeMillis() - start)}, null);
            return c;
        } catch (DfException e) {
            DfLogger.error(this, "Failed to execute query for UnInitialized timers", null, e);
            throw e;
        }

    }

    /**
     * This query returns timers that have expired.
     * 
     * @param session IDfSession
     * @throws DfException
     * @return IDfCollection
     */
    private IDfCollection getExpiredTimers(IDfSession session) throws DfException {

        try {
            DfLogger.debug(this, "Running timer query ...", null, null);
            long start = System.currentTimeMillis();
            IDfCollection c = new TimerQuery(new DfTime(now)).execute(session);
            DfLogger.debug(this, "Timer query took [{0}] milliseconds", new String[]{Long.toString(System
                    .currentTimeMillis()
                    - start)}, null);
            return c;
        } catch (DfException e) {
            DfLogger.error(this, "Failed to execute query for expired timers", null, e);
            throw e;
        }
    }

    /**
     * Computes the timer's expiry date from its start time and the increments
     * defined on the activity, using the business calendar where possible,
     * and saves it on the timer.
     * 
     * @param timer IDfPersistentObject
     * @param session IDfSession
     * @throws DfException
     */
    private void initializeTimer(IDfPersistentObject timer, IDfSession session) throws DfException {

        final int timerType = timer.getInt(R_TIMER_TYPE);
        final IDfId calendarId = timer.getId(R_CALENDAR_ID);
        final IDfTime startTime = timer.getTime(R_START_TIME);
        final int actionIndex = timer.getInt(R_ACTION_INDEX);
        final IDfActivity act = (IDfActivity) session.getObject(timer.getId(R_ACT_ID));

        final IWorkflowCalendarMgmt calendarMgr = getWorkflowCalendarMgr(session);

        int incrementInMinutes = 0;

        if (timerType == PRE_TIMER) {
            // Within the configured increments the expiry is the sum of increments up to and
            // including actionIndex. Example: increments 30, 60, 120 and index 1 give 90 minutes.
            // Past the end, repeat-last gives only the last increment, and without it the
            // increment stays 0.
            if (actionIndex <= (act.getValueCount(PRE_TIMER_INCREMENT) - 1)) {
                for (int i = 0; i <= actionIndex; i++) {
                    incrementInMinutes += act.getRepeatingInt(PRE_TIMER_INCREMENT, i);
                }
            } else if (act.getBoolean(PRE_TIMER_REPEAT_LAST)) {
                incrementInMinutes = act.getRepeatingInt(PRE_TIMER_INCREMENT, (act
                        .getValueCount(PRE_TIMER_INCREMENT) - 1));
            }
        } else {
            if (actionIndex <= (act.getValueCount(POST_TIMER_INCREMENT) - 1)) {
                for (int i = 0; i <= actionIndex; i++) {
                    incrementInMinutes += act.getRepeatingInt(POST_TIMER_INCREMENT, i);
                }
            } else if (act.getBoolean(POST_TIMER_REPEAT_LAST)) {
                incrementInMinutes = act.getRepeatingInt(POST_TIMER_INCREMENT, (act
                        .getValueCount(POST_TIMER_INCREMENT) - 1));
            }
        }

        IDfTime dueDate = null;
        try {
            DfLogger.debug(this, "Computing expiry date for the Timer object : [{0}]",
                    new String[] {timer.getObjectId().getId()}, null);
            dueDate =
                    calendarMgr.computeOffSetTime(calendarId, startTime, (incrementInMinutes * 60L));
        } catch (DfException e) {
            DfLogger.debug(this, e.getMessage(), null, null);
            // fall back to plain elapsed time when the calendar cannot be used
            dueDate =
                    new DfTime(new Date(startTime.getDate().getTime() + (incrementInMinutes * 60L * 1000)));
        } finally {
            // Save happens in finally, but it runs only when a date was computed; an unchecked
            // exception from the calendar leaves dueDate null and the timer unsaved.
            if (dueDate != null) {
                timer.setTime(R_TIMER, dueDate);

                // Calendar status is reset to the default whichever path computed the date, and the
                // timer is marked initialized so that later runs do not set it up again.
                timer.setInt(I_CALENDAR_STATUS, CAL_STATUS_DEFAULT);
                timer.setInt(R_IS_INITIALIZED, 1);

                timer.save();
            }
        }
    }

    /**
     * Creates the task that processes the given expired timer.
     * 
     * @return Runnable
     */
    private Runnable fireTimer(
            IDfId workflowId,
            IDfId actId,
            String actName,
            int actSeqno,
            IDfId actionId,
            String timerName,
            IDfTime timer,
            int timerType,
            IDfId timerObjId,
            int actionIndex,
            IDfId processId,
            SessionPool sessPool) {
        // The task gets the shared pool and audit cache, so it depends on both staying valid until
        // the executor finishes it.
        Runnable command =
                new TimerProcessing(TIMER_LOGGING_CONTEXT, sessPool, processAuditCache, actionId,
                        workflowId, actId, actName, actSeqno, timerName, timer, timerType, timerObjId,
                        actionIndex, processId);

        return command;
    }

    /**
     * Return the Docbase Connection Key used when instantiating the session
     * pool.
     * 
     * @return String
     */
    private String getConnectionKey() {
        return connectionKey;
    }

    /**
     * used to set the instance variable Docbase Connection Key for the Session
     * Pool. This will be populated based on the arguments passed for the job
     * execution.
     * 
     * @param connectionKey String
     */
    private void setConnectionKey(String connectionKey) {
        this.connectionKey = connectionKey;
    }

    /**
     * method to retrieve the Workflow Calendar Manager from the session being
     * passed as the argument to the method.
     * 
     * @param session IDfSession
     * @throws DfException
     * @return IWorkflowCalendarMgmt
     */
    public static IWorkflowCalendarMgmt getWorkflowCalendarMgr(IDfSession session) throws DfException {
        // A new module instance is created on every call, once for each timer initialised.
        return (IWorkflowCalendarMgmt) DfClient.getLocalClient().newModule(session.getDocbaseName(),
                IWorkflowCalendarMgmt.class.getName(), session.getSessionManager());
    }

    /**
     * Small utility class that encapsulates the properties of the currently
     * processed timer object.
     * 
     */
    private static final class PrePostTimerState {
        /**
         * Immutable holder; all fields are set only in the constructor.
         */
        private IDfTime startTime;
        private int actionIndex;
        private String timerName;
        private IDfTime timer;
        private IDfId actionId;

        public PrePostTimerState(IDfId actionId, int actionIndex, String timerName, IDfTime timer,
                IDfTime startTime) {
            this.actionId = actionId;
            this.actionIndex = actionIndex;
            this.timerName = timerName;
            this.timer = timer;
            this.startTime = startTime;
        }

        //no setters defined as the state of the object is not expected to change once instantiated
        public int getActionIndex() {
            return actionIndex;
        }

        public IDfTime getStartTime() {
            return startTime;
        }

        public String getTimerName() {
            return timerName;
        }

        public IDfTime getTimer() {
            return timer;
        }

        public IDfId getActionId() {
            return actionId;
        }

    }
}
