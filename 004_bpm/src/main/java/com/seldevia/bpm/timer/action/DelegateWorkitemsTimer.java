package com.seldevia.bpm.timer.action;

import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.bpm.timer.action.internal.ActionHelper;
import com.seldevia.bpm.timer.action.internal.ResolvedUsers;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcher;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcherImpl;
import com.seldevia.bpm.timer.event.TimerEvent;
import com.seldevia.bpm.timer.event.TimerEventFactory;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfUtil;

import java.util.Iterator;

/**
 * Delegates the incomplete workitems of an activity to the performer resolved
 * from the config.
 * <p>
 * Configuration parameters:
 * <ul>
 * <li>(base class parameters)</li>
 * <li>"delegate_to": the expression resolving to the user the workitems are
 * delegated to.</li>
 * </ul>
 */
public final class DelegateWorkitemsTimer extends AbstractTimer implements
        IDfTimerAction {

    /**
     * The constructor
     *
     * @param config
     *            the module config object, not <code>null</code>
     */
    public DelegateWorkitemsTimer(IDfModuleConfig config) {

        // Passes a null fetcher, so the default workitem fetcher is used and no dynamic resolver
        // is set.
        this(config, null);
    }

    /**
     * Package-private constructor accepting an optional workitem fetcher;
     * dynamic user resolution will not be used.
     *
     * @param config
     *            the module config object, not <code>null</code>
     * @param workitemFetcher
     *            optional helper to shortcut rule-based workitem search
     */
    DelegateWorkitemsTimer(IDfModuleConfig config, WorkitemFetcher workitemFetcher) {
        super(config);

        this.workitemFetcher = workitemFetcher;
    }

    /**
     * The constructor
     *
     * @param config
     *            the module config object, not <code>null</code>
     * @param workitemFetcher
     *            optional helper to shortcut rule-based workitem search
     * @param dynamicUserResolver
     *            class implementing the logic to resolve user list, may be null
     */
    public DelegateWorkitemsTimer(IDfModuleConfig config, WorkitemFetcher workitemFetcher, AbstractDynamicUserResolver dynamicUserResolver) {
        super(config, dynamicUserResolver);

        this.workitemFetcher = workitemFetcher;
    }

    /**
     * @see com.seldevia.fc.bpm.IDfTimerAction#timerExpired(IDfTimerState)
     */
    @Override
    public void timerExpired(IDfTimerState timerSummary) throws DfException {

        assert (timerSummary != null);

        setSession(timerSummary.getSession());

        logTimerSummary(timerSummary, null);

        // Ignore the timer unless the workflow is in runtime state 1.
        if (timerSummary.getWorkflow().getRuntimeState() != 1) {
            DfLogger.debug(this,
                           "Timer ignored for workflow [{0}] which is in inappropriate state [{1}]",
                           new String[] {
                                   timerSummary.getWorkflow().getObjectId().toString(),
                                           Integer.toString(timerSummary.getWorkflow()
                                                                        .getRuntimeState())
                           }, // parameters to message
                           null); // no exception
            return;
        }

        TimerEvent timerEvent = TimerEventFactory.newTimerEvent(timerSummary,
                                                                getConfig());

        if (!timerEvent.hasWorkitems()) {
            String timerName = null;
            if (getConfig() instanceof IDfPersistentObject) {
                timerName = ((IDfPersistentObject) getConfig()).getObjectId()
                                                               .toString();
            }

            DfLogger
                    .error(this,
                           "Delegate incomplete workitems timer action fired for timer event that has no workitems: timer [{0}]",
                           new String[] { timerName != null ? timerName
                                   : "not persistent" }, null);
            return;
        }

        performTimerAction(timerEvent, timerSummary.getWorkflow(),
                           timerSummary.getActivitySequenceNumber());
    } // close timerExpired

    // ---------- private methods

    private void performTimerAction(TimerEvent timerEvent, IDfWorkflow workflow,
                                    int activitySequenceNumber) throws DfException {

        // Only a paused activity (state 3) is resumed; unlike CompleteWorkitemsTimer there is no
        // restart for state 4.
        if (getActivityState(workflow, activitySequenceNumber) == 3) {
            // First resume the paused activity
            workflow.resume(activitySequenceNumber);
        }

        // One fetcher is shared by user resolution, the delegate_to expansion and delegation, so
        // all three use the same workitem lookup.
        WorkitemFetcher workitemFetcher = getWorkitemFetcher(workflow,
                                                             activitySequenceNumber);

        ResolvedUsers resolvedUsers = getResolvedUsers(workflow, workitemFetcher);

        // The delegate_to value goes into its own list, kept apart from the notification
        // recipients resolved above.
        ResolvedUsers newPerformers = new ResolvedUsers();

        newPerformers.addUnresolved(getConfig()
                                            .getStringParameter("delegate_to"),
                                    workflow, workitemFetcher);

        // With assertions disabled, an empty delegate_to result makes next() below throw
        // NoSuchElementException.
        assert (newPerformers.iterator().hasNext());

        // Only the first resolved name is used; any further users or groups from delegate_to are
        // ignored.
        int count = delegateWorkitems(timerEvent, workitemFetcher,
                                      (String) newPerformers.iterator().next(),
                                      workflow, activitySequenceNumber);

        // Users are notified after delegation, so the message carries the number of workitems
        // actually delegated.
        ActionHelper.notifyWorkflowUsers(workflow, activitySequenceNumber,
                                         resolvedUsers, timerEvent,
                                         (count + " task(s) delegated upon timer expiry"));
    }

    /**
     * Trivial helper
     */
    private int getActivityState(IDfWorkflow workflow, int activitySequenceNumber)
            throws DfException {

        for (int inx = 0; inx < workflow.getActivityCount(); inx++) {
            if (workflow.getActSeqno(inx) == activitySequenceNumber) {
                return workflow.getActState(inx);
            }
        }

        DfLogger.error(this,
                       "Apparent error in workflow definition - activity sequence number [{0}] is too high",
                       new String[] { Integer.toString(activitySequenceNumber) },
                       null);

        return -1;
    }

    /**
     * Delegates the unfinished workitems to the new performer, skipping
     * workitems whose performer already is that user.
     *
     * @param timerEvent
     *            timer event information
     * @param workitemFetcher
     *            workitem fetching and listing
     * @param newPerformer
     *            user name or group name the workitems are delegated to
     * @param workflow
     *            IDfWorkflow for the related Workflow
     * @param activitySequenceNumber
     *            Activity number in the Workflow
     * @return count of delegated tasks, always non-negative
     * @throws DfException
     */
    private int delegateWorkitems(TimerEvent timerEvent,
                                  WorkitemFetcher workitemFetcher, String newPerformer,
                                  IDfWorkflow workflow, int activitySequenceNumber)
            throws DfException {

        int count = 0;
        Iterator workitems = workitemFetcher.getWorkitems().iterator();

        while (workitems.hasNext()) {

            // Something went badly wrong if the cast below failed.
            IDfWorkitem workitem = (IDfWorkitem) workitems.next();
            // The quoted form is stripped only for the comparison; delegateTask still gets the
            // original newPerformer string.
            String wiPerformer = DfUtil.fromQuotedString(newPerformer);

            // Don't process a workitem that is finished (state 2)
            // Don't delegate a task back to the same user
            if (workitem.getRuntimeState() == 2
                    || workitem.getPerformerName().contentEquals(wiPerformer)) {
                continue;
            }

            delegateWorkitem(timerEvent, workflow, activitySequenceNumber,
                             workitem, newPerformer);

            // The count goes up even when delegateWorkitem logs a failure or skips a workitem in
            // an unexpected state, so it counts attempts rather than successes.
            count += 1;

        } // closes while

        return count;
    }

    /**
     * Delegates a single workitem; failures are logged and reported through
     * ActionHelper.notifySuper.
     *
     * @param timerEvent
     *            timer event information
     * @param workflow
     *            IDfWorkflow for the related Workflow
     * @param activitySequenceNumber
     *            Activity number in the Workflow
     * @param workitem
     *            IDfWorkitem which will be delegated.
     * @param newPerformer
     *            user name or group name the workitem is delegated to
     */
    private void delegateWorkitem(TimerEvent timerEvent, IDfWorkflow workflow,
                                  int activitySequenceNumber, IDfWorkitem workitem,
                                  String newPerformer) {
        try {
            // Finished workitems are left alone
            if (workitem.getRuntimeState() == 2) {
                return;
            }

            switch (workitem.getRuntimeState()) {
                case 0:
                    // not yet acquired
                    workitem.acquire();
                    break;

                case 1:
                    // already acquired
                    break;

                // A paused workitem is resumed and acquired before delegateTask is called.
                case 3:
                    // paused: must be resumed and acquired first
                    workitem.resume();
                    workitem.acquire();
                    break;

                default:
                    DfLogger.debug(this,
                                   "Attempted to delegate workitem [{0}] that was in an inappropriate state [{1}]",
                                   new String[] {
                                           workitem.getObjectId().toString(),
                                                   Integer.toString(workitem.getRuntimeState())
                                   }, // parameters to message
                                   null);
                    return;
            }

            // A DfException here is reported to the supervisor and swallowed, so the remaining
            // workitems are still delegated.
            workitem.delegateTask(newPerformer);
        }
        catch (DfException e) {

            try {
                DfLogger.debug(this,
                               "Delegate of incomplete task upon timer expiry failed",
                               null, e);

                ActionHelper
                        .notifySuper(workflow,
                                     activitySequenceNumber,
                                     timerEvent,
                                     "Delegate of incomplete task upon timer expiry failed: "
                                             + e.getMessage());
            }
            catch (DfException e1) {
                DfLogger.debug(this,
                               "Unable to notify failure to delegate workitem",
                               null, e1);
            }
        } // closes catch
    }

    /**
     * Returns the supplied workitem fetcher, or a default one if none was
     * supplied.
     */
    private WorkitemFetcher getWorkitemFetcher(IDfWorkflow workflow,
                                               int activitySequenceNumber) {

        if (workitemFetcher != null) {
            return workitemFetcher;
        }

        return new WorkitemFetcherImpl(workflow, activitySequenceNumber);
    }

    // ---------- fields
    private WorkitemFetcher workitemFetcher = null;
}
