package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.common.DataResolutionConfig;

import org.eclipse.emf.ecore.EObject;

/**
 * A performer, resolved through its data resolution config.
 */
public interface Performer extends EObject {
	/**
	 * Every performer kind shown here (user, group, work queue) is resolved through this config.
	 */
	DataResolutionConfig getDataResolutionConfig();
	void setDataResolutionConfig(DataResolutionConfig value);
}
