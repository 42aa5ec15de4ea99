// Stands in for a workflow (business) calendar: a dmc_calendar folder under /System/Workflow/Calendar whose
// dmc_calendar_event objects (start_date, end_date, keywords "WorkingHours" or "Holidays") mark its working time.
package com.seldevia.services.workflowcalendar;

import com.seldevia.fc.client.IDfFolder;

public interface IWorkflowCalendar extends IDfFolder {
}
