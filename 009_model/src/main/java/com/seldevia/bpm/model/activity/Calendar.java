/*
 * Declares how an activity's calendar is chosen: a CalendarFlag plus an external calendar
 * reference, both settable.
 */
package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.common.ExternalReference;

public interface Calendar extends EObject {

	CalendarFlag getFlag();
	void setFlag(CalendarFlag value);

	ExternalReference getCalendar();
	void setCalendar(ExternalReference value);
}
