/*
 * Unchecked exception that keeps the work item ID given to its constructor and returns it from
 * getWorkitemId.
 */
package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * @exclude from engine packages
 */
public class PerformersNotSelectedException extends RuntimeException {

    private String workitemId;

    public PerformersNotSelectedException(String workitemId) {
        this.workitemId = workitemId;
    }

    public String getWorkitemId() {
        return workitemId;
    }
}
