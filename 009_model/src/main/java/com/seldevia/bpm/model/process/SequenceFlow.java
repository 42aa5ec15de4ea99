/*
 * A named link from one activity to another, marked Normal, Rejected or Fault by its FlowType,
 * with its own UI info and a map from packages to their characteristics.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;

import java.util.Map;

public interface SequenceFlow extends EObject {
	String getName();
	void setName(String value);
	Activity getFrom();
	void setFrom(Activity value);
	Activity getTo();
	void setTo(Activity value);
	FlowType getFlowType();
	void setFlowType(FlowType value);
	SequenceFlowUIInfo getUiinfo();
	void setUiinfo(SequenceFlowUIInfo value);
	Map<Package,PackageCharacteristics> getWfmStylePkgCharacteristics();
}
