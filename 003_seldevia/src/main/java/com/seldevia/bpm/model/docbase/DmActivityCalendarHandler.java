/*
 * Maps an activity's pre- and post-timer calendar setting between the repository activity object
 * and the model's Calendar. loadCalendar reads only the PRE_TIMER setting and returns one of three
 * results: a PROCESS calendar, a SPECIFIC calendar pointing at a dmc_calendar object, or null when
 * a specific setting has no calendar id. saveActivityCalendar writes one model calendar to both
 * PRE_TIMER and POST_TIMER, or removes both when the model has none. Repository errors are
 * rethrown as ProcessModelDAOException carrying the activity name.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.CalendarFlag;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

/**
 * ActivityModel I/O handler for Calendar.
 * <p>
 * Provides methods to convert Documentum process definition objects
 * to process model Calendar objects and vice versa.
 */
public enum DmActivityCalendarHandler
{

    instance;

    public Calendar loadCalendar(IDfActivityEx dfActivity)
            throws ProcessModelDAOException
    {

        // Declared outside the try so the error message can name the activity; it stays null if
        // getObjectName itself fails.
        String actName = null;

        // Created up front but returned only on the two non-null paths below.
        Calendar calendar = ActivityFactory.eINSTANCE.createCalendar();
        try
        {

            actName = dfActivity.getObjectName();

            // The post-timer setting is not read; saveActivityCalendar always writes both timers
            // with the same calendar and usage.
            int calendarFlag = dfActivity.getCalendarUsage("PRE_TIMER");

            // 2 = process calendar; otherwise an activity-specific calendar may be set
            if (calendarFlag == IDfActivityEx.USE_DEFAULT_CAL)
            {
                // A PROCESS calendar carries no reference, so setCalendar is not called on it.
                calendar.setFlag(CalendarFlag.PROCESS);
            }
            else
            {
                IDfId calendarId = dfActivity.getCalendar("PRE_TIMER");
                // A non-default usage without a stored calendar id counts as no calendar, so the
                // caller gets null rather than a Calendar.
                if (calendarId == null || calendarId.isNull())
                {
                    return null;
                }
                // The id string is wrapped as a reference to a dmc_calendar object, which
                // saveActivityCalendar can write back as the same id.
                DocumentumReference calendarRef = ModelFactory.INSTANCE
                        .createDocumentumReference("dmc_calendar",
                                calendarId.toString());
                calendar.setFlag(CalendarFlag.SPECIFIC);
                calendar.setCalendar(calendarRef);
            }
            return calendar;

        }
        catch (DfException e)
        {
            throw new ProcessModelDAOException(
                    "Error while loading Pre/Post timer calendar for activity "
                            + actName, e);
        }
    }

    /**
     * Writes activityCalendar onto dfActivity but does not save the object; the caller must
     * persist it. defaultProcessCalendar is read only when the flag is PROCESS.
     */
    public void saveActivityCalendar(IDfActivityEx dfActivity,
            Calendar activityCalendar,
            DocumentumReference defaultProcessCalendar)
            throws ProcessModelDAOException
    {

        String actName = null;

        try
        {

            actName = dfActivity.getObjectName();
            if (activityCalendar != null)
            {
                CalendarFlag calendarFlag = activityCalendar.getFlag();
                if (calendarFlag == CalendarFlag.PROCESS)
                {
                    // When no default process calendar is supplied, a fixed id string is used
                    // instead, still with USE_DEFAULT_CAL usage.
                    String processCalId = defaultProcessCalendar != null ? defaultProcessCalendar
                            .getObjectId() : "0000000000000000";

                    dfActivity.setCalendar(new DfId(processCalId),
                            "PRE_TIMER", IDfActivityEx.USE_DEFAULT_CAL);
                    dfActivity.setCalendar(new DfId(processCalId),
                            "POST_TIMER", IDfActivityEx.USE_DEFAULT_CAL);
                }
                else if (calendarFlag == CalendarFlag.SPECIFIC)
                {
                    // The calendar must be a DocumentumReference; its object id goes to both
                    // timers with USE_SPECIFIC_CAL usage.
                    String calendarId = ((DocumentumReference) activityCalendar
                            .getCalendar()).getObjectId();
                    dfActivity.setCalendar(new DfId(calendarId),
                            "PRE_TIMER", IDfActivityEx.USE_SPECIFIC_CAL);
                    dfActivity.setCalendar(new DfId(calendarId),
                            "POST_TIMER", IDfActivityEx.USE_SPECIFIC_CAL);
                }
                else
                {
                    // Any other flag, including a null flag, is rejected before either timer is
                    // written.
                    throw new ProcessModelDAOException(
                            "Unsupported Calendar type " + calendarFlag);
                }

            }
            else
            {
                // A null model calendar clears the calendar setting of both timers.
                dfActivity.removeCalendar("PRE_TIMER");
                dfActivity.removeCalendar("POST_TIMER");
            }
        }
        catch (DfException ex)
        {
            throw new ProcessModelDAOException(
                    "Error while saving the pre/post timer calendar for activity "
                            + actName, ex);
        }
        return;
    }

}
