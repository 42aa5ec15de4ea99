/*
 * Carries the details of one timer expiry to a timer action. It holds fixed values from the expiry
 * plus the session, and loads the activity and workflow objects from that session on first
 * request, caching them afterwards.
 */
package com.seldevia.bpm.timer;

import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

/**
 *
 * @see IDfTimerState
 *
 */
final class TimerState implements IDfTimerState
{
    private IDfSession session;

    private IDfActivity activity;

    private IDfWorkflow workflow;

    private String activityName;

    private int activitySequenceNumber;

    private IDfId activityId;

    private IDfId workflowId;

    private String timerName;

    private IDfTime timer;

    private int timerType;

    public TimerState(IDfSession session, IDfId workflowId, IDfId activityId, String activityName,
        int activitySequenceNumber, String timerName, IDfTime timer, int timerType)
    {
        // These checks run only with assertions enabled; timerName is not checked and may be null.
        assert session != null;
        assert workflowId != null;
        assert (workflowId.isNull() == false);
        assert activityId != null;
        assert (activityId.isNull() == false);
        assert activityName != null;
        assert timer != null;

        this.session = session;
        this.activityId = activityId;
        this.activityName = activityName;
        this.activitySequenceNumber = activitySequenceNumber;
        this.workflowId = workflowId;
        this.timerName = timerName;
        this.timer = timer;
        this.timerType = timerType;

        // Left null so that the first getActivity or getWorkflow call loads them.
        this.activity = null;
        this.workflow = null;

    } // eof TimerState.

    /**
     * The session is the pooled one from TimerProcessing.run, which releases it after timerExpired
     * returns, so it should not be kept beyond that call.
     */
    public IDfSession getSession() throws DfException
    {
        return session;
    } // eof getSession.

    public IDfActivity getActivity() throws DfException
    {
        // Loaded once by id and reused; if the lookup yields null, the next call tries again.
        if (activity == null)
        {
            activity = (IDfActivity)session.getObject(activityId);
        }

        return activity;
    } // eof getActivitiy.

    public IDfWorkflow getWorkflow() throws DfException
    {
        if (workflow == null)
        {
            // Same lazy loading as getActivity, keyed by the workflow id.
            workflow = (IDfWorkflow)session.getObject(workflowId);
        }

        return workflow;
    } // eof getWorkflow.

    public String getActivityName()
    {
        return activityName;
    } // eof getActivityName.

    public int getActivitySequenceNumber()
    {
        return activitySequenceNumber;
    } // eof getActivitySequenceNumber.

    public String getTimerName()
    {
        return timerName;
    } // eof getTimerName.

    /**
     * Returns the due time that expired, not the rescheduled value TimerProcessing writes to the
     * stored timer.
     */
    public IDfTime getExpiryTime()
    {
        return timer;
    } // eof getExpiryTime.

    public int getTimerType()
    {
        return timerType;
    } // eof getTimerType.


} // eof TimerState.
