package com.seldevia.bpm.Utils;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfTime;

import java.util.Date;
import java.util.Map;

public class Util
    {

    /**
     * Returns how many milliseconds remain before timer processing should stop: the larger of the
     * time until the job's next run and the method timeout, minus time already spent since
     * startTime.
     */
    public static long determineTerminationTime(IDfSession session, String jobId,
	    long startTime) throws DfException
	{
	if (session == null)
	    throw new DfException("Sesssion not initialized.");

	// Get the job invocation time and determine the amount of time before the job 
	// can be run again.
	IDfTime invocationTime = new DfTime(new Date(0));
	// Stays 0 when the job is inactive or not found, which leaves the method timeout as the only
	// bound.
	long invocationInterval = 0;
	boolean isJobInactive = true;
	String method_name = "";

	String sqlString = "select a_next_invocation, is_inactive, method_name from dm_job where r_object_id = '"
		+ escapeDql(jobId) + "'";
	IDfQuery query = new DfQuery(sqlString);
	IDfCollection coll = null;
	try
	    {
	    coll = query.execute(session, IDfQuery.DF_READ_QUERY);
	    if (coll.next())
		{
		isJobInactive = coll.getBoolean("is_inactive");
		invocationTime = coll.getTime("a_next_invocation");
		method_name = coll.getString("method_name");

		if (!isJobInactive)
		    {
		    // Example: next invocation at start + 600000 ms gives an interval of 600000. A next
		    // run already in the past gives a negative value, which never wins the comparison
		    // below.
		    invocationInterval = invocationTime.getDate().getTime()
			    - startTime;
		    }
		}
	    }
	finally
	    {
	    if (coll != null)
		try
		    {
		    coll.close();
		    }
		catch (Exception ex)
		    {
		    }
	    }
	// Get Method timeout value
	int timeout_value = 0;
	// If the job row was missing, method_name is "" and this query normally matches no method,
	// leaving the timeout at 0.
	sqlString = "select timeout_default, timeout_min, timeout_max from dm_method where object_name = '"
		+ escapeDql(method_name) + "'";
	query = new DfQuery(sqlString);

	try
	    {
	    coll = query.execute(session, IDfQuery.DF_READ_QUERY);
	    int timeout_default = 0;
	    int timeout_min = 0;
	    int timeout_max = 0;

	    if (coll.next())
		{
		timeout_default = coll.getInt("timeout_default");
		timeout_min = coll.getInt("timeout_min");
		timeout_max = coll.getInt("timeout_max");
		// Default, min and max values may be zero for dm_method
		if (timeout_default <= 0 && timeout_min <= 0
			&& timeout_max <= 0)
		    timeout_value = 0;
		else
		    {
		    // The default is clamped into [min, max]; the min check runs last, so min wins if min
		    // > max. Example: default 30, min 60, max 600 gives 60.
		    timeout_value = timeout_default;
		    if (timeout_value > timeout_max)
			timeout_value = timeout_max;
		    if (timeout_value < timeout_min)
			timeout_value = timeout_min;
		    }
		}
	    }
	finally
	    {
	    if (coll != null)
		try
		    {
		    coll.close();
		    }
		catch (Exception ex)
		    {
		    }
	    }
	// convert to milliseconds
	timeout_value *= 1000;

	// Return the greater of the method timeout value and the job
	// invocation interval
	long retval;
	// Example: an interval of 600000 ms and a timeout of 300 s (300000 ms) returns 600000.
	if (invocationInterval > timeout_value)
	    retval = invocationInterval;
	else
	    retval = timeout_value;

	// 0 means neither source gave a usable bound, so the call fails rather than returning an
	// immediate timeout.
	if (retval == 0)
	    {
	    throw new DfException(
		    "Unable to determine the termination time for timer processing");
	    }

	// factor in time used to determine timeout value
	long timeTaken = System.currentTimeMillis() - startTime;

	// The result can be negative if more time has passed than the bound allows.
	return retval - timeTaken;
	}

    // doubles single quotes so the value can be embedded in a DQL string literal
    private static String escapeDql(String value)
	{
	// Doubling quotes keeps the value inside a DQL string literal; for example, O'Brien becomes
	// O''Brien.
	return value == null ? null : value.replace("'", "''");
	}

    /**
     * Expects every map value to be a String[]; returns its first element, or null when the name
     * is absent. Any other value type throws ClassCastException.
     */
    public static String getArgument(Map map, String name)
	{
	String value = null;
	if(map.get(name) != null)
	    value = ((String[]) map.get(name))[0];
	return value;	
	}
    }
