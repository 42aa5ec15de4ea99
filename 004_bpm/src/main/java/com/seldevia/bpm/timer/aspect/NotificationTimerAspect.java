/*
 * Implements IDfTimerAction as a thin pass-through: each expiry state goes unchanged to a
 * NotificationTimer created at field initialization with this module.
 */
package com.seldevia.bpm.timer.aspect;

import com.seldevia.bpm.timer.action.NotificationTimer;
import com.seldevia.fc.bpm.DfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;

/**
 * Timer module that sends notifications through a NotificationTimer.
 * 
 */
public class NotificationTimerAspect extends DfModuleConfig implements
        IDfTimerAction
{
    public NotificationTimerAspect()
    {
    }

    public void timerExpired(IDfTimerState state) throws DfException
    {
        timer.timerExpired(state);
    }

    private IDfTimerAction timer = new NotificationTimer(this);
}
