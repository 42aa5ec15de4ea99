/*
 * Declares a reusable activity template as an EMF object that repeats much of Activity, including
 * trigger, timers, calendar, performer setup, e-mail templates and task details. It has no
 * priority, transition, sequence flows, parent process or parent group.
 */
package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.ui.ActivityTemplateUIInfo;

import java.util.List;
import java.util.Map;

public interface ActivityTemplate extends EObject {

	String getName();
	void setName(String value);

	String getStorageId();
	
	String getDescription();
	void setDescription(String value);

	/**
	 * Definition state and storage id can only be read through this interface; neither has a
	 * setter.
	 */
	DefinitionState getDefinitionState();
	Trigger getTrigger();
	void setTrigger(Trigger value);
	List<TimerEvent> getTimers();
	Calendar getCalendar();
	void setCalendar(Calendar value);
	Map<EventType, EMailTemplate> getEMailTemplateMap();
	PerformerConfiguration getPerformerConfig();
	void setPerformerConfig(PerformerConfiguration value);
	
	String getTaskName();
	void setTaskName(String value);
	String getTaskInstructions();
	void setTaskInstructions(String value);
	ExternalReference getTaskForm();
	void setTaskForm(ExternalReference value);
	
	ActivityTemplateUIInfo getUiinfo();
	void setUiinfo(ActivityTemplateUIInfo value);
}
