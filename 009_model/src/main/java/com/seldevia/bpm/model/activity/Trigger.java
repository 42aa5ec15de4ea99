package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

/**
 * When an activity starts: number of input flows and expected event.
 */
public interface Trigger extends EObject {
	/**
	 * The number of input flows that the trigger counts before the activity starts.
	 */
	int getNumOfInputFlows();
	void setNumOfInputFlows(int value);
	String getExpectedEventName();
	void setExpectedEventName(String value);
	boolean isCanRunMultipleTimes();
	void setCanRunMultipleTimes(boolean value);
}
