/*
 * Declares the model contract for one activity in a process: its name, priority, trigger,
 * transition, timers, calendar and performer setup, plus e-mail templates per event type, task
 * details, and links to sequence flows, parent process and group. It extends EObject, so each
 * instance is an EMF model object. Collections such as timers, flows and the characteristic maps
 * have no setter, so the only way this interface offers to change them is through the returned
 * list or map.
 */
package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.model.ui.ActivityUIInfo;

import java.util.List;
import java.util.Map;

public interface Activity extends EObject {

	String getName();
	void setName(String value);

	String getDescription();
	void setDescription(String value);

	Priority getPriority();
	void setPriority(Priority value);
	Trigger getTrigger();
	void setTrigger(Trigger value);
	Transition getTransition();
	void setTransition(Transition value);
	List<TimerEvent> getTimers();
	Calendar getCalendar();
	void setCalendar(Calendar value);
	ActivityUIInfo getUiinfo();
	void setUiinfo(ActivityUIInfo value);
	Map<EventType, EMailTemplate> getEMailTemplateMap();
	PerformerConfiguration getPerformerConfig();
	void setPerformerConfig(PerformerConfiguration value);
	
	/**
	 * The fully qualified Package name avoids a clash with java.lang.Package, which every Java
	 * file imports implicitly; getParentProcess below does the same for java.lang.Process.
	 */
	com.seldevia.bpm.model.process.Package getAutoLaunchPackage();
	void setAutoLaunchPackage(com.seldevia.bpm.model.process.Package value);
	/**
	 * Per-package and per-variable settings are kept in maps keyed by the model Package and
	 * Variable objects themselves.
	 */
	Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> getPackageCharacteristics();
	Map<Variable, VariableCharacteristics> getVariableCharacteristics();
	
	List<SequenceFlow> getSourceFlows();
	List<SequenceFlow> getDestFlows();

    com.seldevia.bpm.model.process.Process getParentProcess();	
    
    ActivityGroup getParentGroup();
    void setParentGroup(ActivityGroup value);

    String getStorageId();
    
    String getTaskName();
	void setTaskName(String value);
	ExternalReference getTaskForm();
	void setTaskForm(ExternalReference value);
	String getTaskInstructions();
	void setTaskInstructions(String value);
	
	ActivityType getActivityType();
	void setActivityType(ActivityType value);
}
