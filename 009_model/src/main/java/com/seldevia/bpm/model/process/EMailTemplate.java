/*
 * Wraps one external reference to an e-mail template; DefaultProcessSettings maps event types to
 * this type.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.common.ExternalReference;

public interface EMailTemplate extends EObject {
	ExternalReference getEmailTemplate();
	void setEmailTemplate(ExternalReference value);
}
