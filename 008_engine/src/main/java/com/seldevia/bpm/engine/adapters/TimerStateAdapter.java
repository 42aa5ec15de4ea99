/*
 * Exposes an engine TimerState, together with the Workflow it belongs to, through the
 * IDfTimerState interface. The constructor wraps the workflow in a WorkflowExAdapter, which
 * getWorkflow returns each time. The timer key's activity id drives both activity lookups. The
 * name comes from the cached process model of the workflow's process. The sequence number comes
 * from the workflow's own activity state. Lookup failures are printed and turned into null or -1
 * rather than thrown.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.timers.TimerType;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.DfAuthenticationException;
import com.seldevia.fc.client.DfIdentityException;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfTime;

import java.util.Date;

public class TimerStateAdapter implements IDfTimerState
{
    private TimerState timerState;
    private IDfSession session = null;
    private IDfWorkflow workflowAdapter = null;
    private Workflow workflow;

    /**
     * The WorkflowExAdapter is built here, once per timer, and that constructor already acquires a
     * repository session.
     */
    public TimerStateAdapter(TimerState timerState, Workflow workflow) throws DfServiceException, DfIdentityException, DfAuthenticationException {
        this.timerState = timerState;
        workflowAdapter = (IDfWorkflow) new WorkflowExAdapter(workflow);
        this.workflow = workflow;
    }

    /**
     * Asks the registry's session manager for a session on the configured docbase on every call,
     * so each call may hand out a session that nothing here caches or releases.
     */
    public IDfSession getSession() throws DfException
    {
        ProcessEngineRegistry registry = ProcessEngineRegistry.getInstance();
        final String docbaseName = registry.getDocbaseName();
        return registry.getDocbaseSessionManager().getSession(docbaseName);
    }

    public IDfActivity getActivity() throws DfException
    {
        return null;
    }

    public IDfWorkflow getWorkflow() throws DfException
    {
        return workflowAdapter;
    }

    /**
     * Any failure in the chain is printed and answered with null, including a missing process
     * model or an unknown activity id that throws on dereference.
     */
    public String getActivityName() {
        try {
            ProcessModelCache processModelCache = ProcessModelCache.getInstance();
            ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
            String sysname = timerState.getKey().getActivityId();
            Activity activity = processModel.getActivity(sysname);
            return activity.getName();
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 when the workflow has no usable activity state for the timer's activity id.
     */
    public int getActivitySequenceNumber() {
        String sysname = timerState.getKey().getActivityId();
        try {
            ActivityState activityState = workflow.getActivityState(sysname);
            return activityState.getActivitySeqNo();
        }
        catch(Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    public IDfTime getExpiryTime() {
        // The stored expiration is milliseconds since the epoch, as java.util.Date expects.
        Date date = new Date(timerState.getExpirationTimeInMillis());
        return new DfTime(date);
    }

    public int getTimerType() {
        // 1 = post-timer, 0 = pre-timer
        return timerState.getType() == TimerType.POST_TIMER ? 1 : 0;
    }

    public String getTimerName() {
        return timerState.getKey().getTimerName();
    }
}
