/*
 * Extends SystemPerformerConfiguration with the user to run as, the method reference, a save flag,
 * an int timeout, retry and failure options, and an old-style activity definition.
 */
package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.common.ExternalReference;

/**
 * An automatic activity that runs a method as a user.
 */
public interface OutboundPerformerConfiguration extends SystemPerformerConfiguration {
	User getPerformer();
	void setPerformer(User value);
	ExternalReference getMethod();
	void setMethod(ExternalReference value);
	boolean isSaveExectionResults();
	void setSaveExectionResults(boolean value);
	int getTimeout();
	void setTimeout(int value);
	MethodFailureOptions getMethodFailure();
	void setMethodFailure(MethodFailureOptions value);
	ActivityDefinitionContainer getOldStyleActivityDef();
	void setOldStyleActivityDef(ActivityDefinitionContainer value);
}
