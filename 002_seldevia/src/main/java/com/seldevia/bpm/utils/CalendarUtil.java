package com.seldevia.bpm.utils;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.collaboration.ICalendar;
import com.seldevia.services.collaboration.ICalendarEvent;
import com.seldevia.services.collaboration.ICalendarEventList;
import com.seldevia.services.collaboration.ICalendarQuery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Calendar Util for handling Quick Flow Calendar calculations for timer.
 */
public class CalendarUtil
{
    /** Workhours key word for calendar event query filter. */
    public static final String STR_WORKING_HOURS_KEYWORD = "WorkingHours";

    /** Holidays key word for calendar event query filter. */
    public static final String STR_HOLIDAYS_KEYWORD = "Holidays";

    /** Value 10 used to increment date(in days) for the calendar query. */
    public static final int INT_INCR_DATE_VALUE = 10;

    /**
     * Calculates timer expiry date based on the calendar object id.
     * Also calculates the timer based on the start date and timer duration
     * @param sessionManager
     * @param repositoryName
     * @param calObjectId
     * @param start start date
     * @param timerDuration the timer duration in minutes
     * @return timer A <code>IDfTime</code> object containing the timer expiry
     * date.
     * @throws DfException
     */
    public static IDfTime computeTimer(IDfSessionManager sessionManager,
                                       String repositoryName,
                                       IDfId calObjectId,
                                       IDfTime start,
                                       int timerDuration)
                             throws DfException
    {
    	IDfSession session = sessionManager.getSession(repositoryName);
        try {
            IDfTime timer = null;
            // A missing calendar, a missing start or a duration of zero or less yields null rather
            // than a date.
            if (calObjectId == null || start == null || timerDuration <= 0)
            {
                return null;
            }

            // The window starts at midnight of the start day, so events earlier that same day are
            // fetched and must be trimmed by the first-pass check.
            Calendar startDate = getCalendarTime(start);
            // This is the same object as startDate, so adding days below moves both forward.
            Calendar currentDate = startDate;
            boolean bEventFound = false;
            int dueDateTime = 0;
            // The loop ends once enough working seconds are found, or with null once no
            // WorkingHours event starts at or after the next window.
            int totalTimerNeeded = timerDuration * 60;
            GregorianCalendar dueDate = new GregorianCalendar();
            boolean bfirstPass = true;
            IDfTime currentDfDate = getDfTime(startDate);

            while (!bEventFound)
            {
                // Get 10 days of calendar data at a time...calculate the timer...
                // Keep going if necessary
                currentDate.add(Calendar.DATE, INT_INCR_DATE_VALUE);

                IDfTime nextDate = getDfTime(currentDate);

                ICalendarQuery query =
                ((ICalendar)session.getObject(calObjectId)).newQuery();

                query.setQualification("ANY keywords ='"+STR_WORKING_HOURS_KEYWORD+"'");
                query.setDateRange(currentDfDate, nextDate, true);
                query.setOrderBy("start_date");
                ICalendarEventList list = query.execute(session);

                //On the first pass, we need to check the startTime of the
                //first Event to see if the start is within a working hour.
                //if not, we need to substract the time before startTime
                dueDateTime = getDueDate(list, start,
                                         totalTimerNeeded,
                                         dueDateTime,
                                         dueDate,
                                         bfirstPass);
                bfirstPass = false;
                // The running total carries over between windows, so each later ten-day window
                // only adds to what earlier windows found.
                if (dueDateTime < totalTimerNeeded)
                {
                    bEventFound = false;
                    currentDfDate = nextDate;
                    query.setDateRange(nextDate, null, true);
                    list = query.execute(session);
                    boolean bMoreEvents = list.next();
                    list.close();
                    if (!bMoreEvents)
                    {
                        break;
                    }
                }
                else
                {
                    bEventFound = true;
                    timer = getDfTime(dueDate);
                }
            }
            return timer;
        } finally {
        	if (session != null)
        		sessionManager.release(session);
        }
    }

