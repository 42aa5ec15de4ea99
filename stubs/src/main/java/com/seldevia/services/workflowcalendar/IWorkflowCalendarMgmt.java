// Stands in for the workflow calendar module (had through IDfClient.newModule): business-time arithmetic on the
// working hours stored in a calendar, plain clock arithmetic where no calendar is stored.
package com.seldevia.services.workflowcalendar;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

public interface IWorkflowCalendarMgmt {
    /** The stored calendar, or null when the id names none. */
    IWorkflowCalendar getWorkflowCalendar(IDfId calendarId) throws DfException;

    /** The time that lies offsetInSeconds of working time after start. */
    IDfTime computeOffSetTime(IDfId calendarId, IDfTime start, long offsetInSeconds) throws DfException;

    /** The average working hours of the calendar's working days in the four weeks from the given time. */
    int getAverageBusinessDayHrs(IDfId calendarId, IDfTime from) throws DfException;

    /** Binds the workflow's running timers to the calendar and marks them for the timer job to compute again. */
    void updateWfTimers(IDfId workflowId, IDfId calendarId) throws DfException;
}
