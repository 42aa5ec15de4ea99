/*
 * Checked exception that keeps the rejected workflow ID given to its constructor and returns it
 * from getWorkflowId.
 */
package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * The workflow ID is not valid.
 */
public class WorkflowIdNotValidException extends Exception {

    private String workflowId;

    public WorkflowIdNotValidException(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowId() {
        return workflowId;
    }
}
