package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.common.ExternalReference;

/**
 * Wraps a single external reference to an email template.
 */
public interface EMailTemplate{
	ExternalReference getEmailTemplate();
	void setEmailTemplate(ExternalReference value);
}
