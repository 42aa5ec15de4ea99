/*
 * Creates timer states keyed by TimerKey, removes them by workflow, activity or workitem, and
 * finds the expired ones. Every delete and search is a where-clause string over timer attributes
 * (WorkflowId, ActivityId, WorkitemID, Type, ExpirationTimeInMillis) run through the inherited
 * executeQuery or findKeys. Expiry is judged against the system clock at the moment of the call.
 */
package com.seldevia.bpm.engine.persistence;

import com.seldevia.bpm.engine.model.timers.TimerType;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.persistence.exceptions.TimerStateAlreadyExistsException;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;

import java.util.Collection;
import java.util.Set;

public class TimerStatePersistentObjectApi extends PersistentObjectApi<TimerKey,  TimerState>{

    private static final String quote = "\"";

    public TimerStatePersistentObjectApi(PersistentObjectApiImpl<TimerKey, TimerState> impl) {
        super(impl);
    }

    /**
     * Timers are created one at a time in iteration order. The first duplicate stops the loop with
     * TimerStateAlreadyExistsException naming that timer's key, and this loop does not undo the
     * creates before it.
     */
    public void createTimerStates(Collection<TimerState> timers) throws TimerStateAlreadyExistsException {

        for (TimerState ts : timers) {
            try {
                create(ts);
            } catch (ObjectAlreadyExistsException e) {
                throw new TimerStateAlreadyExistsException(ts.getKey());
            }
        }
    }

    public void deleteAllTimersForWorkflow(String workflowId) throws PersistenceException{

        // Removes timers of every type for the workflow, with the id wrapped in double quotes.
        String whereClause = "WorkflowId" + " = " +
                                                quote + workflowId + quote;

        PersistentObjectQuery query = new PersistentObjectQuery(PersistentObjectQuery.SQLAction.DELETE, whereClause);

        executeQuery(query);
    }

    public void deletePreTimersForActivity (String actId) throws PersistenceException {

        // Pre-timers are removed by activity and post-timers by workitem. The Type filter leaves
        // the other kind untouched even when ids coincide.
        String whereClause =
            "ActivityId" + " = " + quote + actId + quote +
            " AND " + "Type" + " = " + quote + TimerType.PRE_TIMER.toString() + quote;

        PersistentObjectQuery query = new PersistentObjectQuery(PersistentObjectQuery.SQLAction.DELETE, whereClause);

        executeQuery(query);


    }

    public void deletePostTimersForWorkitem (String workitemId) throws PersistenceException {

        // Uses the attribute spelling WorkitemID, which differs in case from the WorkitemId-style
        // names used elsewhere.
        String whereClause = "WorkitemID" + " = " + quote + workitemId + quote +
            " AND " + "Type" + " = " + quote + TimerType.POST_TIMER.toString() + quote;

        PersistentObjectQuery query = new PersistentObjectQuery(PersistentObjectQuery.SQLAction.DELETE, whereClause);

        executeQuery(query);


    }

    public Set<TimerKey> getAllExpiredPreTimers() throws PersistenceException {
        return getExpiredTimers(TimerType.PRE_TIMER);
    }


    public Set<TimerKey> getAllExpiredPostTimers() throws PersistenceException {
        return getExpiredTimers(TimerType.POST_TIMER);
    }

    /**
     * Returns keys only; callers must load each TimerState themselves.
     */
    private Set<TimerKey> getExpiredTimers (TimerType type) throws PersistenceException {

        long currTimeInMillis = System.currentTimeMillis();

        // The bound is inclusive and unquoted numeric. A timer with ExpirationTimeInMillis 1000 is
        // returned when the clock reads 1000 or later.
        String whereClause = "ExpirationTimeInMillis" + " <= " + currTimeInMillis +
                            " AND " + "Type" + " = " + quote + type.toString() + quote;

        PersistentObjectQuery query = new PersistentObjectQuery (whereClause);
        return findKeys(query);

    }

}
