/*
 * Runs one timer-job pass against a repository. doTimerExpiry checks its arguments, registers
 * credentials, builds a session pool and works out a termination time. It then queues the
 * uninitialized timers for initialization, and after that queues the expired timers for firing,
 * each set on its own thread pool. Runnables come from TimerFactory and take sessions from the
 * shared pool; expiry processors also share one ProcessAuditCache per run. The result is -1 if any
 * expiry step failed or an exception escaped, else 0, and the pool and session manager are
 * destroyed at the end.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.Utils.Util;
import com.seldevia.bpm.docbase.AbstractDocbaseClient;
import com.seldevia.bpm.docbase.GracefulShutdownEnabledThreadPoolExecutor;
import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;

import java.util.Date;

public final class XCPTimerDocbaseClientImpl extends AbstractDocbaseClient
        implements TimerDocbaseClient {

    /**
     * The cutoff for expired timers, set at the start of each expiry pass and passed into
     * TimerQuery.
     */
    private Date now;

    /**
     * Count of pre-timers seen in the current expiry pass; reset by initCounters.
     */
    private int preCount;

    private int postCount;

    /**
     * Once set by runTimerExpiry, doTimerExpiry returns -1.
     */
    private boolean expiryFailed;

    private String connectionKey;

    private ProcessAuditCache processAuditCache;

    /**
     * The job start, taken at construction; it is used both for the termination time and for each
     * executor's time budget.
     */
    private long startTime = System.currentTimeMillis();

    private SessionPool sessionPool;

    public XCPTimerDocbaseClientImpl() throws DfException {

        super();
    }

    /**
     * The session pool is destroyed before the superclass releases its resources.
     */
    public void destroy() {

        if (this.sessionPool != null) {
            this.sessionPool.destroy();
        }
        super.destroy();
    }

    public int doTimerExpiry(String user, String password, String docbase, String serverConfig, int maxTimerThreads,
            String jobId) throws Exception {

        IDfSession session = null;
        long terminationTime = 0L;
        try {
            DfLogger.debug(this, "user=[{0}] docbase_name=[{1}] serverconfig_name=[{2}] ", new String[] { user,
                    docbase, serverConfig }, null);
            // Missing user or docbase is raised with the parameter name; the handler below logs it
            // and rethrows, whereas any other failure returns -1.
            if (user == null) {
                throw new NullPointerException("user");
            }
            if (docbase == null) {
                throw new NullPointerException("docbase");
            }
            // Credentials must be registered before the connection key and pool are built, because
            // the pool gets its sessions through that key.
            addCredentialsToSessionManager(user, password, docbase, serverConfig);
            // add credentials to the session manager to get a global session
            setConnectionKey(makeDocbaseConnectionKey(docbase, serverConfig));
            // get the session manager. This is the same session manager
            // available for other DFC calls.

            sessionPool = new SessionPool(getSessionManager(), getConnectionKey());
            session = this.sessionPool.getSession();

            terminationTime = Util.determineTerminationTime(session, jobId, this.startTime);
            this.processAuditCache = new ProcessAuditCache();
            // Initialization runs to completion, including executor shutdown, before expiry
            // starts.
            runTimerInitialisation(session, maxTimerThreads, terminationTime);
            runTimerExpiry(session, maxTimerThreads, terminationTime);
            return this.expiryFailed ? -1 : 0;
        }
        catch (NullPointerException e) {
            DfLogger.error(this, "No value for parameter [{0}]", new String[] { e.getMessage() }, e);
            throw e;
        }
        catch (Exception e) {
            DfLogger.error(this, "Error encountered during timer expiry evaluation [{0}]",
                    new String[] { e.getMessage() }, e);
            return -1;
        }
        finally {
            // The session is handed back only if the pool was created and a session was actually
            // obtained.
            if ((this.sessionPool != null) && (session != null)) {
                this.sessionPool.releaseSession(session);
            }
            destroy();

        }
    }

    /**
     * Errors while querying or queuing are logged and swallowed, so a failed initialization does
     * not stop the expiry pass or change the result code.
     */
    public void runTimerInitialisation(IDfSession session, int maxTimerthreads, long terminationTime) throws DfServiceException {

        IDfCollection c = null;

        long start = System.currentTimeMillis();
        GracefulShutdownEnabledThreadPoolExecutor pooledExec = null;
        try {
            try {

                // Unlike the expiry pass, this pass does not check hasTimeToProcess before queuing
                // work.
                pooledExec = new GracefulShutdownEnabledThreadPoolExecutor(maxTimerthreads, this.startTime,
                        terminationTime);

                c = getUnInitializedTimers(session);
                DfLogger.debug(this, "Starting to intialize timers...", null, null);
                while (c.next()) {
                    IDfId timerId = c.getId("r_object_id");
                    String applicationType = c.getString("a_application_type");
                    XCPTimerInitializer timerInitializer = TimerFactory.getTimerInitializer(this.sessionPool, timerId,
                            applicationType);
                    
                    pooledExec.execute(timerInitializer);
                }
            }
            catch (Exception e) {
                DfLogger.error(this, "Failure during timer initialization [{0}]", new String[] { e.getMessage() }, e);
            }
        }
        finally {
            if (pooledExec != null) {
                pooledExec.shutdown();
            }
            // The elapsed time uses integer division, so 2500 ms logs as 2 secs.
            DfLogger.debug(this, "Initializing timers completed at {0}. Initializing timers took {1}secs to complete",
                    new String[] {
                            new DfTime(new Date(System.currentTimeMillis())).asString("dd/mm/yy hh:mi:ss"),
                            Long.toString((new Long(System.currentTimeMillis() - start).longValue()) / 1000L) }, null);

            // The collection is closed even after a failure; a failed close is only logged as a
            // warning.
            if (c != null) {
                try {
                    c.close();
                }
                catch (DfException e) {
                    DfLogger.warn(this, "Failed to close collection", null, e);
                }
            }
        }
    }

    public void runTimerExpiry(IDfSession session, int maxTimerThreads, long terminationTime) throws DfServiceException {

        GracefulShutdownEnabledThreadPoolExecutor poolExecutor = null;
        long start = System.currentTimeMillis();
        IDfCollection c = null;
        try {
            try {
                poolExecutor = new GracefulShutdownEnabledThreadPoolExecutor(maxTimerThreads, this.startTime,
                        terminationTime);

                // An early return still runs the finally block, so the executor is shut down and
                // the timing is logged.
                if (!poolExecutor.hasTimeToProcess()) {
                    DfLogger.warn(
                            this,
                            "Timer processing has no time to process expiry. Expired timers will be processed in the next timer job run.",
                            null, null);

                    return;
                }

                // get the current time.
                this.now = new Date();

                // run a query to retrieve the expired timers.
                c = getExpiredTimers(session);

                DfLogger.debug(this, "Starting to fire timers...", null, null);
                // intialize counters.
                initCounters();

                // loop through each expired timer.
                while (c.next()) {
                    // update the counter.
                    updateCounters(c.getInt("r_timer_type"));

                    // create the timer processor for this timer and queue it.
                    Runnable item = null;
                    try {
                        item = processTimer(c);
                    }
                    catch (DfException e) {
                        // One bad timer marks the whole run as failed, but the remaining timers
                        // are still queued.
                        this.expiryFailed = true;
                        DfLogger.error(this, "Failure during timer job", null, e);
                        continue;
                    }
                    // The factory may return null, and such timers are skipped.
                    if (item != null) {
                        poolExecutor.execute(item);
                    }
                }

                // log the time taken to fire the timers.
                DfLogger.debug(this, "Completed firing timers. Timer processing took [{0}] milliseconds",
                        new String[] { Long.toString(System.currentTimeMillis() - start) }, null);

                logCounters();
            }
            catch (DfException e) {
                // Only DfException is caught. A failure here marks the run as failed.
                this.expiryFailed = true;
                DfLogger.error(this, "Failure during timer job", null, e);

            }

        }
        finally {
            if (poolExecutor != null) {
                poolExecutor.shutdown();
            }
            DfLogger.debug(this, "Processing timers completed at {0}. Processing timers took {1}secs to complete",
                    new String[] {
                            new DfTime(new Date(System.currentTimeMillis())).asString("dd/mm/yy hh:mi:ss"),
                            Long.toString((new Long(System.currentTimeMillis() - start).longValue()) / 1000L) }, null);

            if (c != null) {
                try {
                    c.close();
                }
                catch (DfException e) {
                    DfLogger.warn(this, "Failed to close collection", null, e);
                }
            }
        }
    }

    /**
     * Wraps any failure in a DfException that names the timer, so the loop can mark that one timer
     * as failed and carry on.
     */
    private Runnable processTimer(IDfCollection c) throws DfException {

        IDfId timerObjId = c.getId("r_object_id");
        // Reads the process_id column of the expired-timer query alongside the id and application
        // type.
        IDfId processId = c.getId("process_id");
        String applicationType = c.getString("a_application_type");

        try {
            return fireTimer(timerObjId, processId, applicationType, this.sessionPool);
        }
        catch (Exception e) {
            throw new DfException("Unable to fire timer command for timer: " + timerObjId.getId(), e);
        }
    }

    private void initCounters() {

        this.preCount = 0;
        this.postCount = 0;
    }

    /**
     * Timer types other than pre and post are not counted.
     */
    private void updateCounters(int timerType) {

        if (timerType == Constants.PRE_TIMER) {
            this.preCount += 1;
        }
        else if (timerType == Constants.POST_TIMER) {
            this.postCount += 1;
        }
    }

    private void logCounters() {

        DfLogger.info(this, "Timer processing fired [{0}] pre-timers and [{1}] post-timers", new String[] {
                Integer.toString(this.preCount), Integer.toString(this.postCount) }, null);
    }

    /**
     * Failures are logged and rethrown to runTimerInitialisation, whose catch ends the pass.
     */
    private IDfCollection getUnInitializedTimers(IDfSession session) throws DfException {

        try {
            DfLogger.debug(this, "Running timer query to retrieve UnInitialized timers...", null, null);

            long start = System.currentTimeMillis();
            IDfCollection c = new UnInitializedTimerQuery().execute(session);
            DfLogger.debug(this, "UnInitializedTimerQuery took [{0}] milliseconds",
                    new String[] { Long.toString(System.currentTimeMillis() - start) }, null);

            return c;
        }
        catch (DfException e) {
            DfLogger.error(this, "Failed to execute query for UnInitialized timers", null, e);

            throw e;
        }
    }

    private IDfCollection getExpiredTimers(IDfSession session) throws DfException {

        try {
            DfLogger.debug(this, "Running timer query ...", null, null);

            long start = System.currentTimeMillis();
            // Relies on now having been set by runTimerExpiry just before this call.
            IDfCollection c = new TimerQuery(new DfTime(this.now)).execute(session);
            DfLogger.debug(this, "Timer query took [{0}] milliseconds",
                    new String[] { Long.toString(System.currentTimeMillis() - start) }, null);

            return c;
        }
        catch (DfException e) {
            DfLogger.error(this, "Failed to execute query for expired timers", null, e);

            throw e;
        }
    }

    /**
     * Only creates the processor; it runs later when the executor picks it up.
     */
    private Runnable fireTimer(IDfId timerObjId, IDfId processId, String applicationType, SessionPool sessPool)
            throws Exception {

        XCPTimerProcessing command = TimerFactory.getExpiryTimerProcessor(sessPool, timerObjId, processId,
                applicationType, this.processAuditCache);
        return command;
    }

    private String getConnectionKey() {

        return this.connectionKey;
    }

    private void setConnectionKey(String connectionKey) {

        this.connectionKey = connectionKey;
    }

}
