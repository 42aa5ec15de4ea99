package com.seldevia.bpm.model.ui;

import com.seldevia.bpm.model.common.ExternalReference;

import org.eclipse.emf.ecore.EObject;

/**
 * Layout of an activity template: its image.
 */
public interface ActivityTemplateUIInfo extends EObject {
	/**
	 * The image is held by external reference, not embedded.
	 */
	ExternalReference getImage();
	void setImage(ExternalReference value);
}
