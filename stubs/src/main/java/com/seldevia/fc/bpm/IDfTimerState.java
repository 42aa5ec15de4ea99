// Stands in for the outside repository client library (com.seldevia.fc): an expired workflow timer, as handed to a timer action.
package com.seldevia.fc.bpm;

import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfTime;

public interface IDfTimerState {
    IDfSession getSession() throws DfException;
    IDfActivity getActivity() throws DfException;
    IDfWorkflow getWorkflow() throws DfException;
    String getActivityName();
    int getActivitySequenceNumber();
    IDfTime getExpiryTime();
    int getTimerType();
    String getTimerName();
}
