package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * @exclude from engine packages
 * The workitem does not represent an automatic activity
 */
public class WorkitemNotAnAutomaticActivityException extends Exception {
    private String workitemId;

    /**
     * No message is set, so getMessage returns null; callers use the ID.
     */
    public WorkitemNotAnAutomaticActivityException(String workitemId) {
        this.workitemId = workitemId;
    }

    public String getWorkitemId() {
        return workitemId;
    }
}
