// Stands in for the calendar business object (dmc_calendar, a folder): the collaboration calendar and the workflow
// calendar alike. Its events are the dmc_calendar_event objects linked to it (start_date, end_date, keywords).
package com.seldevia.services.collaboration;

import com.seldevia.fc.client.DfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.impl.store.Dql;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.workflowcalendar.IWorkflowCalendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DfCalendar extends DfFolder implements ICalendar, IWorkflowCalendar {
    public ICalendarQuery newQuery() throws DfException {
        return new Query(getObjectId().getId());
    }

    /** Reads the calendar's events from the store: qualification (DQL condition on dmc_calendar_event), range, order. */
    private static final class Query implements ICalendarQuery {
        private final String calendarId;
        private String qualification;
        private Date start;
        private Date end;
        private boolean byStartDate = true;
        private String orderBy;

        Query(String calendarId) {
            this.calendarId = calendarId;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public void setDateRange(IDfTime start, IDfTime end, boolean byStartDate) {
            this.start = start == null ? null : start.getDate();
            this.end = end == null ? null : end.getDate();
            this.byStartDate = byStartDate;
        }

        public void setOrderBy(String attributes) {
            orderBy = attributes;
        }

        public ICalendarEventList execute(IDfSession session) throws DfException {
            Repository repo = Repository.open(session.getDocbaseName());
            String type = "dmc_calendar_event";
            List<String> ids = Dql.qualify(repo, qualification == null || qualification.trim().length() == 0 ? type
                    : type + " where " + qualification, session.getLoginUserName());
            List<StoredObject> events = new ArrayList<StoredObject>();
            for (String id : ids) {
                StoredObject o = repo.get(id);
                Date s = (Date) o.first("start_date");
                Date e = (Date) o.first("end_date");
                if (!o.values.get("i_folder_id").contains(calendarId) || s == null || e == null)
                    continue;
                if (start != null && s.before(start))
                    continue;
                if (end != null && (byStartDate ? !s.before(end) : e.after(end)))
                    continue;
                events.add(o);
            }
            if (orderBy != null && orderBy.trim().length() > 0) {
                final String[] keys = orderBy.trim().split("\\s*,\\s*");
                Collections.sort(events, new Comparator<StoredObject>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public int compare(StoredObject a, StoredObject b) {
                        for (String key : keys) {
                            String[] k = key.split("\\s+");
                            Comparable x = (Comparable) a.first(k[0]);
                            Comparable y = (Comparable) b.first(k[0]);
                            int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                            if (c != 0)
                                return k.length > 1 && k[1].equalsIgnoreCase("desc") ? -c : c;
                        }
                        return 0;
                    }
                });
            }
            return new EventList(events);
        }
    }

    private static final class EventList implements ICalendarEventList {
        private final List<StoredObject> events;
        private int index = -1;

        EventList(List<StoredObject> events) {
            this.events = events;
        }

        public boolean next() {
            return ++index < events.size();
        }

        public ICalendarEvent getCurrentEvent() throws DfException {
            if (index < 0 || index >= events.size())
                throw new DfException("DM_CALENDAR_E_NO_EVENT: the event list is not on an event");
            final Date s = (Date) events.get(index).first("start_date");
            final Date e = (Date) events.get(index).first("end_date");
            return new ICalendarEvent() {
                public IDfTime getStartDate() {
                    return new DfTime(s);
                }

                public int getDuration() {
                    return (int) ((e.getTime() - s.getTime()) / 1000);
                }
            };
        }

        public void close() {
            index = events.size();
        }
    }
}
