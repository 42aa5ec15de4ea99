/*
 * Timer module that hands every expiry state straight to a DoMethodTimer, which is constructed
 * with this module when the field is initialized.
 */
package com.seldevia.bpm.timer.aspect;

import com.seldevia.bpm.timer.action.DoMethodTimer;
import com.seldevia.fc.bpm.DfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;

public class DoMethodTimerAspect extends DfModuleConfig implements IDfTimerAction
{
    public DoMethodTimerAspect()
    {

    }

    public void timerExpired(IDfTimerState state) throws DfException
    {
        timer.timerExpired(state);
    }

    private IDfTimerAction timer = new DoMethodTimer(this);
}
