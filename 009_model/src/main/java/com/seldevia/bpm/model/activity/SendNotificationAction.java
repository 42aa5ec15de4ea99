package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.process.EMailTemplate;

import java.util.List;

/**
 * Timer action that mails users with a template.
 */
public interface SendNotificationAction extends EventAction {
	/**
	 * Recipients are performers; there is no setter, so change them through the returned list.
	 */
	List<Performer> getUsers();
	EMailTemplate getEmailTemplate();
	void setEmailTemplate(EMailTemplate value);
}
