/*
 * Holds process-wide defaults: an e-mail template for each event type, an audit-trail switch with
 * its AuditLevel, and external references to a calendar, an alias set and a variable ACL.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.common.ExternalReference;

import java.util.Map;

public interface DefaultProcessSettings extends EObject {
	Map<EventType,EMailTemplate> getDefaultEventNotificationTemplate();
	boolean isEnableAuditTrail();
	void setEnableAuditTrail(boolean value);
	ExternalReference getDefaultCalendar();
	void setDefaultCalendar(ExternalReference value);
	ExternalReference getDefaultAliasSet();
	void setDefaultAliasSet(ExternalReference value);
	ExternalReference getDefaultVariableAcl();
	void setDefaultVariableAcl(ExternalReference value);
	/**
	 * AuditLevel takes one of NONE, BAM or FULL, with int values 0, 1 and 2.
	 */
	AuditLevel getAuditLevel();
	void setAuditLevel(AuditLevel value);
}
