/*
 * Evaluates the transition conditions of a workflow activity. The public entry point validates its
 * string arguments, registers credentials, obtains a repository session with retries, then walks
 * the activity's r_predicate_id values and returns the index of the first predicate whose test
 * passes, or -1. A TransitionState built for each call carries the workflow, workitem, activity
 * and completion values that the predicates inspect, and it is destroyed afterwards so its
 * exported files are removed. Every failure is wrapped into TransitionException, and an acquired
 * session is released in all cases.
 */
package com.seldevia.bpm.transition;

import com.seldevia.bpm.docbase.AbstractDocbaseClient;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

public final class TransitionDocbaseClientImpl extends AbstractDocbaseClient implements TransitionDocbaseClient
{
    /**
     * Arguments arrive as strings. Ids must be non-null and not null ids, and numeric ones must
     * parse; password and serverConfig are not checked here.
     */
    public int getFirstTruePredicateIndex(String user, String password, String docbase, String serverConfig,
            String workflow, String workitem, String activity, String actseqno, String returnValue, String execResult,
            String userTime, String userCost) throws TransitionException
    {
        long startTransition = System.currentTimeMillis();
        IDfSession session = null;
        try
        {
            DfLogger
                    .debug(
                            this,
                            "Evaluating transition condition for user=[{0}] docbase=[{1}] serverConfig=[{2}] workflow=[{3}] workitem=[{4}] activity=[{5}] actseqno=[{6}] returnValue=[{7}] execResult=[{8}] userTime=[{9}] userCost=[{10}]",
                            new String[] { user, docbase, serverConfig, workflow, workitem, activity, actseqno,
                                    returnValue, execResult, userTime, userCost }, null);
            IDfId workflowId = null;
            IDfId workitemId = null;
            IDfId activityId = null;
            IDfId execResultId = null;
            // Validation runs before any session is taken, so bad input fails fast. The parsed
            // numbers are discarded here and parsed again once the session exists.
            try
            {
                if (user == null)
                {
                    throw new NullPointerException("user");
                }
                if (docbase == null)
                {
                    throw new NullPointerException("docbase");
                }
                if (workflow == null)
                {
                    throw new NullPointerException("workflow");
                }
                workflowId = new DfId(workflow);
                if (workflowId.isNull())
                {
                    throw new IllegalArgumentException("workflow");
                }
                if (workitem == null)
                {
                    throw new NullPointerException("workitem");
                }
                workitemId = new DfId(workitem);
                if (workitemId.isNull())
                {
                    throw new IllegalArgumentException("workitem");
                }
                if (activity == null)
                {
                    throw new NullPointerException("activity");
                }
                activityId = new DfId(activity);
                if (activityId.isNull())
                {
                    throw new IllegalArgumentException("activity");
                }
                if (actseqno == null)
                {
                    throw new NullPointerException("actseqno");
                }
                Integer.parseInt(actseqno);
                if (returnValue == null)
                {
                    throw new NullPointerException("returnValue");
                }
                Integer.parseInt(returnValue);
                if (execResult == null)
                {
                    throw new NullPointerException("execResult");
                }
                // The execution result id is the only id not checked with isNull, so a null id is
                // accepted here.
                execResultId = new DfId(execResult);
                if (userTime == null)
                {
                    throw new NullPointerException("userTime");
                }
                Integer.parseInt(userTime);
                if (userCost == null)
                {
                    throw new NullPointerException("userCost");
                }
                Double.parseDouble(userCost);
            }
            catch (NullPointerException e)
            {
                DfLogger.error(this, "No value for parameter [{0}]", new String[] { e.getMessage() }, null);
                // Each handler logs and rethrows; the outer catch then wraps the exception in
                // TransitionException.
                throw e;
            }
            catch (NumberFormatException e)
            {
                // This handler has to come before the IllegalArgumentException one, because
                // NumberFormatException is its subclass and Java rejects the reverse order.
                DfLogger.error(this, "Improper numeric value for parameter", null, null);
                throw e;
            }
            catch (IllegalArgumentException e)
            {
                DfLogger.error(this, "Null id parameter [{0}]", new String[] { e.getMessage() }, null);
                throw e;
            }
            // Credentials are registered before the session is requested, since getSession passes
            // only a connection key built from docbase and server config.
            addCredentialsToSessionManager(user, password, docbase, serverConfig);
            long start = System.currentTimeMillis();
            session = getSession(docbase, serverConfig);
            DfLogger.debug(this, "Getting session with dmcl session id=[{0}] took [{1}] milliseconds", new String[] {
                    session.getDMCLSessionId(), Long.toString(System.currentTimeMillis() - start) }, null);
            CompleteParameters params = new CompleteParameters(Integer.parseInt(returnValue), execResultId, Integer
                    .parseInt(userTime), Double.parseDouble(userCost));
            int index = getFirstTruePredicateIndex(session, workflowId, workitemId, activityId, Integer
                    .parseInt(actseqno), params);
            DfLogger.debug(this, "Returning predicate index=[{0}]", new String[] { Integer.toString(index) }, null);
            return index;
        }
        catch (Exception e)
        {
            // Every exception ends up wrapped here, including the validation errors rethrown
            // above; the cause is logged at debug level only.
            DfLogger.debug(this, "Exception encountered during transition condition evaluation", null, e);
            throw new TransitionException(e);
        }
        finally
        {
            // session stays null if validation or getSession failed, so only a session that was
            // actually acquired is released.
            if (session != null)
            {
                getSessionManager().release(session);
            }
            DfLogger.debug(this, "Transition evaluation took [{0}] milliseconds", new String[] { Long
                    .toString(System.currentTimeMillis() - startTransition) }, null);
        }
    }

