/*
 * Handles dm_job objects, matched by exact type name through TypeLocator. Jobs are fetched by
 * object_name, are always portable and keep their own id; five named jobs count as out of the box.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

class JobObjectLocator extends TypeLocator implements ObjectLocator, ProxyableObject {

	@Override
	public String getType() {
		return "dm_job";
	}

	@Override
	public String getFetchQuery(IDfPersistentObject obj) throws DfException {
		String name = obj.getString(ATTR_NAME);
		// single quotes are doubled so the name stays inside the DQL literal
		return findQuery.format(new Object[] { name == null ? null : name.replace("'", "''") });
	}

	@Override
	public boolean isOOTBObject(IDfPersistentObject obj) throws DfException {
		return ootbJobs.contains(obj.getString(ATTR_NAME));
	}

	@Override
	public boolean isPortable(IDfPersistentObject obj) throws DfException {
		return true;
	}

	@Override
	public IDfId getObjectId(IDfPersistentObject obj) throws DfException {
		return obj.getObjectId();
	}

	private static final String ATTR_NAME = "object_name";
	/**
	 * MessageFormat reads each '' as one literal quote, so a job named Tom's Job yields dm_job
	 * where object_name='Tom''s Job'.
	 */
	private final Format findQuery = new MessageFormat(
			new StringBuilder().append(getType())
					.append(" where ").append(ATTR_NAME).append("=''{0}''").toString());

	/**
	 * Matched with equals against object_name, so case and spacing must match exactly; no entry is
	 * null, so a null name matches nothing.
	 */
	private static final List<String> ootbJobs = Arrays.asList("dm_QmThresholdNotification", "dm_QmPriorityAging",
			"dm_QmPriorityNotification",
			"dm_WFReporting", "dm_WFSuspendTimer");
}
