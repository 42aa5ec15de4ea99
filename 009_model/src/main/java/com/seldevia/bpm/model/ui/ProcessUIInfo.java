/*
 * Holds the start and end activity layouts, the end flow layout, and per-activity start-flow
 * layouts.
 */
package com.seldevia.bpm.model.ui;

import com.seldevia.bpm.model.activity.Activity;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Layout of the start and end of a process.
 */
public interface ProcessUIInfo extends EObject {
	ActivityUIInfo getStartActivityUIInfo();
	void setStartActivityUIInfo(ActivityUIInfo value);
	ActivityUIInfo getEndActivityUIInfo();
	void setEndActivityUIInfo(ActivityUIInfo value);
	/**
	 * No setter is declared, so callers change entries through the returned map, which is keyed by
	 * activity.
	 */
	Map<Activity, SequenceFlowUIInfo> getStartActivityLinkUIMap();
	SequenceFlowUIInfo getEndSequenceFlowUIInfo();
	void setEndSequenceFlowUIInfo(SequenceFlowUIInfo value);
}
