// Stands in for a calendar event.
package com.seldevia.services.collaboration;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfTime;

public interface ICalendarEvent {
    IDfTime getStartDate() throws DfException;

    /** end_date - start_date, in seconds. */
    int getDuration() throws DfException;
}
