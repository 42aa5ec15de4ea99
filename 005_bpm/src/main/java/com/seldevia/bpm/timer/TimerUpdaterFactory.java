package com.seldevia.bpm.timer;

import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * Creates the TimerUpdater for a timer.
 *
 */
public class TimerUpdaterFactory
{

    /**
     * Obtain a TimerUpdater instance.
     *
     * @param session
     * @param bpmTimer
     * @return TimerUpdater
     * @throws DfException
     */
    public static TimerUpdater getTimerUpdater(IDfSession session,
            BPMTimer bpmTimer) throws DfException
    {

        IDfActivity act = bpmTimer.getActivity();
        //if pre/post timer and if there exist more action(s) for this timer type on the activity
        int timerCount = (bpmTimer.getTimerType() == Constants.PRE_TIMER) ?
            act.getValueCount("pre_timer_increment")
            :
            act.getValueCount("post_timer_increment");
        // Example: with 2 increments, index 0 still has a successor; index 1 is the last and only
        // has its expiry cleared.
        if (bpmTimer.getActionIndex() < timerCount - 1)
        {
            //get the next timer object that hasn't been executed yet
            String nextTimerQuery = "dmi_wf_timer where r_workflow_id = '" +
                bpmTimer.getWorkflow().getObjectId().getId() + "' " +
                " and r_act_seqno = " + bpmTimer.getActivitySequenceNumber() +
                " and r_timer_type = " + bpmTimer.getTimerType() +
                " and r_action_index = " + (bpmTimer.getActionIndex() + 1);
            IDfPersistentObject nextTimerObj = session.getObjectByQualification(nextTimerQuery);
            // the next timer is already created - just unset the r_timer for this timer
            if (nextTimerObj != null)
            {
                // The successor row already exists, so this row just needs its expiry cleared.
                return new TimerUpdaterPost6_5(bpmTimer);
            }
            else
            {
                // update indices for the next Pre- or PostTimerState
                return new TimerUpdaterPre6_5(session,bpmTimer);
            }
        }
        else
        {
            // For the last action, the expiry is always cleared here; repeat-last is not
            // consulted.
            return new TimerUpdaterPost6_5(bpmTimer);
        }
    } // eof getTimerUpdater.

} // eof TimerUpdaterFactory.
