/*
 * Signals a missing activity state, keyed either by activity id or by act seq no; each constructor
 * sets only one of them.
 */
package com.seldevia.bpm.engine.state.exceptions;

/**
 * This exception is thrown when the activity state is not found
 */
public class ActivityStateNotFoundException extends Exception {
	private int actSeqNo;
    private String activityId;

    public ActivityStateNotFoundException(int actseqno) {
        this.actSeqNo = actseqno;
    }
    
    public ActivityStateNotFoundException(String activityId) {
    	this.activityId = activityId;
    }

    public int getActSeqNo() {
        return actSeqNo;
    }
    
    public String getActivityId() {
    	return activityId;
    }

    @Override
    public String getMessage() {
        // Both fields always appear, so the unset one shows as null or 0; for example, passing 5
        // yields "null/5".
        return "Activity State for activity id/act seq no : "+activityId+"/"+actSeqNo+" not found";
    }
}
