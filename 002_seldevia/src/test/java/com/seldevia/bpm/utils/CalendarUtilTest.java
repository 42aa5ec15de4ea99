/*
 * Checks that CalendarUtil.computeTimer counts only the working hours a calendar defines, and
 * gives null once the calendar runs out of them. The test creates a repository, a dmc_calendar and
 * two one-hour events tagged with the working-hours keyword. It then asks for timers of 120 and
 * 180 starting an hour before the first event.
 */
package com.seldevia.bpm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CalendarUtil's timers over the working hours of a calendar. */
public class CalendarUtilTest {
    private static final String PATTERN = "yyyy/mm/dd hh:mi:ss";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The timeout fails the test after thirty seconds rather than letting it hang if the search
     * for working time does not stop.
     */
    @Test(timeout = 30000)
    public void timerPastTheLastWorkingHoursIsNull() throws Exception {
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("cal");
        IDfSessionManager sm = DocbaseUtils.createIDfSessionManager("cal", "admin", "pw");
        IDfSession session = sm.getSession("cal");
        IDfSysObject calendar = (IDfSysObject) session.newObject("dmc_calendar");
        calendar.setObjectName("Office");
        calendar.save();
        IDfId id = calendar.getObjectId();
        // Each event is marked as working hours by its keyword and is linked into the calendar
        // through the calendar's id.
        for (String day : new String[] {"2030/01/07", "2030/02/01"}) {
            IDfSysObject event = (IDfSysObject) session.newObject("dmc_calendar_event");
            event.setTime("start_date", new DfTime(day + " 09:00:00", PATTERN));
            event.setTime("end_date", new DfTime(day + " 10:00:00", PATTERN));
            event.appendString("keywords", CalendarUtil.STR_WORKING_HOURS_KEYWORD);
            event.link(id.getId());
            event.save();
        }
        // The session goes back to the manager first; computeTimer is given the manager and the
        // repository name instead.
        sm.release(session);
        // Starting at 08:00, a timer of 120 uses 09:00 to 10:00 on 7 January and 09:00 to 10:00 on
        // 1 February, so it ends at 10:00 on 1 February; only the dates are compared.
        DfTime start = new DfTime("2030/01/07 08:00:00", PATTERN);
        // the second hour lies more than ten days after the first
        assertEquals(new DfTime("2030/02/01 10:00:00", PATTERN).getDate(),
                CalendarUtil.computeTimer(sm, "cal", id, start, 120).getDate());
        // There is no third working hour in the calendar, so 180 gives null.
        assertNull(CalendarUtil.computeTimer(sm, "cal", id, start, 180));
    }
}
