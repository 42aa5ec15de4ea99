/*
 * Adds to EventAction a method reference and a boolean flag for keeping the method's result.
 */
package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.common.ExternalReference;

/**
 * Timer action that runs a method.
 */
public interface InvokeMethodAction extends EventAction {
	ExternalReference getMethod();
	void setMethod(ExternalReference value);
	boolean isSaveResult();
	void setSaveResult(boolean value);
}
