// Stands in for the outside repository client library (com.seldevia.fc): what runs when a workflow timer expires.
package com.seldevia.fc.bpm;

import com.seldevia.fc.common.DfException;

public interface IDfTimerAction {
    void timerExpired(IDfTimerState state) throws DfException;
}
