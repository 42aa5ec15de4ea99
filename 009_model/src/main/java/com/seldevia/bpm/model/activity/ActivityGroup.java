/*
 * Declares a named group of activities within a process, with its own timers, notes, UI info and
 * per-event e-mail templates; like Activity it is an EMF object whose lists and map have no
 * setters.
 */
package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;

import java.util.List;
import java.util.Map;

public interface ActivityGroup extends EObject {

	String getName();
	void setName(String value);
	
	List<TimerEvent> getTimers();
	List<Activity> getActivities();
	
	ActivityGroupUIInfo getUiinfo();
	void setUiinfo(ActivityGroupUIInfo value);
	List<Note> getNotes();

	String getStorageId();
	
	com.seldevia.bpm.model.process.Process getParentProcess();
	Map<EventType, EMailTemplate> getEMailTemplateMap();
}
