package com.seldevia.bpm.engine.model.activity;

/**
 *  An Enum for Activity Action (specifies what happens to the work items in
     * a work queue after the manual activity is complete or the selected repeat
     * performer has completed the activity.)
 *
 */
public enum ActivityAction {

    //forward work item to recipient
    FORWARD_WORKITEM,

    //Reject work item back to repeat activity
	 REJECT_WORKITEM;
}
