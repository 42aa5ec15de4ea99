/*
 * Counts completed input flows and records whether the trigger event has arrived; the flag can
 * only be set, never cleared, and the count only goes up.
 */
package com.seldevia.bpm.engine.state;

/**
 * Tracks whether the trigger event has arrived and how many input flows have completed.
 *
 */

public class TriggerState {
	private boolean eventArrived = false;
	private int noOfCompletedInputFlows = 0;
	public TriggerState() {
		
	}
	
	public boolean isEventArrived() {
		return eventArrived;
	}
	
	public void eventHasArrived() {
		eventArrived = true;
	}
	
	public int getNoOfCompletedInputFlows()
	{
		return noOfCompletedInputFlows;
	}
	
	public void incrementInputFlows() {
		noOfCompletedInputFlows++;
	}
	
	public TriggerState cloneTriggerState(){
		TriggerState clTriggerState = new TriggerState();
		
		if(this.isEventArrived()){
			clTriggerState.eventHasArrived();
		}
		
		// The count is copied as a number, so incrementing the clone later leaves this state's
		// count unchanged.
		clTriggerState.noOfCompletedInputFlows = this.getNoOfCompletedInputFlows();
		
		return clTriggerState;
	}
}
