package com.seldevia.bpm.engine.persistence.exceptions;

/**
 * Only toString names the workflow; getMessage returns null because no message or key reaches the
 * base.
 */
public class WorkflowModifiedByOtherUserException extends PersistenceException {
    /**
     * Package-private and not final, so code in this package can read or change it without the
     * getter.
     */
    String workflowId;

    public WorkflowModifiedByOtherUserException(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    @Override
    public String toString() {
        return "Workflow " + workflowId + " is modified by other user";
    }
}
