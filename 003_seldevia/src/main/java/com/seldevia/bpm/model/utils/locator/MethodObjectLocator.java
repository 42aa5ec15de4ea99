/*
 * Handles dm_method objects, matched by exact type name through TypeLocator, in the same shape as
 * the job locator: a fetch query by object_name, always portable, own id. A method counts as out
 * of the box when its name is one of the fixed names below, which include the BPM and BPS
 * integration methods and the workflow queue methods.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

class MethodObjectLocator extends TypeLocator implements ObjectLocator, ProxyableObject {

	@Override
	public String getType() {
		return "dm_method";
	}

	@Override
	public String getFetchQuery(IDfPersistentObject obj) throws DfException {
		String name = obj.getString(ATTR_NAME);
		// single quotes are doubled so the name stays inside the DQL literal
		return findQuery.format(new Object[] { name == null ? null : name.replace("'", "''") });
	}

	@Override
	public boolean isOOTBObject(IDfPersistentObject obj) throws DfException {
		// An exact, case-sensitive equals match on object_name; the list has no null entry, so a
		// null name is never out of the box.
		return ootbMethods.contains(obj.getString(ATTR_NAME));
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
	 * With the pattern dm_method where object_name=''{0}'', a method named XSL Transformation
	 * produces dm_method where object_name='XSL Transformation'.
	 */
	private final Format findQuery = new MessageFormat(
			new StringBuilder().append(getType())
					.append(" where ").append(ATTR_NAME).append("=''{0}''").toString());

	private static final List<String> ootbMethods = Arrays.asList("BPM Create Folder", "BPM Lifecycle Attach",
			"BPM Lifecycle Demote",
			"BPM Lifecycle Promote", "BPM Link To Folder", "BPS FT Integration", "BPS HTTP Integration",
			"BPS JMS Integration",
			"BPS MQ JMS Integration", "BPS SMTP Integration", "BPS Web Service Integration", "BPSIntegration",
			"dm_bpm_noop_method",
			"DmSampleActivityTemplate", "Observation Point", "Post Event to Parent Workflow", "Start Sub-Process",
			"XSL Transformation", "dm_event_template_sender", "dm_noop_auto_method",
			"dm_QmCheckVerificationThreshold", "dm_QmPriorityAging",
			"dm_QmPriorityNotification", "dm_QmSetRequiredSkill", "dm_QmThresholdNotification", "dm_bps_mail",
			"dm_WFReportPackageData",
			"dm_WFReporting", "dm_WFSuspendTimer");
}
