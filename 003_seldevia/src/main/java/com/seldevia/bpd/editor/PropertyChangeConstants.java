/*
 * Exposes property-change names taken from the model's EMF package singletons, so each constant
 * equals the name of the matching activity or process feature. The values are read once when the
 * class loads.
 */
package com.seldevia.bpd.editor;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.process.ProcessPackage;

public class PropertyChangeConstants {
	
	public static final String ACTIVITY_NAME = ActivityPackage.eINSTANCE.getActivity_Name().getName();
	public static final String ACTIVITY_SRCFLOWS = ActivityPackage.eINSTANCE.getActivity_SourceFlows().getName();
	public static final String ACTIVITY_TRANSITION = ActivityPackage.eINSTANCE.getActivity_Transition().getName();
	public static final String ACTIVITY_TIMERS = ActivityPackage.eINSTANCE.getActivity_Timers().getName();
	public static final String ACTIVITY_PERFORMER = ActivityPackage.eINSTANCE.getActivity_PerformerConfig().getName();
	public static final String ACTIVITY_TEMPLATE_INSTALL_STATE = ActivityPackage.eINSTANCE.getActivityTemplate_DefinitionState().getName();
	public static final String ACTIVITY_TEMPLATE_NAME = ActivityPackage.eINSTANCE.getActivityTemplate_Name().getName();
	public static final String ACTIVITY_PKG_CHARACTRISTICS = ActivityPackage.eINSTANCE.getActivity_PackageCharacteristics().getName();
	
	/**
	 * Named after the process model's web service target namespace feature.
	 */
	public static final String PROCESS_NAMESPACE_URI = ProcessPackage.eINSTANCE.getProcess_WebServiceTargetNamespace().getName();
}
