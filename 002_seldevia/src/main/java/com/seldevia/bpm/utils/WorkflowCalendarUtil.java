package com.seldevia.bpm.utils;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a utility class for getting the different workflow calendars which
 * are available in Workflow object system
 * 
 *
 */
public class WorkflowCalendarUtil {

	/**
	 * dm_bpm_process_calendar relation name
	 */
	public static final String PROCESS_CALENDAR_RELATION_NAME = "dm_bpm_process_calendar";

	/**
	 * r_object_id att name
	 */
	public static final String ID_ATTR = "r_object_id";

	/**
	 * object_name att name
	 */
	public static final String OBJ_NAME_ATTR = "object_name";

	/**
	 * Folder where workflow calendar are located
	 */
	public static final String WORKFLOW_CALENDAR_FOLDER = "/System/Workflow/Calendar";

	/*
	 * DQL query to get all calendar objects
	 */
	public static final String WORKFLOW_CALENDAR_QUERY = "select "
			+ ID_ATTR + "," + OBJ_NAME_ATTR + " from dm_folder where folder('"
			+ WORKFLOW_CALENDAR_FOLDER + "', descend)";

	// DQL query to get the name of a calendar by id
	public static final String WORKFLOW_CALENDAR_NAME_QUERY = "select "
			+ OBJ_NAME_ATTR + " from dm_folder where folder('"
			+ WORKFLOW_CALENDAR_FOLDER + "', descend) and r_object_id=''{0}''";

	/**
	 * Start Date
	 */
	public static final String CAL_START_DATE = "start_date";

	/**
	 * End Date
	 */
	public static final String CAL_END_DATE = "end_date";

	/**
	 * Day type for working day
	 */
	public static final String WORKING_DAY = "Working Day";

	/**
	 * This method gets all the defined calendars from repository
	 * 
	 * @param s
	 *            IDfSession
	 * @return array of all defined calendar
	 * @throws DfException
	 */
	public static IDfId[] getAllCalendars(IDfSession s) throws DfException {
		IDfQuery q = new DfQuery(WORKFLOW_CALENDAR_QUERY);
		IDfCollection coll = null;
		Set<IDfId> idSet = new HashSet<IDfId>();
		IDfId ids[];
		try {
			coll = q.execute(s, IDfQuery.EXECREAD_QUERY);
			while (coll.next()) {
				idSet.add(coll.getId(ID_ATTR));
			}
			// The set removes duplicate ids that the descending folder query may return.
			ids = idSet.toArray(new IDfId[idSet.size()]);
		} finally {
			if (coll != null) {
				coll.close();
			}
		}
		return ids;
	}

	/**
	 * Returns the calendar name for the given id
	 * 
	 * @param dfSession
	 * @param calId
	 * @return Calendar Name
	 * @throws DfException
	 */
	public static String getCalendarName(IDfSession dfSession, IDfId calId)
			throws DfException {
		String calName = "";
		if (calId == null || !calId.isObjectId()) {
			throw new IllegalArgumentException("Invalid Calendar Id");
		}
		// The doubled quotes in the pattern are MessageFormat escapes for one literal quote, so
		// the id ends up single-quoted in the DQL.
		IDfQuery query = new DfQuery(MessageFormat.format(
				WORKFLOW_CALENDAR_NAME_QUERY, new Object[] { calId.getId() }));
		IDfCollection coll = null;
		try {
			coll = query.execute(dfSession, IDfQuery.EXECREAD_QUERY);
			// Only the first row is used; an unknown id gives an empty string, not null.
			if (coll.next()) {
				calName = coll.getString(OBJ_NAME_ATTR);
			}
		} finally {
			if (coll != null)
				coll.close();
		}
		return calName;
	}

	/**
	 * This method gets all the defined calendars from repository
	 * 
	 * @param s
	 *            IDfSession
	 * @return map of calendar name to calendar id
	 * @throws DfException
	 */
	public static Map<String, String> getAllCalendarsMap(IDfSession s)
			throws DfException {
		IDfQuery q = new DfQuery(WORKFLOW_CALENDAR_QUERY);
		IDfCollection coll = null;
		Map<String, String> calMap = new HashMap<String, String>();
		try {
			coll = q.execute(s, IDfQuery.EXECREAD_QUERY);
			while (coll.next()) {
				// Calendars with the same name overwrite each other, so only one id survives per
				// name.
				calMap.put(coll.getString(OBJ_NAME_ATTR), coll.getId(ID_ATTR)
						.toString());
			}
		} finally {
			if (coll != null) {
				coll.close();
			}
		}
		return calMap;
	}
}
