// Stands in for a query over the events of a collaboration calendar.
package com.seldevia.services.collaboration;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfTime;

public interface ICalendarQuery {
    /** A DQL condition on dmc_calendar_event, e.g. "ANY keywords ='WorkingHours'". */
    void setQualification(String qualification);

    /** byStartDate: keeps events that start in [start, end); otherwise only events that lie wholly in [start, end]. */
    void setDateRange(IDfTime start, IDfTime end, boolean byStartDate);

    void setOrderBy(String attributes);

    ICalendarEventList execute(IDfSession session) throws DfException;
}