    /**
     * Makes up to 30 attempts. Only failures whose message contains DM_API_E_NO_SESSION are
     * retried, each after a one-second sleep, so waiting can last about 30 seconds before the last
     * such error is thrown. Any other DfException, or an interrupt during the sleep, ends the loop
     * at once with the current error.
     */
    private IDfSession getSession(String docbase, String serverConfig) throws DfException
    {
        final int MAX_CONNECTION_RETRIES = 30;
        DfException retained = null;
        int retries = 0;
        while (retries < MAX_CONNECTION_RETRIES)
        {
            try
            {
                return getSessionManager().getSession(makeDocbaseConnectionKey(docbase, serverConfig));
            }
            catch (DfException e)
            {
                if (e.getMessage().indexOf("DM_API_E_NO_SESSION") >= 0)
                {
                    retained = e;
                    try
                    {
                        ++retries;
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex)
                    {
                        throw e;
                    }
                }
                else
                {
                    retained = e;
                    throw e;
                }
            }
        }
        // Reached only after 30 retried failures, so retained holds the last of them.
        assert retained != null;
        throw retained;
    }

    /**
     * Predicates are tried in r_predicate_id order. The index i counts null entries too, so the
     * result is a position in that attribute: values [null, P1, P2], where P1 tests false and P2
     * tests true, give 2.
     */
    private int getFirstTruePredicateIndex(IDfSession session, IDfId workflowId, IDfId workitemId, IDfId activityId,
            int actseqno, CompleteParameters params) throws Exception
    {
        assert (session != null);
        assert (workflowId != null);
        assert (!workflowId.isNull());
        assert (workitemId != null);
        assert (!workitemId.isNull());
        assert (activityId != null);
        assert (!activityId.isNull());
        // Declared outside the try so the finally can destroy the state even when a predicate
        // returns early.
        TransitionState state = null;
        try
        {
            state = new TransitionState(session, workflowId, workitemId, activityId, actseqno, params);
            // getActivity caches the fetched activity, so evaluating the count again on each pass
            // does not fetch it again.
            for (int i = 0; i < state.getActivity().getValueCount(R_PREDICATE_ID); i++)
            {
                IDfId predicateId = state.getActivity().getRepeatingId(R_PREDICATE_ID, i);
                DfLogger.debug(this, "index=[{0}] predicate id=[{1}]", new String[] { Integer.toString(i),
                        predicateId.toString() }, null);
                // Skip null predicate ids
                if (!predicateId.isNull())
                {
                    // Test for the first predicate that returns true
                    try
                    {
                        // The same state is passed to each predicate, so objects it loads stay
                        // cached for later predicates in this loop.
                        if (getPredicate(session, predicateId).test(state))
                        {
                            return i;
                        }
                    }
                    catch (Exception e)
                    {
                        // A predicate that cannot be fetched, is not a predicate or throws while
                        // testing is logged and treated as not true, and the loop moves on to the
                        // next index.
                        DfLogger.error(this, "Predicate index=[{0}] threw exception", new String[] { Integer
                                .toString(i) }, e);
                    }
                }
            }
            DfLogger.debug(this, "No predicate succeeded", null, null);
            // -1 means no predicate passed, which includes an activity that has no predicate ids.
            return -1;
        }
        finally
        {
            if (state != null)
            {
                state.destroy();
            }
        }
    }

    /**
     * Loads the predicate object by id. Fetch and cast errors are logged and rethrown, and the
     * caller's per-predicate handler absorbs them; the fetch time is logged even when the fetch
     * fails.
     */
    private IDfPredicate getPredicate(IDfSession session, IDfId predicateId) throws DfException
    {
        assert (session != null);
        assert (predicateId != null);
        long start = System.currentTimeMillis();
        try
        {
            return (IDfPredicate) session.getObject(predicateId);
        }
        catch (ClassCastException e)
        {
            DfLogger.error(this, "Predicate id [{0}] refers to a persistent object that is not a predicate",
                    new String[] { predicateId.toString() }, null);
            throw e;
        }
        catch (DfException e)
        {
            DfLogger.error(this, "Predicate with object id [{0}] cannot be retrieved",
                    new String[] { predicateId.toString() }, e);
            throw e;
        }
        finally
        {
            long duration = System.currentTimeMillis() - start;
            DfLogger.debug(this, "Fetching predicate took [{0}] milliseconds", new String[] { Long.toString(duration) }, null);
        }
    }

    public TransitionDocbaseClientImpl() throws DfException
    {
    }

    static final String TRANSITION_LOGGING_CONTEXT = "bpm.transition";

    /**
     * Repeating id attribute of the activity; its positions are the indexes this client returns.
     */
    private static final String R_PREDICATE_ID = "r_predicate_id";
}
