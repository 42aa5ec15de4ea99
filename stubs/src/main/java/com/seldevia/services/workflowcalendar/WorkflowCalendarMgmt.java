// Stands in for the workflow calendar module. A calendar is a stored dmc_calendar; its working time is the union of
// its dmc_calendar_event objects with keyword "WorkingHours" (start_date to end_date) less those with keyword
// "Holidays". Where the id names no stored calendar, times are plain clock arithmetic.
package com.seldevia.services.workflowcalendar;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkflowCalendarMgmt implements IWorkflowCalendarMgmt {
    private static final long DAY = 24L * 3600 * 1000;

    private final String docbase;
    private final IDfSessionManager sessionManager;

    public WorkflowCalendarMgmt(String docbase, IDfSessionManager sessionManager) {
        this.docbase = docbase;
        this.sessionManager = sessionManager;
    }

    private StoredObject calendar(Repository repo, IDfId calendarId) {
        if (calendarId == null || !calendarId.isObjectId())
            return null;
        StoredObject o = repo.get(calendarId.getId());
        return o != null && repo.isSubtypeOf(o.type, "dmc_calendar") ? o : null;
    }

    public IWorkflowCalendar getWorkflowCalendar(IDfId calendarId) throws DfException {
        if (calendar(Repository.open(docbase), calendarId) == null)
            return null;
        IDfSession session = sessionManager.getSession(docbase);
        try {
            return (IWorkflowCalendar) session.getObject(calendarId);
        } finally {
            sessionManager.release(session);
        }
    }

    public IDfTime computeOffSetTime(IDfId calendarId, IDfTime start, long offsetInSeconds) throws DfException {
        Repository repo = Repository.open(docbase);
        long from = start.getDate().getTime();
        long remaining = offsetInSeconds * 1000;
        if (calendar(repo, calendarId) == null || remaining <= 0)
            return new DfTime(new Date(from + Math.max(remaining, 0)));
        for (long[] w : workingTime(repo, calendarId.getId())) {
            if (w[1] <= from)
                continue;
            long s = Math.max(w[0], from);
            if (remaining <= w[1] - s)
                return new DfTime(new Date(s + remaining));
            remaining -= w[1] - s;
        }
        throw new DfException("DM_CALENDAR_E_NO_WORKING_TIME: calendar " + calendarId.getId()
                + " has too little working time after " + start.getDate() + " for an offset of " + offsetInSeconds + " s");
    }

    public int getAverageBusinessDayHrs(IDfId calendarId, IDfTime from) throws DfException {
        Repository repo = Repository.open(docbase);
        if (calendar(repo, calendarId) == null)
            return 24;
        Calendar day = Calendar.getInstance();
        day.setTime(from.getDate());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long begin = day.getTimeInMillis();
        day.add(Calendar.DATE, 28);
        long end = day.getTimeInMillis();
        List<long[]> all = workingTime(repo, calendarId.getId());
        int hours = average(all, begin, end);
        return hours > 0 ? hours : average(all, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /** Working hours per working day of the time between begin and end (rounded), 24 when there is none. */
    private static int average(List<long[]> working, long begin, long end) {
        long total = 0;
        Set<Long> days = new HashSet<Long>();
        Calendar c = Calendar.getInstance();
        for (long[] w : working) {
            long s = Math.max(w[0], begin);
            long e = Math.min(w[1], end);
            if (s >= e)
                continue;
            total += e - s;
            for (long t = s; t < e; t += DAY) {
                c.setTimeInMillis(t);
                days.add((long) c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR));
            }
            c.setTimeInMillis(e - 1);
            days.add((long) c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR));
        }
        return days.isEmpty() ? 24 : (int) Math.round(total / 3600000.0 / days.size());
    }

    public void updateWfTimers(IDfId workflowId, IDfId calendarId) throws DfException {
        Repository repo = Repository.open(docbase);
        List<String> timers = new ArrayList<String>();
        for (StoredObject o : repo.getObjects())
            if (repo.isSubtypeOf(o.type, "dmi_wf_timer") && workflowId.getId().equals(o.first("r_workflow_id"))
                    && o.first("r_timer") != null)
                timers.add(o.id);
        IDfSession session = sessionManager.getSession(docbase);
        try {
            for (String id : timers) {
                IDfPersistentObject timer = session.getObject(new DfId(id));
                timer.setId("r_calendar_id", calendarId);
                timer.setInt("i_calendar_status", 1);
                timer.save();
            }
        } finally {
            sessionManager.release(session);
        }
    }

    /** The calendar's working intervals [start, end) in milliseconds, sorted and disjoint. */
    private static List<long[]> workingTime(Repository repo, String calendarId) {
        List<long[]> work = new ArrayList<long[]>();
        List<long[]> holidays = new ArrayList<long[]>();
        for (StoredObject o : repo.getObjects()) {
            if (!repo.isSubtypeOf(o.type, "dmc_calendar_event") || !o.values.get("i_folder_id").contains(calendarId))
                continue;
            Date s = (Date) o.first("start_date");
            Date e = (Date) o.first("end_date");
            if (s == null || e == null || !s.before(e))
                continue;
            List<Object> keywords = o.values.get("keywords");
            if (keywords.contains("WorkingHours"))
                work.add(new long[] {s.getTime(), e.getTime()});
            else if (keywords.contains("Holidays"))
                holidays.add(new long[] {s.getTime(), e.getTime()});
        }
        List<long[]> merged = merge(work);
        for (long[] h : merge(holidays)) {
            List<long[]> rest = new ArrayList<long[]>();
            for (long[] w : merged) {
                if (h[1] <= w[0] || h[0] >= w[1]) {
                    rest.add(w);
                    continue;
                }
                if (w[0] < h[0])
                    rest.add(new long[] {w[0], h[0]});
                if (h[1] < w[1])
                    rest.add(new long[] {h[1], w[1]});
            }
            merged = rest;
        }
        return merged;
    }

    private static List<long[]> merge(List<long[]> intervals) {
        Collections.sort(intervals, new Comparator<long[]>() {
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        List<long[]> out = new ArrayList<long[]>();
        for (long[] i : intervals) {
            long[] last = out.isEmpty() ? null : out.get(out.size() - 1);
            if (last != null && i[0] <= last[1])
                last[1] = Math.max(last[1], i[1]);
            else
                out.add(new long[] {i[0], i[1]});
        }
        return out;
    }
}
