/*
 * Timer module whose expiry handling is a single call into a StartProcessTimer, which is built
 * with this module as its argument when the instance is created.
 */
package com.seldevia.bpm.timer.aspect;

import com.seldevia.bpm.timer.action.StartProcessTimer;
import com.seldevia.fc.bpm.DfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;

public class StartProcessTimerAspect extends DfModuleConfig implements IDfTimerAction
{
    public StartProcessTimerAspect()
    {

    }

    public void timerExpired(IDfTimerState state) throws DfException
    {
        timer.timerExpired(state);
    }

    private IDfTimerAction timer = new StartProcessTimer(this);
}
