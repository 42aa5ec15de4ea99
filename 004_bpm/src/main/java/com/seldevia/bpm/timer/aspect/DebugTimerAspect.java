/*
 * Diagnostic timer module that only writes debug log entries when the timer expires: a banner
 * line, the expiry details when a state is supplied, and the string form of the module.
 */
package com.seldevia.bpm.timer.aspect;

import com.seldevia.fc.bpm.DfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

public class DebugTimerAspect extends DfModuleConfig implements IDfTimerAction
{
    public void timerExpired(IDfTimerState state) throws DfException
    {
        DfLogger.debug(this,
                        "----------------- DebugTimerAspect.timerExpired --------------------",
                        null, null);

        // A null state skips the details, so no getter is called on it, but the banner and the
        // toString line are still logged.
        if(state != null)
        {
            DfLogger.debug(this,
                            "Test timer expired @ [{0}]," +
                            " timer type=[{1}]," +
                            " activity id=[{2}]," +
                            " activity name=[{3}]",
                            new String[] {
                                            state.getExpiryTime().toString(),
                                            Integer.toString(state.getTimerType()),
                                            state.getActivity().getObjectId().toString(),
                                            state.getActivityName()
                            },
                            null);
        }

        // Logs the toString output of this module after the expiry details.
        DfLogger.debug(this, toString(), null, null);
    }
}
