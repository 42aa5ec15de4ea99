// Stands in for the collaboration calendar (a dmc_calendar folder holding dmc_calendar_event objects).
package com.seldevia.services.collaboration;

import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.common.DfException;

public interface ICalendar extends IDfFolder {
    ICalendarQuery newQuery() throws DfException;
}
