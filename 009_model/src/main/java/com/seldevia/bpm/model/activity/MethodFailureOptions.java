package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

/**
 * Retry and failure handling of the method of an automatic activity.
 */
public interface MethodFailureOptions extends EObject {
	int getRetryInterval();
	void setRetryInterval(int value);
	int getMaxRetry();
	void setMaxRetry(int value);
	/**
	 * Takes one of STOP, CONTINUE or TERMINATE; see FailureAction.
	 */
	FailureAction getAction();
	void setAction(FailureAction value);
}
