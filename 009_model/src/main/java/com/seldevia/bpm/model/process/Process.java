/*
 * Root of a process definition. It holds activities, activity groups, sequence flows, notes,
 * correlation sets and version labels as lists, and links one ProcessData, one
 * DefaultProcessSettings and one ProcessUIInfo. References to the creator, owner, ACL and
 * parameter form are external references. getActivity and getSequenceFlow find a single activity
 * or flow by its id string.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.ui.ProcessUIInfo;

import java.util.List;

public interface Process extends EObject {
	String getName();
	void setName(String value);
	String getDescription();
	void setDescription(String value);
	List<String> getVersionLabels();
	/**
	 * No setter is declared, so the definition state is read-only through this interface.
	 */
	DefinitionState getDefinitionState();
	ExternalReference getCreator();
	void setCreator(ExternalReference value);
	ExternalReference getOwner();
	void setOwner(ExternalReference value);
	ExternalReference getAcl();
	void setAcl(ExternalReference value);
	List<Activity> getActivities();
	ProcessData getProcessData();
	void setProcessData(ProcessData value);
	List<ActivityGroup> getActivityGroups();
	List<SequenceFlow> getFlows();
	List<Note> getNotes();
	String getWebServiceTargetNamespace();
	void setWebServiceTargetNamespace(String value);
	String getWorkflowInstructions();
	void setWorkflowInstructions(String value);
	DefaultProcessSettings getDefaultSettings();
	void setDefaultSettings(DefaultProcessSettings value);
	List<CorrelationSet> getCorrelationSets();
	ExternalReference getProcessParameterForm();
	void setProcessParameterForm(ExternalReference value);
	boolean isShowDocumentNameInPackage();
	void setShowDocumentNameInPackage(boolean value);
	ProcessUIInfo getProcessUIInfo();
	void setProcessUIInfo(ProcessUIInfo value);
	/**
	 * The storage id also has no setter here.
	 */
	String getStorageId();

	Activity getActivity(String id);
	public com.seldevia.bpm.model.process.SequenceFlow getSequenceFlow(String id);
}