    /**
     * Calculate the number of seconds for a timer that starts within a calendar
     * event.
     * @param event the calendar event
     * @param startDate the timer start date
     * @return the number of seconds before the timer expires.
     * @throws DfException
     */
    private static int checkFirstEventStartTime(ICalendarEvent event,
                                                IDfTime startDate)
                                                throws DfException
    {
        ICalendarEvent currentEvent = null;
        int timerTime = 0;
        if (event != null)
        {
            timerTime = event.getDuration();
            IDfTime eventStartTime = event.getStartDate();
            // Only when the event began before the timer start is part of it cut off; an event
            // starting later counts in full.
            if (eventStartTime.compareTo(startDate) < 0)
            {
                //we are in the middle of an event
                Date thestartDate = startDate.getDate();
                Date theeventStartTime = eventStartTime.getDate();
                // For example, an event starting at 09:00 with a timer starting at 10:30 gives
                // 5400000 ms, removing 5400 seconds from the event duration.
                long timeMilli = thestartDate.getTime() - theeventStartTime.getTime();
                //substract the event start time from timer duration
                timerTime = Math.max(0, timerTime - (int)(timeMilli/1000));
            }
        }
        return timerTime;
    }

    /**
     * Returns the working hours needed to meet the specified duration.
     * @param eventList list of events for the calendar object id.
     * @param startDate start date of the timer
     * @param timerDuration the duration time period in seconds.
     * @param dueDateTime timer value in previous iteration.
     * @param dueDate due date of the timer
     * @param bFirstTime true if first time
     * @return due time period
     * @throws DfException
     */
    private static int getDueDate(ICalendarEventList eventList,
                                  IDfTime startDate,
                                  int timerDuration,
                                  int dueDateTime,
                                  Calendar dueDate,
                                  boolean bFirstTime)
                        throws DfException
    {
        ICalendarEvent currentEvent = null;
        int timerTime = 0;
        try
        {
            while(eventList.next())
            {
                currentEvent = eventList.getCurrentEvent();
                // Events of the first window are trimmed against the start time until one starts
                // at or after it; the flag is cleared locally then.
                if (bFirstTime)
                {
                    timerTime = checkFirstEventStartTime(currentEvent, startDate);
                    bFirstTime = currentEvent.getStartDate().compareTo(startDate) < 0;
                }
                else
                {
                    timerTime = currentEvent.getDuration();
                }
                // The sum is in seconds, matching the minutes-to-seconds conversion made by the
                // caller.
                dueDateTime += timerTime;
                if (dueDateTime >= timerDuration)
                {
                    //we found the end of the event...The due date is in this event
                    //Lets see how much timer time we use up in this event.
                    IDfTime dueDfDate =
                        currentEvent.getStartDate();
                    //do we have some time left?
                    int timeLeft = dueDateTime - timerDuration;
                    // When the total lands exactly on the target, the due date is the end of
                    // this event.
                    if (timeLeft >= 0)
                    {
                        //The due date falls within this event or at its end
                        int dueDate1 = currentEvent.getDuration() - timeLeft;
                        dueDate.setTime(dueDfDate.getDate());
                        dueDate.add(Calendar.SECOND, dueDate1);
                    }
                    break;
                }
            }
        }
        finally
        {
            // The event list is closed even when reading an event throws.
            eventList.close();
        }
        return dueDateTime;
    }

    /**
     * Extracts the calendar day of a Date.
     * @param dfDateTime IDfTime object to convert to Calendar
     * @return Calendar the day extracted from the DfTime object
     * ie: the time of day is dropped
     */
    private static Calendar getCalendarTime(IDfTime dfDateTime)
    {
        Calendar thedate = null;
        Calendar theTimeDate = new GregorianCalendar();
        theTimeDate.setTime(dfDateTime.getDate());
        int year = theTimeDate.get(Calendar.YEAR);
        int month = theTimeDate.get(Calendar.MONTH);
        int date = theTimeDate.get(Calendar.DATE);
        // Year, month and day are kept and the time of day is set to 00:00.
        thedate = new GregorianCalendar(year, month, date,0,0);
        return thedate;
    }

    /**
     *
     * Converts a <code>Calendar</code> to a <code>IDfTime</code> date.
     * @param calTime a <code>Calendar</code> to convert
     * @return a <code>IDfTime</code>
     * @see IDfTime
     * @see Calendar
     */
    private static IDfTime getDfTime(Calendar calTime)
    {
        IDfClientX clientx = new DfClientX();
        // The HH pattern is the 24-hour clock, so afternoon times keep their hour.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        IDfTime  time = clientx.getTime(fmt.format(calTime.getTime()),
                                        fmt.toPattern());
        return time;
    }
}
