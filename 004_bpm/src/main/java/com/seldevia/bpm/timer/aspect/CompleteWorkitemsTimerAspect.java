/*
 * Timer module that forwards each timer expiry unchanged to a CompleteWorkitemsTimer built with
 * this module as its argument.
 */
package com.seldevia.bpm.timer.aspect;

import com.seldevia.bpm.timer.action.CompleteWorkitemsTimer;
import com.seldevia.fc.bpm.DfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;

public class CompleteWorkitemsTimerAspect extends DfModuleConfig implements
        IDfTimerAction
{
    public CompleteWorkitemsTimerAspect()
    {

    }

    public void timerExpired(IDfTimerState state) throws DfException
    {
        timer.timerExpired(state);
    }

    /**
     * Field initializers run before the constructor body, so the action exists as soon as the
     * module is created.
     */
    private IDfTimerAction timer = new CompleteWorkitemsTimer(this);
}
